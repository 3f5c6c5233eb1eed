/*
 * Shows the help-request list from the server's first page. Each row is built by
 * NeedDetailActivity.row, with the content as title and the poster and response count as subtitle.
 * A tap opens the request through NeedDetailActivity.intent built from that row. A "release" text
 * added beside the title opens ReleaseNeedActivity, and coming back reloads the list.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.http.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 需求广场：求助列表（demand/list），点一条打开它的详情（NeedDetailActivity）；
 * 标题栏右边的“发布求助”打开 ReleaseNeedActivity，回来时重读列表
 */
public class NeedPlazaActivity extends ServerListActivity implements AdapterView.OnItemClickListener {
    public NeedPlazaActivity() {
        super(R.string.home_need_plaza, HttpUrl.FIND_NEED_PLAZA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in code and appended to the title's parent, so its position depends on that
        // parent's layout. The padding values are in pixels.
        TextView release = new TextView(this);
        release.setId(R.id.tv_need_release);
        release.setPadding(16, 16, 16, 16);
        release.setText(R.string.need_release);
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(NeedPlazaActivity.this, ReleaseNeedActivity.class), 1);
            }
        });
        ((ViewGroup) tvTitle.getParent()).addView(release);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, so backing out without posting also refreshes the list.
        if (requestCode == 1) {
            load();
        }
    }

    @Override
    protected void onData(JSONObject data) throws JSONException {
        // Empties rows before the base class handles the new response, so rows from the previous
        // load are not kept.
        rows.clear();
        super.onData(data);
    }

    @Override
    protected void params(Map<String, String> map) {
        map.put("page", "1");
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        // Starts from NeedDetailActivity's map so the same row can later become the detail intent;
        // title and sub are added on top. getString throws when content, username or respondNum is
        // missing.
        Map<String, String> row = NeedDetailActivity.row(o);
        row.put("title", o.getString("content"));
        row.put("sub", o.getString("username") + " · " + o.getString("respondNum") + "人回应");
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail intent is built from the tapped row.
        startActivity(NeedDetailActivity.intent(this, rows.get(position)));
    }
}
