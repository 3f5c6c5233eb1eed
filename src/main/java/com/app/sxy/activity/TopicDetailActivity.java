package com.app.sxy.activity;

import android.os.Bundle;

import com.app.sxy.R;
import com.app.sxy.fragment.TopicDetailFragement;

/**
 * 话题详情：承载 TopicDetailFragement，它从本页的 Intent 读取 topic_id、content、title、topic_icon、ownname、uid、
 * commentNum、viewNum、reload、isLike、type 等
 */
public class TopicDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.topic_detail_container, new TopicDetailFragement()).commit();
        }
    }
}
