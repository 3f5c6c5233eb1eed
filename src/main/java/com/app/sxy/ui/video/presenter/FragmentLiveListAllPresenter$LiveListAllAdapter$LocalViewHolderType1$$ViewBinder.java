/*
 * Connects the nine view fields of the first live-list card holder to the views in its row layout,
 * and clears them again. bind() looks up each view by its resource id in the given source and
 * fails, naming the quoted field, if a required view is absent. It then casts the view to the
 * field's type and stores it on the target. unbind() sets the same nine fields back to null so the
 * holder stops referencing the views.
 */
package com.app.sxy.ui.video.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class FragmentLiveListAllPresenter$LiveListAllAdapter$LocalViewHolderType1$$ViewBinder<T extends FragmentLiveListAllPresenter.LiveListAllAdapter.LocalViewHolderType1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only labels the field in the error raised when this id is not found in the
    // inflated row.
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'");
    target.avatarIv = finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.nick_tv, "field 'nickTv'");
    target.nickTv = finder.castView(view, R.id.nick_tv, "field 'nickTv'");
    view = finder.findRequiredView(source, R.id.introduce_tv, "field 'introduceTv'");
    target.introduceTv = finder.castView(view, R.id.introduce_tv, "field 'introduceTv'");
    view = finder.findRequiredView(source, R.id.content_img_iv, "field 'contentImgIv'");
    target.contentImgIv = finder.castView(view, R.id.content_img_iv, "field 'contentImgIv'");
    view = finder.findRequiredView(source, R.id.live_list_label_tv, "field 'liveListLabelTv'");
    target.liveListLabelTv = finder.castView(view, R.id.live_list_label_tv, "field 'liveListLabelTv'");
    view = finder.findRequiredView(source, R.id.shadow_iv, "field 'shadowIv'");
    target.shadowIv = finder.castView(view, R.id.shadow_iv, "field 'shadowIv'");
    view = finder.findRequiredView(source, R.id.content_shadow_date, "field 'contentShadowDate'");
    target.contentShadowDate = finder.castView(view, R.id.content_shadow_date, "field 'contentShadowDate'");
    view = finder.findRequiredView(source, R.id.content_shadow_time, "field 'contentShadowTime'");
    target.contentShadowTime = finder.castView(view, R.id.content_shadow_time, "field 'contentShadowTime'");
    view = finder.findRequiredView(source, R.id.content_shadow_people, "field 'contentShadowPeople'");
    target.contentShadowPeople = finder.castView(view, R.id.content_shadow_people, "field 'contentShadowPeople'");
  }

  /**
   * Must clear exactly the fields that bind() sets; a new bound view has to be added in both
   * methods.
   */
  @Override public void unbind(T target) {
    target.avatarIv = null;
    target.nickTv = null;
    target.introduceTv = null;
    target.contentImgIv = null;
    target.liveListLabelTv = null;
    target.shadowIv = null;
    target.contentShadowDate = null;
    target.contentShadowTime = null;
    target.contentShadowPeople = null;
  }
}
