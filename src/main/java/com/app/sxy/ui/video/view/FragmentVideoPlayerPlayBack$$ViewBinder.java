/*
 * Binds FragmentVideoPlayerPlayBack's list and no-data label fields to views by resource id, and
 * nulls them on unbind.
 */
package com.app.sxy.ui.video.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class FragmentVideoPlayerPlayBack$$ViewBinder<T extends com.app.sxy.ui.video.view.FragmentVideoPlayerPlayBack> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id pullRecycler is cast to RecyclerView; castView fails if the layout holds a
    // different type there.
    view = (View) finder.findRequiredView(source, R.id.pullRecycler, "field 'pullRecycler'");
    target.pullRecycler = (RecyclerView) finder.castView(view, R.id.pullRecycler, "field 'pullRecycler'");
    view = (View) finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = (TextView) finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the fragment's hold on the destroyed view hierarchy.
    target.pullRecycler = null;
    target.noDataTv = null;
  }
}
