/*
 * Shows the current user's interaction hub: entries for likes, comments, new fans, gifts and
 * followed-user updates, with unread-count badges on four of them. The badge counts are per-user
 * strings in SharePref under keys made of the account uid plus a fixed suffix. initMsgNum reads
 * them once, when onCreate calls initView. Tapping an entry writes "0" back to its key and hides
 * its badge before opening the matching screen, so the count stays cleared the next time this
 * screen is created.
 */
package com.app.sxy.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.umeng.analytics.MobclickAgent;

public class HuDongActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Badge views: msgLabel1 shows like_count, msgLabel2 comment_count, msgLabel3 fans_count and
     * msgLabel5 focus_count, following the pairing in initMsgNum and onClick.
     */
    private TextView msgLabel1, msgLabel2, msgLabel3,msgLabel5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hudong);
        initView();
        findViewById(R.id.backBtn).setOnClickListener(this);

    }

    /**
     * Every row, and backBtn in onCreate, shares this activity as its click listener, so onClick
     * tells them apart by view id.
     */
    private void initView() {
        LinearLayout praiseBtn = (LinearLayout) findViewById(R.id.praiseBtn);
        LinearLayout commentBtn = (LinearLayout) findViewById(R.id.commentBtn);
        LinearLayout focusBtn = (LinearLayout) findViewById(R.id.focusBtn);
        LinearLayout giftBtn = (LinearLayout) findViewById(R.id.giftBtn);
        LinearLayout dynamicBtn = (LinearLayout) findViewById(R.id.dynamic);
        msgLabel1 = (TextView) findViewById(R.id.msgNumLabel1);
        msgLabel2 = (TextView) findViewById(R.id.msgNumLabel2);
        msgLabel3 = (TextView) findViewById(R.id.msgNumLabel3);
        msgLabel5 = (TextView) findViewById(R.id.msgNumLabel5);
        praiseBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        focusBtn.setOnClickListener(this);
        praiseBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);
        dynamicBtn.setOnClickListener(this);
        initMsgNum();

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

    }

    /**
     * Each key is the uid with a suffix appended; for uid "42" the like count is stored under
     * "42like_count". A missing value (null) is treated as "0", so a user with no stored counts
     * sees all four badges hidden.
     */
    private void initMsgNum() {
        String like_count = SharePref.getInstance().getString(Account.getInstance().getUid() + "like_count");
        if (like_count == null) {
            like_count = "0";
        }
        String comment_count = SharePref.getInstance().getString(Account.getInstance().getUid() + "comment_count");
        if (comment_count == null) {
            comment_count = "0";
        }
        String fans_count = SharePref.getInstance().getString(Account.getInstance().getUid() + "fans_count");
        if (fans_count == null) {
            fans_count = "0";
        }
        String focus_count = SharePref.getInstance().getString(Account.getInstance().getUid()+"focus_count");
        if(focus_count == null){
            focus_count="0";
        }
        int likeNum = Integer.parseInt(like_count);
        int commentNum = Integer.parseInt(comment_count);
        int fansNum = Integer.parseInt(fans_count);
        // focus_count starts at 0 and is parsed only when the string is non-empty.
        int focusNum =0;
        if(!TextUtils.isEmpty(focus_count)){
            focusNum =Integer.parseInt(focus_count);
        }
        // A badge is hidden when its count is empty or zero; otherwise it shows the stored string
        // as is, e.g. "3".
        if (TextUtils.isEmpty(like_count) || likeNum == 0) {
            msgLabel1.setVisibility(View.GONE);
        } else {
            msgLabel1.setText(like_count);
        }
        if (TextUtils.isEmpty(comment_count) || commentNum == 0) {
            msgLabel2.setVisibility(View.GONE);
        } else {
            msgLabel2.setText(comment_count);
        }
        if(TextUtils.isEmpty(focus_count) || focusNum == 0){
            msgLabel5.setVisibility(View.GONE);
        }else{
            msgLabel5.setText(focus_count);
            msgLabel5.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(fans_count) || fansNum == 0) {
            msgLabel3.setVisibility(View.GONE);
        } else {
            msgLabel3.setText(fans_count);
        }
    }

    @Override
    public void onClick(View v) {
        // Apart from the gift and back entries, each case first stores "0" for its counter and
        // hides its badge, then navigates, so returning here does not show the count again.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.praiseBtn:
                SharePref.getInstance().saveString(Account.getInstance().getUid() + "like_count", "0");
                msgLabel1.setVisibility(View.GONE);
                openActivity(LikeActivity.class);
                break;
            case R.id.commentBtn:
                SharePref.getInstance().saveString(Account.getInstance().getUid() + "comment_count", "0");
                msgLabel2.setVisibility(View.GONE);
                openActivity(CommentActivity.class);
                break;
            // The focus row clears fans_count and msgLabel3, not focus_count, and opens the fans
            // list with the boolean extra isShow set to true.
            case R.id.focusBtn:
                SharePref.getInstance().saveString(Account.getInstance().getUid() + "fans_count", "0");
                msgLabel3.setVisibility(View.GONE);

                Intent intent=new Intent(this,MyFansActivity.class);
                intent.putExtra("isShow",true);
                startActivity(intent);
                break;
            case R.id.giftBtn:
                // Users whose type is "1" open MyGiftActivity; every other type, including null,
                // opens GainMyGiftActivity. This entry has no counter to reset.
                if("1".equals(Account.getInstance().getUser().type)){
                    openActivity(MyGiftActivity.class);
                }else{
                    openActivity(GainMyGiftActivity.class);
                }
                break;
            case R.id.dynamic:
                // The dynamic row is the one tied to focus_count and msgLabel5.
                SharePref.getInstance().saveString(Account.getInstance().getUid() + "focus_count", "0");
                msgLabel5.setVisibility(View.GONE);
                openActivity(FocusDynamicActivity.class);
                break;
        }
    }
}
