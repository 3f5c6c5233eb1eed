/*
 * Shows the image from the url extra on its own screen. Picasso loads it into the view
 * asynchronously. One close listener is shared by the image and the back button, so a tap on
 * either ends the screen.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.squareup.picasso.Picasso;

/**
 * 查看大图：extra "url"，点一下关闭
 */
public class ThumbActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumb);
        ImageView image = (ImageView) findViewById(R.id.iv_thumb);
        Picasso.with(this).load(getIntent().getStringExtra("url")).into(image);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        image.setOnClickListener(close);
        findViewById(R.id.iv_back).setOnClickListener(close);
    }
}
