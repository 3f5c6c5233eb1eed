/*
 * Shows the topic names and returns the type value of the tapped row with result code
 * RESULT_CODE_TOPIC. The back button finishes without setting a result.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;

/**
 * 选择咨询话题：列出 AppApplication.new_listnerTopicRequest，选中后以结果码 111 返回该话题的类型值（extra "topic"）
 */
public class ChangeTopicActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_CODE_TOPIC = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_change_topic);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                AppApplication.new_listnerTopicRequest));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The row position indexes the value array. The third row returns "8", so both
                // topic arrays must keep the same order and length.
                data.putExtra("topic", AppApplication.new_listnerTopicRequest_value[position]);
                // Uses 111 rather than RESULT_OK, so callers must compare the result code with
                // RESULT_CODE_TOPIC.
                setResult(RESULT_CODE_TOPIC, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
        }
    }

    /** 一个话题：名称和类型值 */
    public static class Topic {
        private String topic;
        private String topicId;

        public Topic() {
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }
    }
}
