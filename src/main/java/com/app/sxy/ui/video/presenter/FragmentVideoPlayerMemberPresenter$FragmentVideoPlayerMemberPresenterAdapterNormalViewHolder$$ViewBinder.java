/*
 * Looks up the three row views of a member list item by id in the given source, casts each one to
 * its field type and stores it in the view holder; unbind later clears those references.
 */
package com.app.sxy.ui.video.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class FragmentVideoPlayerMemberPresenter$FragmentVideoPlayerMemberPresenterAdapterNormalViewHolder$$ViewBinder<T extends FragmentVideoPlayerMemberPresenter.FragmentVideoPlayerMemberPresenterAdapterNormalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted field name is
    // the description carried into that error.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'");
    target.avatarIv = finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.nick_tv, "field 'nickTv'");
    target.nickTv = finder.castView(view, R.id.nick_tv, "field 'nickTv'");
    view = finder.findRequiredView(source, R.id.staff_tv, "field 'staffTv'");
    target.staffTv = finder.castView(view, R.id.staff_tv, "field 'staffTv'");
  }

  @Override
  public void unbind(T target) {
    target.avatarIv = null;
    target.nickTv = null;
    target.staffTv = null;
  }
}
