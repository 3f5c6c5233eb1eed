/*
 * Looks up FragmentInteractive's three views by id in the inflated fragment layout, casts them to
 * the field types, and clears them on unbind. FragmentInteractive binds in onCreateView and
 * unbinds in onDestroyView. findRequiredView throws when an id is missing.
 */
package com.app.sxy.ui.video.view;

import android.view.View;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class FragmentInteractive$$ViewBinder<T extends FragmentInteractive> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reward_iv, "field 'rewardIv'");
    target.rewardIv = finder.castView(view, R.id.reward_iv, "field 'rewardIv'");
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loadingPb'");
    target.loadingPb = finder.castView(view, R.id.loading_pb, "field 'loadingPb'");
    view = finder.findRequiredView(source, R.id.pullRecycler, "field 'pullRecycler'");
    target.pullRecycler = finder.castView(view, R.id.pullRecycler, "field 'pullRecycler'");
  }

  @Override
  public void unbind(T target) {
    target.rewardIv = null;
    target.loadingPb = null;
    target.pullRecycler = null;
  }
}
