/*
 * Connects FragmentLive's tab strip, toolbar and pager fields to views that ButterKnife finds
 * under a source root, and clears them again on unbind. Each field is looked up by resource id and
 * cast to its declared widget type.
 */
package com.app.sxy.ui.video.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class FragmentLive$$ViewBinder<T extends com.app.sxy.ui.video.view.FragmentLive> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent under source. The description string names the
    // field in that error, and castView uses it too if the view is not a TabLayout.
    view = (View) finder.findRequiredView(source, R.id.toolbar_tabs_tl, "field 'toolbarTabsTl'");
    target.toolbarTabsTl = (TabLayout) finder.castView(view, R.id.toolbar_tabs_tl, "field 'toolbarTabsTl'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.live_vp, "field 'liveVp'");
    target.liveVp = (ViewPager) finder.castView(view, R.id.live_vp, "field 'liveVp'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    // FragmentLive reaches this through ButterKnife.unbind in onDestroyView.
    target.toolbarTabsTl = null;
    target.toolbar = null;
    target.liveVp = null;
  }
}
