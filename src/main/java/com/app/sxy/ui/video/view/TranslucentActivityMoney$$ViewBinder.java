/*
 * Connects TranslucentActivityMoney's seven view fields to its inflated layout for ButterKnife.
 * bind looks up each view by its layout id in source, casts it to the field's declared type and
 * stores it on the target. unbind clears the same fields. Every lookup is required, so bind needs
 * a layout that holds all seven ids.
 */
package com.app.sxy.ui.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class TranslucentActivityMoney$$ViewBinder<T extends TranslucentActivityMoney> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field text when the id is absent, and
    // castView reports the same text if the view has another type; each following pair of lines
    // repeats this for one field.
    view = (View) finder.findRequiredView(source, R.id.reward_tv, "field 'rewardTv'");
    target.rewardTv = (TextView) finder.castView(view, R.id.reward_tv, "field 'rewardTv'");
    view = (View) finder.findRequiredView(source, R.id.gift_icon_iv, "field 'giftIconIv'");
    target.giftIconIv = (ImageView) finder.castView(view, R.id.gift_icon_iv, "field 'giftIconIv'");
    view = (View) finder.findRequiredView(source, R.id.price_container_ll, "field 'priceContainerLl'");
    target.priceContainerLl = (LinearLayout) finder.castView(view, R.id.price_container_ll, "field 'priceContainerLl'");
    view = (View) finder.findRequiredView(source, R.id.add_iv, "field 'addIv'");
    target.addIv = (ImageView) finder.castView(view, R.id.add_iv, "field 'addIv'");
    view = (View) finder.findRequiredView(source, R.id.reward_iv, "field 'rewardIv'");
    target.rewardIv = (ImageView) finder.castView(view, R.id.reward_iv, "field 'rewardIv'");
    view = (View) finder.findRequiredView(source, R.id.random_iv, "field 'randomIv'");
    target.randomIv = (ImageView) finder.castView(view, R.id.random_iv, "field 'randomIv'");
    view = (View) finder.findRequiredView(source, R.id.container_rl, "field 'containerRl'");
    target.containerRl = (RelativeLayout) finder.castView(view, R.id.container_rl, "field 'containerRl'");
  }

  /**
   * Nulls every field set in bind so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.rewardTv = null;
    target.giftIconIv = null;
    target.priceContainerLl = null;
    target.addIv = null;
    target.rewardIv = null;
    target.randomIv = null;
    target.containerRl = null;
  }
}
