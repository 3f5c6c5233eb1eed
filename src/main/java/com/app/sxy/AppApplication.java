package com.app.sxy;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
    public static boolean isConnected;
    public static String[] personalTagQuality, personalTagQualitySpec, personalTagPro, listnerTopics;
    public static int VERSION_CODE;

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
        VERSION_CODE = com.app.sxy.utils.DownLoadHelper.getVersionCode(this);
        ActiveAndroid.initialize(this);
        personalTagQuality = getResources().getStringArray(R.array.roles_tag_quality);
        personalTagQualitySpec = getResources().getStringArray(R.array.roles_tag_quality_spec);
        personalTagPro = getResources().getStringArray(R.array.roles_tag_pro);
        listnerTopics = getResources().getStringArray(R.array.roles_listener_topics);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateConnected();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        updateConnected();
    }

    private void updateConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        isConnected = info != null && info.isConnected();
    }

    public static AppApplication getApp() {
        return app;
    }
}
