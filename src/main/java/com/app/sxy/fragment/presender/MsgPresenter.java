/*
 * Presenter for the message list. It builds its own MainModel, reads the conversation and message
 * lists from it, sets two view visibilities from the conversation count, and routes a tapped
 * message to a screen chosen by the sender's uid.
 */
package com.app.sxy.fragment.presender;

import android.view.View;

import com.app.sxy.activity.model.MainModel;
import com.app.sxy.entity.MsgEntity;
import com.app.sxy.fragment.view.IMsgView;

import java.util.List;

public class MsgPresenter {

	private IMsgView msgView;

	private MainModel mainModel;

	public MsgPresenter(IMsgView msgView) {
		this.msgView = msgView;
		mainModel = new MainModel();
	}

	/**
	 * update ui by data
	 */
	public void updateViewByConversation() {

		//判断删除提示条显示
		if (mainModel.getmConversationList().size() > 150) {
			// The delete tip shows only above 150 conversations, so at exactly 150 it stays
			// hidden.
			msgView.setDelTipsVisiable(View.VISIBLE);
		} else {
			msgView.setDelTipsVisiable(View.GONE);
		}

		//判断loading显示
		if (mainModel.getmConversationList().size() > 0) {
			// The loading indicator stays visible while the conversation list is empty: 0
			// conversations keeps it shown.
			msgView.setLoadingVisibility(View.GONE);
		} else {
			msgView.setLoadingVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取内列表内容
	 */
	public List<MsgEntity> getMsgEntitys() {
		return mainModel.getMsgList();
	}

	/**
	 * 获取未读群消息
	 */
	public int getUnReadGroupNum() {
		return mainModel.getAllUnReadGroupNum();
	}

	/**
	 * 消息处理
	 * @param entity
	 */
	public void clickItem(MsgEntity entity) {
		//特殊帐号12345或50000
		if ("12345".equals(entity.getUserInfo().getUid())
				|| "50000".equals(entity.getUserInfo().getUid())) {
			// 跳转到帐号页面
			if ("12345".equals(entity.getUserInfo().getUid())) {
				// Uid 50000 enters this branch but leads to no navigation. Only 12345 opens the
				// account screen.
				msgView.gotoAccountActivity();
			}
		}else if (entity.getUserInfo().getUid().equals("10000")) {
			//跳转到系统消息
			msgView.gotoSysChatAcitivity();
		} else {
			//如果是助理群
			if (!entity.getTalkWithZhuliByMainUid().equals("")) {
				// A non-empty value from getTalkWithZhuliByMainUid opens the zhuli chat with both
				// uids; equals is called on that value, so it must not be null. Otherwise a plain
				// chat opens with the constant 1 as its second argument.
				msgView.gotoZhuliChatAcitivity(entity.getUserInfo()
						.getUid(), entity.getTalkWithZhuliByMainUid());
			} else {
				// 跳转到对话框
				msgView.gotoChatAcitivity(entity.getUserInfo().getUid(), 1);
			}
		}
	}

}
