/*
 * Prefills the field from the caller's value and returns only a non-empty, trimmed entry. Back
 * closes with no result set, which the caller sees as RESULT_CANCELED.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;

/**
 * 一键咨询价格：带入 "price"，确定后以 RESULT_OK 返回 "result"（请求码 6，SetLecturerActivity）。
 */
public class PriceActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price);
        et_price = (EditText) findViewById(R.id.et_price);
        // A missing extra leaves the field empty.
        et_price.setText(getIntent().getStringExtra("price"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                String price = et_price.getText().toString().trim();
                // Only emptiness is checked; the text is otherwise returned as typed after
                // trimming, so " 30 " returns "30".
                if (TextUtils.isEmpty(price)) {
                    showToast(getString(R.string.m2_price_hint), false);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result", price);
                // Set before finish so the result reaches the caller's onActivityResult.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
