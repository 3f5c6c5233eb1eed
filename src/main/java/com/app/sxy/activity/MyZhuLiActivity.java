/*
 * Manages the reception-assistant setting and two lists of assistants. On create it reads whether
 * the assistant is on and sets the checkbox and label. Tapping the checkbox sends the new state
 * and puts the UI back if that request fails. Whenever the setting is or becomes on, checkData
 * warns if no assistant exists yet. Two ZhuliYaoqingFragment pages, with type "1" and type "0",
 * sit in a ViewPager that stays in step with a radio group and a sliding cursor. Coming back from
 * the invite screen switches to the second page and refreshes it.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.MessagePagerAdapter;
import com.app.sxy.entity.Account;
import com.app.sxy.fragment.ZhuliYaoqingFragment;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.UIUtils;
import com.app.sxy.widget.ControlScrollViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的助理
 */

public class MyZhuLiActivity extends BaseActivity implements View.OnClickListener {
    private View btnBack;
    private RadioGroup rg;
    private View yaoqingBtn;
    private ViewPager viewPager;
    private ImageView cursorIm;
    /**
     * Matches the two fragments; it sets the cursor width and the tab width used in the cursor
     * position maths.
     */
    private int PAGE_COUNT = 2;
    private int mCursorImWidth;
    private RadioButton rb1, rb2;
    private ArrayList<Fragment> mFragments;
    private CheckBox cb_is_open;
    private TextView is_open;
    private View tv_detail;
    /**
     * fragment2 is kept so that onActivityResult can refresh it after an invite.
     */
    private ZhuliYaoqingFragment fragment1,fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myzhuli);
        // The request starts before the views below are looked up, yet its handler writes to
        // cb_is_open and is_open and may call checkData.
        queryData();
        // viewPager is looked up again in initRadioGroupAndViewPager and cast there to
        // ControlScrollViewPager.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        rg = (RadioGroup) findViewById(R.id.rg);
        btnBack = findViewById(R.id.backIv);
        yaoqingBtn = findViewById(R.id.yaoqingBtn);
        is_open = (TextView) findViewById(R.id.is_open);
        cb_is_open = (CheckBox) findViewById(R.id.cb_is_open);
        tv_detail = findViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);
        cb_is_open.setOnClickListener(this);
        yaoqingBtn.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        initFragments();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.yaoqingBtn:
                startActivityForResult(new Intent(this, YaoqingDetailActivity.class),1);
                break;
            case R.id.tv_detail:
                Intent intent = new Intent(this, HuodongWebActivity.class);
                intent.putExtra("title","助理说明");
                intent.putExtra("url","http://web.example/html/orderIndex/assistantDetail.html");
                startActivity(intent);
                break;
            case R.id.cb_is_open:
                // By the time onClick runs, the checkbox has already flipped, so the label and the
                // request follow the new state. Turning it on also checks whether any assistants
                // exist.
                if(cb_is_open.isChecked()){
                    is_open.setText("打开接待助理");
                    change("1");
                    checkData();
                }else{
                    is_open.setText("关闭接待助理");
                    change("0");
                }
                break;
        }
    }

    /**
     * type "1" turns the assistant on and "0" turns it off. A success only logs, because the
     * checkbox and label were already updated in onClick.
     */
    private void change(final String type){
        Map<String, String> map = new HashMap<>();
        map.put("deviceUid", Account.getInstance().getUid());
        map.put("type", type);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://api.example/assistant/change", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                MyLog.e(response.toString());
            }
            @Override
            protected void onFail(Throwable error, String errorCode, String errorMsg) {
                // Rolls the UI back to the state before the tap. For example, a failed "0" (off)
                // request means it was on, so the box is checked again and the label reads 打开接待助理.
                boolean wasOn = "0".equals(type);
                cb_is_open.setChecked(wasOn);
                is_open.setText(wasOn ? "打开接待助理" : "关闭接待助理");
                showToast(errorMsg,false);
            }
        });
    }

    /**
     * Sends type "0" to the list endpoint and reads is_assistant_on from the data object. "0"
     * shows off; any other value shows on and runs checkData. JSON errors are only printed, so the
     * UI stays as laid out.
     */
    private void queryData(){
        Map<String, String> map = new HashMap<>();
        map.put("deviceUid", Account.getInstance().getUid());
        map.put("type", "0");
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://api.example/assistant/list", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                MyLog.e(response.toString());
                try {
                    JSONObject json = response.getJSONObject("data");
                    if(json.getString("is_assistant_on").equals("0")){
                        cb_is_open.setChecked(false);
                        is_open.setText("关闭接待助理");
                    }else{
                        cb_is_open.setChecked(true);
                        is_open.setText("打开接待助理");
                        checkData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            protected void onFail(Throwable error, String errorCode, String errorMsg) {
                showToast(errorMsg,false);
            }
        });
    }

    /**
     * Sends type "1" to the list endpoint and shows a toast only when the list key is present and
     * empty. A missing list or a failed request shows nothing to the user.
     */
    private void checkData(){
        Map<String, String> map = new HashMap<>();
        map.put("deviceUid", Account.getInstance().getUid());
        map.put("type", "1");
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://api.example/assistant/list", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                MyLog.e(response.toString());
                try {
                    JSONObject data = response.getJSONObject("data");
                    if (data.has("list")) {
                        JSONArray jsonArray = data.getJSONArray("list");
                        if (jsonArray.length() == 0) {
                            showToast("您还没有接待助理，快去邀请吧！",false);
                            MyLog.e("您还没有接待助理，快去邀请吧！");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            protected void onFail(Throwable error, String errorCode, String errorMsg) {
                MyLog.e("fail");
            }
        });
    }

    /**
     * Order matters: index 0 gets type "1" and index 1 gets type "0". The radio buttons,
     * onPageSelected and onActivityResult all address the pages by these indexes.
     */
    private void initFragments() {
        mFragments = new ArrayList<>();
        if (mFragments.size() == 0) {
            fragment1 = new ZhuliYaoqingFragment();
            fragment2 = new ZhuliYaoqingFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("type","1");
            fragment1.setArguments(bundle1);
            mFragments.add(fragment1);
            Bundle bundle2 = new Bundle();
            bundle2.putString("type","0");
            fragment2.setArguments(bundle2);
            mFragments.add(fragment2);
            initRadioGroupAndViewPager();
        }
    }

    private void initRadioGroupAndViewPager() {
        cursorIm = (ImageView) findViewById(R.id.cursor_im);
        // UIUtils.setCursorIm sets up the cursor image and returns its width, which is used below
        // to centre it under each tab.
        mCursorImWidth = UIUtils.setCursorIm(this, cursorIm, PAGE_COUNT);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        // Radio buttons set the page here, and onPageSelected checks the matching button, which
        // keeps the two controls in step in both directions.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb2:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        viewPager = (ControlScrollViewPager) findViewById(R.id.viewPager);
        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        // ViewPager treats a limit below 1 as its default of 1, so with two pages both fragments
        // stay alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page moves a full screen while the cursor moves one tab, so the pixel offset
                // is divided by PAGE_COUNT. Example: width 1080 gives sw 540, and a cursor 100
                // wide gives a gap of 220. Halfway from page 0, with an offset of 540, the margin
                // is 0+270+220=490; settled on page 1 it is 540+0+220=760.
                int leftMargin = positionOffsetPixels / PAGE_COUNT;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cursorIm.getLayoutParams();
                int sw = UIUtils.getScreenWidth(MyZhuLiActivity.this) / PAGE_COUNT;
                int cursor_gap = (sw - mCursorImWidth) / 2;
                params.leftMargin = sw * position + leftMargin + cursor_gap;
                cursorIm.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rb1.setChecked(true);
                        break;
                    case 1:
                        rb2.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the invite button. Any result code switches to the type "0"
        // page and refreshes it.
        if(requestCode == 1){
            viewPager.setCurrentItem(1);
            fragment2.setRefresh();
        }
    }
}
