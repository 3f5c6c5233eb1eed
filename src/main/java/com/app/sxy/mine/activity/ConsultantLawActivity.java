/*
 * Generic text page driven by three extras. The body is the whole asset file decoded as UTF-8,
 * read on the main thread inside onCreate.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 协议条款：标题栏文字取 extra "head"，正文标题取 "title"，正文读 assets 里的 "fileName"
 */
public class ConsultantLawActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_law);
        ((TextView) findViewById(R.id.tv_head)).setText(getIntent().getStringExtra("head"));
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_content)).setText(readAsset(getIntent().getStringExtra("fileName")));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String readAsset(String fileName) {
        try {
            // An unknown fileName throws IOException, which leaves the body empty.
            InputStream in = getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream; the > 0 test stops there and also on a
            // 0-byte read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // Decoding only after all bytes are collected keeps a multi-byte UTF-8 character from
            // being split across two 4096-byte reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
