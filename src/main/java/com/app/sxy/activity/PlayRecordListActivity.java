/*
 * Lists a station's programmes from the server and plays the tapped one with a MediaPlayer. The
 * player is static, so one programme plays at a time across all instances of this screen. It keeps
 * playing after the screen closes, until another programme starts or a "close" broadcast arrives.
 * Each row also stores its parsed PlayRecordEntity in records, which the tap handler indexes by
 * position.
 */
package com.app.sxy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.entity.PlayRecordEntity;
import com.app.sxy.http.HttpUrl;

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
public class PlayRecordListActivity extends ServerListActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared by every instance; null when nothing is playing.
     */
    private static MediaPlayer player;
    /**
     * Filled by row() alongside each list row, so entry i matches row i.
     */
    private final List<PlayRecordEntity> records = new ArrayList<PlayRecordEntity>();

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopPlay();
        }
    };

    public PlayRecordListActivity() {
        super(R.string.home_play_record, HttpUrl.GET_AUDIO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the broadcast stops playback only
        // while one of these screens exists.
        registerReceiver(closeReceiver, new IntentFilter("close"));
    }

    @Override
    protected void params(Map<String, String> map) {
        map.put("id", getIntent().getStringExtra("id"));
        // isCategory is sent only when the caller supplied it.
        if (getIntent().getStringExtra("isCategory") != null) {
            map.put("isCategory", getIntent().getStringExtra("isCategory"));
        }
    }

    @Override
    protected void onData(JSONObject data) throws JSONException {
        // The screen title comes from the response's "title"; getString throws when it is absent.
        tvTitle.setText(data.getString("title"));
        super.onData(data);
    }

    @Override
    protected Map<String, String> row(JSONObject o) throws JSONException {
        PlayRecordEntity record = new PlayRecordEntity();
        record.parse(o);
        records.add(record);
        Map<String, String> row = new HashMap<String, String>();
        row.put("title", record.getTopic());
        row.put("sub", record.getUsername());
        return row;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        play(records.get(position));
    }

    private void play(PlayRecordEntity record) {
        // Recorded as the recent programme as soon as it is tapped.
        AppApplication.entity = record;
        tvTitle.setText("正在播放：" + record.getTopic());
        // Releases any previous player first, so two programmes never play together.
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(record.getAudio());
            // Preparation is asynchronous, so playback starts in onPrepared rather than here.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            // If setting the source or preparing throws, only a toast is shown.
            showToast("无法播放该节目", false);
        }
    }

    /**
     * Static so the receiver and any instance can stop the shared player. Nulling it after release
     * lets the next play start fresh.
     */
    private static void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops listening only; the static player keeps playing.
        unregisterReceiver(closeReceiver);
    }
}
