/*
 * Static launchers. Each builds an explicit Intent to one screen, attaches that screen's string
 * extras under fixed keys such as "title", "url", "uid" and "id", and starts it from the given
 * Activity. The target screens must read the same keys.
 */
package com.app.sxy.logic;

import android.app.Activity;
import android.content.Intent;

import com.app.sxy.activity.MainActivity;

/**
 * 界面跳转
 */
public class ActivityIntentHelper {

    /** 打开网页界面（活动、协议等） */
    public static void toHuodongWebActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, com.app.sxy.activity.HuodongWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /** 购买人气（倾诉师列表的推荐位） */
    public static void toBuyPopularActivity(Activity activity) {
        activity.startActivity(new Intent(activity, com.app.sxy.activity.BuyPopularActivity.class));
    }

    /** 和 uid 聊天 */
    public static void toChatActivity(Activity activity, String uid) {
        Intent intent = new Intent(activity, com.app.sxy.activity.ChatActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    /** 人气明细：推荐位 id 的展示情况 */
    public static void toPopularDateActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, com.app.sxy.activity.PopularDateActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /** 进入主界面，关闭之前的界面 */
    public static void toMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK wipes the whole back stack, so Back on the main screen
        // leaves the app instead of returning to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Also closes the calling screen right away.
        activity.finish();
    }
}
