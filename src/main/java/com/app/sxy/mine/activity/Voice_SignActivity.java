/*
 * Records and uploads a voice signature. One button toggles recording: the first tap starts the
 * recorder and hides upload, and the second stops it and stores the duration in length. Upload is
 * shown only when that duration is positive. upload() reads the recorder's file, sends it
 * Base64-encoded with that length, and then shows the length the server returns. The recording
 * flag links onClick and onDestroy, so leaving the screen mid-recording discards it.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.easemob.util.VoiceRecorder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 语音签名（我的页的语音按钮打开）：点一下开始录音、再点一下停止，上传后成为我主页上的 voiceIntro
 */
public class Voice_SignActivity extends BaseActivity implements View.OnClickListener {
    private final VoiceRecorder voiceRecorder = new VoiceRecorder();
    /**
     * True between the start tap and the stop tap; it decides what the next tap on the record
     * button does.
     */
    private boolean recording;
    /**
     * Duration from the last stop; it is sent as the length field on upload.
     */
    private int length;
    private TextView tvContent;
    private Button btnRecord;
    private Button btnUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_action);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.m2_voice_sign);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.m2_voice_sign_text);
        btnRecord = (Button) findViewById(R.id.btn_action);
        btnRecord.setText(R.string.m2_voice_start);
        btnRecord.setOnClickListener(this);
        btnUpload = (Button) findViewById(R.id.btn_action2);
        btnUpload.setText(R.string.m2_voice_upload);
        btnUpload.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_action:
                if (!recording) {
                    voiceRecorder.startRecording(null, Account.getInstance().getUid(), getApplicationContext());
                    recording = true;
                    // Upload is hidden while recording, so it cannot be tapped until a new stop
                    // succeeds.
                    btnUpload.setVisibility(View.GONE);
                    btnRecord.setText(R.string.m2_voice_stop);
                    tvContent.setText(R.string.m2_voice_recording);
                    break;
                }
                // Reaching here means a recording was running. The flag and labels are reset
                // before stopping, so they return to idle whatever stopRecoding returns.
                recording = false;
                btnRecord.setText(R.string.m2_voice_start);
                tvContent.setText(R.string.m2_voice_sign_text);
                // 同聊天里的按住说话：正数是秒数，-1011 是没有录音权限，其余是太短
                length = voiceRecorder.stopRecoding();
                if (length > 0) {
                    // Example: a 5-second recording shows the recorded text with 5 and makes
                    // upload available.
                    tvContent.setText(getString(R.string.m2_voice_recorded, length));
                    btnUpload.setVisibility(View.VISIBLE);
                } else if (length == -1011) {
                    showToast(getString(R.string.Recording_without_permission), false);
                } else {
                    showToast(getString(R.string.The_recording_time_is_too_short), false);
                }
                break;
            case R.id.btn_action2:
                upload();
                break;
        }
    }

    private void upload() {
        File file = new File(voiceRecorder.getVoiceFilePath());
        // The buffer is sized from the file length, so the whole recording is held in memory
        // before encoding.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            // A single read may return fewer bytes than asked for, so the loop continues until the
            // buffer is full or read returns -1 at end of file.
            for (int n = 0, r = 0; n < bytes.length && r >= 0; n += r) {
                r = in.read(bytes, n, bytes.length - n);
            }
        } catch (IOException e) {
            showToast(getString(R.string.recoding_fail), false);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        // NO_WRAP keeps the Base64 text free of line breaks, so it goes out as a single form
        // value.
        map.put("voice", Base64.encodeToString(bytes, Base64.NO_WRAP));
        map.put("length", String.valueOf(length));
        showLoadingDialog();
        HttpClient.postAsync(HttpUrl.ADD_AUDIO, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                cancelLoadingDialog();
                btnUpload.setVisibility(View.GONE);
                try {
                    // The length shown is the server's value, not the local one. If it is missing,
                    // the error is only logged and the toast below still shows.
                    tvContent.setText(getString(R.string.m2_voice_uploaded, response.getJSONObject("data").getString("length")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showToast(response.optString("msg"), false);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                showToast(msg, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (recording) {
            // The recording is discarded only while one is still running; a finished recording is
            // left alone.
            voiceRecorder.discardRecording();
        }
        super.onDestroy();
    }
}
