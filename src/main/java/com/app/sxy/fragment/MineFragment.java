/*
 * Shows the signed-in user's profile page and sends each tap on it to another screen or to a
 * network call. refreshUserInfo fills the labels, badges and visibility from the Account
 * singleton, AppApplication flags and SharePref; it runs when the view is created, on every
 * onStart, and on a "checking" broadcast. Daily check-in is shared state in SharePref: signIn
 * stores a flag and today's date on success and posts to handler, and onResume clears the flag
 * once the date has moved on. A broadcast receiver registered in onViewCreated and unregistered in
 * onDestroy shows the interaction red dot and triggers refreshes. The online checkbox posts its
 * state to the server, and Account changes only after the server succeeds.
 */
package com.app.sxy.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.HuodongActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.MyZhuLiActivity;
import com.app.sxy.activity.SpokesmanActivity;
import com.app.sxy.activity.SpokesmanGuidanceActivity;
import com.app.sxy.activity.StationDownActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.dialog.RedPacketDialog;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.mine.activity.AboutUsActivity;
import com.app.sxy.mine.activity.ApplyListenerWebActivity;
import com.app.sxy.mine.activity.ConsultantDetailActivity;
import com.app.sxy.mine.activity.Coupon1Activity;
import com.app.sxy.mine.activity.GainMyGiftActivity;
import com.app.sxy.mine.activity.HuDongActivity;
import com.app.sxy.mine.activity.MineCenterActivity;
import com.app.sxy.mine.activity.MyConcernActivity;
import com.app.sxy.mine.activity.MyFansActivity;
import com.app.sxy.mine.activity.MyGiftActivity;
import com.app.sxy.mine.activity.MyOrderActivity;
import com.app.sxy.mine.activity.MyPostActivity;
import com.app.sxy.mine.activity.MyPropertyActivity;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.mine.activity.RoleActivity;
import com.app.sxy.mine.activity.SetConsultantActivity;
import com.app.sxy.mine.activity.SettingActivity;
import com.app.sxy.mine.activity.ShareAppActivity;
import com.app.sxy.mine.activity.UserReplyActivity;
import com.app.sxy.mine.activity.VisitorListActivity;
import com.app.sxy.mine.activity.Voice_SignActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * One onClick handles every clickable view in the layout, so each button wired in initView needs a
 * matching case there, or the tap does nothing.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by the cast in onAttach and used for showTopToast, which only MainActivity offers.
     */
    private MainActivity activity;
    private TextView boyLabel;
    private CheckBox cbState;
    private ImageButton voiceButton;
    private ImageView vLabel;
    private LinearLayout listenerBtn;
    private TextView fansTotal;
    private TextView guohao;
    private TextView visitorTotal;
    private TextView postTotal;
    private TextView focusTotal;
    /**
     * Made visible when any stored interaction count for the current uid is positive, or when a
     * push type other than 0 arrives through the arguments or a broadcast.
     */
    private TextView hudongRedDot;
    private TextView listenerLabel;
    private TextView weirenzhengLabel;
    private ImageView my_thumb_head;
    private TextView name;
    private TextView girlLabel;
    private TextView income;
    private TextView tv_money;
    /**
     * Gates the "refresh_mine" broadcast. It is set when that broadcast is handled and cleared
     * only at the start of refreshUserInfo, so further "refresh_mine" broadcasts are ignored until
     * onStart or a "checking" broadcast runs refreshUserInfo again.
     */
    private boolean isRefreshing;
    private boolean isThumbChange;
    private ImageView mine_role_btn;
    /**
     * Null until onViewCreated, so onResume and signIn's success callback depend on the view
     * having been created first.
     */
    private SimpleDateFormat format;
    /**
     * Non-null only when the member guide was played in initView; cleanUp is called on it from the
     * overlay click, the guide and listener buttons, and onHiddenChanged.
     */
    TourGuide mTourGuideHandler;
    /**
     * Stays null until registerReceiver runs; once set, it stops a second registration and names
     * the receiver that onDestroy unregisters.
     */
    private mineBroadcastReceiver mBroadcastReceiver;
    private TextView tv_sign_in;
    private ImageView iv_sign_in;
    private LinearLayout ll_sign_in_btn;
    /**
     * Message codes for handler. The sign-in callbacks post these so the button and the toast are
     * updated through the Handler.
     */
    private final int SIGNINSUCCESS = 99;
    private final int SIGNINFAIL = 98;
    private LinearLayout spokesman_btn;
    private TextView tv_spokesman;
    private TextView tv2level2;
    private TextView tv_sign_in_red_dot;
    private TextView mine_money;
    private LinearLayout ll_activity;
    private UserEntity userEntity;
    private TextView xingzuoLabel;
    private TextView tvRedDot;
    private ImageView iv_spokesman_new;
    private ImageView iv_close;
    private ImageView iv_red_packet;

    /**
     * This starts as an empty entity. refreshUserInfo fills in the account's birthday,
     * onActivityResult its age and sex, and it is passed to the edit and settings screens.
     */
    public MineFragment() {
        super();
        userEntity = new UserEntity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.new_fragment_mine, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a MainActivity; the cast throws ClassCastException for any other
        // activity.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The full date is kept, so a check-in on 5 March 2024 is stored as "20240305".
        // onResume and signIn compare these date strings.
        format = new SimpleDateFormat("yyyyMMdd");
        // The order matters: initView must find the views before refreshUserInfo and getPushType
        // write to them, and registerReceiver comes last so a broadcast can't reach views that
        // aren't found yet.
        initView(view);
        refreshUserInfo();
        registerReceiver();
        getPushType();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running the refresh again on each start shows Account values that other screens, such as
        // the edit screen, may have changed in the meantime.
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        // This clears the signed-in flag once the stored check-in date differs from today, for
        // example stored "20240305" against today "20240405", and re-enables the button at once.
        // If no check-in day is stored, the flag is left unchanged.
        if (SharePref.getInstance().getBoolean("checkInType")) {
            String checkInTime = SharePref.getInstance().getString("checkInTime");
            if (!TextUtils.isEmpty(checkInTime)) {
                String new_date = format.format(new Date(System.currentTimeMillis()));
                if (!new_date.equals(checkInTime)) {
                    SharePref.getInstance().setBoolean("checkInType", false);
                    setSignInBtnStyle();
                }
            }
        }
        // The red dot is rechecked on every resume, so clearing the stored counts elsewhere hides
        // it when the user comes back.
        updateHudongDot();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each key is the current uid followed by a suffix, so uid "123" reads "123like_count",
     * "123comment_count", "123fans_count" and "123focus_count". A missing or empty value counts as
     * 0.
     */
    private void updateHudongDot() {
        int likeNum = 0;
        int commentNum = 0;
        int fansNum = 0;
        int focusNum = 0;
        if (!TextUtils.isEmpty(SharePref.getInstance().getString(Account.getInstance().getUid() + "like_count"))) {
            likeNum = Integer.parseInt(SharePref.getInstance().getString(Account.getInstance().getUid() + "like_count"));
            MyLog.v("likeNum" + likeNum);
        }

        if (!TextUtils.isEmpty(SharePref.getInstance().getString(Account.getInstance().getUid() + "comment_count"))) {
            commentNum = Integer.parseInt(SharePref.getInstance().getString(Account.getInstance().getUid() + "comment_count"));
            MyLog.v("commentNum" + commentNum);
        }
        if (!TextUtils.isEmpty(SharePref.getInstance().getString(Account.getInstance().getUid() + "fans_count"))) {
            fansNum = Integer.parseInt(SharePref.getInstance().getString(Account.getInstance().getUid() + "fans_count"));
            MyLog.v("fansNum" + fansNum);
        }
        if (!TextUtils.isEmpty(SharePref.getInstance().getString(Account.getInstance().getUid() + "focus_count"))) {
            focusNum = Integer.parseInt(SharePref.getInstance().getString(Account.getInstance().getUid() + "focus_count"));
        }
        // Any positive total shows the dot. For example, likes 0, comments 2, fans 0 and focus 0
        // sum to 2, so it is shown. INVISIBLE keeps the dot's space in the layout.
        if ((likeNum + commentNum + fansNum + focusNum) > 0) {
            hudongRedDot.setVisibility(View.VISIBLE);
        } else {
            hudongRedDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Finds every view the fragment uses later and points each clickable one at this fragment's
     * onClick. It must run before any method that writes to these fields.
     */
    private void initView(View view) {
        ll_activity = (LinearLayout) view.findViewById(R.id.ll_activity);
        xingzuoLabel = (TextView) view.findViewById(R.id.xingzuoLabel);
        my_thumb_head = (ImageView) view.findViewById(R.id.my_thumb_head);
        my_thumb_head.setOnClickListener(this);
        guohao = (TextView) view.findViewById(R.id.guohao_tv);
        // The uid is written here and again in refreshUserInfo, so it shows even before the first
        // refresh.
        guohao.setText(Account.getInstance().getUser().uid);
        vLabel = (ImageView) view.findViewById(R.id.vLabel);
        name = (TextView) view.findViewById(R.id.name_tv);
        fansTotal = (TextView) view.findViewById(R.id.fans_num);
        focusTotal = (TextView) view.findViewById(R.id.focus_num);
        visitorTotal = (TextView) view.findViewById(R.id.fangke_num);
        income = (TextView) view.findViewById(R.id.income_tv);
        cbState = (CheckBox) view.findViewById(R.id.cb_state);
        ImageButton mine_edit_btn = (ImageButton) view.findViewById(R.id.mine_edit_btn);
        mine_role_btn = (ImageView) view.findViewById(R.id.mine_role_btn);
        voiceButton = (ImageButton) view.findViewById(R.id.mine_voice_btn);
        iv_spokesman_new = (ImageView) view.findViewById(R.id.iv_spokesman_new);

        LinearLayout focus_btn = (LinearLayout) view.findViewById(R.id.focus_btn);
        LinearLayout fans_btn = (LinearLayout) view.findViewById(R.id.fans_btn);
        LinearLayout fangke_btn = (LinearLayout) view.findViewById(R.id.fangke_btn);
        LinearLayout zichan_btn = (LinearLayout) view.findViewById(R.id.zichan_btn);
        LinearLayout order_btn = (LinearLayout) view.findViewById(R.id.order_btn);
        LinearLayout post_btn = (LinearLayout) view.findViewById(R.id.post_btn);
        LinearLayout shoucang_btn = (LinearLayout) view.findViewById(R.id.shoucang_btn);
        LinearLayout hudong_btn = (LinearLayout) view.findViewById(R.id.hudong_btn1);
        LinearLayout coupon_btn = (LinearLayout) view.findViewById(R.id.coupon_btn);
        listenerBtn = (LinearLayout) view.findViewById(R.id.listener_btn);
        LinearLayout pingjia_btn = (LinearLayout) view.findViewById(R.id.pingjia_btn);
        LinearLayout gift_btn = (LinearLayout) view.findViewById(R.id.gift_btn);
        LinearLayout station_down_btn = (LinearLayout) view.findViewById(R.id.station_down_btn);
        LinearLayout setting_btn = (LinearLayout) view.findViewById(R.id.setting_btn);
        LinearLayout kefu_btn = (LinearLayout) view.findViewById(R.id.kefu_btn);
        LinearLayout about_us_btn = (LinearLayout) view.findViewById(R.id.about_us_btn);
        LinearLayout mine_guide = (LinearLayout) view.findViewById(R.id.mine_guide);

        tvRedDot = (TextView) view.findViewById(R.id.tv_red_dot);
        listenerLabel = (TextView) view.findViewById(R.id.listener_label);
        weirenzhengLabel = (TextView) view.findViewById(R.id.weirenzheng_label);
        boyLabel = (TextView) view.findViewById(R.id.boyLabel);
        girlLabel = (TextView) view.findViewById(R.id.girlLabel);
        hudongRedDot = (TextView) view.findViewById(R.id.red_dot);
        tv2level2 = (TextView) view.findViewById(R.id.tv2level2);
        mine_money = (TextView) view.findViewById(R.id.mine_money);
        // 签到
        tv_sign_in = (TextView) view.findViewById(R.id.tv_sign_in);
        tv_sign_in_red_dot = (TextView) view.findViewById(R.id.tv_sign_in_red_dot);
        iv_sign_in = (ImageView) view.findViewById(R.id.iv_sign_in);
        ll_sign_in_btn = (LinearLayout) view.findViewById(R.id.ll_sign_in_btn);
        ll_sign_in_btn.setOnClickListener(this);
        // 我是代言人
        spokesman_btn = (LinearLayout) view.findViewById(R.id.spokesman_btn);
        spokesman_btn.setOnClickListener(this);
        tv_spokesman = (TextView) view.findViewById(R.id.tv_spokesman);
        View btnZichan = view.findViewById(R.id.btn_zichan);
        btnZichan.setOnClickListener(this);
        View btnOrder = view.findViewById(R.id.btn_order);
        btnOrder.setOnClickListener(this);
        View btnPost = view.findViewById(R.id.btn_post);
        btnPost.setOnClickListener(this);
        View btnHudong = view.findViewById(R.id.btn_hudong);
        btnHudong.setOnClickListener(this);
        View btnCoupon = view.findViewById(R.id.btn_coupon);
        btnCoupon.setOnClickListener(this);
        View btnShoucang = view.findViewById(R.id.btn_shoucang);
        btnShoucang.setOnClickListener(this);
        View btnShare = view.findViewById(R.id.share_btn);
        btnShare.setOnClickListener(this);

        shoucang_btn.setOnClickListener(this);
        cbState.setOnClickListener(this);
        mine_edit_btn.setOnClickListener(this);
        mine_role_btn.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        focus_btn.setOnClickListener(this);
        fans_btn.setOnClickListener(this);
        fangke_btn.setOnClickListener(this);
        zichan_btn.setOnClickListener(this);
        order_btn.setOnClickListener(this);
        post_btn.setOnClickListener(this);
        shoucang_btn.setOnClickListener(this);
        hudong_btn.setOnClickListener(this);
        coupon_btn.setOnClickListener(this);
        listenerBtn.setOnClickListener(this);
        pingjia_btn.setOnClickListener(this);
        gift_btn.setOnClickListener(this);
        station_down_btn.setOnClickListener(this);
        setting_btn.setOnClickListener(this);
        kefu_btn.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        about_us_btn.setOnClickListener(this);
        view.findViewById(R.id.zhuli_btn).setOnClickListener(this);
        // The tour guide is shown only to users whose type is not "1" and only while no
        // "mineGuide" value is stored.
        if (!"1".equals(Account.getInstance().getType()) && TextUtils.isEmpty(SharePref.getInstance().getString("mineGuide"))) {
            mTourGuideHandler = TourGuide.init(getActivity()).with(TourGuide.Technique.Click)
                    .setPointer(new Pointer())
                    .setToolTip(new ToolTip().setTitle(null).setBackgroundColor(getResources().getColor(R.color.orange))
                            .setDescription("想加入我们？快点进行会员认证吧").setGravity(Gravity.TOP))
                    .setOverlay(new Overlay().setBackgroundColor(Color.TRANSPARENT).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the transparent overlay anywhere removes the pointer
                                    // and tooltip.
                                    mTourGuideHandler.cleanUp();
                                }
                            }
                    ))
                    .playOn(mine_guide);
            // The marker is saved as soon as the guide is played, so the guide appears at most
            // once while this preference is kept.
            SharePref.getInstance().saveString("mineGuide", "MINEGUIDE");
        }
        // mine_guide shares its click case with listener_btn, so tapping the highlighted view also
        // cleans up the guide.
        mine_guide.setOnClickListener(this);
    }

    /**
     * Copies the Account and AppApplication state into the views. It resets isRefreshing first so
     * the next "refresh_mine" broadcast is handled again. It ends by updating the user-type
     * labels, the level and head images, the online checkbox, the spokesman badge and the check-in
     * button.
     */
    private void refreshUserInfo() {
        isRefreshing = false;
        userEntity.setBirthday(Account.getInstance().getBirthdayString()); // the edit screen's birthday row
        Account.getInstance().getIntroduce();
        // The profile red dot shows when the introduction is empty or is the literal text "null",
        // which counts as missing too.
        if (TextUtils.isEmpty(Account.getInstance().getIntroduce())
                || "null".equals(Account.getInstance().getIntroduce())) {
            tvRedDot.setVisibility(View.VISIBLE);
        } else {
            tvRedDot.setVisibility(View.GONE);
        }
        if ("1".equals(Account.getInstance().getType())) {
            mine_money.setText("钱包");
        } else {
            mine_money.setText("余额");
        }
        // Sub users never see the spokesman button. For other users, isAgent "0" picks one label
        // and "1" or "2" picks the other; any other value leaves the label's current text as it
        // is.
        if (AppApplication.isSubUser) {
            spokesman_btn.setVisibility(View.GONE);
        } else {
            spokesman_btn.setVisibility(View.VISIBLE);
            if ("0".equals(AppApplication.isAgent)) {
                tv_spokesman.setText("成为代言人");
            } else if ("1".equals(AppApplication.isAgent) || "2".equals(AppApplication.isAgent)) {
                tv_spokesman.setText("我是代言人");
            }
        }


        name.setText(Account.getInstance().getUser().username);

        xingzuoLabel.setText(Account.getInstance().getUser().xingzuo);
        guohao.setText(Account.getInstance().getUser().uid);
        income.setText(Account.getInstance().getMoney());
        fansTotal.setText(Account.getInstance().getUser().fansTotal);
        visitorTotal.setText(Account.getInstance().getUser().visitorNum);
        // The total is parsed as an integer so a negative count shows as "0". For example "-1"
        // displays "0", while "7" displays as stored.
        if (Integer.valueOf(Account.getInstance().getUser().focuTotal) < 0) {
            focusTotal.setText("0");
        } else {
            focusTotal.setText(Account.getInstance().getUser().focuTotal);
        }

        // Only sex "0" gets the boy styling; any other value, null included, takes the girl
        // branch. Each branch shows the age on one label and hides the other.
        if ("0".equals(Account.getInstance().getUser().sex)) {
            boyLabel.setVisibility(View.VISIBLE);
            girlLabel.setVisibility(View.GONE);
            boyLabel.setText(Account.getInstance().getUser().age);
            voiceButton.setImageResource(R.drawable.mine_boy_voice);
            xingzuoLabel.setBackgroundResource(R.drawable.btn_listener_boy_shape);
            xingzuoLabel.setTextColor(getResources().getColor(R.color.boy_label));
        } else {
            girlLabel.setText(Account.getInstance().getUser().age);
            boyLabel.setVisibility(View.GONE);
            girlLabel.setVisibility(View.VISIBLE);
            voiceButton.setImageResource(R.drawable.mine_girl_voice);
            xingzuoLabel.setBackgroundResource(R.drawable.btn_listener_girl_shape);
            xingzuoLabel.setTextColor(getResources().getColor(R.color.girl_label));
        }
        switchIconByUserType();
        UserViewHelper.loadMyLevelImg(vLabel);
        loadHead();
        // The online checkbox is shown only to type "1" users, but its checked state is still set
        // from getOnline for everyone.
        if ("1".equals(Account.getInstance().getType())) {
            cbState.setVisibility(View.VISIBLE);
        } else {
            cbState.setVisibility(View.GONE);
        }
        if ("1".equals(Account.getInstance().getOnline())) {
            cbState.setChecked(true);
        } else {
            cbState.setChecked(false);
        }
        // The "new" badge shows until gotoSpokesman sets the "spokesman" preference, and never
        // shows for agents with isAgent "1" or "2".
        if (!SharePref.getInstance().getBoolean("spokesman") && !"1".equals(AppApplication.isAgent) && !"2".equals(AppApplication.isAgent)) {
            iv_spokesman_new.setVisibility(View.VISIBLE);
        } else {
            iv_spokesman_new.setVisibility(View.INVISIBLE);
        }
        setSignInBtnStyle();

    }

    /**
     * Sets the check-in button from the stored "checkInType" flag. When it is true the button
     * shows the done state and is disabled, so it can't be tapped again that day. When it is false
     * the button is enabled and its red dot shows. It is called from refreshUserInfo, from
     * onResume once a new day is seen, and from handler after a check-in succeeds.
     */
    private void setSignInBtnStyle() {
        if (SharePref.getInstance().getBoolean("checkInType")) {
            iv_sign_in.setImageResource(R.drawable.already_sign_in);
            tv_sign_in.setText("已签到");
            tv_sign_in_red_dot.setVisibility(View.INVISIBLE);
            ll_sign_in_btn.setEnabled(false);
        } else {
            iv_sign_in.setImageResource(R.drawable.sign_in);
            tv_sign_in.setText("签到");
            tv_sign_in_red_dot.setVisibility(View.VISIBLE);
            ll_sign_in_btn.setEnabled(true);
        }
    }

    private void loadHead() {
        UserViewHelper.loadMyHeadNormal(my_thumb_head);
    }

    // 根据用户身份相应的更新，标签，和按钮状态
    private void switchIconByUserType() {
        if (Account.getInstance().getUid().equals(Account.getInstance().getSubuid()) || "0".equals(Account.getInstance().getSubuid())) {
            listenerBtn.setVisibility(View.VISIBLE);
        } else {
            listenerBtn.setVisibility(View.GONE);
        }
        // The status label is always shown here; the branches below only choose its text.
        weirenzhengLabel.setVisibility(View.VISIBLE);
        // For type "1" the type is written back to both Account.setType and the user object, so
        // later checks of either source agree. Unless isV is "2", a pending application ("1")
        // shows the under-review text; otherwise the upgrade text is shown.
        if ("1".equals(Account.getInstance().getUser().type)) {
            listenerLabel.setText(String.valueOf("会员设置"));
            Account.getInstance().setType("1");
            Account.getInstance().getUser().type = "1";
            if (!"2".equals(Account.getInstance().getUser().isV)) {
                if (Account.getInstance().getmExtends() != null
                        && "1".equals(Account.getInstance().getmExtends().getIsApply())) {
                    showBtn2check();
                } else {
                    showBtn2Upgrade();
                }

            } else {
                showBtn2Upgrade();
            }
        } else {
            // Any type other than "1" shows the verify label and the tv2level2 hint, and its
            // status text comes from showBtn2check.
            listenerLabel.setText(String.valueOf("会员认证"));
            tv2level2.setVisibility(View.VISIBLE);
            showBtn2check();
        }
    }

    /**
     * Maps isV "0" and "1" to the next level that can be reached. "2" is the highest level offered
     * and also hides the tv2level2 hint. Any other value leaves the label's previous text.
     */
    private void showBtn2Upgrade() {
        if ("0".equals(Account.getInstance().getIsV())) {
            weirenzhengLabel.setText("可升级V1");
        } else if ("1".equals(Account.getInstance().getIsV())) {
            weirenzhengLabel.setText("可升级V2");
        } else if ("2".equals(Account.getInstance().getIsV())) {
            weirenzhengLabel.setText("暂开放至v2");
            tv2level2.setVisibility(View.GONE);

        }
    }

    /**
     * isApply stays null when Account has no extends object, which counts the same as not applied.
     */
    private void showBtn2check() {
        String isApply = null;
        if (Account.getInstance().getmExtends() != null) {
            isApply = Account.getInstance().getmExtends().getIsApply();
        }
        // Type "2" or a pending application ("1") shows the under-review text, and anything else
        // shows the not-verified text. For example, type "0" with isApply "1" still shows under
        // review.
        if ("2".equals(Account.getInstance().getUser().type) || "1".equals(isApply)) {
            weirenzhengLabel.setText("审核中");
        } else {
            weirenzhengLabel.setText("未认证");
        }
    }

    /**
     * Sends the checkbox's state at call time ("1" or "0") with the uid. The success callback
     * reads the checkbox again, so it stores whatever the checkbox shows when the response
     * arrives. On failure only the server's message is shown, and Account keeps its previous
     * online value.
     */
    private void postData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", Account.getInstance().getUid());
        map.put("isOnline", cbState.isChecked() ? "1" : "0");
        RequestParams params;
        params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("https://www.api.example/new-user/set-online", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                if (cbState.isChecked()) {
                    Account.getInstance().setOnline("1");
                } else {
                    Account.getInstance().setOnline("0");
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                showToast(msg, false);
            }
        });
    }

    /**
     * Shared by the head and checkbox debounces. For example, tapping the head and then the
     * checkbox within 1000 ms reverts the checkbox tap.
     */
    long lastClickTime;
    /**
     * A Handler made with no Looper uses the looper of the thread that builds the fragment, so the
     * button and toast updates from the sign-in callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SIGNINSUCCESS:
                    setSignInBtnStyle();
                    break;
                case SIGNINFAIL:
                    showToast((String) msg.obj, false);
                    break;
                default:
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kefu_btn:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. The new-task flag starts it outside the current task.
                Intent intentKefu = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intentKefu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intentKefu);
                break;
            case R.id.my_thumb_head:
                // Taps on the head within 2000 ms of the last recorded tap are ignored. For
                // example, a tap at 5000 ms is recorded and a tap at 6500 ms is dropped.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intentZone = new Intent(getActivity(), NewZoneActivitySxy.class);
                intentZone.putExtra("uid", Account.getInstance().getUser().uid);
                startActivity(intentZone);
                break;
            case R.id.cb_state:
                // The CheckBox has already toggled itself before onClick runs, so toggling it back
                // undoes a tap made within 1000 ms and no request is sent.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    cbState.setChecked(!cbState.isChecked());
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                postData();
                break;
            case R.id.mine_role_btn:
                Intent intentRole = new Intent(getActivity(), RoleActivity.class);
                intentRole.putExtra("uid", Account.getInstance().getUid());
                startActivityForResult(intentRole, 4);
                break;
            case R.id.mine_edit_btn:
                Intent intent = new Intent(getActivity(), MineCenterActivity.class);
                // The birthday comes from userEntity, which refreshUserInfo fills from Account,
                // and the edit screen's result comes back under request code 100.
                intent.putExtra("birthday", userEntity.getBirthday());
                startActivityForResult(intent, 100);
                break;
            case R.id.mine_voice_btn:
                Intent intentRecord = new Intent(getActivity(), Voice_SignActivity.class);
                startActivity(intentRecord);
                break;
            case R.id.focus_btn:
                Intent intentFocus = new Intent(getActivity(), MyConcernActivity.class);
                startActivity(intentFocus);
                break;
            case R.id.fans_btn:
                Intent intentFans = new Intent(getActivity(), MyFansActivity.class);
                startActivity(intentFans);
                break;
            case R.id.fangke_btn:
                Intent intentFk = new Intent(getActivity(), VisitorListActivity.class);
                startActivity(intentFk);
                break;
            case R.id.zichan_btn:
            case R.id.btn_zichan:
                Intent intentProPertyIntent = new Intent(getActivity(), MyPropertyActivity.class);
                // The property screen gets an int extra: 1 for type "1" users and 0 for everyone
                // else.
                if ("1".equals(Account.getInstance().getUser().type)) {
                    intentProPertyIntent.putExtra("type", 1);
                } else {
                    intentProPertyIntent.putExtra("type", 0);
                }
                startActivity(intentProPertyIntent);
                break;
            case R.id.order_btn:
            case R.id.btn_order:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.ll_sign_in_btn:
                signIn();
                break;
            case R.id.hudong_btn1:
            case R.id.btn_hudong:
                Intent intentHudong = new Intent(getActivity(), HuDongActivity.class);
                getActivity().startActivity(intentHudong);
                break;
            case R.id.post_btn:
            case R.id.btn_post:
                Intent intentReleased = new Intent(getActivity(), MyPostActivity.class);
                intentReleased.putExtra("uid", Account.getInstance().getUid());
                startActivity(intentReleased);
                break;
            case R.id.shoucang_btn:
            case R.id.btn_shoucang:
            // Three different views open the same reply screen for the current uid.
            case R.id.pingjia_btn:
                Intent intentReply = new Intent(getActivity(), UserReplyActivity.class);
                intentReply.putExtra("uid", Account.getInstance().getUser().uid);
                getActivity().startActivity(intentReply);
                break;
            case R.id.coupon_btn:
            case R.id.btn_coupon:
                Intent intentCoupon = new Intent(getActivity(), Coupon1Activity.class);
                getActivity().startActivity(intentCoupon);
                break;
            case R.id.ll_activity:
                startActivity(new Intent(getActivity(), HuodongActivity.class));
                // Also records a "huodong" analytics event after the activity screen is launched.
                MobclickAgent.onEvent(getActivity(), "huodong");
                break;

            case R.id.listener_btn:
            case R.id.mine_guide:
                // The guide is cleaned up before the sub-user check, so it closes even when the
                // tap stops at the toast.
                if (mTourGuideHandler != null)
                    mTourGuideHandler.cleanUp();
                if (AppApplication.isSubUser) {
                    activity.showTopToast("请切换至主账号再申请会员哦~", false);
                    break;
                }

                showListenerSetting();
                break;
            case R.id.share_btn:
                // Sub users get a toast and the share screen is not opened.
                if (AppApplication.isSubUser) {
                    showToast("亲，匿名用户不能分享噢~", false);
                    break;
                }

                startActivity(new Intent(getActivity(), ShareAppActivity.class));
                break;
            case R.id.spokesman_btn:
                gotoSpokesman();
                break;
            case R.id.station_down_btn:
                Intent stationintent = new Intent();
                stationintent.setClass(getActivity(), StationDownActivity.class);
                startActivity(stationintent);
                break;
            case R.id.setting_btn:
                Intent intentSet = new Intent(getActivity(), SettingActivity.class);
                startActivity(intentSet);
                break;
            case R.id.about_us_btn:
                Intent intentAbout = new Intent(getActivity(), AboutUsActivity.class);
                getActivity().startActivity(intentAbout);
                break;
            case R.id.gift_btn:
                // The gift screen depends on the user type: type "1" opens one screen, and every
                // other type opens the other.
                if ("1".equals(Account.getInstance().getUser().type)) {
                    Intent intentGift = new Intent(getActivity(), MyGiftActivity.class);
                    getActivity().startActivity(intentGift);
                } else {
                    Intent intentGift = new Intent(getActivity(), GainMyGiftActivity.class);
                    getActivity().startActivity(intentGift);
                }
                break;
            case R.id.zhuli_btn:
                startActivity(new Intent(getActivity(), MyZhuLiActivity.class));
                break;
        }
    }

    /**
     * Storing the "spokesman" preference first hides the "new" badge at the next refreshUserInfo,
     * whichever screen opens. Non-agents get the guidance screen, and agents with isAgent "1" or
     * "2" get the spokesman screen.
     */
    private void gotoSpokesman() {
        SharePref.getInstance().setBoolean("spokesman", true);

        if (!"1".equals(AppApplication.isAgent) && !"2".equals(AppApplication.isAgent)) {
            startActivity(new Intent(getActivity(), SpokesmanGuidanceActivity.class));
        } else {
            startActivity(new Intent(getActivity(), SpokesmanActivity.class));
        }
    }

    /**
     * Posts the check-in with an empty parameter map.
     */
    private void signIn() {
        Map<String, String> map = new HashMap<String, String>();
        RequestParams params;
        params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("https://www.api.example/checkIn/add", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                // The flag and today's yyyyMMdd date are stored before the button is restyled and
                // before the response is parsed, so a missing "id" or "isOpen" field only skips
                // the red packet dialog, and the day still counts as checked in.
                SharePref.getInstance().setBoolean("checkInType", true);
                String dd = format.format(new Date(System.currentTimeMillis()));
                SharePref.getInstance().saveString("checkInTime", dd);
                handler.sendEmptyMessage(SIGNINSUCCESS);
                try {
                    JSONObject data = response.getJSONObject("data");
                    String id = data.getString("id");
                    String isOpen = data.getString("isOpen");
                    new RedPacketDialog(getActivity(), "每日签到，奖金等你来拿", id, isOpen).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                // The server message travels in msg.obj to handler, which shows it as a toast; the
                // stored flag and the button stay as they were, so the user can retry.
                Message message = Message.obtain();
                message.what = SIGNINFAIL;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Chooses the screen by user type. Type "1" opens the settings screen with userEntity in a
     * Bundle under "entity", and that Bundle is itself put under the extra "entity". Type "2" only
     * shows a waiting toast. Other types go to the web application screen when there is no mobile
     * number (null or empty), and to the detail screen otherwise.
     */
    public void showListenerSetting() {
        if ("1".equals(Account.getInstance().getUser().type)) {
            Intent intentSet = new Intent(getActivity(), SetConsultantActivity.class);
            listenerLabel.setText(String.valueOf("会员设置"));
            Bundle bundle = new Bundle();
            bundle.putParcelable("entity", userEntity);
            intentSet.putExtra("entity", bundle);
            getActivity().startActivity(intentSet);
        } else if ("2".equals(Account.getInstance().getUser().type)) {
            activity.showTopToast("会员认证中，请耐心等候...", false);
            listenerLabel.setText(String.valueOf("会员认证"));
        } else {
            if (Account.getInstance().getMobile() == null || Account.getInstance().getMobile().equals("")) {
                listenerLabel.setText(String.valueOf("会员认证"));
                getActivity().startActivity(new Intent(getActivity(), ApplyListenerWebActivity.class));
            } else {
                Intent intent = new Intent(getActivity(), ConsultantDetailActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the edit button.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // A missing age extra falls back to 25, so it is stored as "25". An explicit 0 is
                // not stored, so the entity keeps its earlier age. For example, age 30 is stored
                // as "30".
                if (data.getIntExtra("age", 25) != 0)
                    userEntity.setAge("" + data.getIntExtra("age", 25));
                userEntity.setSex(data.getStringExtra("sex"));
                userEntity.setSex(data.getStringExtra("sex"));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Removing the guide when the fragment is hidden keeps its pointer and tooltip from
        // staying over another tab.
        if (hidden && mTourGuideHandler != null) {
            mTourGuideHandler.cleanUp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, such as for a receiver that was never registered, is
        // swallowed so destruction carries on.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    private void getPushType() {
        // A "type" argument other than 0 shows the interaction red dot at once; Bundle.getInt
        // returns 0 when the key is absent.
        int type = getArguments().getInt("type");
        if (type != 0)
            hudongRedDot.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the four actions registered in registerReceiver. "checking" runs the full
     * refreshUserInfo. "reLogin" and "refresh_mine" call onResume directly, which reruns the
     * check-in date test and the red dot update but not refreshUserInfo.
     */
    private class mineBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("push_msg")) {
                int type = intent.getIntExtra("type", 0);
                if (type != 0)
                    hudongRedDot.setVisibility(View.VISIBLE);
            }
            if (intent.getAction().equals("checking")) {
                refreshUserInfo();
            }
            if (intent.getAction().equals("reLogin")) {
                isThumbChange = true;
                onResume();
            }
            // Only the first "refresh_mine" is handled until refreshUserInfo clears isRefreshing
            // again.
            if (intent.getAction().equals("refresh_mine") && !isRefreshing) {
                isRefreshing = true;
                onResume();
            }
        }

    }

    /**
     * The receiver is registered on the activity, and the null check keeps a recreated view from
     * registering a second one, since this field outlives the view.
     */
    private void registerReceiver() {
        if (mBroadcastReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("push_msg");
        intentFilter.addAction("checking");
        intentFilter.addAction("reLogin");
        intentFilter.addAction("refresh_mine");
        mBroadcastReceiver = new mineBroadcastReceiver();
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
