/*
 * Lets the user post a help request made of a body text limited to textNum characters, a topic
 * picked from one grid, and a tip price that is either picked from a second grid or typed into
 * etPrice. A TextWatcher on the body undoes any inserted chunk of three or more characters that
 * does not fully match the compiled pattern. A second watcher on the price field switches the
 * price grid between a preset and "custom" (-1). The release button checks length, the price
 * floor, the minimum demand price and the user's balance, then either opens the top-up screen or
 * asks for confirmation and posts the request through HttpClient. Both grids share one inner
 * adapter, whose type flag picks which selected index, cliclPosition or cliclPosition_price, is
 * highlighted.
 */
package com.app.sxy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.adapter.ABaseAdapter;
import com.app.sxy.adapter.BaseViewHolder;
import com.app.sxy.common.dialog.SysAlertDialog;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.view.MyGridView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseNeedActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPrice;
    private MyGridView myGridView;
    private GridView myGridView_price;
    private NeedCategroyAdapter adapter_price;
    private NeedCategroyAdapter adapter;
    private EditText inputEditText;
    private TextView numOfWord, listener_law;
    private TextView release_next_btn;

    /**
     * Length of the body text after the last counted edit; onClick reads it for the empty and
     * too-long checks instead of measuring the text again.
     */
    private int count;
    /**
     * Set in onTextChanged and cleared in afterTextChanged, so the counter is refreshed once per
     * edit.
     */
    private boolean isUpdate;
    /**
     * Start offset of the current edit, saved by beforeTextChanged; onTextChanged uses it to slice
     * out the inserted chunk.
     */
    private int cursorPos;
    /**
     * True while the watcher is replaying its own setText(tmp). It stops beforeTextChanged from
     * overwriting the snapshot and stops onTextChanged from checking again, and onTextChanged
     * clears it on that nested call.
     */
    private boolean resetText;
    private ImageView set_need_help;
    private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    /**
     * Compiled once; the body watcher requires each checked chunk to match it as a whole via
     * matches().
     */
    private Pattern pattern = Pattern.compile(reg);
    /**
     * Body text as it was before the current edit, restored when an inserted chunk is rejected.
     */
    private String tmp = "";
    /**
     * Character limit. Going over it turns the counter red and blocks release, but typing is not
     * cut off.
     */
    private int textNum = 105;
    public static String url = "http://www.help-portal.example/html/orderIndex/demandDetail.html";
    /**
     * Starts as the app-wide minimum and is overwritten on each release tap with the typed or
     * preset price; releaseNeed sends this value as goldCost.
     */
    private String price = AppApplication.demand_min_price;
    /**
     * Holds the new demand id after a successful post.
     */
    private JSONObject param;
    private OrderEntity order;
    /**
     * Selected topic index; 0 preselects the first topic. It also indexes
     * new_listnerTopicRequest_value, so the label and value arrays must be parallel.
     */
    private int cliclPosition=0;
    /**
     * Preset tips; index 0 ("33") is the default and equals the floor checked in onClick.
     */
    private String[] prices={"33","48","56","66","96"};
    /**
     * Selected preset index, or -1 once a custom price is typed into etPrice.
     */
    private int cliclPosition_price=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_need_activity);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /***
     * 初始化
     */
    private void init() {
        set_need_help = (ImageView) findViewById(R.id.set_need_help);
        myGridView_price= (GridView) findViewById(R.id.myGridview_price);
        listener_law = (TextView) findViewById(R.id.listener_law);
        release_next_btn = (TextView) findViewById(R.id.release_next_btn);
        myGridView = (MyGridView) findViewById(R.id.myGridview);
        etPrice= (EditText) findViewById(R.id.edit_price);
        inputEditText = (EditText) findViewById(R.id.edit_content);
        numOfWord = (TextView) findViewById(R.id.introduction_num_of_word);
        ImageView backBtn = (ImageView) findViewById(R.id.consultant_introduction_back);
        // Shows "0/105" at start because count is still 0.
        numOfWord.setText(count + "/" + textNum);
        listener_law.setOnClickListener(this);
        // beforeTextChanged snapshots the edit start and the text, onTextChanged checks the inserted
        // chunk, and afterTextChanged refreshes the counter.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tells afterTextChanged to refresh the counter for this edit.
                isUpdate = true;
                if (!resetText) {
                    // 新输入内容不符合规则（如表情）时恢复为修改前的文本
                    if (count >= 3) {
                        // Guards the slice so it never reads past the current text.
                        if (s.length() >= cursorPos + count) {
                            CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                            Matcher matcher = pattern.matcher(input.toString());
                            if (!matcher.matches()) {
                                // Set before setText because setText fires this watcher again at
                                // once; that nested pass sees resetText and only clears it.
                                resetText = true;
                                inputEditText.setText(tmp);
                                inputEditText.invalidate();
                                // Puts the cursor at the end of the restored text.
                                inputEditText.setSelection(tmp.length());
                                showToast("暂不支持表情输入", false);
                            }
                        }
                    }
                } else {
                    // Reached on the nested callback triggered by setText(tmp); clearing the flag
                    // here turns checking back on for the next user edit.
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during an undo, so tmp keeps the last accepted text.
                if (!resetText) {
                    cursorPos = start;
                    tmp = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdate) {
                    // For example, 110 characters shows "110/105" in red, and 105 or fewer shows
                    // black.
                    numOfWord.setText(s.length() + "/" + textNum);
                    if (s.length() > textNum) {
                        numOfWord.setTextColor(Color.parseColor("#ed1941"));
                    }
                    if (s.length() <= textNum) {
                        numOfWord.setTextColor(Color.parseColor("#000000"));
                    }
                    // Kept for the release checks in onClick.
                    count = s.length();
                    isUpdate = false;
                }
            }
        });
        // Type 1 renders topics and highlights cliclPosition; type 0 below renders prices and
        // highlights cliclPosition_price.
        adapter = new NeedCategroyAdapter(this, AppApplication.new_listnerTopicRequest,1);
        adapter_price = new NeedCategroyAdapter(this, prices,0);
        // Adds items to both adapters; setViewHanlder still reads each cell's text from the
        // constructor arrays by position, not from the added item.
        initAdapter();
        myGridView.setAdapter(adapter);
        myGridView_price.setAdapter(adapter_price);
        myGridView_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Redraws so only the tapped price cell shows the selected background; etPrice is
                // left as is, and a non-empty etPrice still wins on release.
                cliclPosition_price = position;
                adapter_price.notifyDataSetChanged();
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cliclPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        set_need_help.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        release_next_btn.setOnClickListener(this);
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typed price deselects every preset by setting -1; the != -1 check avoids
                // redrawing on each keystroke once it is already -1.
                if (!TextUtils.isEmpty(s)) {
                    if(s.length()>0&&cliclPosition_price!=-1){
                        cliclPosition_price = -1;
                        adapter_price.notifyDataSetChanged();
                    }
                }else{
                    // Clearing the field falls back to the first preset.
                    cliclPosition_price = 0;
                    adapter_price.notifyDataSetChanged();
                }
            }
        });
    }

    /***
     * 填充适配器数据
     */
    private void initAdapter() {
        // Price items are added only when the topic array exists, so a null topic array leaves
        // both adapters without added items.
        if (AppApplication.new_listnerTopicRequest != null) {
            for (int i = 0; i < AppApplication.new_listnerTopicRequest.length; i++) {
                adapter.addItem(AppApplication.new_listnerTopicRequest[i]);
            }
            for (int j = 0; j < prices.length; j++) {
                adapter_price.addItem(prices[j]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listener_law:
                Intent intent = new Intent(this, HuodongWebActivity.class);
                intent.putExtra("title", "求助条款");
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.consultant_introduction_back:
                finish();
                break;
            case R.id.set_need_help:
                Intent intent1 = new Intent(this, TextHintActivity.class);
                intent1.putExtra("title", "小费说明");
                intent1.putExtra("head", "小费说明");
                intent1.putExtra("content", "“小费”在求助广场中是发布者托管在青禾平台的一种虚拟货币，如求助者在成功发布求助后的48小时内成功向任意一位会员下单，则“小费”将直接赠送给该接单会员以示感谢。");
                startActivity(intent1);
                break;
            case R.id.release_next_btn:
                // A non-empty typed price takes priority over the grid selection.
                price = etPrice.getText().toString();
                if(price==null||price.equals("")){
                    // Only reached with cliclPosition_price at 0 or above, since -1 is set only
                    // while etPrice is non-empty.
                    price=prices[cliclPosition_price];
                }
                // Checks run in order and the first one that fails shows its message. For example,
                // a typed "40" with demand_min_price "50" passes the 33 floor but fails the
                // minimum-price check.
                if (count > textNum) {
                    showToast("最多只能输入" + textNum + "个字",true);
                } else if (count <= 0) {
                    showToast("内容不能为空", false);
                } else if (Double.parseDouble(price) < 33){
                    showToast("价格不能少于33果币",false);
                }else if (Double.parseDouble(price) <  Double.parseDouble(AppApplication.demand_min_price)) {
                    showToast("不能小于最低价格", false);
                } else if( Integer.parseInt(price)>Integer.parseInt(AppApplication.goldNum)){
                    startActivity(new Intent(this, GuoBiTopUpActivity.class));
                } else {
                    // The request is posted only when the user confirms, and finish() follows at
                    // once without waiting for the async response.
                    SysAlertDialog.buildAlertDialog(this, "确认发布求助，将扣除您 " + price + " 果币？您的小费将会在下单后赠送给会员以示感谢，详情请参见 《青禾智慧求助广场服务条款》", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            releaseNeed();
                            showToast("确定", false);
                            finish();
                        }
                    }).show();
                }
                MyLog.e(AppApplication.goldNum+", "+price);
                break;
        }
    }
    private void releaseNeed(){
        // Request body: the device uid, the body text, the tip as goldCost, and the topic value
        // for the selected grid cell.
        Map<String, String> map = new HashMap<>();
        map.put("deviceUid", Account.getInstance().getUid());
        map.put("content", inputEditText.getText().toString());
        map.put("goldCost", price);
        map.put("topic", AppApplication.new_listnerTopicRequest_value[cliclPosition]);
        MyLog.e(map.toString());
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.service-api.example/demand/addV16", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject json) {
                MyLog.e(json.toString());
                try {
                    // The server reports success with code "0" and returns the new demand id under
                    // data.id.
                    if (json.getString("code").equals("0")) {
                        String id = json.getJSONObject("data").getString("id");
                        param = new JSONObject();
                        try {
                            param.put("demandId", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On a non-zero code, or on JSON that cannot be read, the button is
                        // enabled again with its blue background.
                        showToast(String.valueOf("发布需求失败"), false);
                        release_next_btn.setEnabled(true);
                        release_next_btn.setBackgroundResource(R.drawable.btn_blue_bg);
                    }
                } catch (JSONException e) {
                    release_next_btn.setEnabled(true);
                    release_next_btn.setBackgroundResource(R.drawable.btn_blue_bg);
                    e.printStackTrace();
                    showToast(String.valueOf("发布需求失败"), false);
                }

            }

            @Override
            protected void onFail(Throwable ex, String errCode,String errorMsg) {
                release_next_btn.setEnabled(true);
                release_next_btn.setBackgroundResource(R.drawable.btn_blue_bg);
                // Uses a generic failure message when the server gave none; the try blocks swallow
                // any exception thrown while showing the toast.
                if(TextUtils.isEmpty(errorMsg)){
                    try {
                        showToast(String.valueOf("发布需求失败"), false);
                    }catch (Exception e1){
                    }
                }else {
                    try {
                        showToast(errorMsg, false);
                    }catch (Exception e1){
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result of RESULT_OK closes this screen and passes the selected topic value
        // back as "topicType".
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("topicType", AppApplication.new_listnerTopicRequest_value[cliclPosition]);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    class NeedCategroyViewHolder extends BaseViewHolder {
        public TextView textView;

        public NeedCategroyViewHolder(View views) {
            super(views);
            textView = (TextView) views.findViewById(R.id.text);
        }
    }

    /**
     * One adapter serves both grids: str supplies each cell's text by position, and type picks
     * topic rendering (1) or price rendering (any other value).
     */
    class NeedCategroyAdapter extends ABaseAdapter<String, NeedCategroyViewHolder> {
        private String[] str;
        private int type;
        public NeedCategroyAdapter(Context context,String[] str,int type) {
            super(context);
            this.str=str;
            this.type=type;
        }

        @Override
        protected int getItemLayoutViewId(int position) {
            return R.layout.item_categroy;
        }

        @Override
        protected NeedCategroyViewHolder getVieHolder(View v, int position) {
            NeedCategroyViewHolder holder = new NeedCategroyViewHolder(v);
            return holder;
        }

        @Override
        protected void setViewHanlder(NeedCategroyViewHolder holder, String item, int position) {
            if(type==1) {
                holder.textView.setText(str[position]);
                if (position == cliclPosition) {
                    holder.textView.setBackgroundResource(R.drawable.bg_item_selector_yes);
                } else {
                    holder.textView.setBackgroundResource(R.drawable.bg_item_selector_no);
                }
            }else{
                // Price cells get a currency suffix, so "48" shows as "48果币".
                holder.textView.setText(str[position]+"果币");
                if(position==cliclPosition_price){
                    holder.textView.setBackgroundResource(R.drawable.bg_item_selector_yes);
                }else{
                    holder.textView.setBackgroundResource(R.drawable.bg_item_selector_no);
                }
            }
        }
    }

}
