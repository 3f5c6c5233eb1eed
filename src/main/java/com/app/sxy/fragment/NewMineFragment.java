/*
 * Fragment for the signed-in user's own profile page: it copies the Account singleton and per-user
 * SharePref values into header labels, counters and badges, and sends each tap to another screen.
 * onViewCreated must look up the views before refreshUserInfo and getPushType write to them;
 * onStart refreshes again, and onResume clears a check-in saved on an earlier date and recounts
 * the interaction dot. A BroadcastReceiver registered on the host activity lets other screens
 * trigger a refresh, a lecturer-status update or the dot. Toggling the online checkbox posts the
 * new state to the server, and the static activity field lets toNewPage reach the host
 * MainActivity.
 */
package com.app.sxy.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.app.sxy.activity.HelpActivity;
import com.app.sxy.activity.HuodongActivity;
import com.app.sxy.activity.InviteFriendActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.MineCenterNormalActivity;
import com.app.sxy.activity.MyWalletActivity;
import com.app.sxy.activity.NewSettingActivity;
import com.app.sxy.activity.SetLecturerActivity;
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
import com.app.sxy.mine.activity.Coupon1Activity;
import com.app.sxy.mine.activity.HuDongActivity;
import com.app.sxy.mine.activity.MineCenterActivity;
import com.app.sxy.mine.activity.MyConcernActivity;
import com.app.sxy.mine.activity.MyFansActivity;
import com.app.sxy.mine.activity.MyOrderActivity;
import com.app.sxy.mine.activity.MyPostActivity;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.mine.activity.RoleActivity;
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

import tourguide.tourguide.TourGuide;

