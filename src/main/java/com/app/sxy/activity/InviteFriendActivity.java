/*
 * Shows an invite screen where each of four share areas starts a social share to one platform, and
 * a back control closes the screen. share builds one ShareAction with fixed text, title, logo
 * image and a link that ends with the current account's uid, and sends the outcome to
 * umShareListener. Only a successful share calls shareCallBack, which posts the uid and a type of
 * "0" to the server. Errors and cancels only show a toast, and the server's reply is not used.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.ShareHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
    private View iv_back;
    private View wx_area;
    private View qq_area;
    private View wb_area;
    private View pyq_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        iv_back = findViewById(R.id.iv_back);
        wx_area = findViewById(R.id.wx_area);
        qq_area = findViewById(R.id.qq_area);
        wb_area = findViewById(R.id.wb_area);
        pyq_area = findViewById(R.id.pyq_area);

        wx_area.setOnClickListener(this);
        qq_area.setOnClickListener(this);
        wb_area.setOnClickListener(this);
        pyq_area.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each clickable view maps to one platform; a click on any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.wx_area:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.pyq_area:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.wb_area:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.qq_area:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void share(SHARE_MEDIA shareMedia) {
        UMImage shareImg = new UMImage(this, ShareHelper.img_log_sxy);
        // The target link ends with the uid from the Account singleton, so each user's shared link
        // carries that user's id.
        new ShareAction(this).setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withText("枫叶课堂")
                .withTitle("智慧私享，大咖同行，注册即送好礼，与资本大咖零距离！")
                .withTargetUrl("http://wap.academy.example/index/share&uid=" + Account.getInstance().getUid())
                .withMedia(shareImg)
                .share();//执行分享
    }

    /**
     * The listener is created when the field is set, so it exists before any click can reach
     * share; the toasts show the platform enum's string form.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("plat", "platform" + platform);
            showToast(platform + " 分享成功啦", false);
            // Only success reaches the server; failed and cancelled shares are reported locally
            // and nothing is sent.
            shareCallBack();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(platform + " 分享失败啦", false);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了", false);
        }
    };

    private void shareCallBack() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", Account.getInstance().getUid());
        // The type is always the constant "0" on this screen.
        params.put("type", "0");
        RequestParams requestParams = HttpClient.getRequestParams(params);


        // Both handlers are empty, so the report is fire-and-forget: a failed post is neither
        // retried nor shown to the user.
        HttpClient.postAsync("http://www.academy.example/new-user/share-call-back", requestParams, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {

            }

            @Override
            protected void onFail(Throwable e, String code, String error) {

            }
        });
    }


}
