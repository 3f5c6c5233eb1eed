package com.app.sxy;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.entity.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局状态
 */
public class AppApplication extends Application {
    private static AppApplication app;

    /** 登录返回的数据 */
    public static String goldNum, isAgent, guanggao_pic, guanggao_url;
    /** 子账号 */
    public static int subUserCount;
    public static List<String> subUserNameList = new ArrayList<String>();
    public static boolean isSubUser;
    public static MainActivity mainActivity;

    /** 切换账号（Account.loginOtherAccount）后回调 */
    public Account.LoginCallBack mLoginCallBack = new Account.LoginCallBack() {
        @Override
        public void onSuccess() {
            MyLog.v("login: " + Account.getInstance().getUid());
        }

        @Override
        public void onFail(String msg) {
            MyLog.e(msg);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        ActiveAndroid.initialize(this);
    }

    public static AppApplication getApp() {
        return app;
    }
}
