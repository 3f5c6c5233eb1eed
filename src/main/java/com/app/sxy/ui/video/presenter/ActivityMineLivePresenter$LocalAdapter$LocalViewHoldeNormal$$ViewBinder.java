/*
 * Binds the six views of a live-card row into the holder's fields, and clears them again. bind
 * looks up each view by its resource id inside the source and casts it to the field's type. unbind
 * nulls the same six fields so the holder no longer refers to those views.
 */
package com.app.sxy.ui.video.presenter;

import android.view.View;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class ActivityMineLivePresenter$LocalAdapter$LocalViewHoldeNormal$$ViewBinder<T extends ActivityMineLivePresenter.LocalAdapter.LocalViewHoldeNormal> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required. findRequiredView fails with an error naming the quoted field if
        // the id is absent from the inflated layout. castView fails if the view found is not of
        // the field's type.
        View view;
        view = finder.findRequiredView(source, R.id.content_img_iv, "field 'contentImgIv'");
        target.contentImgIv = finder.castView(view, R.id.content_img_iv, "field 'contentImgIv'");
        view = finder.findRequiredView(source, R.id.content_img_label_tv, "field 'contentImgLabelTv'");
        target.contentImgLabelTv = finder.castView(view, R.id.content_img_label_tv, "field 'contentImgLabelTv'");
        view = finder.findRequiredView(source, R.id.content_title_tv, "field 'contentTitleTv'");
        target.contentTitleTv = finder.castView(view, R.id.content_title_tv, "field 'contentTitleTv'");
        view = finder.findRequiredView(source, R.id.content_ic_video_iv, "field 'contentIcVideoIv'");
        target.contentIcVideoIv = finder.castView(view, R.id.content_ic_video_iv, "field 'contentIcVideoIv'");
        view = finder.findRequiredView(source, R.id.content_time_tv, "field 'contentTimeTv'");
        target.contentTimeTv = finder.castView(view, R.id.content_time_tv, "field 'contentTimeTv'");
        view = finder.findRequiredView(source, R.id.live_status_tv, "field 'liveStatusTv'");
        target.liveStatusTv = finder.castView(view, R.id.live_status_tv, "field 'liveStatusTv'");
    }

    @Override
    public void unbind(T target) {
        target.contentImgIv = null;
        target.contentImgLabelTv = null;
        target.contentTitleTv = null;
        target.contentIcVideoIv = null;
        target.contentTimeTv = null;
        target.liveStatusTv = null;
    }
}
