/*
 * Drives the call panel of a chat screen: it shows or hides the phone, stop, support and tip
 * controls and the status and time labels, based on whether there is an order, whether the current
 * user is the buyer, the order's service status and the user's type. It routes a phone press to
 * payment, gifts, evaluation or a call screen. The host must call setOrderEntity and then
 * reflashOrder so the used time is read into timeUsed and SharePref before the view is redrawn.
 * The host calls setIsCalling and setCallRelease around a call. setCallRelease may then complete
 * the order through gotoPingjia, using hadFinish and the stored used time. The activity field is
 * set in onActivityCreated and the view fields in onViewCreated, and updateViewStatus reads both.
 */
package com.app.sxy.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sxy.R;
import com.app.sxy.activity.CallInActivity;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.EvaluatePhoneActivity;
import com.app.sxy.cppphone.CCPHelper;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.model.User;
import com.app.sxy.utils.ToastHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONObject;

public class ChatPhoneFragment extends BaseFragment {
	/**
	 * Id of the chat partner. It goes into the call extras, the picture lookup and the offline
	 * notice.
	 */
	private String uid;
	private View root;
	public ChatPhoneFragment()
	{
		
	}
	
	/**
	 * The system re-creates fragments through the no-argument constructor, so a uid passed here is
	 * lost on re-creation unless setUid or build supplies it again.
	 */
	@SuppressLint("ValidFragment")
	public ChatPhoneFragment(String uid) {
		this();
		this.uid = uid;
	}
	
	public static final String ACTION_SLINE_TIPS = "phone_call_notice";
	public static final String SLINE_TIPS_TITLE = "已选择青石专线服务";
	public static final String SLINE_TIPS_CONTENT = "将会有400-0000-000来电，请不要拒接哦。";
	
