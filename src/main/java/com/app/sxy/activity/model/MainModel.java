package com.app.sxy.activity.model;

import com.app.sxy.entity.Account;
import com.app.sxy.entity.MsgEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.app.sxy.im.ImHelper;
import com.app.sxy.model.Msg;
import com.app.sxy.model.User;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表的数据
 */
public class MainModel {

	/**
	 * 会话列表有变化时回调
	 */
	public interface OnRefreshMsgNum {
		void onRefresh();
	}

	/**
	 * 收到本地会话列表里还没有的人发来的消息：向服务器取与该用户的服务（会话）信息，
	 * 存入本地会话列表(Msg)和用户缓存(User)后回调；请求失败时不回调
	 */
	public void createNewSerive(String uid, final OnRefreshMsgNum onRefreshMsgNum) {
		Map<String, String> params = new HashMap<>();
		params.put("uid", Account.getInstance().getUid());
		params.put("serve_uid", uid);
		RequestParams requestParams = HttpClient.getRequestParams(params);
		HttpClient.postAsync(HttpUrl.GET_SERIVE, requestParams, new HttpResponseHandler() {
			@Override
			protected void onFail(Throwable error, String code, String msg) {

			}

			@Override
			protected void onSuccess(JSONObject response) throws JSONException {
				JSONObject data = response.getJSONObject("data");
				if (data.has("list")) {
					MsgEntity msgEntity = new MsgEntity();
					msgEntity.parse(data.getJSONObject("list"));
					Msg.insert(msgEntity);
					if (User.userIsExist(msgEntity.getUserInfo().getUid())) {
						User.updateUser(msgEntity);
					} else {
						User.insertUser(msgEntity);
					}
					if (onRefreshMsgNum != null) {
						onRefreshMsgNum.onRefresh();
					}
				}
			}
		});
	}

	/**
	 * 当前帐号有消息的会话，最新的在前
	 */
	public List<EMConversation> getmConversationList() {
		List<EMConversation> list = new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values());
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				long l = lhs.getLastMessage().getMsgTime();
				long r = rhs.getLastMessage().getMsgTime();
				return l > r ? -1 : (l < r ? 1 : 0);
			}
		});
		return list;
	}

	/**
	 * 会话列表内容：本地会话资料(Msg)加上最后一条消息和未读数
	 */
	public List<MsgEntity> getMsgList() {
		List<MsgEntity> list = new ArrayList<MsgEntity>();
		for (EMConversation conversation : getmConversationList()) {
			EMMessage last = conversation.getLastMessage();
			MsgEntity entity = Msg.getMsg2MsgEntity(conversation.getUserName());
			entity.setLastContent(ImHelper.getInstance().getMsgContent(last));
			entity.setMesNum(conversation.getUnreadMsgCount());
			entity.setReceiveTime(last.getMsgTime() / 1000);
			list.add(entity);
		}
		return list;
	}

	/**
	 * 群聊会话的未读消息总数
	 */
	public int getAllUnReadGroupNum() {
		int num = 0;
		for (EMConversation conversation : getmConversationList()) {
			if (conversation.getLastMessage().getChatType() == EMMessage.ChatType.GroupChat) {
				num += conversation.getUnreadMsgCount();
			}
		}
		return num;
	}
}
