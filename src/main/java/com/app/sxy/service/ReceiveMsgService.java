package com.app.sxy.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.app.sxy.AppApplication;
import com.app.sxy.AppManager;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.CallInActivity;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.model.MainModel;
import com.app.sxy.cppphone.CCPHelper;
import com.app.sxy.data.BusEvent;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.im.IMHXSDKHelper;
import com.app.sxy.im.ImHelper;
import com.app.sxy.injection.util.EventPosterHelper;
import com.app.sxy.model.ListenerVerityModel;
import com.app.sxy.model.Msg;
import com.app.sxy.utils.AppStateUtil;
import com.app.sxy.utils.MediaPlayerHelper;
import com.app.sxy.utils.ThreadHelper;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveMsgService extends Service implements EMEventListener {
	@Inject
	EventPosterHelper eventPosterHelper;
	SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
	private MainModel mMainModel;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppApplication.get(this).getApplicationComponent().inject(this);
		mMainModel = new MainModel();
		MediaPlayerHelper.getInstance();
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventNewCMDMessage,
						EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
			case EventNewMessage: //普通消息
				eventNewMessage(event);
				break;
			case EventOfflineMessage:
				eventOfflineMessage(event);
				break;
			case EventNewCMDMessage:
				eventCMDMessage(event);
				break;
			default:
				break;
		}
	}

	private void eventOfflineMessage(EMNotifierEvent event) {
		List<EMMessage> messages = (List<EMMessage>) event.getData();
		for (int i = 0; i < messages.size(); i++) {
			if (!isRandomTalkMessage(messages.get(i))) {
				addUnreadMsg(messages.get(i));

				if (AppStateUtil.isBackground(this)) {
					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					String msg = ImHelper.getInstance().getMsgContent(messages.get(i));
					// builder 在 try 之外建好：消息没有 "name" 时它曾为 null，下面 build 时抛空指针（Android 上 assert 不生效）
					NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
							.setSmallIcon(R.drawable.push_icon);
					try {
						builder.setTicker(messages.get(i).getStringAttribute("name") + ": " + msg);
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("uid", messages.get(i).getFrom());
					PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
					try {
						Notification note = builder.setContentIntent(pendingIntent)
								.setContentTitle("松果智慧").setDefaults(Notification.DEFAULT_SOUND)
								.setContentText(messages.get(i).getStringAttribute("name") + ": " + msg).build();
						note.flags = Notification.FLAG_AUTO_CANCEL;
						nm.notify(1, note);
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void eventNewMessage(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		if ((ImHelper.getInstance().getMsgContent(message).equals(Msg.SPECIAL_VIDEO_INVITE_CALL) || ImHelper.getInstance().getMsgContent(message).equals(Msg.SPECIAL_WORD_INVITE_CALL)) && AppApplication.isCalling) {

		} else {
			//get antanUids and to uid check if contains my uid
			try {
				String antanUids = message.getStringAttribute("antanUids");
				if (!TextUtils.isEmpty(antanUids)) {
					String[] antanUid = antanUids.split("_");
					for (String str : antanUid) {
						if (str.equals(Account.getInstance().getUid())) {
							String name = message.getStringAttribute("name");
							String groupUid = message.getTo();
							String msgTime = String.valueOf(format.format(new Date(message.getMsgTime())));
							SharePref.getInstance().saveString("@" + groupUid + "name", name);
							SharePref.getInstance().saveString("@" + groupUid + "msgTime", msgTime);
							SharePref.getInstance().setBoolean("@" + groupUid, true);//tag是true代表有@消息
							break;
						}
					}
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			//如果程序在后台运行，则在通知栏提示
			if (!AppApplication.isActivityVisible() && ((message.getChatType()) != EMMessage.ChatType.GroupChat || (!SharePref.getInstance().getBoolean(message.getTo() + "NotDisturbing")))) {
				IMHXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			}

			if (!isRandomTalkMessage(message)) {
				addUnreadMsg(message);
			}
		}
	}

	public void addUnreadMsg(EMMessage message) {
		final String uid = message.getFrom();
		if ((message.getChatType()) == EMMessage.ChatType.GroupChat) {
			sendBroadcast(new Intent().setAction("refresh_group"));
		}
		EMConversation conversation = EMChatManager.getInstance().getConversation(uid);
		//如果当前正在与主动聊天的人进行聊天 不增加未读条数
		if ((AppApplication.chatingUid == null) || !AppApplication.chatingUid.equals(uid)) {
			//聊天室消息和免打扰的会话不播放提示音
			if ((message.getChatType()) != EMMessage.ChatType.ChatRoom && (!SharePref.getInstance().getBoolean(message.getTo() + "NotDisturbing")))
				MediaPlayerHelper.getInstance().playIMTipsMusic();

			if ((message.getChatType()) == EMMessage.ChatType.ChatRoom) {
				eventPosterHelper.postEventSafely(new BusEvent.ReceiveChatRoomMsg(message));
			}

			String msg = ImHelper.getInstance().getMsgContent(message);
			//与坐席聊天时如果收到对方发出的语音通话邀请 则弹出通话界面进行接听
			if (msg.equals(Msg.SPECIAL_WORD_INVITE_CALL)) {
				try {
					JSONObject jso = message.getJSONObjectAttribute("em_apns_ext");
					long msgTime = System.currentTimeMillis() - message.getMsgTime();
					if (jso.has("agoraCall") && (msgTime < 25000) && (!AppApplication.isCalling) && (!jso.getString("channel").equals(SharePref.getInstance().getString("lastCallNum")))) {
						Intent intent = new Intent(this, CallInActivity.class);
						intent.putExtra("userName", jso.getString("uid") + "-" + jso.getString("pic") + "-" + jso.getString("username") + "-" + jso.getString("actualDuration"));
						intent.putExtra("voipAccount", jso.getString("channel"));
						intent.putExtra("isAgora", true);
						intent.putExtra("agoraKey", jso.getString("agoraDynamicKey"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(Account.getInstance().getUid()) && !TextUtils.isEmpty(uid)) {
				if (!Msg.isExistByUid(uid) && ((message.getChatType() == EMMessage.ChatType.Chat))) {
					ThreadHelper.runOnBackgroundThread(new Runnable() {
						@Override
						public void run() {
							mMainModel.createNewSerive(uid, new MainModel.OnRefreshMsgNum() {
								@Override
								public void onRefresh() {
									EventBus.getDefault().post("update_msg_list");
									EventBus.getDefault().post("update_UnRead_Msg_Label");
								}
							});
						}
					});
				} else {
					if ((msg.equals(Msg.SPECIAL_WORD_INVITE_CALL) || msg.equals(Msg.SPECIAL_VIDEO_INVITE_CALL))
							&& conversation.getMsgCount() > 0) {
						conversation.removeMessage(message.getMsgId());
					}

					EventBus.getDefault().post("update_msg_list");
					EventBus.getDefault().post("update_UnRead_Msg_Label");
				}
			}
		}
	}

	/**
	 * 判断该消息是否是系统消息
	 *
	 * @param message
	 * @return
	 */
	public boolean isRandomTalkMessage(EMMessage message) {
		boolean result = false;
		try {
			if (message.getStringAttribute("info") == null) {
				return false;
			}
			JSONObject data = new JSONObject(message.getStringAttribute("info"));
			if (data.has("systemType")) {
				String systemType = data.getString("systemType");
				switch (Integer.valueOf(systemType)) {
					case 106:// 发送通知类型
						result = true;
						break;
					case 100:// 处理系统消息
						result = true;
						EMConversation conversation = EMChatManager.getInstance()
								.getConversation(message.getFrom());
						conversation.getMessage(message.getMsgId());
						handlerRandomChatInvitation(message);     //处理系统消息
						// remove the handled message from the conversation
						conversation.removeMessage(message.getMsgId());
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * 处理系统消息
	 *
	 * @param message
	 */
	private void handlerRandomChatInvitation(EMMessage message) {
		String toUid = null;
		String text = null;
		String uniCode = null;
		String remark = null;
		try {
			if (message.getJSONObjectAttribute("info").has("toUid"))
				toUid = message.getJSONObjectAttribute("info").getString("toUid");
			if (message.getJSONObjectAttribute("info").has("text"))
				text = message.getJSONObjectAttribute("info").getString("text");
			if (message.getJSONObjectAttribute("info").has("remark"))
				remark = message.getJSONObjectAttribute("info").getString("remark");
			if (message.getJSONObjectAttribute("info").has("uniCode"))
				uniCode = message.getJSONObjectAttribute("info").getString("uniCode");
			AppApplication.inviteBundle.putString("toUid", toUid);
			AppApplication.inviteBundle.putString("type", "RandomChat_Invitation");
			AppApplication.inviteBundle.putString("text", text);
			AppApplication.inviteBundle.putString("remark", remark);
			AppApplication.inviteBundle.putString("uniCode", uniCode);
			AppApplication.inviteBundle.putBoolean("validity", true);
		} catch (EaseMobException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//启动IMCMDService处理邀请
		// 以服务自身为 context：没有打开的界面时 current() 为 null，Intent 构造时曾抛空指针
		Intent intent = new Intent(this, IMCMDService.class);

		intent.putExtras(AppApplication.inviteBundle);
		if (!AppApplication.isWaiting && !AppStateUtil.isBackground(this)) {
			AppApplication.uniCode = uniCode;
			AppApplication.isWaiting = true;
			startService(intent);
		}
	}

	private void eventCMDMessage(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
		String action = cmdMsgBody.action;
		if (action.equals("closeOneToOneVideo")) {
			try {
				String type = message.getStringAttribute("close");
				if (!TextUtils.isEmpty(type)) {
					if ("1".equals(type)) {
						sendBroadcast(new Intent("video_call_pause"));
					} else if ("0".equals(type)) {
						sendBroadcast(new Intent("video_call_open"));
					}
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
		if (action.equals("call_to_closed")) {
			Intent intent = new Intent("finish_call");
			intent.putExtra("fromUid", message.getFrom());
			sendBroadcast(intent);
		}
		if (action.equals("from_seller_check_call_isclose")) {
			if (CCPHelper.getInstance().getCallEntity().getCallid() == null) {
				ImHelper.getInstance().sendCMDMsg(message.getFrom(), "call_to_closed");
			}
		}
		if (action.equals("closeAgoraCallInView")) {
			try {
				String type = message.getStringAttribute("close");
				if (!TextUtils.isEmpty(type)) {
					Intent intent = new Intent("closeAgoraCallInView");
					intent.putExtra("type", type);
					sendBroadcast(intent);
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

		if (action.equals("name_audit_suc")) {
			String name = null;
			try {
				if (message.getJSONObjectAttribute("info").has("Name"))
					name = message.getJSONObjectAttribute("info").getString("Name");
			} catch (JSONException | EaseMobException e) {
				e.printStackTrace();
			}
			if (name != null) {
				Intent intent = new Intent("refresh_mine");
				//Set New Name to DB
				Account.getInstance().setUsername(name);
				Account.getInstance().getUser().username = name;
				Account.getInstance().getUser().save();
				sendBroadcast(intent);
			}
		}
		//Check SubUser
		if (action.equals("lecturer_audit_suc")) {
            /*
             * When the Listener is Accepted, Set Account Online Status to "1"
             */
			Account.getInstance().setOnline("1");
			try {
				if (message.getJSONObjectAttribute("info").has("sex")) {
					int sex = message.getJSONObjectAttribute("info").getInt("sex");
					Account.getInstance().setSex(String.valueOf(sex));
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setAction("refresh_mine");
			intent.setAction("checking");

            /*==== SubUser Logic ====*/
			ListenerVerityModel listenerVerityEntity = new ListenerVerityModel(message).parse();
			if (listenerVerityEntity.getType() != null) {
				listenerVerityEntity.UpdateLocalData();

				AppApplication.isSubUser = false;
				sendBroadcast(new Intent("refresh_mine"));
				sendBroadcast(intent);
			}

		}

		if (action.equals("order_refund_money")) {
			String money = null;
			try {
				if (message.getJSONObjectAttribute("info").has("money"))
					money = message.getJSONObjectAttribute("info").getString("money");
			} catch (JSONException | EaseMobException e) {
				e.printStackTrace();
			}
			if (money != null) {
				Intent intent = new Intent("refresh_mine");
				//Set New Money
				Account.getInstance().setMoney(money);
				sendBroadcast(intent);
			}
		}

		if (action.equals("push_new_index_data_refresh")) {
			SharePref.getInstance().saveString("cache", "0");
		}

		//浏览我的空间 同步更新访客数
		if (action.equals("push_zone_visiters")) {
			Intent intent = new Intent("refresh_mine");
			String visitor = null;
			try {
				if (message.getJSONObjectAttribute("info").has("visitor")) {
					visitor = message.getJSONObjectAttribute("info").getString("visitor");
				}
			} catch (EaseMobException | JSONException e) {
				e.printStackTrace();
			}
			if (visitor != null) {
				Account.getInstance().setVisitorNum(visitor);
				Account.getInstance().getUser().visitorNum = visitor;
				sendBroadcast(intent);
			}
		}

		//有新的用户关注
		if (action.equals("push_zone_fans")) {
			Intent intent = new Intent();
			intent.setAction("refresh_mine");
			intent.setAction("checking");
			String fans = null;
			try {
				if (message.getJSONObjectAttribute("info").has("fans"))
					fans = message.getJSONObjectAttribute("info").getString("fans");
			} catch (EaseMobException | JSONException e) {
				e.printStackTrace();
			}
			if (fans != null) {
				Account.getInstance().setFansTotal(fans);
				Account.getInstance().getUser().fansTotal = fans;
				sendBroadcast(new Intent("refresh_mine"));
				sendBroadcast(intent);
			}
		}

		if (action.equals("push_chat_list_refresh")) {
			Intent intent = new Intent("updateMsgList");
			sendBroadcast(intent);
		}

		if (action.equals("phone_call_notice")) {
			Intent intent = new Intent(this, IMCMDService.class);
			intent.putExtra("type", "phone_call_notice");
			startService(intent);
		}

		if (action.equals("user_focus_trends")) {
			String num = null;
			try {
				if (message.getJSONObjectAttribute("info").has("num"))
					num = message.getJSONObjectAttribute("info").getString("num");
			} catch (EaseMobException | JSONException e) {
				e.printStackTrace();
			}
			if (num == null)
				return;
			// 从 num 开始计，还没存 focus_count 时第一条推送也计入
			int number = Integer.parseInt(num);
			if (!TextUtils.isEmpty(SharePref.getInstance().getString(Account.getInstance().getUid() + "focus_count")))
				number = Integer.parseInt(SharePref.getInstance().getString(Account.getInstance().getUid() + "focus_count")) + Integer.parseInt(num);
			SharePref.getInstance().saveString(Account.getInstance().getUid() + "focus_count", number + "");
			MyLog.e(number + "");
			EventBus.getDefault().post("update_mine_num");
		}

		//直播有送礼物
		if (action.equals("order_live_giftNum")) {
			Intent intent = new Intent("order_live_giftNum");
			try {
				JSONObject jso = message.getJSONObjectAttribute("info");
				Log.e("info", jso.getString("sellUid") + jso.getString("sellUsername") + jso.getString("money") + jso.getString("sellMsg"));
				intent.putExtra("giftNum", jso.getString("giftNum"));
				intent.putExtra("sellUid", jso.getString("sellUid"));
				intent.putExtra("sellUsername", jso.getString("sellUsername"));
				intent.putExtra("money", jso.getString("money"));
				intent.putExtra("sellMsg", jso.getString("sellMsg"));
				sendBroadcast(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

		//群组发送自定义类型的消息
		if (action.equals("cmd_live_giftNum")) {
			Intent intent = new Intent("cmd_live_giftNum");
			try {
				JSONObject jso = message.getJSONObjectAttribute("info");
				intent.putExtra("uid", jso.getString("uid"));
				intent.putExtra("username", jso.getString("username"));
				intent.putExtra("gift", jso.getString("gift"));
				intent.putExtra("giftNum", jso.getString("giftNum"));
				intent.putExtra("giftContent", jso.getString("giftContent"));
				sendBroadcast(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

		//却换了金币点
		if (action.equals("order_refund_goldNum")) {
			Intent intent = new Intent("order_refund_goldNum");
			try {
				JSONObject jso = message.getJSONObjectAttribute("info");
				intent.putExtra("goldNum", jso.getString("goldNum"));
				AppApplication.goldNum = jso.getString("goldNum");
				sendBroadcast(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

		//有新的点赞
		if (action.equals("order_live_praiseNum")) {
			try {
				Intent intent = new Intent("order_live_praiseNum");
				intent.putExtra("praiseRate", message.getJSONObjectAttribute("info").getString("praiseRate"));
				sendBroadcast(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

		//直播暂停
		if (action.equals("order_live_pause")) {
			try {
				Intent intent = new Intent("order_live_pause");
				intent.putExtra("isPause", message.getJSONObjectAttribute("info").getString("isPause"));
				sendBroadcast(intent);
			} catch (EaseMobException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//直播结束
		if (action.equals("order_live_finish")) {
			Intent intent = new Intent("order_live_finish");
			try {
				intent.putExtra("zhibo_finish", message.getJSONObjectAttribute("info").getString("isFinish"));
				intent.putExtra("duration", message.getJSONObjectAttribute("info").getString("duration"));
				sendBroadcast(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

		if (action.equals("chatroom_block_user")) {
			Intent intent = new Intent("chatroom_block_user");
			try {
				MyLog.e("pause--->" + message.getJSONObjectAttribute("info").getString("status"));
				intent.putExtra("blacklist_status", message.getJSONObjectAttribute("info").getString("status"));
				sendBroadcast(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}

		//点播已经评论
		if (action.equals("demand_cmd_comment")) {
			try {
				String isComment = message.getJSONObjectAttribute("info").getString("isComment");
				SharePref.getInstance().saveString(Account.getInstance().getUid() + "isComment", isComment);
				EventBus.getDefault().post("demand_cmd_comment");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}

		}

		if (action.equals("live_cmd_pass")) {
			sendBroadcast(new Intent("live_cmd_pass"));
		}

		//主播收到礼物
		if (action.equals("video_gift_remind")) {
			try {
				String content = message.getJSONObjectAttribute("info").getString("remind");
				Intent intent = new Intent("video_gift_remind");
				intent.putExtra("content", content);
				sendBroadcast(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (EaseMobException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EMChatManager.getInstance().logout();
		SharePref.getInstance().saveString("who", "qinsu");
		AppManager.getInstance().exit();
		System.exit(0);
	}
}
