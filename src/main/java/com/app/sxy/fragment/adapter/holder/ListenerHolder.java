/*
 * Two list-item view holders that look up their child views once, when the holder is built, and
 * hand them out through getters. Code that binds list data can then fill the views again and again
 * without searching the item layout each time. Both holders take the inflated item view and pass
 * it to BViewHolder before any lookup. PopularViewHolder covers a short layout with an image,
 * text, user name and a rounded thumbnail. NormalViewHolder covers a larger layout with a
 * thumbnail, labels, tags, price and sales text, buttons and an expandable section.
 */
package com.app.sxy.fragment.adapter.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.adapter.BViewHolder;
import com.app.sxy.widget.TagListView;
import com.app.sxy.widget.XCRoundRectImageView;

/**
 * Only a container for the two static nested holders; it holds no state of its own.
 */
public class ListenerHolder {
public static class PopularViewHolder extends BViewHolder{
  //热门
  private ImageView ivShow;
  private TextView tvPopContent;
  private TextView tvUserName;
  private RelativeLayout rlThumeArea;
  private LinearLayout llItemPop;
  private XCRoundRectImageView XCRThumb;

  /**
   * Each cast must match the view type declared in the layout, or building the holder throws
   * ClassCastException; an id that the inflated layout lacks leaves its field null.
   */
  public PopularViewHolder(View itemView) {
    super(itemView);
    ivShow = (ImageView) itemView.findViewById(R.id.ivShow);
    tvPopContent = (TextView) itemView.findViewById(R.id.tvPopContent);
    tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
    rlThumeArea = (RelativeLayout) itemView.findViewById(R.id.rlThumeArea);
    llItemPop = (LinearLayout) itemView.findViewById(R.id.llItemPop);
    XCRThumb = (XCRoundRectImageView) itemView.findViewById(R.id.XCRThumb);
  }





  public ImageView getIvShow() {
    return ivShow;
  }

  public TextView getTvPopContent() {
    return tvPopContent;
  }

  public XCRoundRectImageView getXCRThumb() {
    return XCRThumb;
  }

  public RelativeLayout getRlThumeArea() {
    return rlThumeArea;
  }

  public TextView getTvUserName() {
    return tvUserName;
  }

  public LinearLayout getLlItemPop() {
    return llItemPop;
  }
}
  /**
   * Most fields are package-private, so code in this package can read them directly as well as
   * through the getters; projectTextView is final and is set only in the constructor.
   */
  public static class NormalViewHolder extends BViewHolder{
    XCRoundRectImageView thumb;
    TextView nameLabel;
    ImageView imgOffline;
    ImageView listen_online_back;
    ImageView recordBtn;
    LinearLayout layoutName;
    TagListView tagList;
    TextView moneyTextView;
    TextView soldTimeTextView;
    TextView haopinRaTextView;
    LinearLayout jianjie_are;
    TextView jianjieTextView;
    TextView jianjieTextView1;
    TextView tvToggleJianJie;
    ImageButton qingsuBtn;
    private final TextView projectTextView;
    RelativeLayout listen_item;
    RelativeLayout rlJianJie;
    TextView tv_toggle_jianjie;
    LinearLayout layoutTeYaoTag;
    TextView tv_ins;
    TextView tv_title;
    ImageView vLabel;
    ImageView iv_star;
    /**
     * Every lookup runs once here, and the same cast and missing-id rules apply as in
     * PopularViewHolder.
     */
    public NormalViewHolder(View itemView) {
      super(itemView);
      imgOffline = (ImageView) itemView.findViewById(R.id.img_offline);
      listen_online_back = (ImageView) itemView.findViewById(R.id.listen_online_back);
      thumb = (XCRoundRectImageView) itemView.findViewById(R.id.thumb);
      nameLabel = (TextView) itemView.findViewById(R.id.nameLabel);
      // recordBtn is the view with the id talk_label, not one with a matching name.
      recordBtn = (ImageView) itemView.findViewById(R.id.talk_label);
      layoutName = (LinearLayout) itemView.findViewById(R.id.layout_name);
      tagList = (TagListView) itemView.findViewById(R.id.tagList);
      moneyTextView = (TextView) itemView.findViewById(R.id.moneyTextView);
      soldTimeTextView = (TextView) itemView.findViewById(R.id.soldTime);
      haopinRaTextView = (TextView) itemView.findViewById(R.id.haopinRate);
      qingsuBtn = (ImageButton) itemView.findViewById(R.id.qingsu_btn);

      jianjieTextView = (TextView) itemView.findViewById(R.id.jianjie);
      projectTextView = (TextView) itemView.findViewById(R.id.project);
      tvToggleJianJie = (TextView) itemView.findViewById(R.id.tv_toggle_jianjie);
      listen_item = (RelativeLayout) itemView.findViewById(R.id.listen_item);
      rlJianJie = (RelativeLayout) itemView.findViewById(R.id.rl_jianjie);
      layoutTeYaoTag = (LinearLayout) itemView.findViewById(R.id.layout_teyao_tag);
      vLabel = (ImageView) itemView.findViewById(R.id.vLabel);
      // This uses the same id as tvToggleJianJie, so both fields hold the same TextView, and
      // either getter returns that one view.
      tv_toggle_jianjie = (TextView) itemView.findViewById(R.id.tv_toggle_jianjie);
      tv_ins = (TextView) itemView.findViewById(R.id.tv_ins);
      tv_title = (TextView) itemView.findViewById(R.id.tv_title);
      iv_star = (ImageView) itemView.findViewById(R.id.iv_star);
    }

    public ImageView getIv_star() {
      return iv_star;
    }

    public TextView getProjectTextView() {
      return projectTextView;
    }

    public TextView getTv_ins() {
      return tv_ins;
    }

    public TextView getTv_title() {
      return tv_title;
    }

    public XCRoundRectImageView getThumb() {
      return thumb;
    }

    public TextView getNameLabel() {
      return nameLabel;
    }

    public TagListView getTagList() {
      return tagList;
    }

    public TextView getMoneyTextView() {
      return moneyTextView;
    }

    public TextView getSoldTimeTextView() {
      return soldTimeTextView;
    }

    public TextView getHaopinRaTextView() {
      return haopinRaTextView;
    }

    public LinearLayout getJianjie_are() {
      return jianjie_are;
    }

    public TextView getJianjieTextView() {
      return jianjieTextView;
    }

    public TextView getJianjieTextView1() {
      return jianjieTextView1;
    }

    public TextView getTv_toggle_jianjie() {
      return tv_toggle_jianjie;
    }

    public TextView getTvToggleJianJie() {
      return tvToggleJianJie;
    }

    public ImageButton getQingsuBtn() {
      return qingsuBtn;
    }

    public ImageView getRecordBtn() {
      return recordBtn;
    }

    public RelativeLayout getListen_item() {
      return listen_item;
    }

    public RelativeLayout getRlJianJie() {
      return rlJianJie;
    }

    public ImageView getListen_online_back() {
      return listen_online_back;
    }

    public ImageView getImgOffline() {
      return imgOffline;
    }

    public ImageView getvLabel() {
      return vLabel;
    }

    public LinearLayout getLayoutName() {
      return layoutName;
    }

    public LinearLayout getLayoutTeYaoTag() {
      return layoutTeYaoTag;
    }
  }



}
