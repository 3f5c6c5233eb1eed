/*
 * ButterKnife binder for FragmentVideoPlayerMember. bind finds the list and the empty-text view by
 * id and casts each one into its field. unbind sets both fields to null when the fragment's view
 * is destroyed.
 */
package com.app.sxy.ui.video.view;

import android.view.View;
import android.widget.TextView;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;

import butterknife.ButterKnife;

import com.app.sxy.R;

/**
 * Binds the bound views of FragmentVideoPlayerMember by id; every id must be in its layout.
 */
public class FragmentVideoPlayerMember$$ViewBinder<T extends com.app.sxy.ui.video.view.FragmentVideoPlayerMember> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, naming the field in its message.
    // castView fails if the view is not the field's type.
    view = finder.findRequiredView(source, R.id.pullRecycler, "field 'pullRecycler'");
    target.pullRecycler = finder.castView(view, R.id.pullRecycler, "field 'pullRecycler'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  @Override
  public void unbind(T target) {
    target.pullRecycler = null;
    target.noDataTv = null;
  }
}
