/*
 * Lists the gifts received by the user named in extra "uid", or by the signed-in user when it is
 * absent, through ServerListActivity hooks. params() picks the uid, row() maps each item to a name
 * and count, and newAdapter() binds those keys to the item layout.
 */
package com.app.sxy.mine.activity;

import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.app.sxy.R;
import com.app.sxy.activity.ServerListActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收到的礼物：extra "uid"（没有时是我自己）收到的礼物，按礼物汇总数量
 */
public class MyGiftActivity extends ServerListActivity {
    public MyGiftActivity() {
        super(R.string.cs_gift_title, HttpUrl.MY_GIFT);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_gift;
    }

    @Override
    protected SimpleAdapter newAdapter() {
        return new SimpleAdapter(this, rows, R.layout.item_my_gift,
                new String[]{"name", "num"}, new int[]{R.id.tv_name, R.id.tv_num});
    }

    @Override
    protected void params(Map<String, String> map) {
        String uid = getIntent().getStringExtra("uid");
        // An empty extra is treated the same as a missing one.
        if (TextUtils.isEmpty(uid)) {
            uid = Account.getInstance().getUid();
        }
        map.put("uid", uid);
    }

    @Override
    protected Map<String, String> row(JSONObject o) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("name", o.optString("name"));
        // The count gets a "×" prefix, so num 3 shows "×3", and a missing num leaves just "×".
        row.put("num", "×" + o.optString("num"));
        return row;
    }
}
