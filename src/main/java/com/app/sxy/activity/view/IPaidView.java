/*
 * Operations an order page exposes to its logic: reading the chosen combo and the entered minutes,
 * showing the original and payable totals, showing or hiding the combo, call, text and video
 * sections, and opening the payment screen.
 */
package com.app.sxy.activity.view;

import android.content.Intent;

import com.app.sxy.model.Combo;

/**
 * 下单页（选择服务类型、时长、套餐、优惠券）
 */
public interface IPaidView {
    /** 第 index 个套餐 */
    Combo getDefaultCombo(int index);

    String getXuZhifu();

    /** 去支付页 */
    void gotoPaid(Intent intent);

    void showPayTips(String msg);

    /** 原价 */
    void setTotalMoney(String totalMoney);

    /** 需支付（原价减去优惠券） */
    void setPayTotalMoney(String payTotalMoney);

    void displayComboView();

    void displayCallView(String minTime);

    void displayTextView(String textTime);

    void displayVideoView(String videoTime);

    /** 输入的购买分钟数 */
    String getETTime();

    void setETTime(String time);

    void hideMessageView();

    void hideComboView();

    void hodeVideoView();

    void setPackType(String packType);

    void finishDialog();
}
