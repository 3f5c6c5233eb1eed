/*
 * Copies the views of ActivityPaid's inflated layout into its annotated fields and clears them
 * again. ButterKnife.bind(this) in ActivityPaid.setUpView leads to bind, where each view is found
 * by its resource id and then cast to the field's declared type. unbind sets those same fields
 * back to null. The id and field pairs here must stay in step with the @Bind annotations in
 * ActivityPaid and with the layout ActivityPaid sets as its content view.
 */
package com.app.sxy.ui.video.view;

import android.view.View;

import butterknife.ButterKnife;

import com.app.sxy.R;

/**
 * T is bounded by ActivityPaid, and this binder writes the target's fields directly from the same
 * package, so those fields cannot be made private.
 */
public class ActivityPaid$$ViewBinder<T extends ActivityPaid> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each view is cast right after it is
    // found and before the next lookup replaces it.
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted description
    // goes into the message. castView throws if the view is not of the field's type, for example
    // if toolbar_title were not a TextView. If a later lookup fails, the fields set earlier in
    // this sequence stay assigned.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.header_cover_image_iv, "field 'headerCoverImageIv'");
    target.headerCoverImageIv = finder.castView(view, R.id.header_cover_image_iv, "field 'headerCoverImageIv'");
    view = finder.findRequiredView(source, R.id.back_btn_iv, "field 'backBtnIv'");
    target.backBtnIv = finder.castView(view, R.id.back_btn_iv, "field 'backBtnIv'");
    view = finder.findRequiredView(source, R.id.header_cover_image_container_rl, "field 'headerCoverImageContainerRl'");
    target.headerCoverImageContainerRl = finder.castView(view, R.id.header_cover_image_container_rl, "field 'headerCoverImageContainerRl'");
    view = finder.findRequiredView(source, R.id.consultant_phone, "field 'consultantPhone'");
    target.consultantPhone = finder.castView(view, R.id.consultant_phone, "field 'consultantPhone'");
    view = finder.findRequiredView(source, R.id.tv_live_title, "field 'tvLiveTitle'");
    target.tvLiveTitle = finder.castView(view, R.id.tv_live_title, "field 'tvLiveTitle'");
    view = finder.findRequiredView(source, R.id.live_title_container_rl, "field 'liveTitleContainerRl'");
    target.liveTitleContainerRl = finder.castView(view, R.id.live_title_container_rl, "field 'liveTitleContainerRl'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price1, "field 'tvPrice1'");
    target.tvPrice1 = finder.castView(view, R.id.tv_price1, "field 'tvPrice1'");
    view = finder.findRequiredView(source, R.id.tv_price2, "field 'tvPrice2'");
    target.tvPrice2 = finder.castView(view, R.id.tv_price2, "field 'tvPrice2'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.et_start_time, "field 'etStartTime'");
    target.etStartTime = finder.castView(view, R.id.et_start_time, "field 'etStartTime'");
    view = finder.findRequiredView(source, R.id.consultant_check, "field 'consultantCheck'");
    target.consultantCheck = finder.castView(view, R.id.consultant_check, "field 'consultantCheck'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.content_img_iv, "field 'contentImgIv'");
    target.contentImgIv = finder.castView(view, R.id.content_img_iv, "field 'contentImgIv'");
    view = finder.findRequiredView(source, R.id.content_img_label_tv, "field 'contentImgLabelTv'");
    target.contentImgLabelTv = finder.castView(view, R.id.content_img_label_tv, "field 'contentImgLabelTv'");
    view = finder.findRequiredView(source, R.id.content_fore_title_tv, "field 'contentForeTitleTv'");
    target.contentForeTitleTv = finder.castView(view, R.id.content_fore_title_tv, "field 'contentForeTitleTv'");
    view = finder.findRequiredView(source, R.id.content_time_iv, "field 'contentTimeIv'");
    target.contentTimeIv = finder.castView(view, R.id.content_time_iv, "field 'contentTimeIv'");
    view = finder.findRequiredView(source, R.id.fore_start_time_tv, "field 'foreStartTimeTv'");
    target.foreStartTimeTv = finder.castView(view, R.id.fore_start_time_tv, "field 'foreStartTimeTv'");
    view = finder.findRequiredView(source, R.id.fore_content_rl, "field 'foreContentRl'");
    target.foreContentRl = finder.castView(view, R.id.fore_content_rl, "field 'foreContentRl'");
    view = finder.findRequiredView(source, R.id.detail_consultant_next_btn, "field 'detailConsultantNextBtn'");
    target.detailConsultantNextBtn = finder.castView(view, R.id.detail_consultant_next_btn, "field 'detailConsultantNextBtn'");
  }

  /**
   * Nulls all 23 fields that bind assigns, so the activity keeps no view references afterwards. A
   * field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.toolbarTitle = null;
    target.toolbar = null;
    target.headerCoverImageIv = null;
    target.backBtnIv = null;
    target.headerCoverImageContainerRl = null;
    target.consultantPhone = null;
    target.tvLiveTitle = null;
    target.liveTitleContainerRl = null;
    target.tvPrice = null;
    target.tvPrice1 = null;
    target.tvPrice2 = null;
    target.etPrice = null;
    target.tvStartTime = null;
    target.etStartTime = null;
    target.consultantCheck = null;
    target.etContent = null;
    target.contentImgIv = null;
    target.contentImgLabelTv = null;
    target.contentForeTitleTv = null;
    target.contentTimeIv = null;
    target.foreStartTimeTv = null;
    target.foreContentRl = null;
    target.detailConsultantNextBtn = null;
  }
}
