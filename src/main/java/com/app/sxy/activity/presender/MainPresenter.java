/*
 * Holds main-screen state shared between views: the current topic type, which starts at "0", and a
 * back-button flag that has no setter and so keeps its default of false.
 */
package com.app.sxy.activity.presender;

/**
 * 主界面的共享状态：当前话题类型，以及话题页是否显示返回按钮
 */
public class MainPresenter {
	private String topicType = "0";
	private boolean mIsShowTopicBackBtn;

	public boolean ismIsShowTopicBackBtn() {
		return mIsShowTopicBackBtn;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
}