public class NewMineFragment extends BaseFragment implements View.OnClickListener {
	private TextView guohao;
	private TextView name;
	private TextView fansTotal;
	private TextView focusTotal;
	private TextView xingzuoLabel;
	private TextView postTotal;
	private TextView visitorTotal;
	private TextView income;
	private TextView tv_money;
	/**
	 * Created once in registerReceiver, and its being non-null stops a second registration;
	 * onDestroy unregisters it from the host activity.
	 */
	private mineBroadcastReceiver mBroadcastReceiver;
	private TextView hudongRedDot;
	private ImageView my_thumb_head;
	private CheckBox cbState;
	private ImageView vLabel;
	private TextView listenerLabel;
	private TextView weirenzhengLabel;
	private ImageButton voiceButton;
	private TextView boyLabel;
	private TextView girlLabel;
	TourGuide mTourGuideHandler;
	/**
	 * Local entity that onActivityResult fills with age and sex from the profile editor; its
	 * birthday goes to MineCenterActivity and the whole entity is parcelled to
	 * SetLecturerActivity.
	 */
	private UserEntity userEntity = new UserEntity();
	private TextView tv2level2;
	private ImageView iv_red_packet;
	private TextView tvRedDot;
	private TextView mine_money;
	private ImageView mine_role_btn;
	/**
	 * Static so toNewPage can reach the host without a fragment instance. onAttach sets it, and
	 * onDetach clears it only while it still points at this fragment's own activity, so one
	 * instance detaching does not wipe the host another instance stored.
	 */
	private static MainActivity activity;
	private LinearLayout listenerBtn;
	private TextView tvSpokesman;
	private ImageView iv_spokesman_new;
	private TextView tvSignInRedDot;
	private TextView tvSignIn;
	private ImageView ivSignIn;
	private LinearLayout llSignInBtn;
	private LinearLayout spokesman_btn;
	private SimpleDateFormat format;
	private ImageView iv_close;
	private LinearLayout ll_activity;
	private boolean isThumbChange;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mine_sxy, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException unless the host is a MainActivity; showTopToast and
		// checkHomeFragment are called on that type.
		this.activity = (MainActivity) activity;
		super.onAttach(activity);

	}

	@Override
	public void onDetach() {
		if (activity == getActivity()) {
			activity = null;
		}
		super.onDetach();
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Pattern "yyyyMMdd" yields the full calendar date. Both the check-in save and the
		// onResume comparison depend on this.
		format = new SimpleDateFormat("yyyyMMdd");
		// initView must come first because refreshUserInfo and getPushType write into the views it
		// looks up. The receiver is registered after that, so a "checking" broadcast cannot call
		// refreshUserInfo before the views exist.
		initView(view);
		refreshUserInfo();
		registerReceiver();
		getPushType();
	}

	@Override
	public void onStart() {
		super.onStart();
		// On first display this repeats the refresh done in onViewCreated. Later starts of the
		// host re-read Account, for example after returning from the profile editor.
		refreshUserInfo();
	}

	@Override
	public void onResume() {
		if (SharePref.getInstance().getBoolean("checkInType")) {//如果已经签到过了
			String checkInTime = SharePref.getInstance().getString("checkInTime");
			// The full date is compared: a check-in saved on one date is cleared on any other
			// date. This needs format, which is set in onViewCreated, so it
			// must not run before that.
			if (!TextUtils.isEmpty(checkInTime) && !format.format(new Date(System.currentTimeMillis())).equals(checkInTime)) {//如果本地保存时间的时间不为空并且那个时间不等于当前时间，就改签到状态为false
				SharePref.getInstance().setBoolean("checkInType", false);
			}
		}

		// Recounting here runs after getPushType and after any push broadcast, so a dot those
		// turned on goes back to INVISIBLE when the stored counters add up to zero.
		updateHudongDot();               //更新互动的点
		super.onResume();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Shared by the avatar and online-checkbox handlers, so an accepted tap on one also starts the
	 * throttle window of the other.
	 */
	long lastClickTime;


	/**
	 * Reads four per-user counters that SharePref stores as strings under the uid followed by a
	 * suffix; an empty value counts as 0. Example: likes "0", comments "2", fans empty, focus
	 * empty gives 0+2+0+0 = 2 > 0, so the dot shows. INVISIBLE, not GONE, keeps the dot's space in
	 * the layout. A stored string that is not a number makes Integer.parseInt throw
	 * NumberFormatException out of onResume.
	 */
	private void updateHudongDot() {

		int likeNum = 0;
		int commentNum = 0;
		int fansNum = 0;
		int focusNum = 0;
		if (!TextUtils.isEmpty(SharePref.getInstance().
				getString(
						Account.getInstance().getUid() + "like_count"))) {
			likeNum = Integer.parseInt(SharePref.getInstance()
					.getString(
							Account.getInstance().getUid() + "like_count"));
			MyLog.v("likeNum" + likeNum);
		}
		if (!TextUtils.isEmpty(SharePref.getInstance().
				getString(
						Account.getInstance().getUid() + "comment_count"))) {
			commentNum = Integer.parseInt(
					SharePref.getInstance().
							getString(
									Account.getInstance().getUid() + "comment_count")
			);
			MyLog.v("commentNum" + commentNum);
		}
		if (!TextUtils.isEmpty(SharePref.getInstance().
				getString(
						Account.getInstance().
								getUid() + "fans_count"))) {
			fansNum = Integer.parseInt(SharePref.getInstance().
					getString(
							Account.getInstance().getUid() + "fans_count"));
			MyLog.v("fansNum" + fansNum);
		}

		if (!TextUtils.isEmpty(SharePref.getInstance().
				getString(Account.getInstance().getUid() + "focus_count"))) {
			focusNum = Integer.parseInt(
					SharePref.getInstance().
							getString(Account.getInstance().getUid() + "focus_count")
			);
		}


		if (fansNum + commentNum + likeNum + focusNum > 0) {
			hudongRedDot.setVisibility(View.VISIBLE);
		} else {
			hudongRedDot.setVisibility(View.INVISIBLE);
		}

	}

	private void initView(View view) {
		ll_activity = (LinearLayout) view.findViewById(R.id.ll_activity);
		xingzuoLabel = (TextView) view.findViewById(R.id.xingzuoLabel);
		my_thumb_head = (ImageView) view.findViewById(R.id.my_thumb_head);
		my_thumb_head.setOnClickListener(this);
		guohao = (TextView) view.findViewById(R.id.guohao_tv);
		// refreshUserInfo sets this label to the same uid again.
		guohao.setText(Account.getInstance().getUser().uid);
		vLabel = (ImageView) view.findViewById(R.id.vLabel);
		name = (TextView) view.findViewById(R.id.name_tv);
		fansTotal = (TextView) view.findViewById(R.id.fans_num);
		focusTotal = (TextView) view.findViewById(R.id.focus_num);
		visitorTotal = (TextView) view.findViewById(R.id.fangke_num);
		income = (TextView) view.findViewById(R.id.income_tv);
		cbState = (CheckBox) view.findViewById(R.id.cb_state);
		ImageButton editButton = (ImageButton) view.findViewById(R.id.mine_edit_btn);
		mine_role_btn = (ImageView) view.findViewById(R.id.mine_role_btn);
		voiceButton = (ImageButton) view.findViewById(R.id.mine_voice_btn);
		iv_spokesman_new = (ImageView) view.findViewById(R.id.iv_spokesman_new);

		LinearLayout focusBtn = (LinearLayout) view.findViewById(R.id.focus_btn);
		LinearLayout fansBtn = (LinearLayout) view.findViewById(R.id.fans_btn);
		LinearLayout fangkeBtn = (LinearLayout) view.findViewById(R.id.fangke_btn);
		LinearLayout zichanBtn = (LinearLayout) view.findViewById(R.id.zichan_btn);
		LinearLayout orderBtn = (LinearLayout) view.findViewById(R.id.order_btn);
		LinearLayout myPostBtn = (LinearLayout) view.findViewById(R.id.post_btn);
		LinearLayout myShoucangBtn = (LinearLayout) view.findViewById(R.id.shoucang_btn);
		LinearLayout hudongBtn = (LinearLayout) view.findViewById(R.id.hudong_btn1);
		LinearLayout couponBtn = (LinearLayout) view.findViewById(R.id.coupon_btn);
		listenerBtn = (LinearLayout) view.findViewById(R.id.listener_btn);
		LinearLayout pingjiaBtn = (LinearLayout) view.findViewById(R.id.pingjia_btn);
		LinearLayout helpBtn = (LinearLayout) view.findViewById(R.id.help_btn);
		LinearLayout station_down_btn = (LinearLayout) view.findViewById(R.id.station_down_btn);
		LinearLayout settingBtn = (LinearLayout) view.findViewById(R.id.setting_btn);
		LinearLayout kefuBtn = (LinearLayout) view.findViewById(R.id.kefu_btn);
		LinearLayout aboutUsBtn = (LinearLayout) view.findViewById(R.id.about_us_btn);
		LinearLayout mine_guide = (LinearLayout) view.findViewById(R.id.mine_guide);
		tvRedDot = (TextView) view.findViewById(R.id.tv_red_dot);
		listenerLabel = (TextView) view.findViewById(R.id.listener_label);
		weirenzhengLabel = (TextView) view.findViewById(R.id.weirenzheng_label);
		boyLabel = (TextView) view.findViewById(R.id.boyLabel);
		girlLabel = (TextView) view.findViewById(R.id.girlLabel);
		hudongRedDot = (TextView) view.findViewById(R.id.red_dot);
		tv2level2 = (TextView) view.findViewById(R.id.tv2level2);
		mine_money = (TextView) view.findViewById(R.id.mine_money);
		tvSignIn = (TextView) view.findViewById(R.id.tv_sign_in);
		tvSignInRedDot = (TextView) view.findViewById(R.id.tv_sign_in_red_dot);
		ivSignIn = (ImageView) view.findViewById(R.id.iv_sign_in);
		llSignInBtn = (LinearLayout) view.findViewById(R.id.ll_sign_in_btn);
		llSignInBtn.setOnClickListener(this);
		spokesman_btn = (LinearLayout) view.findViewById(R.id.spokesman_btn);
		spokesman_btn.setOnClickListener(this);
		tvSpokesman = (TextView) view.findViewById(R.id.tv_spokesman);
		view.findViewById(R.id.btn_zichan).setOnClickListener(this);
		view.findViewById(R.id.btn_order).setOnClickListener(this);
		view.findViewById(R.id.btn_post).setOnClickListener(this);
		view.findViewById(R.id.btn_hudong).setOnClickListener(this);
		view.findViewById(R.id.btn_coupon).setOnClickListener(this);
		view.findViewById(R.id.btn_shoucang).setOnClickListener(this);
		view.findViewById(R.id.share_btn).setOnClickListener(this);
		myShoucangBtn.setOnClickListener(this);
		cbState.setOnClickListener(this);
		editButton.setOnClickListener(this);
		mine_role_btn.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		focusBtn.setOnClickListener(this);
		fansBtn.setOnClickListener(this);
		fangkeBtn.setOnClickListener(this);
		zichanBtn.setOnClickListener(this);
		orderBtn.setOnClickListener(this);
		myPostBtn.setOnClickListener(this);
		myShoucangBtn.setOnClickListener(this);
		hudongBtn.setOnClickListener(this);
		couponBtn.setOnClickListener(this);
		listenerBtn.setOnClickListener(this);
		pingjiaBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
		station_down_btn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		kefuBtn.setOnClickListener(this);
		ll_activity.setOnClickListener(this);
		aboutUsBtn.setOnClickListener(this);


		// The first time an account whose type is not "1" opens the page, a non-empty marker is
		// saved under "mineGuide"; after that the empty check fails and nothing is written again.
		if (!"1".equals(Account.getInstance().getType()) && TextUtils.isEmpty(SharePref.getInstance().getString("mineGuide"))) {
			SharePref.getInstance().saveString("mineGuide", "MINEGUIDE");

		}

		mine_guide.setOnClickListener(this);
		// The sex string is parsed to an int: 0 picks the man icon, 1 the women icon, and any
		// other number leaves the layout's image. Text that is not a number throws, and the empty
		// catch swallows it. refreshUserInfo later passes this same view to
		// UserViewHelper.loadMyHeadNormal.
		if (Account.getInstance().getSex() != null) {
			try {

				switch (Integer.valueOf(Account.getInstance().getSex())) {
					case 0:
						my_thumb_head.setImageResource(R.drawable.icon_man);
						break;
					case 1:
						my_thumb_head.setImageResource(R.drawable.icon_women);
						break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Guards the "refresh_mine" broadcast. The receiver sets it true before calling onResume and
	 * ignores later refresh_mine broadcasts until refreshUserInfo sets it back to false. onResume
	 * does not do this; onStart, onViewCreated or a "checking" broadcast does.
	 */
	private boolean isRefreshing;

	/**
	 * Redraws the whole header from Account on each call. Counters that are null keep their
	 * previous text unless the focus parse below fails.
	 */
	private void refreshUserInfo() {
		isRefreshing = false;
		// The profile red dot shows when the introduction is empty or the literal text "null", and
		// is hidden for any other text.
		if (!TextUtils.isEmpty(Account.getInstance().getIntroduce())) {
			if (Account.getInstance().getIntroduce().equals("null")) {
				tvRedDot.setVisibility(View.VISIBLE);
			} else
				tvRedDot.setVisibility(View.GONE);
		} else {
			tvRedDot.setVisibility(View.VISIBLE);

		}
		// This reads Account.getType before switchIconByUserType below can set it to "1", so the
		// wallet label and the online checkbox may use different type values during the same
		// refresh.
		if ("1".equals(Account.getInstance().getType())) {
			mine_money.setText("钱包");
		} else {
			mine_money.setText("余额");
		}
		name.setText(Account.getInstance().getUser().username);
		xingzuoLabel.setText(Account.getInstance().getUser().xingzuo);
		guohao.setText(Account.getInstance().getUser().uid);
		income.setText(Account.getInstance().getMoney());

		if (Account.getInstance().getUser().fansTotal != null) {
			fansTotal.setText(Account.getInstance().getUser().fansTotal);
		}

		if (Account.getInstance().getUser().visitorNum != null) {
			visitorTotal.setText(Account.getInstance().getUser().visitorNum);
		}
		// A null or non-numeric focuTotal makes Integer.valueOf throw. The catch then shows "0" for
		// focus, and for fans and visitors only where those values are null. A negative
		// value shows "0" only for focus.
		try {
			if (Integer.valueOf(Account.getInstance().getUser().focuTotal) < 0) {
				focusTotal.setText("0");
			} else
				focusTotal.setText(Account.getInstance().getUser().focuTotal);
		} catch (Exception e) {
			focusTotal.setText("0");
			if (Account.getInstance().getUser().fansTotal == null) {
				fansTotal.setText("0");
			}
			if (Account.getInstance().getUser().visitorNum == null) {
				visitorTotal.setText("0");
			}
		}
		// Only sex "0" gets the boy label, icon and colours. Any other value, including null, gets
		// the girl styling, and the age text goes into whichever label is shown.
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
		// Must run before the checkbox visibility check below, because for a user whose type is
		// "1" it also sets Account type to "1", which that check reads.
		switchIconByUserType();
		UserViewHelper.loadMyLevelImg(vLabel);
		loadHead();
		if ("1".equals(Account.getInstance().getType())) {
			cbState.setVisibility(View.VISIBLE);
		} else {
			cbState.setVisibility(View.GONE);
		}
		// The checkbox shows the stored online flag. postData changes that flag only after the
		// server confirms.
		if ("1".equals(Account.getInstance().getOnline())) {
			cbState.setChecked(true);
		} else {
			cbState.setChecked(false);
		}
		// The "new" badge on the spokesman entry is hidden once gotoSpokesman has set the
		// "spokesman" key, or when isAgent is "1" or "2".
		if (SharePref.getInstance().getBoolean("spokesman") || "1".equals(AppApplication.isAgent) || "2".equals(AppApplication.isAgent)) {
			iv_spokesman_new.setVisibility(View.INVISIBLE);
		} else {
			iv_spokesman_new.setVisibility(View.VISIBLE);
		}
	}

	private void setSignInBtnStyle() {
		if (SharePref.getInstance().getBoolean("checkInType")) {
			ivSignIn.setImageResource(R.drawable.already_sign_in);
			tvSignIn.setText("已签到");
			tvSignInRedDot.setVisibility(View.INVISIBLE);
			llSignInBtn.setEnabled(false);
		} else {
			ivSignIn.setImageResource(R.drawable.sign_in);
			tvSignIn.setText("签到");
			tvSignInRedDot.setVisibility(View.VISIBLE);
			llSignInBtn.setEnabled(true);
		}
	}

	private void loadHead() {
		UserViewHelper.loadMyHeadNormal(my_thumb_head);
	}

	/**
	 * The listener button is only ever made VISIBLE here, when subuid equals the uid or is "0";
	 * otherwise it keeps its current visibility, and a null subuid skips the check. For user type
	 * "1" the certification label is hidden and both Account type fields are set to "1"; for other
	 * types showBtn2check chooses the status text.
	 */
	private void switchIconByUserType() {
		if (Account.getInstance().getSubuid() != null) {
			if (Account.getInstance().getSubuid().equals(Account.getInstance().getUid()) || Account.getInstance().getSubuid().equals("0")) {
				listenerBtn.setVisibility(View.VISIBLE);
			}
		}
		weirenzhengLabel.setVisibility(View.VISIBLE);
		if ("1".equals(Account.getInstance().getUser().type)) {
			listenerLabel.setText(String.valueOf("讲师设置"));
			weirenzhengLabel.setVisibility(View.GONE);
			Account.getInstance().setType("1");
			Account.getInstance().getUser().type = "1";
		} else {
			listenerLabel.setText(String.valueOf("讲师认证"));
			showBtn2check();
		}

	}


	private final int SIGNINSUCCESS = 99;
	private final int SIGNINFAIL = 98;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);


			switch (msg.what) {
				case SIGNINSUCCESS:
					break;
				case SIGNINFAIL:
					showToast((String) msg.obj, false);
					break;
			}
		}
	};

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
	 * Shows the under-review text when the user type is "2" or the extends object's isApply is
	 * "1". A null extends object leaves isApply null, so then only the type decides.
	 */
	private void showBtn2check() {
		MyLog.e(Account.getInstance().getUser().type + ",,,,,,,,,,,,,,,,,,,,,,,,,,,");
		String isApply = null;
		if (Account.getInstance().getmExtends() != null) {
			isApply = Account.getInstance().getmExtends().getIsApply();
		}
		if ("2".equals(Account.getInstance().getUser().type) || "1".equals(isApply)) {
			weirenzhengLabel.setText("审核中");
		} else {
			weirenzhengLabel.setText("未认证");
		}

	}


	/**
	 * Posts the uid and the checkbox's current state as "1" or "0". Account's online flag changes
	 * only in onSuccess, which reads the checkbox again when the response arrives. onFail shows
	 * the server message and leaves the checkbox as the user set it.
	 */
	private void postData() {
		Map<String, String> map = new HashMap<>();
		map.put("uid", Account.getInstance().getUid());
		map.put("isOnline", cbState.isChecked() ? "1" : "0");
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/new-user/set-online", params, new HttpResponseHandler() {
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


	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Several ids share one case, so the list row and the shortcut
		// button, such as zichan_btn and btn_zichan, open the same screen.
		switch (v.getId()) {
			case R.id.kefu_btn:
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is used. FLAG_ACTIVITY_NEW_TASK is set on the intent.
				Intent intentKefu = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
				intentKefu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intentKefu);
				break;
			case R.id.my_thumb_head:
				// Two-second throttle. Example: an accepted tap at t=0 opens the zone, a tap at
				// 1500 ms is ignored, and a tap at 2100 ms opens it again.
				if ((System.currentTimeMillis() - lastClickTime) >= 2000) {
					lastClickTime = System.currentTimeMillis();
					Intent intentZone = new Intent(getActivity(), NewZoneActivitySxy.class);
					intentZone.putExtra("uid", Account.getInstance().getUser().uid);
					MyLog.e(Account.getInstance().getUser().uid);
					startActivity(intentZone);
				}
				break;
			case R.id.cb_state:
				// The CheckBox has already toggled itself before onClick runs. Within 1000 ms of
				// the last accepted click the toggle is undone, so the box keeps the state last
				// posted; a rejected click does not move lastClickTime, so the window counts from
				// the last accepted one.
				if ((System.currentTimeMillis() - lastClickTime) >= 1000) {
					lastClickTime = System.currentTimeMillis();
					postData();
				} else {
					cbState.setChecked(!cbState.isChecked());
				}

				break;
			case R.id.mine_role_btn:
				// Only user type "1" may switch roles. A non-zero subUserCount opens RoleActivity
				// with request code 4, and zero opens MineCenterNormalActivity. Other users get a
				// toast through the static activity field.
				if ("1".equals(Account.getInstance().getUser().type)) {
						if (AppApplication.subUserCount != 0) {//小于0 跳转至选择页，大于0跳转至选择页
							Intent intentRole = new Intent(getActivity(), RoleActivity.class);
							intentRole.putExtra("uid", Account.getInstance().getUid());
							startActivityForResult(intentRole, 4);
						} else {//跳转至编辑页面
							startActivity(new Intent(getActivity(), MineCenterNormalActivity.class));
						}
				} else {
					activity.showTopToast("讲师才能切换角色哦~", false);
				}
				break;
			case R.id.mine_edit_btn:
				// Request code 100 is matched in onActivityResult, which copies the editor's age
				// and sex into userEntity.
				Intent intent = new Intent(getActivity(), MineCenterActivity.class);
				intent.putExtra("birthday", userEntity.getBirthday());
				startActivityForResult(intent, 100);
				break;
			case R.id.mine_voice_btn:
				Intent intentRecord = new Intent(getActivity(), Voice_SignActivity.class);
				startActivity(intentRecord);
				break;
			case R.id.focus_btn:
				startActivity(new Intent(getActivity(), MyConcernActivity.class));
				break;
			case R.id.fans_btn:
				startActivity(new Intent(getActivity(), MyFansActivity.class));
				break;
			case R.id.fangke_btn:
				Intent intentFk = new Intent(getActivity(), VisitorListActivity.class);
				startActivity(intentFk);
				break;
			case R.id.zichan_btn:
			case R.id.btn_zichan:
				Intent intentMyWallet = new Intent(getActivity(), MyWalletActivity.class);
				// The wallet gets an int "type" extra: 1 when the user type is "1", otherwise 0.
				if ("1".equals(Account.getInstance().getUser().type)) {
					intentMyWallet.putExtra("type", 1);
				} else {
					intentMyWallet.putExtra("type", 0);
				}
				startActivity(intentMyWallet);
				break;
			case R.id.order_btn:
			case R.id.btn_order:
				startActivity(new Intent(getActivity(), MyOrderActivity.class));
				break;
			case R.id.post_btn:
			case R.id.btn_post:
				Intent intentReleased = new Intent(getActivity(), MyPostActivity.class);
				intentReleased.putExtra("uid", Account.getInstance().getUid());
				startActivity(intentReleased);
				break;
			//互动点击跳转
			case R.id.hudong_btn1:
			case R.id.btn_hudong:
				Intent intentHudong = new Intent(getActivity(), HuDongActivity.class);
				getActivity().startActivity(intentHudong);
				break;
			case R.id.shoucang_btn:
			case R.id.btn_shoucang:
			case R.id.pingjia_btn:
				Intent intentReply = new Intent(getActivity(), UserReplyActivity.class);
				intentReply.putExtra("uid", Account.getInstance().getUser().uid);
				getActivity().startActivity(intentReply);
				break;
			//领券跳转
			case R.id.ll_sign_in_btn:
			case R.id.coupon_btn:
			case R.id.btn_coupon:
				Intent intentCoupon = new Intent(getActivity(), Coupon1Activity.class);
				getActivity().startActivity(intentCoupon);
				break;
			case R.id.ll_activity:
				startActivity(new Intent(getActivity(), HuodongActivity.class));
				// Logs a Umeng "huodong" event after the activity screen is started.
				MobclickAgent.onEvent(getActivity(), "huodong");
				break;

			case R.id.listener_btn:
			case R.id.mine_guide:
				// Any tour-guide overlay is cleaned up before moving on, so it does not stay over
				// the next screen.
				if (mTourGuideHandler != null) {
					mTourGuideHandler.cleanUp();
				}
				showListenerSetting();
				break;
			case R.id.share_btn:
				startActivity(new Intent(getActivity(), InviteFriendActivity.class));
				break;
			case R.id.help_btn:
				startActivity(new Intent(getActivity(), HelpActivity.class));
				break;
			case R.id.spokesman_btn://代言人
				gotoSpokesman();
				break;
			case R.id.station_down_btn://站长下属
				Intent stationintent = new Intent();
				stationintent.setClass(getActivity(), StationDownActivity.class);
				startActivity(stationintent);
				break;
			case R.id.setting_btn:
				startActivity(new Intent(getActivity(), NewSettingActivity.class));
				break;
			case R.id.about_us_btn:
				Intent intentAbout = new Intent(getActivity(), AboutUsActivity.class);
				getActivity().startActivity(intentAbout);
				break;

		}
	}

	/**
	 * Static entry point for other classes. It does nothing while no MainActivity is attached.
	 */
	public static void toNewPage() {
		if (activity != null) {
			activity.checkHomeFragment();
		}
	}

	/**
	 * The "spokesman" key is set before navigating, so the next refreshUserInfo hides the "new"
	 * badge. Agents (isAgent "1" or "2") open SpokesmanActivity, and everyone else opens the
	 * guidance screen.
	 */
	private void gotoSpokesman() {
		SharePref.getInstance().setBoolean("spokesman", true);
		if ("1".equals(AppApplication.isAgent) || "2".equals(AppApplication.isAgent)) {
			startActivity(new Intent(getActivity(), SpokesmanActivity.class));
		} else {
			startActivity(new Intent(getActivity(), SpokesmanGuidanceActivity.class));
		}
	}

	private void signIn() {
		Map<String, String> map = new HashMap<>();
		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://api.example/checkIn/add", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
				SharePref.getInstance().setBoolean("checkInType", true);
				String dd = format.format(new Date(System.currentTimeMillis()));
				SharePref.getInstance().saveString("checkInTime", dd);
				handler.sendEmptyMessage(99);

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
				Message message = Message.obtain();
				message.what = SIGNINFAIL;
				message.obj = msg;
				handler.sendMessage(message);

			}
		});
	}

	/**
	 * Three cases by user type. "1" opens lecturer settings with the parcelled entity; "2" only
	 * shows an under-review toast through the static activity field; any other value opens
	 * SetLecturerActivity with no extras.
	 */
	public void showListenerSetting() {
		MyLog.e(Account.getInstance().getUser().type + "=====================");
		if ("1".equals(Account.getInstance().getUser().type)) {
			toSetLecturerActivity();
		} else if ("2".equals(Account.getInstance().getUser().type)) {
			activity.showTopToast("讲师认证中，请耐心等候...", false);
			listenerLabel.setText(String.valueOf("讲师认证"));
		} else {
			listenerLabel.setText(String.valueOf("讲师认证"));
			getActivity().startActivity(new Intent(getActivity(), SetLecturerActivity.class));
		}
	}


	/**
	 * userEntity is wrapped in a Bundle under "entity", and that Bundle is put under "entity"
	 * again, so the receiving screen must unwrap the Bundle first. The "is_lecturer" type extra
	 * marks the settings case.
	 */
	private void toSetLecturerActivity() {
		Intent intentSet = new Intent(getActivity(), SetLecturerActivity.class);
		listenerLabel.setText(String.valueOf("讲师设置"));
		Bundle bundle = new Bundle();
		bundle.putParcelable("entity", userEntity);
		intentSet.putExtra("entity", bundle);
		intentSet.putExtra("type", "is_lecturer");
		getActivity().startActivity(intentSet);
	}

	/**
	 * Two separate checks. RESULT_OK with request 100 expects a non-null data intent; an age of 0
	 * keeps the old value, and a missing "age" extra stores "25". A resultCode of 100 from any
	 * request marks the user as a lecturer, sets RESULT_OK on the host and broadcasts "checking",
	 * which this fragment's own receiver answers with refreshUserInfo.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				if (data.getIntExtra("age", 25) != 0) {
					userEntity.setAge("" + data.getIntExtra("age", 25));
				}
				userEntity.setSex(data.getStringExtra("sex"));
				userEntity.setSex(data.getStringExtra("sex"));
			}
		}
		if (resultCode == 100) {
			listenerLabel.setText("讲师设置");
			weirenzhengLabel.setVisibility(View.GONE);
			Account.getInstance().setType("1");
			Account.getInstance().getUser().type = "1";
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().sendBroadcast(new Intent("checking"));
		}
	}

	/**
	 * When the fragment is hidden, for example on a tab switch with show and hide, the tour-guide
	 * overlay is removed so it does not stay over the other fragment.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (mTourGuideHandler != null) {
				mTourGuideHandler.cleanUp();
			}
		}
	}

	/**
	 * The receiver lives until onDestroy, not onDestroyView. If the view is created again while
	 * the fragment survives, the null check in registerReceiver prevents a second registration.
	 * The catch swallows the exception thrown when unregistering fails.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Requires an arguments Bundle; without one, getArguments returns null and this throws. A
	 * non-zero "type" turns the interaction dot on until onResume recounts it.
	 */
	private void getPushType() {
		int type = getArguments().getInt("type");
		if (type != 0) {
			hudongRedDot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Listens for four actions on the host activity: push messages, lecturer status checks,
	 * re-login and mine-page refresh requests.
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

	/**
	 * Each action is tested on its own. "reLogin" and "refresh_mine" call onResume directly, which
	 * re-runs the check-in date reset and the dot recount but not refreshUserInfo.
	 */
	private class mineBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("push_msg")) {
				int type = intent.getIntExtra("type", 0);
				if (type != 0) {
					hudongRedDot.setVisibility(View.VISIBLE);
				}
			}
			if (intent.getAction().equals("checking")) {
				refreshUserInfo();
			}
			if (intent.getAction().equals("reLogin")) {
				isThumbChange = true;
				onResume();
			}
			if(intent.getAction().equals("refresh_mine") && !isRefreshing){
				isRefreshing = true;
				onResume();
			}

		}
	}

}
