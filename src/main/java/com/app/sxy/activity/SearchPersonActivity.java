/*
 * Collects a search keyword and hands it to SearchPersonLoadingActivity, which runs the actual
 * search; this screen makes no network call itself.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.sxy.R;

/**
 * 文字搜索：输入关键词后打开搜索结果 SearchPersonLoadingActivity
 */
public class SearchPersonActivity extends BaseActivity implements View.OnClickListener {
    private EditText etKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_person);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search:
                // Trimmed first, so whitespace-only input counts as empty and is rejected with a
                // toast instead of starting a search.
                String keyword = etKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showToast("请输入要搜索的内容", false);
                    return;
                }
                Intent intent = new Intent(this, SearchPersonLoadingActivity.class);
                // The keyword travels under "response" because the result screen reads its search
                // term from that extra; "title" makes that screen show the keyword as its heading.
                intent.putExtra("response", keyword);
                intent.putExtra("title", keyword);
                startActivity(intent);
                break;
        }
    }
}
