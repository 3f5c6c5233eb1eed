/*
 * Lets the user enter text and returns it to the caller through setResult(RESULT_OK) with a
 * "response" extra. Backing out finishes without setting a result.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.R;

/**
 * 语音搜索：识别出的文字（这里由用户在输入框里说出或输入）以 RESULT_OK 和 extra "response" 返回
 */
public class SearchPersonVoiceActivity extends BaseActivity implements View.OnClickListener {
    private EditText etVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_person_voice);
        etVoice = (EditText) findViewById(R.id.et_voice);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_done:
                // Empty or whitespace-only text keeps the screen open with a toast, so a caller
                // only gets RESULT_OK together with non-empty text.
                String text = etVoice.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("没有听清，请再说一次", false);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("response", text);
                // setResult has to come before finish() for the caller's onActivityResult to
                // receive the data.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
