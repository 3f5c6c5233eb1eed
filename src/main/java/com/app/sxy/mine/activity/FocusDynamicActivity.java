/*
 * Builds a list screen on ServerListActivity. The constructor supplies the title and endpoint,
 * params() sets the request fields, and row() turns each JSON item into a map kept in the shared
 * rows list. A tap looks up that map by position and hands its id, content and subType to
 * openPost, which opens TopicPageActivity.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.ServerListActivity;
import com.app.sxy.activity.TopicPageActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.FocusDynamicEntity;
import com.app.sxy.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注的动态：我关注的人发布的心情和文章（topic/focusTrends），新的在前；
 * 点一条心情打开它的话题页（TopicPageActivity，subType），点文章打开文章
 */
public class FocusDynamicActivity extends ServerListActivity implements AdapterView.OnItemClickListener {

    public FocusDynamicActivity() {
        super(R.string.m1_dynamic, HttpUrl.FOCUS_DYNAMIC);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.m1_dynamic_empty);
    }

    @Override
    protected void params(Map<String, String> map) {
        map.put("uid", Account.getInstance().getUid());
        // Page and size are fixed, so only the first 50 items are ever requested.
        map.put("page", "1");
        map.put("pageSize", "50");
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        FocusDynamicEntity entity = new FocusDynamicEntity();
        entity.parse(o);
        FocusDynamicEntity.Mood mood = entity.getMood();
        // The nested "mood" object fills the entity's own Mood instance; getJSONObject throws
        // JSONException when the key is missing.
        mood.parse(o.getJSONObject("mood"));
        Map<String, String> row = new HashMap<String, String>();
        // For username "A", action "liked" and content "hi", the title reads "A liked：hi".
        row.put("title", entity.getUsername() + " " + entity.getAction() + "：" + mood.getContent());
        row.put("sub", getString(R.string.m1_dynamic_sub, entity.getTime(), mood.getCommentNum()));
        row.put("id", mood.getId());
        row.put("content", mood.getContent());
        row.put("subType", mood.getSubType());
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> row = rows.get(position);
        openPost(row.get("id"), row.get("content"), row.get("subType"), TopicPageActivity.class);
    }
}
