/*
 * Shows one long article in a WebView, with praise and comment counters fetched from the app
 * server, and offers like, comment, share and list actions. The article id and title come from
 * extras, or from the "id" and "title" query parameters of the data URI when the intent is
 * ACTION_VIEW. init binds the views and loads the page for the id and current uid; getdata then
 * fills the counters. praise raises the praise counter by one after each successful request. The
 * activity is exposed to page JavaScript as "shareHelper", so the page can open chat screens.
 */
package com.app.sxy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.ShareHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LongStoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the "type" extra when chat is opened through gotoChatTalk; toChat sends no type.
     */
    public static final String isFromH5="100";
    private WebView webView;
    private String mTopic_id;
    private String mTitle;
    private TextView btnLike;
    private TextView btnComment;
    private int mPraiseNum;
    private int mCommentNum;
    /**
     * Boxed Boolean, assigned in both branches of onCreate before init unboxes it.
     */
    private Boolean mHide;
    private String icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_story);

        if(!Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            mTopic_id = getIntent().getStringExtra("topic_Id");
            mTitle = getIntent().getStringExtra("title");
            mHide = getIntent().getBooleanExtra("hide", false);
            icon=getIntent().getStringExtra("icon");
        }else {
            Uri uri = getIntent().getData();
            mHide = false;
            if(uri!=null){
                mTopic_id = uri.getQueryParameter("id");
                mTitle =uri.getQueryParameter("title");
            }
        }
        // init must run first, because getdata's callback writes to btnLike and btnComment, which
        // init assigns.
        init();
        getdata();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's pause and resume in step with the activity, and reports the page to
        // analytics.
        webView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        btnLike = (TextView) findViewById(R.id.btn_like);
        TextView btnShare = (TextView) findViewById(R.id.btn_share);
        btnComment = (TextView) findViewById(R.id.btn_comment);
        ImageView btnBack = (ImageView) findViewById(R.id.my_fans_back);
        RelativeLayout shareArea = (RelativeLayout) findViewById(R.id.shareArea);
        RelativeLayout likeArea=(RelativeLayout)findViewById(R.id.likeArea);
        RelativeLayout commentArea=(RelativeLayout)findViewById(R.id.layout_comment);
        TextView longStroyBtn = (TextView)findViewById(R.id.longStroyList);
        // The article-list button is visible only when the "hide" extra was true.
        if(mHide){
            longStroyBtn.setVisibility(View.VISIBLE);
        }else {
            longStroyBtn.setVisibility(View.GONE);
        }
        longStroyBtn.setOnClickListener(this);
        shareArea.setOnClickListener(this);
        likeArea.setOnClickListener(this);
        commentArea.setOnClickListener(this);
        btnLike.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnComment.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.long_story_content_webview);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        // The id and uid are concatenated into the query without encoding.
        webView.loadUrl("http://www.article-site.example/index/article&id=" + mTopic_id+"&uid="+ Account.getInstance().getUid());
        webView.setWebViewClient(new LongStoryWebView());
        // Methods marked @JavascriptInterface on this activity become callable from page script as
        // shareHelper.gotoChatTalk and shareHelper.toChat.
        webView.addJavascriptInterface(this, "shareHelper");
    }

    class LongStoryWebView extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading bar each time any page in this WebView finishes loading.
            findViewById(R.id.loadingBar).setVisibility(View.GONE);
        }
    }
    /**
     * Same as toChat, except it also marks the chat as opened from H5 via the "type" extra.
     */
    @JavascriptInterface
    public void gotoChatTalk(String uid){
        MyLog.e("....,.,.,.,.,"+uid);
        Intent intent=new Intent(this,ChatActivity.class);
        intent.putExtra("uid",uid);
        intent.putExtra("type",isFromH5);
        startActivity(intent);
    }
    @JavascriptInterface
    public void toChat(String uid) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_fans_back:
                finish();
                break;
            case R.id.longStroyList:
                Intent intentLong = new Intent(this, LongStoryListActivity.class);
                startActivity(intentLong);
                break;
            case R.id.likeArea:
                praise();
                break;
            case R.id.btn_like:
                praise();
                break;
            case R.id.layout_comment:
            case R.id.btn_comment://评论
                Intent intent = new Intent(this, LongStoryCommentActivity.class);
                intent.putExtra("topic_id", mTopic_id);
                startActivity(intent);
                break;
            case R.id.shareArea:
            case R.id.btn_share:
                // The share count (type "7") is posted before shareArticle is called, so it is
                // sent whatever the share's outcome.
                getshare(Account.getInstance().getUid(), mTopic_id, "7");
                ShareHelper.getInstance().shareArticle(this, mTopic_id, mTitle,icon);
                break;

        }
    }

    /**
     * Reads data.praiseNum and data.commentNum as strings and converts them to int. If a key is
     * missing, the JSONException is caught and the counters keep their earlier values (0 at
     * first). Both labels are still rewritten from those values.
     */
    private void getdata() {
        Map<String, String> map = new HashMap<>();
        map.put("topic_id", mTopic_id);
        RequestParams requestParams = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.appserver.example/topic/viewArticleById", requestParams, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    MyLog.e(""+response);
                    JSONObject object = response.getJSONObject("data");
                    mPraiseNum=Integer.valueOf(object.getString("praiseNum"));
                    mCommentNum=Integer.valueOf(object.getString("commentNum"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btnLike.setText(""+String.valueOf(mPraiseNum));
                btnComment.setText(""+String.valueOf(mCommentNum));
            }
            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // A toast appears only when the server returned a non-empty message.
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg, false);
                }
            }
        });
    }


    private void getshare(String uid, String id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("toId", id);
        map.put("type", type);
        RequestParams requestParams = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.appserver.example/userZone/countShare", requestParams, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
            }
            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }
    /**
     * Posts a like for the current uid and article. On success the local counter is raised by one
     * instead of refetched, so each successful request adds one to the label.
     */
    private void praise() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(Account.getInstance().getUid()));
        map.put("topic_id", mTopic_id);
        RequestParams requestParams = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.appserver.example/topic/praise", requestParams, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                showToast("点赞成功！",false);
                mPraiseNum++;
                btnLike.setText(""+mPraiseNum);
                Intent intent1=new Intent("refreshPraise");
                intent1.putExtra("isLong",true);
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg, false);
                }
            }

        });
    }
}
