/*
 * A dropdown menu with two layouts, chosen by constructor. The uid constructor wires the zone and
 * reply items, which open another activity with that uid. The one-argument constructor wires the
 * follow and report items, which post to the server with ids set through the setters beforehand.
 * Each click acts once and then dismisses the window, and the server's reply is toasted on the
 * owning activity.
 */
package com.app.sxy.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.mine.activity.UserReplyActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天界面右上角菜单：TA的主页、TA的回复；
 * 话题详情的菜单（只传 Activity 的构造）：关注/取消关注话题作者（fuid）、举报话题（rId，作者 ruid）
 */
public class AddPopWindow extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final String uid;
    /**
     * These stay null unless the setters are called before the user clicks.
     */
    private String fuid, ruid, rId;

    public AddPopWindow(Activity activity, String uid) {
        // The final true makes the window focusable so it receives touches and back presses;
        // together with the background drawable set below, a touch outside dismisses it.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_chat_add, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.uid = uid;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_zone).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_reply).setOnClickListener(this);
    }

    public AddPopWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_topic_add, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // This layout registers only the focus and report items, so clicks never send this null
        // uid to the zone or reply pages.
        this.uid = null;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_focus).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_report).setOnClickListener(this);
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public void setRId(String rId) {
        this.rId = rId;
    }

    /** isFollow 为 true 时显示“取消关注” */
    public void setFocusText(boolean isFollow) {
        ((TextView) getContentView().findViewById(R.id.tv_focus)).setText(isFollow ? "取消关注" : "关注");
    }

    public void showPopupWindow(View parent) {
        showAsDropDown(parent);
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; the else branch handles both zone and reply and picks
        // the target activity by id.
        if (v.getId() == R.id.tv_focus) {
            // The same request is sent whether the item's label reads follow or unfollow.
            post("http://www.sample-app.example/follow/do", "uid", Account.getInstance().getUid(), "fuid", fuid);
        } else if (v.getId() == R.id.tv_report) {
            post("http://www.sample-app.example/report/topicReport", "uid", Account.getInstance().getUid(),
                    "ruid", ruid, "rid", rId);
        } else {
            Intent intent = new Intent(activity, v.getId() == R.id.tv_zone ? NewZoneActivitySxy.class : UserReplyActivity.class);
            intent.putExtra("uid", uid);
            activity.startActivity(intent);
        }
        // The window closes right away; the request's toast arrives later through the activity
        // held in the field.
        dismiss();
    }

    /** 提交后提示服务器的 msg */
    private void post(String url, String... kv) {
        Map<String, String> map = new HashMap<String, String>();
        // kv alternates keys and values: ("uid", "5", "fuid", "9") gives {uid=5, fuid=9}. An odd
        // count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        HttpClient.postAsync(url, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                // optString gives an empty string when the reply has no msg, which shows an empty
                // toast.
                Toast.makeText(activity, response.optString("msg"), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
