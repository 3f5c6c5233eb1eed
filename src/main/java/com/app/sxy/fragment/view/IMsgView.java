/*
 * Toggles the delete tip and empty hint by View visibility, and opens the account, system, Zhuli
 * or regular chat screen.
 */
package com.app.sxy.fragment.view;

/**
 * 消息列表页（MsgPresenter 驱动）
 */
public interface IMsgView {
	void setDelTipsVisiable(int visibility);

	void setLoadingVisibility(int visibility);

	void gotoAccountActivity();

	void gotoSysChatAcitivity();

	void gotoZhuliChatAcitivity(String uid, String mainUid);

	void gotoChatAcitivity(String uid, int chatType);
}
