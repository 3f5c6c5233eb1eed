/*
 * Loads one group's profile from the server and fills the read-only views. For the owner it also
 * fills an edit panel with the same values. Saving is a chain: name, description and class time
 * are sent first, the announcement follows only when it differs from the loaded one, and a
 * successful save reloads everything. The last loaded GroupDetailEntity is the state that loading
 * and saving share, because save compares the edited announcement against it.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.GroupDetailEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 群资料：群名称、群主和人数、简介、开课时间、群公告及其发布时间（extra "groupNo"；"noticeTime" 为打开者已知的
 * 公告时间，秒，服务器没有给出时显示它）。群主在这里修改群名称、简介、开课时间（HttpUrl.GROUP_RENAME）和群公告
 * （HttpUrl.CHAT_GROUP_NOTICE_INFO）
 */
public class GroupDetailActivity extends BaseActivity {
    /**
     * Group number from the opening intent; it is sent with every load and save request.
     */
    private String groupNo;
    /**
     * Latest parsed group data. Each successful load replaces it, and save reads it to decide
     * whether the announcement changed.
     */
    private GroupDetailEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        groupNo = getIntent().getStringExtra("groupNo");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The first load fills the display and, for the owner, the edit fields.
        load();
    }

    private void load() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupNo", groupNo);
        map.put("uid", Account.getInstance().getUid());
        HttpClient.postAsync(HttpUrl.CHAT_GROUP_INFO, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                // getJSONObject throws when "data" is absent, so none of the views below are
                // updated in that case.
                JSONObject data = response.getJSONObject("data");
                entity = new GroupDetailEntity();
                entity.parse(data);
                ((TextView) findViewById(R.id.tv_group_name)).setText(entity.getGroupName());
                ((TextView) findViewById(R.id.tv_group_info)).setText(entity.getGroupOwnUsername() + "  "
                        + entity.getGroupMemerCount() + "\n" + entity.getGroupDescription());
                ((TextView) findViewById(R.id.tv_school_begins)).setText(entity.getClassTime());
                // The server's time wins; the intent extra is used only when the response has no
                // value or an empty one. The seconds are multiplied by 1000 below because Date
                // takes milliseconds.
                String noticeTime = data.optString("noticeTime");
                if (TextUtils.isEmpty(noticeTime)) {
                    noticeTime = getIntent().getStringExtra("noticeTime");
                }
                ((TextView) findViewById(R.id.tv_announcement)).setText(getString(R.string.group_announcement) + "："
                        + entity.getAnnouncement() + (TextUtils.isEmpty(noticeTime) ? "" : "  "
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(noticeTime) * 1000))));
                // Only an isOwner of exactly "1" shows the edit panel; any other value leaves it
                // as the layout defines it. Pre-filling the fields means an untouched announcement
                // still equals entity's value, so save will not republish it.
                if ("1".equals(entity.getIsOwner())) {
                    findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
                    text(R.id.et_group_name).setText(entity.getGroupName());
                    text(R.id.et_group_description).setText(entity.getGroupDescription());
                    text(R.id.et_class_time).setText(entity.getClassTime());
                    text(R.id.et_announcement).setText(entity.getAnnouncement());
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }

    /**
     * Casts without a check, so id must name an EditText in this layout.
     */
    private EditText text(int id) {
        return (EditText) findViewById(id);
    }

    /** 群主保存资料；公告有改动时再发布公告，之后重新读取 */
    private void save() {
        // Trimmed before the check, so a name made only of spaces counts as empty and nothing is
        // sent.
        String name = text(R.id.et_group_name).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("群名称不能为空！", false);
            return;
        }
        // Declared final so the nested callback can compare it after the first request returns;
        // trimmed like the other fields.
        final String announcement = text(R.id.et_announcement).getText().toString().trim();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("groupNo", groupNo);
        map.put("groupName", name);
        map.put("groupDescription", text(R.id.et_group_description).getText().toString().trim());
        map.put("classTime", text(R.id.et_class_time).getText().toString().trim());
        // Profile fields are saved first. The announcement request is sent only from this success
        // callback, so a failed rename never publishes the announcement.
        HttpClient.postAsync(HttpUrl.GROUP_RENAME, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                // Relies on entity from an earlier load. An unchanged announcement finishes here
                // after a single request.
                if (announcement.equals(entity.getAnnouncement())) {
                    saved();
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", Account.getInstance().getUid());
                map.put("groupNo", groupNo);
                map.put("announcement", announcement);
                HttpClient.postAsync(HttpUrl.CHAT_GROUP_NOTICE_INFO, HttpClient.getRequestParams(map), new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        saved();
                    }

                    @Override
                    protected void onFail(Throwable error, String code, String msg) {
                        // If publishing fails, the profile change is already saved, but only the
                        // error is shown and nothing is reloaded.
                        showToast(msg, false);
                    }
                });
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }

    /**
     * Reloads so the display and edit fields show what the server now holds, and so entity carries
     * the new announcement for the next comparison.
     */
    private void saved() {
        showToast("保存成功", false);
        load();
    }
}
