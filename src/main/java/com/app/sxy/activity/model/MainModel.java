package com.app.sxy.activity.model;

import com.app.sxy.entity.Account;
import com.app.sxy.entity.MsgEntity;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.app.sxy.model.Msg;
import com.app.sxy.model.User;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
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
}
