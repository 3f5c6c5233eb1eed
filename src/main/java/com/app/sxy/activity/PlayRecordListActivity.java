package com.app.sxy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.entity.PlayRecordEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电台的节目列表（zhibo/getAudio）：extra "id" 为电台 id；isCategory 为 "1" 时 id 是一期节目的 id，列出它所在电台的节目。
 * 点击一期节目即播放，并记为最近收听（AppApplication.entity）；广播 "close" 停止播放。
 */
public class PlayRecordListActivity extends BaseActivity implements View.OnClickListener {
    private static MediaPlayer player;
    private final List<PlayRecordEntity> records = new ArrayList<PlayRecordEntity>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;
    private TextView tvTitle, tvEmpty;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopPlay();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.home_play_record);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(records.get(position));
            }
        });
        registerReceiver(closeReceiver, new IntentFilter("close"));
        load();
    }

    private void load() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getStringExtra("id"));
        if (getIntent().getStringExtra("isCategory") != null) {
            map.put("isCategory", getIntent().getStringExtra("isCategory"));
        }
        HttpClient.postAsync(HttpUrl.GET_AUDIO, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    tvTitle.setText(data.getString("title"));
                    JSONArray list = data.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        PlayRecordEntity record = new PlayRecordEntity();
                        record.parse(list.getJSONObject(i));
                        records.add(record);
                        Map<String, String> row = new HashMap<String, String>();
                        row.put("title", record.getTopic());
                        row.put("sub", record.getUsername());
                        rows.add(row);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }

    private void play(PlayRecordEntity record) {
        AppApplication.entity = record;
        tvTitle.setText("正在播放：" + record.getTopic());
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(record.getAudio());
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            showToast("无法播放该节目", false);
        }
    }

    private static void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
