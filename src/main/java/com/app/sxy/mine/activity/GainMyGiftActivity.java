package com.app.sxy.mine.activity;

/**
 * 我得到的礼物（非会员用户），与 MyGiftActivity 的列表相同：我收到的礼物按礼物汇总
 */
public class GainMyGiftActivity extends MyGiftActivity {
}
