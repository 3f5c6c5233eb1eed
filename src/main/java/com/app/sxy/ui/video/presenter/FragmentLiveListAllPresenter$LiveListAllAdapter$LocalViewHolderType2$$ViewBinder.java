/*
 * Connects the five view fields of the second live-list card holder to views in its row layout.
 * bind() finds each required view by id in the source, casts it to the field's type and assigns
 * it; unbind() nulls the same five fields.
 */
package com.app.sxy.ui.video.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class FragmentLiveListAllPresenter$LiveListAllAdapter$LocalViewHolderType2$$ViewBinder<T extends FragmentLiveListAllPresenter.LiveListAllAdapter.LocalViewHolderType2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail at once with the field named in the message,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.content_img_iv, "field 'contentImgIv'");
    target.contentImgIv = finder.castView(view, R.id.content_img_iv, "field 'contentImgIv'");
    view = finder.findRequiredView(source, R.id.content_title_tv, "field 'contentTitleTv'");
    target.contentTitleTv = finder.castView(view, R.id.content_title_tv, "field 'contentTitleTv'");
    view = finder.findRequiredView(source, R.id.content_introduce_tv, "field 'contentIntroduceTv'");
    target.contentIntroduceTv = finder.castView(view, R.id.content_introduce_tv, "field 'contentIntroduceTv'");
    view = finder.findRequiredView(source, R.id.content_price_tv, "field 'contentPriceTv'");
    target.contentPriceTv = finder.castView(view, R.id.content_price_tv, "field 'contentPriceTv'");
    view = finder.findRequiredView(source, R.id.content_play_count_tv, "field 'contentPlayCountTv'");
    target.contentPlayCountTv = finder.castView(view, R.id.content_play_count_tv, "field 'contentPlayCountTv'");
  }

  /**
   * Keep this list matched to the fields assigned in bind().
   */
  @Override public void unbind(T target) {
    target.contentImgIv = null;
    target.contentTitleTv = null;
    target.contentIntroduceTv = null;
    target.contentPriceTv = null;
    target.contentPlayCountTv = null;
  }
}
