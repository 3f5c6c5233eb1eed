/*
 * ButterKnife binder that wires the thirteen views of a normal chat row into
 * VideoMessageListViewHolderNormal. bind runs when the holder's constructor calls ButterKnife.bind
 * and fills each field from the inflated row, and unbind nulls the same fields. The presenter uses
 * the plain views for messages from others and the R-suffixed views for the user's own messages,
 * plus a send-status group and a system label.
 */
package com.app.sxy.ui.video.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;

public class FragmentInteractivePresenter$VideoMessageListViewHolderNormal$$ViewBinder<T extends FragmentInteractivePresenter.VideoMessageListViewHolderNormal> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the inflated row, so the row layout must
    // contain every id listed here; the quoted string names the field in that error.
    view = finder.findRequiredView(source, R.id.time_label_tv, "field 'timeLabelTv'");
    // castView casts to the field's declared type, so a layout view of another type fails here at
    // bind time rather than later when the holder uses it.
    target.timeLabelTv = finder.castView(view, R.id.time_label_tv, "field 'timeLabelTv'");
    view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv'");
    target.avatarIv = finder.castView(view, R.id.avatar_iv, "field 'avatarIv'");
    view = finder.findRequiredView(source, R.id.nick_tv, "field 'nickTv'");
    target.nickTv = finder.castView(view, R.id.nick_tv, "field 'nickTv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.content_l_rl, "field 'contentLRl'");
    target.contentLRl = finder.castView(view, R.id.content_l_rl, "field 'contentLRl'");
    view = finder.findRequiredView(source, R.id.avatar_r_iv, "field 'avatarRIv'");
    target.avatarRIv = finder.castView(view, R.id.avatar_r_iv, "field 'avatarRIv'");
    view = finder.findRequiredView(source, R.id.nick_r_tv, "field 'nickRTv'");
    target.nickRTv = finder.castView(view, R.id.nick_r_tv, "field 'nickRTv'");
    view = finder.findRequiredView(source, R.id.content_r_tv, "field 'contentRTv'");
    target.contentRTv = finder.castView(view, R.id.content_r_tv, "field 'contentRTv'");
    view = finder.findRequiredView(source, R.id.mes_send_pb, "field 'mesSendPb'");
    target.mesSendPb = finder.castView(view, R.id.mes_send_pb, "field 'mesSendPb'");
    view = finder.findRequiredView(source, R.id.try_iv, "field 'tryIv'");
    target.tryIv = finder.castView(view, R.id.try_iv, "field 'tryIv'");
    view = finder.findRequiredView(source, R.id.send_status_ll, "field 'sendStatusLl'");
    target.sendStatusLl = finder.castView(view, R.id.send_status_ll, "field 'sendStatusLl'");
    view = finder.findRequiredView(source, R.id.content_r_rl, "field 'contentRRl'");
    target.contentRRl = finder.castView(view, R.id.content_r_rl, "field 'contentRRl'");
    view = finder.findRequiredView(source, R.id.system_label_tv, "field 'systemLabelTv'");
    target.systemLabelTv = finder.castView(view, R.id.system_label_tv, "field 'systemLabelTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind assigned so the holder drops its view references; a field added
    // to bind must also be cleared here.
    target.timeLabelTv = null;
    target.avatarIv = null;
    target.nickTv = null;
    target.contentTv = null;
    target.contentLRl = null;
    target.avatarRIv = null;
    target.nickRTv = null;
    target.contentRTv = null;
    target.mesSendPb = null;
    target.tryIv = null;
    target.sendStatusLl = null;
    target.contentRRl = null;
    target.systemLabelTv = null;
  }
}
