/*
 * Confirms a member upgrade. The confirm button posts the uid. On success, the new level isV from
 * the response is written to both Account and its cached user, and RESULT_OK lets the caller
 * refresh. The back button just finishes without setting a result.
 */
package com.app.sxy.mine.activity;

import android.os.Bundle;
import android.view.View;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级会员：确认后向服务器提交升级（HttpUrl.LISTENER_UPGRADE_ACTION），成功后记下新的等级（isV）并返回 RESULT_OK
 */
public class UpgradeVIPListenerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_vip);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                upgrade();
                break;
        }
    }

    private void upgrade() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        HttpClient.postAsync(HttpUrl.LISTENER_UPGRADE_ACTION, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                // The dialog is closed before parsing so it cannot stay up if data or isV is
                // missing and getString throws.
                cancelLoadingDialog();
                String isV = response.getJSONObject("data").getString("isV");
                // isV is the level that SetConsultantActivity reads in onResume to decide whether
                // to offer the upgrade button.
                Account.getInstance().setIsV(isV);
                Account.getInstance().getUser().isV = isV;
                showToast("升级成功", false);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                cancelLoadingDialog();
                showToast(msg, false);
            }
        });
    }
}
