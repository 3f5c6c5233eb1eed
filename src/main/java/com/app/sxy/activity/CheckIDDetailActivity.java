/*
 * Lets the user tick one or more sub-identities for the type chosen on the previous screen, then
 * forwards them with a listing status to HobbySelectActivity. onCreate uses the "type" extra to
 * pick the layout, the label array and the header image. The intermediary type gets eight check
 * boxes and the others get six. For the executive type only, ticking any box reveals a grid of
 * statuses whose highlighted cell follows curPosition. When next is tapped, the texts of the
 * checked labels are gathered in box order and sent together with the type and the selected
 * status.
 */
package com.app.sxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.view.MyGridView;

import java.util.ArrayList;

public class CheckIDDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the grid adapter, which draws its cells from it, and by the next button, which
     * sends statuses[curPosition].
     */
    private String[] statuses = {"已上市", "新三板挂牌", "其他"};
    private boolean isCheck, isSelect, isGridViewShow;
    private String[] identifies;
    /**
     * Index into statuses of the highlighted cell. It starts at 0, so the first status is
     * preselected and is sent even when the grid was never shown or tapped.
     */
    private int curPosition;
    private SelectAdapter selectAdapter;
    private CheckBox cb_job1, cb_job2, cb_job3, cb_job4, cb_job5, cb_job6, cb_job7, cb_job8;
    private TextView tv_next;
    private String status, subType, type;
    /**
     * cbs[i] and tvs[i] describe the same row, and both arrays have the same length (8 or 6). An
     * index found in one is therefore valid in the other and in identifies.
     */
    private CheckBox[] cbs;
    private TextView[] tvs;
    private ImageView iv_shenfen;
    private ArrayList<String> subtypes = new ArrayList<>();
    private MyGridView myGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        if (CheckIDActivity.TYPE_ZHONGJIE.equals(type)) {
            setContentView(R.layout.activity_identify_select_new);
            cb_job6 = (CheckBox) findViewById(R.id.cb_job6);
            cb_job7 = (CheckBox) findViewById(R.id.cb_job7);
            cb_job8 = (CheckBox) findViewById(R.id.cb_job8);
            // tvs[5] to tvs[7] are filled here because only this layout has those rows; indexes 0
            // to 4 are filled below for both layouts.
            tvs = new TextView[8];
            tvs[5] = (TextView) findViewById(R.id.tv_shenfen6);
            tvs[6] = (TextView) findViewById(R.id.tv_shenfen7);
            tvs[7] = (TextView) findViewById(R.id.tv_shenfen8);
            identifies = getResources().getStringArray(R.array.identify_profress);
        } else {
            setContentView(R.layout.activity_identify_select2);
            cb_job6 = (CheckBox) findViewById(R.id.cb_job6);
            tvs = new TextView[6];
            tvs[5] = (TextView) findViewById(R.id.tv_shenfen6);
            if (CheckIDActivity.TYPE_ANGLES.equals(type)) {
                identifies = getResources().getStringArray(R.array.identify_angles);
            } else if (CheckIDActivity.TYPE_JIAOYU.equals(type)) {
                identifies = getResources().getStringArray(R.array.identify_jiangshi);
            } else {
                identifies = getResources().getStringArray(R.array.identify_gaoguan);
            }
        }
        myGridView = (MyGridView) findViewById(R.id.myGridview_btn);
        iv_shenfen = (ImageView) findViewById(R.id.iv_shenfen);
        tv_next = (TextView) findViewById(R.id.tv_next);
        cb_job1 = (CheckBox) findViewById(R.id.cb_job1);
        cb_job2 = (CheckBox) findViewById(R.id.cb_job2);
        cb_job3 = (CheckBox) findViewById(R.id.cb_job3);
        cb_job4 = (CheckBox) findViewById(R.id.cb_job4);
        cb_job5 = (CheckBox) findViewById(R.id.cb_job5);
        tvs[0] = (TextView) findViewById(R.id.tv_shenfen1);
        tvs[1] = (TextView) findViewById(R.id.tv_shenfen2);
        tvs[2] = (TextView) findViewById(R.id.tv_shenfen3);
        tvs[3] = (TextView) findViewById(R.id.tv_shenfen4);
        tvs[4] = (TextView) findViewById(R.id.tv_shenfen5);
        if (CheckIDActivity.TYPE_ZHONGJIE.equals(type)) {
            cbs = new CheckBox[]{cb_job1, cb_job2, cb_job3, cb_job4, cb_job5, cb_job6, cb_job7, cb_job8};
        } else {
            cbs = new CheckBox[]{cb_job1, cb_job2, cb_job3, cb_job4, cb_job5, cb_job6};
        }
        // identifies must hold at least tvs.length entries, since each label takes the entry at
        // its own index.
        for (int i = 0; i < tvs.length; i++) {
            tvs[i].setText(identifies[i]);
        }

        tv_next.setOnClickListener(this);
        for (CheckBox cb : cbs) {
            cb.setOnClickListener(this);
        }
        switch (type) {
            case CheckIDActivity.TYPE_GAOGUAN:
                iv_shenfen.setImageResource(R.drawable.icon_top_exec);
                // Only this type sets isGridViewShow, and that flag is what lets setCheck make the
                // status grid visible.
                isGridViewShow = true;
                break;
            case CheckIDActivity.TYPE_ZHONGJIE:
                iv_shenfen.setImageResource(R.drawable.icon_profress);
                break;
            case CheckIDActivity.TYPE_ANGLES:
                iv_shenfen.setImageResource(R.drawable.icon_angles);
                break;
            case CheckIDActivity.TYPE_JIAOYU:
                iv_shenfen.setImageResource(R.drawable.icon_educ_ter);
                break;
            default:
                break;
        }
        initAdapter();
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Tapping a cell only moves the highlight. notifyDataSetChanged redraws every
                // cell, and setViewHanlder compares each position with curPosition.
                curPosition = position;
                selectAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {
        // The same array is passed to the constructor, where it supplies the cell text, and is
        // also added item by item, which fills the adapter's item list.
        selectAdapter = new SelectAdapter(this, statuses);
        for (String str : statuses) {
            selectAdapter.addItem(str);
        }
        myGridView.setAdapter(selectAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_job1:
            case R.id.cb_job2:
            case R.id.cb_job3:
            case R.id.cb_job4:
            case R.id.cb_job5:
            case R.id.cb_job6:
                // Each box click re-evaluates all boxes, so the grid reflects the current ticks
                // rather than only the box just clicked.
                setCheck();
                break;
            case R.id.tv_next:
                // subtypes and isSelect are reset on every press so a later press does not carry
                // labels over from an earlier one. For example, with boxes 1 and 4 checked,
                // subtypes becomes the texts of tvs[0] and tvs[3].
                subtypes.clear();
                isSelect = false;
                for (int i = 0; i < cbs.length; i++) {
                    if (cbs[i].isChecked()) {
                        subtypes.add(tvs[i].getText().toString());
                        isSelect = true;
                    }
                }
                // Navigation needs at least one checked box. Otherwise a toast asks for one and
                // the screen stays open.
                if (isSelect) {
                    Intent intent = new Intent(CheckIDDetailActivity.this, HobbySelectActivity.class);
                    intent.putStringArrayListExtra("subtypes", subtypes);
                    intent.putExtra("status", statuses[curPosition]);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    showToast("至少选择一个身份", false);
                }
                break;
        }
    }

    /**
     * Scans the boxes in order and stops at the first checked one, so with boxes 3 and 5 checked,
     * subType becomes identifies[2]. The grid only appears when isGridViewShow is set. For other
     * types the inner test never passes, so isCheck stays false, the grid is hidden and subType is
     * cleared. Unchecking the last box hides the grid the same way.
     */
    private void setCheck() {
        isCheck = false;
        for (int i = 0; i < cbs.length; i++) {
            if (cbs[i].isChecked()) {
                if (isGridViewShow) {
                    myGridView.setVisibility(View.VISIBLE);
                    subType = identifies[i];
                    isCheck = true;
                    break;
                }
            }
        }
        if (!isCheck) {
            myGridView.setVisibility(View.GONE);
            subType = "";
        }
    }

    /**
     * Draws one cell per status. The cell at curPosition gets the enabled-button background and
     * every other cell gets the normal tag background.
     */
    class SelectAdapter extends ABaseAdapter<String, ViewHolder> {

        private String[] str;

        public SelectAdapter(Context context, String[] str) {
            super(context);
            this.str = str;
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_id_check;
        }

        @Override
        protected ViewHolder getVieHolder(View convertView, int position) {
            return new ViewHolder(convertView);
        }

        @Override
        protected void setViewHanlder(ViewHolder viewHolder, String category, int position) {
            // The text comes from str by position rather than from the category argument; both
            // come from the same statuses array.
            viewHolder.textView.setText(str[position]);
            if (position == curPosition) {
                viewHolder.textView.setBackgroundResource(R.drawable.shape_login_btn_enable);
            } else {
                viewHolder.textView.setBackgroundResource(R.drawable.shape_job_tag_normal);
            }
        }
    }

    class ViewHolder extends BaseViewHolder {

        public TextView textView;

        public ViewHolder(View convertView) {
            super(convertView);
            textView = (TextView) convertView.findViewById(R.id.text);
        }

    }

}
