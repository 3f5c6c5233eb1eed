/*
 * Holds process-wide state for the app in static fields: login values, server-tunable settings,
 * topic tables, call and chat state, and connectivity. onCreate fills the resource-based tables
 * and starts two kinds of tracking. A connectivity receiver keeps isConnected current, and
 * lifecycle callbacks count resumed screens for isActivityVisible. loadGlobalVar overwrites the
 * tunable settings from the server only when it is called. The login callback starts
 * ReceiveMsgService after a switch of account. getApplicationComponent builds the dependency graph
 * on first use.
 */
package com.app.sxy;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.app.sxy.umeng.UMengPush;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.PlayRecordEntity;
import com.app.sxy.entity.SearchPersonEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.app.sxy.injection.component.ApplicationComponent;
import com.app.sxy.injection.component.DaggerApplicationComponent;
import com.app.sxy.injection.module.ApplicationModule;
import com.app.sxy.service.ReceiveMsgService;
import com.app.sxy.utils.DownLoadHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用入口：保存全局状态
 */
public class AppApplication extends Application {
    /**
     * Set at the start of onCreate, so getApp returns null before the Application has been
     * created.
     */
    private static AppApplication app;

    /** 登录返回的数据 */
    public static String goldNum, isAgent, guanggao_pic, guanggao_url;
    /** 求助的最低小费（果币） */
    public static String demand_min_price = "33";
    /** 下单引导（聊天中）：是否开启、第几条消息时提示；普通用户之间是否限制聊天 */
    public static String isGuideBuyOpen = "0", isGuideBuyNormalOpen = "0";
    /**
     * Kept as strings, with defaults "3", "2" and "1"; loadGlobalVar may replace them with server
     * values.
     */
    public static String isGuideBuyOpenLimitNum1 = "3", isGuideBuyOpenLimitNum2 = "2", isGuideBuyOpenLimitNum3 = "1";
    /** 话题页的默认背景；isNoPic 为 true 时不加载话题图片，改用纯色背景 */
    public static Drawable topicBackgound;
    public static boolean isNoPic;
    /** 子账号 */
    public static int subUserCount;
    public static List<String> subUserNameList = new ArrayList<String>();
    public static boolean isSubUser;
    public static MainActivity mainActivity;
    /** 首页返回的可搜索用户 */
    public static List<SearchPersonEntity> userExtend;
    /** 咨询话题的名称和对应的类型值（两个数组下标对应） */
    public static String[] new_listnerTopicRequest = {"情感", "婚姻", "知命", "家庭", "职场", "高考", "同性", "创业", "海外",
            "两性", "青葱", "其他"};
    /**
     * Parallel to new_listnerTopicRequest by index, and both arrays have 12 entries. For example,
     * index 2 gives "8" and the last entry gives "100", so adding or reordering a topic means
     * editing both arrays in the same place.
     */
    public static String[] new_listnerTopicRequest_value = {"1", "2", "8", "4", "3", "10", "9", "11", "12", "13", "14",
            "100"};
    /** 首页选中的咨询话题类型，也是倾诉师列表当前的话题（NewListenerTopicModel），默认 1 情感 */
    public static int listenerType = 1;
    /** 倾诉师列表筛选窗（PopFilterWindow）选中的排序方式，即接口的 sortType */
    public static String appSort;
    /** 最近收听的节目（首页底部的最近收听栏） */
    public static PlayRecordEntity entity;
    /** 首页可选的话题（HomeCustomTopicActivity）：图片名、话题 id、名称，按同一下标对应 */
    public static String[] homePageTheme_picture = {"qingsu", "hunyin", "zhiming", "jiating", "zhichang", "gaokao",
            "tongxing", "chaungye", "haiwai", "liangxing", "qingcong", "qita"};
    /**
     * These names point to the same array objects as the topic arrays, not copies, so a write
     * through either name is seen through the other. homePageTheme_picture lines up with them by
     * index.
     */
    public static String[] homePageTheme_value = new_listnerTopicRequest_value;
    public static String[] homePageTheme = new_listnerTopicRequest;
    /** 当前安装包的 versionCode（检查更新时比较） */
    public static int VERSION_CODE;
    /** 网络是否连通，随系统的网络变化广播更新 */
    public static boolean isConnected;
    /** 标签选择的可选项：资质标签及其说明、熟悉行业（启动时从 arrays_roles.xml 读入），擅长领域即咨询话题的名称 */
    public static String[] personalTagQuality, personalTagQualitySpec, personalTagPro, listnerTopics;
    /** 通话中（来电界面打开期间）；通话的频道号，无通话为 "0" */
    public static boolean isCalling;
    public static String callOrder = "0";
    /** 正在聊天的对象 uid（聊天界面在前台时），最近一次聊天的对象 uid */
    public static String chatingUid, lastChatUid;
    /** 悬浮接听按钮（CallBackService）上次松手的位置 */
    public static int callImg_x, callImg_y;
    /** 随机倾诉邀请：收到的邀请内容（ReceiveMsgService 填入，IMCMDService 显示后清空）、是否有邀请弹窗在等待选择、
     * 当前邀请的编号、弹窗不选择时自动拒绝的秒数 */
    public static Bundle inviteBundle = new Bundle();
    public static boolean isWaiting;
    public static String uniCode;
    public static String randomFindReceiveStayTime = "30";
    /** 处于 resumed 状态的界面个数（isActivityVisible） */
    private static int resumedActivities;
    /** 应用范围的依赖（直播模块、ReceiveMsgService），第一次用到时建立 */
    private ApplicationComponent mApplicationComponent;

