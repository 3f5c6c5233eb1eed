/*
 * Lets a user pick tags from preset arrays held on AppApplication, type up to three custom tags,
 * and hand the chosen list back to the caller. The intent's "type" picks the mode: "擅长领域" shows
 * one grid of listener topics, and any other value shows a quality grid, an industry grid and the
 * custom fields. The incoming "value" string preselects every preset it contains and fills the
 * custom fields with its leftover words. Each grid's Boolean array is shared by its click listener
 * and its adapter, so a toggle plus notifyDataSetChanged redraws the cell. finishOnSucc validates
 * the choice, and activityDestroy returns a result only after a save has passed.
 */
package com.app.sxy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.common.dialog.PGAlertDialog;
import com.app.sxy.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人标签选择页面
 */
public class TagSelectActivity extends BaseActivity {

    private static TagAdapter tagAdapter;
    private MyGridView myGridview_quality;
    private MyGridView myGridview_shuxi;
    private List<Map<String, String>> data;
    private TagAdapter adapter;
    private TagAdapter adapter2;
    private EditText make_my_tag;
    private EditText make_my_tag2;
    private EditText make_my_tag3;
    private CheckBox my_tag_checkbox;
    private CheckBox my_tag_checkbox2;
    private CheckBox my_tag_checkbox3;
    private String type, value;
    private static List<Map<String, String>> ownData;
    private String time;
    private TextView tv_info;
    //选中的标签
    private ArrayList<String> tagList = new ArrayList<String>();
    /**
     * One flag per entry of the array shown in the first grid, at the same index; the TagAdapter
     * reads this same array object.
     */
    private Boolean[] is_select;
    /**
     * Flags for AppApplication.personalTagPro by index, shared with adapter2 the same way.
     */
    private Boolean[] is_select2;

    /**
     * Becomes true only when finishOnSucc passes every check; activityDestroy returns a result
     * only in that case.
     */
    private boolean isSave;

    private View iv_question;

