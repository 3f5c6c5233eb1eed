/*
 * Rates a counselor after a service. The counselor's uid, name and head come from the parcelable
 * "user" extra, or, when it is absent, from the serve_uid, username and pic extras. The order id
 * comes from readOrderId, which subclasses override. Submit posts order, own uid, target uid,
 * score and comment, and returns RESULT_OK on success.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.user.UserViewHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务完成后评价咨询师（打分和留言）。extras：user、orderId、sid（聊天、通话）；或 serve_uid、username、pic、orderId（我的订单）
 */
public class EvaluateActivity extends BaseActivity {
    protected UserEntity user;
    protected String orderId;
    protected String sid;
    /** 被评价的咨询师 */
    private String toUid;
    private RatingBar ratingBar;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        user = getIntent().getParcelableExtra("user");
        sid = getIntent().getStringExtra("sid");
        // Called during onCreate, so an override runs before the subclass's own onCreate code and
        // can rely only on the intent.
        orderId = readOrderId();
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        etContent = (EditText) findViewById(R.id.et_content);
        // Whether user is present decides which extras the name, uid and head picture come from.
        toUid = user == null ? getIntent().getStringExtra("serve_uid") : user.getUid();
        ((TextView) findViewById(R.id.tv_name)).setText(user == null ? getIntent().getStringExtra("username") : user.getUsername());
        // A user without a picture passes null to the head loader.
        UserViewHelper.loadOtherUserHead(user == null ? getIntent().getStringExtra("pic")
                : user.getPic() == null ? null : user.getPic().getNormal(), (ImageView) findViewById(R.id.iv_head));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Hook that reads the string "orderId" extra; subclasses replace it for other extras.
     */
    protected String readOrderId() {
        return getIntent().getStringExtra("orderId");
    }

    private void submit() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("uid", Account.getInstance().getUid());
        map.put("toUid", toUid);
        // The cast truncates the rating, so 3.5 stars is sent as "3" and an untouched bar as "0".
        map.put("score", String.valueOf((int) ratingBar.getRating()));
        map.put("content", etContent.getText().toString().trim());
        showLoadingDialog("提交中...");
        HttpClient.postAsync("http://www.app-service.example/comment/add", HttpClient.getRequestParams(map),
                new HttpResponseHandler() {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        cancelLoadingDialog();
                        showToast("评价成功", false);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFail(Throwable throwable, String code, String msg) {
                        // The loading dialog is dismissed on both paths, and after a failure the
                        // screen stays open for another try.
                        cancelLoadingDialog();
                        showToast("" + msg, false);
                    }
                });
    }
}