    /** 切换账号（Account.loginOtherAccount）后回调 */
    public Account.LoginCallBack mLoginCallBack = new Account.LoginCallBack() {
        @Override
        public void onSuccess() {
            // A successful switch means a new uid, so message receiving is restarted for that
            // account.
            MyLog.v("login: " + Account.getInstance().getUid());
            // 登录后开始接收消息（未读数、通知栏、透传命令）
            startService(new Intent(AppApplication.this, ReceiveMsgService.class));
        }

        @Override
        public void onFail(String msg) {
            MyLog.e(msg);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that everything started below can already reach the instance through
        // getApp.
        app = this;
        VERSION_CODE = DownLoadHelper.getVersionCode(this);
        // ActiveAndroid must be initialized before any of its models are read or saved.
        ActiveAndroid.initialize(this);
        new UMengPush(this).initPushMessage();
        personalTagQuality = getResources().getStringArray(R.array.roles_tag_quality);
        personalTagQualitySpec = getResources().getStringArray(R.array.roles_tag_quality_spec);
        personalTagPro = getResources().getStringArray(R.array.roles_tag_pro);
        // Shares the same array as new_listnerTopicRequest, so the listener topic names and the
        // topic table cannot drift apart.
        listnerTopics = new_listnerTopicRequest;
        // Registered on the application context, so it lives as long as the process and rereads
        // the network state on every connectivity change.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateConnected();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reads the state once right away, so isConnected is correct as soon as onCreate returns
        // rather than only after the first broadcast.
        updateConnected();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Android pauses the outgoing screen before resuming the incoming one. Moving from
                // A to B takes the count 1 → 0 → 1, so isActivityVisible can briefly be false
                // between screens.
                resumedActivities++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedActivities--;
            }

            // The remaining callbacks are required by the interface and do nothing.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** 启动时读取服务器下发的全局变量（HttpUrl.GLOBAL_VAR）；没有下发的项保持默认值 */
    public static void loadGlobalVar() {
        HttpClient.getAsync(HttpUrl.GLOBAL_VAR, null, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                // If "data" is missing, getJSONObject throws, and none of the fields below change.
                JSONObject data = response.getJSONObject("data");
                // Each optString falls back to the field's current value, so keys the server omits
                // keep their defaults or earlier values.
                isGuideBuyOpen = data.optString("isGuideBuyOpen", isGuideBuyOpen);
                isGuideBuyNormalOpen = data.optString("isGuideBuyNormalOpen", isGuideBuyNormalOpen);
                isGuideBuyOpenLimitNum1 = data.optString("isGuideBuyOpenLimitNum1", isGuideBuyOpenLimitNum1);
                isGuideBuyOpenLimitNum2 = data.optString("isGuideBuyOpenLimitNum2", isGuideBuyOpenLimitNum2);
                isGuideBuyOpenLimitNum3 = data.optString("isGuideBuyOpenLimitNum3", isGuideBuyOpenLimitNum3);
                demand_min_price = data.optString("demand_min_price", demand_min_price);
                randomFindReceiveStayTime = data.optString("randomFindReceiveStayTime", randomFindReceiveStayTime);
                if (data.has("topicBackground")) {
                    // The value must be a form Color.parseColor accepts, such as "#RRGGBB". The
                    // drawable is replaced only when the key is present.
                    topicBackgound = new ColorDrawable(Color.parseColor(data.getString("topicBackground")));
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // On failure every setting keeps its current value.
                MyLog.e("global var: " + msg);
            }
        });
    }

    /** 本应用有界面正显示在前台 */
    public static boolean isActivityVisible() {
        return resumedActivities > 0;
    }

    private void updateConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network at all, which counts as
        // disconnected.
        isConnected = info != null && info.isConnected();
    }

    public static AppApplication get(Context context) {
        // The cast succeeds only when the app's Application object is an AppApplication.
        return (AppApplication) context.getApplicationContext();
    }

    public ApplicationComponent getApplicationComponent() {
        // Built once, on the first call, from an ApplicationModule wrapping this instance, and
        // then reused.
        if (mApplicationComponent == null) {
            mApplicationComponent = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .build();
        }
        return mApplicationComponent;
    }

    public static AppApplication getApp() {
        return app;
    }
}
