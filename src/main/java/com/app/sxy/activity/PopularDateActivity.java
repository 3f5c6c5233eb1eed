/*
 * Shows the sale dates of one recommendation slot. BuyPopularPresender.init drives the screen
 * through the IBuyPopularView callbacks. createTopicView keeps only the entries whose id equals
 * extra "id" and that carry a date, adding one row for each with the date and a sold-or-free line
 * with the price. Callbacks this screen has no view for are left empty or return "".
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.model.PopDateModel;
import com.app.sxy.activity.presender.BuyPopularPresender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人气明细：extra "id" 是自己的推荐位编号（列表推广行的 id）。
 * 以 BuyPopularPresender 取推广位的销售信息，列出这个推荐位的分类、日期、价格和是否已售出
 */
public class PopularDateActivity extends BaseActivity implements BuyPopularPresender.IBuyPopularView {
    /**
     * Rows keyed "title" and "sub" for the two-line adapter; appended on each callback and never
     * cleared here.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;
    private TextView tvTopic;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_date);
        // Must be present, because createTopicView calls id.equals on it.
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_id)).setText(getString(R.string.cs_popular_id, id));
        tvTopic = (TextView) findViewById(R.id.tv_topic);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.lv_dates)).setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new BuyPopularPresender(this).init();
    }

    @Override
    public void createTopicView(String typeName, List<PopDateModel> listPop, boolean isRefreshDisplay) {
        for (PopDateModel model : listPop) {
            // Skips entries with no date and entries belonging to other slots.
            if (model.getDate() == null || !id.equals(model.getId())) {
                continue;
            }
            // Set for each kept entry, so it shows the topic name from the last matching callback;
            // it stays unchanged when nothing matches.
            tvTopic.setText(getString(R.string.cs_popular_topic, typeName));
            Map<String, String> row = new HashMap<String, String>();
            row.put("title", model.getDate());
            // The price is formatted into either the sold string or the free string, depending on
            // isUsed.
            row.put("sub", getString(model.isUsed() ? R.string.cs_popular_sold : R.string.cs_popular_free, model.getPrice()));
            rows.add(row);
        }
        // Notified once after the loop, even when nothing was added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reflashSumView(String sum) {
    }

    @Override
    public String getEtPopSignatureText() {
        return "";
    }

    @Override
    public void showProcessDialog() {
        showLoadingDialog();
    }

    @Override
    public void cancelProcessDialog() {
        cancelLoadingDialog();
    }

    @Override
    public void showToast(String s) {
        showToast(s, false);
    }
}
