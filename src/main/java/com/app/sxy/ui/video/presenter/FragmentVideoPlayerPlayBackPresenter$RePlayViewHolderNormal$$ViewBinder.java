/*
 * Binds the title, play count and play date views of a replay list item to the fields of
 * RePlayViewHolderNormal by id, failing for any id missing from the source, and clears the three
 * fields again on unbind.
 */
package com.app.sxy.ui.video.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class FragmentVideoPlayerPlayBackPresenter$RePlayViewHolderNormal$$ViewBinder<T extends FragmentVideoPlayerPlayBackPresenter.RePlayViewHolderNormal> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.play_count_tv, "field 'playCountTv'");
    target.playCountTv = finder.castView(view, R.id.play_count_tv, "field 'playCountTv'");
    view = finder.findRequiredView(source, R.id.play_date_tv, "field 'playDateTv'");
    target.playDateTv = finder.castView(view, R.id.play_date_tv, "field 'playDateTv'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the item views be released once the holder no longer uses them.
    target.titleTv = null;
    target.playCountTv = null;
    target.playDateTv = null;
  }
}
