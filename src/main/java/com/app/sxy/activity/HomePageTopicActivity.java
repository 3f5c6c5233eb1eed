/*
 * Offers a fixed list of mood topics and returns the tapped one to the caller as its name and type
 * code.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.sxy.R;

/**
 * 心情的话题选择：返回 RESULT_OK，带回话题名 topic 和话题类型 type
 */
public class HomePageTopicActivity extends BaseActivity {
    /**
     * Display names; index i pairs with TYPES[i].
     */
    private static final String[] TOPICS = {"全部", "情感", "婚姻", "职场", "家庭", "其他"};
    /**
     * Type codes in the same order as TOPICS. For example, position 5 returns "其他" with "100".
     * Both arrays must stay the same length.
     */
    private static final String[] TYPES = {"0", "1", "2", "3", "4", "100"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_topic);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TOPICS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaving without a tap returns the activity's default canceled result with no
                // data.
                Intent data = new Intent();
                data.putExtra("topic", TOPICS[position]);
                data.putExtra("type", TYPES[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
