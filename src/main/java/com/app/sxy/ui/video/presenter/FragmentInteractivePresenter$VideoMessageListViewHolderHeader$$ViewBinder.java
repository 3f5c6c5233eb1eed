/*
 * ButterKnife binder for the chat header holder: bind looks up R.id.time_label_tv in source and
 * assigns it to timeLabelTv, throwing if the view is absent, and unbind clears that field again.
 */
package com.app.sxy.ui.video.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class FragmentInteractivePresenter$VideoMessageListViewHolderHeader$$ViewBinder<T extends FragmentInteractivePresenter.VideoMessageListViewHolderHeader> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_label_tv, "field 'timeLabelTv'");
    target.timeLabelTv = finder.castView(view, R.id.time_label_tv, "field 'timeLabelTv'");
  }

  @Override
  public void unbind(T target) {
    target.timeLabelTv = null;
  }
}
