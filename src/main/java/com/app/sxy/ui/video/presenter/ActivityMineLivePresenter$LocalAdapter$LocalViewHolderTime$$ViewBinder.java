/*
 * Binds the card_time_tv text view of a time-header row into the holder's cardTimeTv field,
 * failing if the layout lacks that id, and nulls the field again on unbind.
 */
package com.app.sxy.ui.video.presenter;

import android.view.View;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class ActivityMineLivePresenter$LocalAdapter$LocalViewHolderTime$$ViewBinder<T extends ActivityMineLivePresenter.LocalAdapter.LocalViewHolderTime> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.card_time_tv, "field 'cardTimeTv'");
        target.cardTimeTv = finder.castView(view, R.id.card_time_tv, "field 'cardTimeTv'");
    }

    @Override
    public void unbind(T target) {
        target.cardTimeTv = null;
    }
}