    //弹出对话框显示内容信息
    private String dialogMsg = "";
    private View linear_hind;
    /**
     * Reset at each save attempt; set when at least one preset quality tag is ticked.
     */
    private boolean isQualitySelect;
    /**
     * Reset at each save attempt; set when at least one preset industry tag is ticked.
     */
    private boolean isProSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_select);
        type = getIntent().getStringExtra("type");
        value = getIntent().getStringExtra("value");
        // Defaulting to "" lets the contains and isEmpty checks in setUserTag and the grid setup
        // run without a null check.
        if (value == null) {
            value = "";
        }
        init();

    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(type);
        myGridview_quality = (MyGridView) findViewById(R.id.myGridview_quality);
        myGridview_shuxi = (MyGridView) findViewById(R.id.myGridview_shuxi);
        linear_hind = findViewById(R.id.linear_hind);
        tv_info = (TextView) findViewById(R.id.tv_info);
        make_my_tag = (EditText) findViewById(R.id.make_my_tag);
        make_my_tag2 = (EditText) findViewById(R.id.make_my_tag2);
        make_my_tag3 = (EditText) findViewById(R.id.make_my_tag3);

        my_tag_checkbox = (CheckBox) findViewById(R.id.my_tag_checkbox);
        my_tag_checkbox2 = (CheckBox) findViewById(R.id.my_tag_checkbox2);
        my_tag_checkbox3 = (CheckBox) findViewById(R.id.my_tag_checkbox3);
        iv_question = findViewById(R.id.iv_question);

        // The listeners go on first, so the text that setUserTag puts in the fields also ticks the
        // matching checkboxes.
        addEditTextListener();
        setUserTag();
        // A blank spec is replaced by the tag name itself. For example, tag "A" with spec " " adds
        // the line "A(A)". personalTagQuality must be at least as long as the spec array.
        if (AppApplication.personalTagQualitySpec != null) {
            for (int i = 0; i < AppApplication.personalTagQualitySpec.length; i++) {
                if ("".equals(AppApplication.personalTagQualitySpec[i].trim())) {
                    AppApplication.personalTagQualitySpec[i] = AppApplication.personalTagQuality[i];
                }
                dialogMsg += AppApplication.personalTagQuality[i] + "(" + AppApplication.personalTagQualitySpec[i] + ")\n";
            }
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSave is still false here, so leaving by this button never returns a result.
                activityDestroy();
            }
        });
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PGAlertDialog.buildAlert(TagSelectActivity.this, dialogMsg, "我知道了", null).show();
            }
        });
        (findViewById(R.id.tv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOnSucc();
            }
        });
        // Topic mode hides the hint row and the help icon and fills only the first grid; any other
        // type fills both grids.
        if ("擅长领域".equals(type)) {
            linear_hind.setVisibility(View.GONE);
            iv_question.setVisibility(View.GONE);
            tv_info.setText(type + "(" + "可多选" + ")");
            initGridView1(AppApplication.listnerTopics);
        } else {
            initGridView1(AppApplication.personalTagQuality);
            initGridView2();
        }
    }

    //设置用户自定义标签
    private void setUserTag() {
        // Both preset arrays are needed to tell custom words apart from preset ones, so without
        // them the custom fields stay empty.
        if (AppApplication.personalTagQuality == null || AppApplication.personalTagPro == null) {
            return;
        }
        String useTag = "";
        String[] temp2;
        List<String> list = new ArrayList<String>();
        for (String temp1 : AppApplication.personalTagQuality) {
            list.add(temp1);
        }

        for (String temp1 : AppApplication.personalTagPro) {
            list.add(temp1);
        }
        // Custom tags are the words of the value that are not presets; a single word counts too.
        if (!value.isEmpty()) {
            temp2 = getIntent().getStringExtra("value").split(" ");
            for (String temp21 : temp2) {
                if (!list.toString().contains(temp21)) {
                    useTag += "" + temp21 + " ";
                }
            }
        }
        // "X ".split(" ") gives ["X"], so only the first field is filled. An empty useTag gives
        // [""] and sets the first field to "". Words past the third are dropped.
        String[] strs = useTag.split(" ");
        if (strs.length == 1) {
            make_my_tag.setText(strs[0]);
        } else if (strs.length == 2) {
            make_my_tag.setText(strs[0]);
            make_my_tag2.setText(strs[1]);
        } else {
            make_my_tag.setText(strs[0]);
            make_my_tag2.setText(strs[1]);
            make_my_tag3.setText(strs[2]);
        }
        // Each box is ticked only when its field holds text, which matches what the text watchers
        // do.
        my_tag_checkbox.setChecked("".equals(make_my_tag.getText().toString()) || make_my_tag.getText().toString() == null ? false : true);
        my_tag_checkbox2.setChecked("".equals(make_my_tag2.getText().toString()) || make_my_tag2.getText().toString() == null ? false : true);
        my_tag_checkbox3.setChecked("".equals(make_my_tag3.getText().toString()) || make_my_tag3.getText().toString() == null ? false : true);


    }

    /**
     * Holds the label view with id text from item_id_check.
     */
    class ViewHolder extends BaseViewHolder {
        public TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
        }
    }

    /**
     * Draws each cell from the str and isSelect arrays by position, not from the bound item. Both
     * arrays belong to the activity, so its toggles show up after notifyDataSetChanged.
     */
    class TagAdapter extends ABaseAdapter<String, ViewHolder> {
        private Boolean[] isSelect;
        private String[] str;

        public TagAdapter(Context context, String[] str, Boolean[] isSelect) {
            super(context);
            this.isSelect = isSelect;
            this.str = str;
        }

        @Override
        protected int getItemLayoutViewId(int itemViewType) {
            return R.layout.item_id_check;
        }

        @Override
        protected ViewHolder getVieHolder(View view, int itemViewType) {
            return new ViewHolder(view);
        }

        @Override
        protected void setViewHanlder(ViewHolder holder, String bean, int position) {
            // position indexes both arrays, so they must be at least as long as the item list; the
            // callers add exactly one item per array entry.
            holder.textView.setText(str[position]);
            holder.textView.setTextColor(Color.WHITE);
            if (isSelect[position]) {
                holder.textView.setBackgroundResource(R.drawable.shape_login_btn_enable);
            } else {
                holder.textView.setBackgroundResource(R.drawable.shape_job_tag_normal);
            }
        }
    }

    /**
     * Each custom field ticks its own checkbox while it holds text and unticks it when emptied. A
     * box unticked by hand is re-ticked by the next edit of a non-empty field.
     */
    private void addEditTextListener() {
        // 自定义标签内容的添加
        make_my_tag.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    my_tag_checkbox.setChecked(true);
                } else {
                    my_tag_checkbox.setChecked(false);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {


            }
        });
        make_my_tag2.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    my_tag_checkbox2.setChecked(true);
                } else {
                    my_tag_checkbox2.setChecked(false);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
        make_my_tag3.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    my_tag_checkbox3.setChecked(true);
                } else {
                    my_tag_checkbox3.setChecked(false);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * 初始GridView视图
     *
     * @param strs
     */
    private void initGridView1(final String[] strs) {
        if (strs == null) {
            return;
        }
        // A preset counts as selected when its name appears anywhere in value, including inside a
        // longer word.
        is_select = new Boolean[strs.length];
        for (int i = 0; i < strs.length; i++) {
            if (value.contains(strs[i])) {
                is_select[i] = true;
            } else {
                is_select[i] = false;
            }
        }
        // Both branches build the same adapter, so the mode makes no difference here.
        if (!"擅长领域".equals(type)) {
            adapter = new TagAdapter(this, strs, is_select);
            for (int i = 0; i < strs.length; i++) {
                adapter.addItem(strs[i]);
            }
        } else {
            adapter = new TagAdapter(this, strs, is_select);
            for (int i = 0; i < strs.length; i++) {
                adapter.addItem(strs[i]);
            }
        }
        myGridview_quality.setAdapter(adapter);

        myGridview_quality.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the shared flag, then redraws so the adapter picks up the new background.
                is_select[position] = !is_select[position];
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * 初始GridView视图
     */
    private void initGridView2() {
        if (AppApplication.personalTagPro == null) {
            return;
        }
        // Preselection follows the same substring rule as the first grid.
        is_select2 = new Boolean[AppApplication.personalTagPro.length];
        for (int i = 0; i < AppApplication.personalTagPro.length; i++) {
            if (value.contains(AppApplication.personalTagPro[i])) {
                is_select2[i] = true;
            } else {
                is_select2[i] = false;
            }

        }
        adapter2 = new TagAdapter(this, AppApplication.personalTagPro, is_select2);
        for (int i = 0; i < AppApplication.personalTagPro.length; i++) {
            adapter2.addItem(AppApplication.personalTagPro[i]);
        }
        myGridview_shuxi.setAdapter(adapter2);

        myGridview_shuxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                is_select2[position] = !is_select2[position];
                adapter2.notifyDataSetChanged();
            }
        });
    }


    private void finishOnSucc() {
        // All flags and the list are reset so that repeated taps on save do not pile up tags.
        isSave = false;
        isQualitySelect = false;
        isProSelect = false;
        tagList.clear();
        // The length limit counts characters after trimming and applies in both modes; a
        // 6-character tag blocks the save.
        if (make_my_tag.getText().toString().trim().length() > 5 || make_my_tag2.getText().toString().trim().length() > 5 || make_my_tag3.getText().toString().trim().length() > 5) {
            showToast("自定义标签长度不能超过5个字", false);
            return;
        }
        if ("擅长领域".equals(type)) {
            if (AppApplication.listnerTopics != null && is_select != null) {
                // Flags are read by index, and is_select was built from this same array in topic
                // mode.
                for (int i = 0; i < AppApplication.listnerTopics.length; i++) {
                    if (is_select[i]) {
                        tagList.add(AppApplication.listnerTopics[i]);
                    }
                }
            }

            if (tagList.size() > 7) {
                showToast("标签个数不能超过7个", false);
                isSave = false;
                return;
            }
        } else {
            if (AppApplication.personalTagQuality != null && is_select != null) {
                for (int i = 0; i < AppApplication.personalTagQuality.length; i++) {
                    if (is_select[i]) {
                        tagList.add(AppApplication.personalTagQuality[i]);
                        isQualitySelect = true;
                    }
                }
            }

            if (AppApplication.personalTagPro != null && is_select2 != null) {
                for (int i = 0; i < AppApplication.personalTagPro.length; i++) {
                    if (is_select2[i]) {
                        tagList.add(AppApplication.personalTagPro[i]);
                        isProSelect = true;
                    }
                }
            }
            //如果自定义标签不为空
            saveUserTag();
            // Each group needs at least one preset selection; custom tags do not satisfy either
            // check.
            if (!isQualitySelect) {
                showToast("资质标签不能为空", false);
                return;
            }
            if (!isProSelect) {
                showToast("熟悉行业标签不能为空", false);
                return;
            }
            if (tagList.size() > 7) {
                showToast("标签个数不能超过7个", false);
                isSave = false;
                return;
            }
        }

        // In topic mode an empty selection ends here; in the other mode the earlier checks already
        // guarantee a non-empty list.
        if (tagList.size() == 0) {
            showToast("请至少选择一个标签", false);
        } else {
            showToast("保存成功", false);
            isSave = true;
            activityDestroy();
        }

    }

    private void activityDestroy() {
        // Result code 20000 carries the selected tags and the original type; without a successful
        // save the screen just closes.
        if (isSave) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("tagList", tagList);
            intent.putExtra("type", getIntent().getStringExtra("type"));
            setResult(20000, intent);
        }
        finish();
    }

    /**
     * A tag is taken only when its box is ticked and its field is non-empty. The first field is
     * trimmed before the check and the add, while the second and third are checked and added as
     * typed.
     */
    private void saveUserTag() {
        if (my_tag_checkbox.isChecked() && !(make_my_tag.getText().toString().trim().isEmpty())) {
            tagList.add(make_my_tag.getText().toString().trim());
        }

        if (my_tag_checkbox2.isChecked() && !(make_my_tag2.getText().toString().isEmpty())) {
            tagList.add(make_my_tag2.getText().toString());
        }

        if (my_tag_checkbox3.isChecked() && !(make_my_tag3.getText().toString().isEmpty())) {
            tagList.add(make_my_tag3.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        activityDestroy();
    }
}