	public static ChatPhoneFragment build(Bundle bd)
	{
		// A bundle without "uid" gives a null uid, which later shows up as "null" in the call
		// extras.
		String uid = bd.getString("uid");
		return new ChatPhoneFragment(uid);
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a ChatActivity, otherwise this cast throws ClassCastException.
		activity = (ChatActivity) getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// These lookups must run before updateViewStatus or any order callback, because every
		// display method writes to these fields.
		btnPhone = (ImageView) view.findViewById(R.id.btnPhone);
		btnStop = (TextView) view.findViewById(R.id.btnStop);
		btnKefu = (TextView) view.findViewById(R.id.btnkefu);
		btnSLine = (Button) view.findViewById(R.id.btnChange);
		btnBuyTips = (Button) view.findViewById(R.id.btn_buyTips);
		btnStop.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnStop.getPaint().setAntiAlias(true);
		btnKefu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnKefu.getPaint().setAntiAlias(true);

		statusLabel = (TextView) view.findViewById(R.id.statusLabel);
		tipsLabel  = (TextView) view.findViewById(R.id.chat_tixing);
		callTimeLabel = (TextView) view.findViewById(R.id.callTimeLabel);
		
		// onViewCreated runs before onActivityCreated, so activity may still be unset here. Only
		// the no-order branch checks for that.
		updateViewStatus();

		btnStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Ending the service is only offered while no call is in progress.
					if(!isCalling())
					{
						showFinishServiceTips();
					}
			}
		});
		
		btnKefu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A non-null callid marks a call in progress. setCallRelease clears it, but only
				// when an order is set.
				if(callid == null) { // 通话中不能拨打客服
					Intent intentKefu = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
					intentKefu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intentKefu);
				} else {
					showToast("通话服务中，请稍后联系客服", false);
				}
			}
		});
		btnBuyTips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				btnBuyTips.setVisibility(View.INVISIBLE);
				
			}
		});
		// With an order, status "0" (unpaid) opens payment, "3" (completed) opens evaluation, and
		// any other status tries to start a call. Without an order, an isBlack value of "2" blocks
		// the press, users whose type is not "1" go to the gift page, and type "1" users go to
		// payment.
		btnPhone.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View v) {
				// The button stays disabled until setCallRelease enables it again.
				btnSLine.setEnabled(false);
				btnBuyTips.setVisibility(View.INVISIBLE);
				cancelShutDown();
				
				if(orderEntity != null)
				{
					if("0".equals(orderEntity.getServiceStatus()))
					{
						activity.gotoPaid("1");
						MobclickAgent.onEvent(getActivity(), "chatbuttonorder");
					}
					else if("3".equals(orderEntity.getServiceStatus())) //订单已完成 去评价页面
					{
						gotoPinjiaImpl();
					}
					else
					{
						tipsLabel.setVisibility(View.INVISIBLE);
						//网络电话
						if(((ChatActivity)getActivity()).isBlack().equals("2"))
						{
							ToastHelper.toast(getActivity(), "对方预约已满");
						}else if ((System.currentTimeMillis() - lastCallTime) < 2000) {
							ToastHelper.toast(activity, "请2秒后再拨打");
						}else{
							lastCallTime = System.currentTimeMillis();
							Intent intent = new Intent(getActivity(),CallInActivity.class);
							String pic = User.getUserPic(uid, "big.png");
							String name = activity.getChatTitle();
							intent.putExtra("isPlayer", true);
							// Packs uid, picture, title and serviceType into one string joined by
							// "-". A "-" inside any part would make the fields ambiguous.
							intent.putExtra("userName", uid+"-"+pic+"-"+name+"-"+serviceType);
							// Built from the order id and the current millis, so each attempt gets
							// a distinct value, e.g. order 42 gives "42_" followed by the millis.
							intent.putExtra("voipAccount", orderEntity.getId()+"_"+System.currentTimeMillis());
							intent.putExtra("user", activity.user);
							intent.putExtra("sid", activity.getSid());
							startActivity(intent);
							// The host activity is finished after the call screen is launched.
							activity.finishActivity();
						}
						
						
					}
				}
				else
				{
					//网络电话
					if(((ChatActivity)getActivity()).isBlack().equals("2"))
					{
						ToastHelper.toast(getActivity(), "对方预约已满");
					}
					else
					{
						if(!activity.user.getType().equals("1")) //非声优
						{
							// Returns straight after opening the gift page.
							activity.chatMessageFm.gotoGift(activity.user, activity.getSid(), R.id.rb1);
							return;
						}
						else
						{
							activity.gotoPaid("1");
						}
					}
				}
			}
		});
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the phone and stop buttons for the seller side of an order.
		stopCount();
	}

	@Override
	public void onDestroyView() {
		// The cached root is reused by onCreateView, so it is removed from its old parent here.
		// Re-adding a view that still has a parent throws IllegalStateException.
		super.onDestroyView();
		

		((ViewGroup) root.getParent()).removeView(root);
		// The line flag is cleared so a new view starts from a call over the network line.
		isSLine = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
	}
	
	private ChatActivity activity;
	private TextView btnStop;
	

	//通话按钮
	private ImageView btnPhone;
	
	private TextView btnKefu;
	
	//状态显示
	private TextView statusLabel;
	//提醒显示
	private TextView tipsLabel;
	//通话时间显示
	private TextView callTimeLabel;
	/*
	 * 订单
	 */
	private OrderEntity orderEntity;
	
	/**
	 * Cancelled and cleared by cancelShutDown whenever the phone button is pressed.
	 */
	private TimerTask task;
	private boolean isCalling = false;
	private boolean isSLine = false;
	private long lastCallTime = 0;
	/**
	 * timeUsed holds seconds already used on the order, taken from its actual duration.
	 * timeCurrent holds the stored seconds read when the order completes.
	 */
	private int timeUsed = 0;
	private int timeCurrent = 0;
	
	/**
	 * Public so the host can set it when a call connects.
	 */
	public String callid;

	/**
	 * Only sets the flag. The host is expected to check isReFlashOrder and then call reflashOrder
	 * to redraw.
	 */
	public void setOrderEntity(OrderEntity orderEntity) {
		this.orderEntity = orderEntity;
		isReFlashOrder = true;
	}

	private boolean isReFlashOrder = false;
	public boolean isReFlashOrder() {
		return isReFlashOrder;
	}

	/**
	 * Clears the flag first, then recomputes the line button and the used time when an order
	 * exists, and redraws in every case.
	 */
	public void reflashOrder() {
		isReFlashOrder = false;

		if(this.orderEntity != null) {
			updateBtnChangeState();
			getUsedTime();
		}

		updateViewStatus();
	}

	/**
	 * Parses the actual duration as seconds, with null or the text "null" counting as 0, and
	 * stores it in SharePref under the order id so setCallRelease and gotoPingjia read the same
	 * value. "125" gives timeUsed 125. Non-numeric text throws NumberFormatException.
	 */
	private void getUsedTime()
	{	
		int serviceTime = 0;
		if(orderEntity.getActualDuration() == null || "null".equals(orderEntity.getActualDuration())) {
			serviceTime = 0;
		}else{
			serviceTime = Integer.valueOf(orderEntity.getActualDuration());
		}
		
		SharePref.getInstance().setCallTime(orderEntity.getId(), serviceTime);
		getStatusRecord();
		
		
		// A negative duration is stored and kept as 0.
		if(serviceTime <= 0) {
			timeUsed = 0;
			SharePref.getInstance().setCallTime(orderEntity.getId(), 0);
		}
		else
		{
			timeUsed = serviceTime;
			if(orderEntity.isBuyUser() && !orderEntity.getOrderType().equals("2") && !activity.user.getMobile().equals("")
					&& !orderEntity.getOrderType().equals("3"))
			{
			}
		}
		
		btnBuyTips.setVisibility(View.INVISIBLE);
		updateViewStatus();
	}
	/*
	 * 声优 买省钱专线的提示
	 * 用户 帮买者的提示
	 */
	private Button btnSLine, btnBuyTips;
	/*
	 * 提示几次 用户买省钱专线
	 * 几次 教买者帮用户买
	 */
	public void displayGuideTips()
	{
		// Each counter is kept under a fixed key through setCallTime. A tip shows while its count
		// is 0, 1 or 2, so at most three times. Only applies when there is no order: type "1"
		// users get the buy tip, others get the gift tip text. Any exception, such as a missing
		// user, is ignored.
		int showBuyTipsTimes = SharePref.getInstance().getCallTime("showBuyTipsTimes");
		int showGiftTipsTimes = SharePref.getInstance().getCallTime("showGiftTipsTimes");
		try {
			
			if((showBuyTipsTimes < 3) && activity.user.getType().equals("1") && orderEntity == null)
			{
				btnBuyTips.setVisibility(View.VISIBLE);
				showBuyTipsTimes++;
				SharePref.getInstance().setCallTime("showBuyTipsTimes", showBuyTipsTimes);
			}
			if((showGiftTipsTimes < 3) && !activity.user.getType().equals("1") && orderEntity == null)
			{
				btnBuyTips.setText("点击可送她通话礼包");
				btnBuyTips.setVisibility(View.VISIBLE);
				showGiftTipsTimes ++;
				SharePref.getInstance().setCallTime("showGiftTipsTimes", showGiftTipsTimes);
			}
		} catch (Exception e) {
			
		}

	}

	/**
	 * Resets isSLine, so gotoPingjia reports line tag "0" unless something sets it again.
	 */
	private void getStatusRecord()
	{
		isSLine = false;
	}
	
	/**
	 * Posts the partner uid, the online uid and the own uid. Success and failure responses are
	 * both ignored.
	 */
	private void sendMsgToOnlineUser() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("toSubUid", this.uid);
		map.put("to", activity.getOnlineUid());
		map.put("from", Account.getInstance().getUid());

		RequestParams params = HttpClient.getRequestParams(map);
		HttpClient.postAsync("http://www.app.example/notice/OfflineNoticeNew", params, new HttpResponseHandler() {
			@Override
			protected void onSuccess(JSONObject response) {
			}

			@Override
			protected void onFail(Throwable error, String errorNo, String msg) {
			}

		});
	}


	
	public void setIsCalling(boolean b)
	{
		isCalling = b;
	}
	public boolean isCalling()
	{
		return isCalling;
	}
	
	/**
	 * Read only while a seller is calling: 0 replaces "通话中" with "通话服务".
	 */
	private int callState;
	
	/**
	 * Set by the confirm dialog so setCallRelease completes the order whatever time was used.
	 * Reset in both update callbacks and on seller-side completion.
	 */
	private boolean hadFinish ;
	
	private void showFinishServiceTips()
	{
		Dialog alertDialog = new AlertDialog.Builder(getActivity()).
			    setTitle("确定结束服务吗？").
			    setMessage("您确定结束本次服务吗？").
			    setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							// Must be set before setCallRelease, which checks it to decide on
							// completion.
							hadFinish = true;
							stopCount();
							setCallRelease();
							dialog.dismiss();
						}
					}).
			    setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					
					}
				}).
				create();
		alertDialog.show();
	}
	
	/**
	 * Safe to call repeatedly; the null check skips an already-cleared task.
	 */
	private void cancelShutDown()
	{
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
	
	
	private void gotoPingjia()
	{
		
		// Resets the unread message count kept under own uid + "_msgCount_" + partner uid.
		SharePref.getInstance().saveString(Account.getInstance().getUid()+"_msgCount_"+activity.user.getUid(), "0");
		/*
		 *  完成后
		 */
		if(orderEntity.isBuyUser())
		{
			// Stored seconds are turned into whole minutes by integer division: 150 seconds gives
			// t = 2. The order is posted as status "3".
			timeCurrent = SharePref.getInstance().getCallTime(orderEntity.getId());
			final int t = (int)timeCurrent/60 ;
			String useLineTag = "0";
			if(isSLine)
			{
				useLineTag = "1";
			}
			activity.updateOrderStatus(orderEntity, "3", timeCurrent, useLineTag,actualNetTime, actualSLTime, new ChatActivity.UpdateOrderStateCallBack() {
				@Override
				public void onUpdateSuccess(String state) {
					// On success the order is marked "3", the minutes are stored as its actual
					// duration, the stored seconds and paid flags are cleared, and evaluation
					// opens.
					orderEntity.setServiceStatus("3");
					//更换为评价
					orderEntity.setActualDuration(String.valueOf(t)); //更新时长
					SharePref.getInstance().setCallTime(orderEntity.getId(), 0);
					timeCurrent = 0;
					hadFinish = false;
					activity.chatMessageFm.adapter.setIsCallPaid(false);
					activity.chatMessageFm.adapter.setIsTextPaid(false);
					activity.chatMessageFm.adapter.setIsVideoPaid(false);
					updateViewStatus();
					gotoPinjiaImpl(); //去评价
				}
				
				@Override
				public void onUpdateFail(String state) {
					hadFinish = false;
				}
				
			});
			
			

		}
		else
		{
			// Seller side: only local time is reset and the label shows completion; no server
			// update is sent.
			SharePref.getInstance().setCallTime(orderEntity.getId(), 0);
			timeUsed = 0;
			statusLabel.setText("服务已完成");
			statusLabel.setEnabled(false);
			
		}
	}
	
	
	/**
	 * Order type "2" is evaluated through the activity with the buyer uid. Otherwise
	 * EvaluatePhoneActivity starts from the host with request code 101, so the host's
	 * onActivityResult receives the result.
	 */
	private void gotoPinjiaImpl() {
		if(orderEntity != null && orderEntity.getOrderType().equals("2"))
		{
			activity.gotoPingjia(orderEntity.getId(), orderEntity.getBuy_uid());
		}
		else
		{
			Intent intent = new Intent(activity, EvaluatePhoneActivity.class);
			intent.putExtra("user", activity.user);
			intent.putExtra("order", orderEntity);
			intent.putExtra("sid", activity.getSid());
			activity.startActivityForResult(intent, 101); //跳转到评价界面
		}
	}
	
	private void stopCount()
	{
		// Only acts for the seller side of an existing order; buyers keep their buttons.
		if(orderEntity != null && !orderEntity.isBuyUser())
		{
			btnPhone.setVisibility(View.INVISIBLE);
			btnStop.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused across view re-creation, which is why onDestroyView detaches
		// it.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_chat_phone, container,
					false);
		}
		return root;
	}
	
	/**
	 * "2" when the order's service type is "3" (the video branch in the labels), otherwise "1". It
	 * is sent with the call extras.
	 */
	private String serviceType="1";
	
	private void updateViewStatus()
	{
		// Without an order: users whose type is not "1" get the gift state, and type "1" users get
		// the no-order view.
		if(orderEntity == null) //无订单
		{
			if(activity != null && activity.user != null) //订单 用户信息为空 都不显示
			{
				if(!activity.user.getType().equals("1")) //非声优
				{
					sendGift();	
					callTimeLabel.setText("00:00:00");
				}
				else
				{
					if("1".equals(activity.user.getType()))//声优
					{
						showConsultantNoOrderView();
					}
				}
			}
		}
		else
		{
			//订单不为空 订单是买家
			if(orderEntity.isBuyUser()) //买家 给分钟数
			{
				if(orderEntity.getServiceType().equals("3"))
				{
					serviceType = "2";
				}
				else
				{
					serviceType = "1";
				}
				
				if("0".equals(orderEntity.getServiceStatus()))
				{
					showBuyerNoPaidView();
				}
				else if("3".equals(orderEntity.getServiceStatus()))
				{
					showBuyerAppraise();
				} //暂停
				else if("2".equals(orderEntity.getServiceStatus())) {
					// Paused order: shows used time, e.g. timeUsed 90 is passed as 90000 ms.
					String time = CCPHelper.fromDuration(timeUsed *1000);
					callTimeLabel.setText(time);
					statusLabel.setVisibility(View.VISIBLE);
					statusLabel.setText("对方设置为休息中，有可能会拒接电话哦，建议通过文字聊天先预约好时间");
					// The resting notice stays visible only when the partner's busy value is "3".
					if(!"3".equals(activity.user.getIsBusy()))
					{
						statusLabel.setVisibility(View.GONE);
					}
					statusLabel.setBackground(null);
					statusLabel.setEnabled(false);
					btnKefu.setVisibility(View.VISIBLE);
					btnStop.setVisibility(View.VISIBLE);
					tipsLabel.setText("服务暂停中");
					tipsLabel.setBackground(getResources().getDrawable(R.drawable.tonghua_bg));
					
				}
				else
				{
					// Combo packs show the order's own validity text, and other orders show a
					// fixed 48 hours.
					if(isCombo())
					{
							if("3".equals(orderEntity.getServiceType()))
							{
								statusLabel.setText("您已购买视频服务，有效时间" +orderEntity.getOrderCallLongTime());
							}
							else
							{
								statusLabel.setText("您已购买通话服务，有效时间" +orderEntity.getOrderCallLongTime());
							}
					}
					else
					{
							if("3".equals(orderEntity.getServiceType()))
							{
								statusLabel.setText("您已购买视频服务，有效时间为48小时");
							}
							else
							{
								statusLabel.setText("您已购买通话服务，有效时间为48小时");
							}
					}
					statusLabel.setVisibility(View.VISIBLE);
					btnStop.setVisibility(View.VISIBLE);
					statusLabel.setEnabled(false);
					btnKefu.setVisibility(View.VISIBLE);
					tipsLabel.setVisibility(View.INVISIBLE);
				}
			}
			else //卖家
			{
				// Seller side: all action buttons are hidden, and only the remaining time and a
				// status label show.
				if(isCalling())
				{
					btnBuyTips.setVisibility(View.INVISIBLE);
					btnPhone.setVisibility(View.INVISIBLE);
					btnStop.setVisibility(View.INVISIBLE);
					btnKefu.setVisibility(View.INVISIBLE);
					tipsLabel.setVisibility(View.INVISIBLE);
					setBuyerTime(); //显示时间
					statusLabel.setText("通话中");
					statusLabel.setTextColor(getResources().getColor(R.color.gray_pressed));
					statusLabel.setVisibility(View.VISIBLE);
					if(callState == 0) {
						statusLabel.setText("通话服务");
					}
					statusLabel.setEnabled(false);
				}
				else
				{
					setBuyerTime(); //显示时间
					btnBuyTips.setVisibility(View.INVISIBLE);
					btnPhone.setVisibility(View.INVISIBLE);
					btnStop.setVisibility(View.INVISIBLE);
					btnKefu.setVisibility(View.INVISIBLE);
					tipsLabel.setVisibility(View.INVISIBLE);
					statusLabel.setText("通话服务");
					statusLabel.setEnabled(false);
				}
			}
		}
	}
	/*
	 *买家 已完成 待评价 
	 */
	public void showBuyerAppraise()
	{
		statusLabel.setText("已完成，请评价");

		btnStop.setVisibility(View.GONE);
		btnKefu.setVisibility(View.GONE);
		statusLabel.setVisibility(View.VISIBLE);
		statusLabel.setEnabled(false);
		tipsLabel.setVisibility(View.INVISIBLE);
	}
	/*
	 * 买家 未付款
	 */
	public void showBuyerNoPaidView()
	{
		statusLabel.setVisibility(View.INVISIBLE);
		statusLabel.setEnabled(true);
		tipsLabel.setVisibility(View.INVISIBLE);
	}
	/*
	 * 声优 无订单
	 */
	public void showConsultantNoOrderView()
	{
		btnPhone.setBackgroundResource(R.drawable.handup_up);
		btnPhone.setVisibility(View.VISIBLE);
		btnStop.setVisibility(View.GONE);
		btnKefu.setVisibility(View.GONE);
		btnSLine.setVisibility(View.GONE);
		btnBuyTips.setVisibility(View.INVISIBLE);
		statusLabel.setVisibility(View.GONE);
		tipsLabel.setVisibility(View.VISIBLE);
		// Always shows zero time, because the helper resets timeUsed first.
		callTimeLabel.setText(conVertUsedTime2Str());
	}
	
	/*
	 *  买家调用 发送礼物
	 */
	private void sendGift()
	{
		statusLabel.setText("点击赠送礼物");
		statusLabel.setVisibility(View.INVISIBLE);
		statusLabel.setEnabled(true);
	}
	
	/**
	 * Clears timeUsed as a side effect, so any used time loaded earlier is lost until getUsedTime
	 * runs again.
	 */
	private String conVertUsedTime2Str()
	{
		timeUsed = 0;
		return CCPHelper.fromDuration((int)timeUsed * 1000);
	}
	
	/*
	 * 买家转换 服务时间
	 */
	private void setBuyerTime()
	{
			// Remaining seconds are the purchased seconds minus timeUsed, e.g. 1800 - 300 = 1500.
			// The result goes negative once use exceeds the purchase.
			int time = Integer.valueOf(orderEntity.getServiceDuationSecond() -timeUsed);
			String t = CCPHelper.fromDuration(time *1000);
			callTimeLabel.setText("尚余服务时长：" +t);
	}
	
	/*
	 * 是否为组合包
	 */
	private boolean isCombo()
	{
		// Pack types "1", "2" and "3" count as combos. A null pack type yields false.
		return "1".equals(orderEntity.getPackType()) || "2".equals(orderEntity.getPackType()) || "3".equals(orderEntity.getPackType());
	}
	
	public void updateBtnChangeState() {
		if(orderEntity != null) {
			// The first time for an order, the fail count is stored as "0" and the line button is
			// hidden. Later the stored count is parsed: zero or less, a user type other than "1"
			// or an empty mobile hides it. Non-numeric text throws NumberFormatException.
			if(SharePref.getInstance().
					getString(orderEntity.getId()+"_fail") == null) {
				SharePref.getInstance().
				saveString(orderEntity.getId()+"_fail", "0");
				btnSLine.setVisibility(View.GONE);
			}else {
				int failCount = Integer.parseInt(SharePref.getInstance().
						getString(orderEntity.getId()+"_fail"));
				if(failCount <= 0 || !activity.user.getType().equals("1") || activity.user.getMobile().equals(""))
				{
					btnSLine.setVisibility(View.GONE);
				}
			}
			
			if(timeUsed > 0 && !orderEntity.getOrderType().equals("2") && orderEntity.isBuyUser() && 
					!activity.user.getMobile().equals(""))
			{
			}
		}
	}


	/**
	 * Ends the call state. With an order, it completes the order when the user confirmed finishing
	 * or when the stored used seconds reach the purchased seconds, e.g. 1800 >= 1800. The line
	 * button is always enabled again.
	 */
	public void setCallRelease() {
		isCalling = false;
		if(orderEntity != null) {
			int usedTime = SharePref.getInstance().getCallTime(orderEntity.getId());
			callid = null;
			if(hadFinish || (usedTime >= orderEntity.getServiceDuationSecond())) {
				gotoPingjia();
			}
		}
		btnSLine.setEnabled(true);
	}


	
	/**
	 * Passed as the network and line durations in the completion update.
	 */
	private int actualSLTime = 0,actualNetTime = 0;

	
	
}
