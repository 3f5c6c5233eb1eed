package com.app.sxy.mine.activity;

import com.app.sxy.activity.NewSettingActivity;

/**
 * 设置（修改密码、关于我们、退出登录），即 NewSettingActivity
 */
public class SettingActivity extends NewSettingActivity {
}
