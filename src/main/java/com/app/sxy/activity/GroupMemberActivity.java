/*
 * Lists a group's members fetched from the server. A tap either hands the chosen member back to
 * the caller or opens that member's profile page. members and the adapter's usernames are filled
 * in the same loop, so one list position indexes both.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.sxy.R;
import com.app.sxy.entity.MemberEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.app.sxy.mine.activity.NewZoneActivitySxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员（群主在前）：extra "groupNo"、"type"；type "gift" 时点一位成员把他（uid、username）带回去送礼，否则打开他的主页
 */
public class GroupMemberActivity extends BaseActivity {
    /**
     * Parsed members in display order, parallel to the adapter's username strings.
     */
    private final List<MemberEntity> members = new ArrayList<MemberEntity>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Items are bare usernames; uid and the other fields stay in members.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberEntity member = members.get(position);
                // The mode is read from the intent at tap time. Only the exact value "gift"
                // returns a result; anything else, including no extra, opens the profile.
                if ("gift".equals(getIntent().getStringExtra("type"))) {
                    // The caller gets RESULT_OK with "uid" and "username" extras.
                    setResult(RESULT_OK, new Intent().putExtra("uid", member.getUid())
                            .putExtra("username", member.getUsername()));
                    finish();
                    return;
                }
                startActivity(new Intent(GroupMemberActivity.this, NewZoneActivitySxy.class).putExtra("uid", member.getUid()));
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("groupNo", getIntent().getStringExtra("groupNo"));
        HttpClient.postAsync(HttpUrl.GROUP_MEMBERS, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                // Throws when "data" or "list" is missing, which leaves the list empty.
                JSONArray list = response.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    MemberEntity member = new MemberEntity();
                    member.parse(list.getJSONObject(i));
                    members.add(member);
                    // ArrayAdapter.add refreshes the ListView by default, so no separate notify
                    // call is needed.
                    adapter.add(member.getUsername());
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }
}
