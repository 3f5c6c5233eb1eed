/*
 * Hosts TopicDetailFragement and provides intent(), a factory that turns one topic-list row into
 * the extras the fragment reads.
 */
package com.app.sxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.sxy.R;
import com.app.sxy.fragment.TopicDetailFragement;

import java.util.Map;

/**
 * 话题详情：承载 TopicDetailFragement，它从本页的 Intent 读取 topic_id、content、title、topic_icon、ownname、uid、
 * commentNum、viewNum、reload、isLike、type 等
 */
public class TopicDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.topic_detail_container, new TopicDetailFragement()).commit();
        }
    }

    /**
     * 打开话题列表的一行（id、title、uid、username、commentNum、viewNum、showOrderTitle），正文为 content；
     * 晒单的帖子（showOrderTitle 为 "金额,时间,服务分钟数,用户名"）按订单帖（type 3）显示
     */
    public static Intent intent(Context context, Map<String, String> row, String content) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic_id", row.get("id"));
        intent.putExtra("title", row.get("title"));
        intent.putExtra("content", content);
        intent.putExtra("uid", row.get("uid"));
        intent.putExtra("ownname", row.get("username"));
        // commentNum must be a decimal integer string, or parseInt throws. viewNum is passed
        // through as text.
        intent.putExtra("commentNum", Integer.parseInt(row.get("commentNum")));
        intent.putExtra("viewNum", row.get("viewNum"));
        // showOrderTitle has to be present in the row because isEmpty is called on it directly. A
        // non-empty value sets type 3 and forwards the value; an empty one leaves type absent.
        if (!row.get("showOrderTitle").isEmpty()) {
            intent.putExtra("type", 3);
            intent.putExtra("showOrderTitle", row.get("showOrderTitle"));
        }
        return intent;
    }
}
