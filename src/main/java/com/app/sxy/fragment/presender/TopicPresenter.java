/*
 * Presenter for the topic screen. The topic type and the back-button state live in the
 * MainPresenter: this class reads them to set the view's title and back button, and writes the
 * type back when the user filters. init must be called first, because it supplies the
 * MainPresenter that the other methods dereference.
 */
package com.app.sxy.fragment.presender;

import com.app.sxy.activity.presender.MainPresenter;
import com.app.sxy.fragment.view.ITopicView;

public class TopicPresenter {

	private MainPresenter mMainPresenter;// MainPresenter的实例

	private ITopicView mTopicView;// View的引用


	public TopicPresenter(ITopicView fTopicView) {
		this.mTopicView = fTopicView;
	}

	public void init(MainPresenter mainPresenter) {
		setmMainPresenter(mainPresenter);
		// The presenter has to be set first, because refreshViewByState reads from it straight
		// away.
		refreshViewByState();
	}
	
	public void setmMainPresenter(MainPresenter mMainPresenter) {
		this.mMainPresenter = mMainPresenter;
	}

	/**
	 * 根据状态刷新View界面
	 */
	private void refreshViewByState() {
		// 刷新话题TextView显示
		refreshTopicTtile();
		// 根据状态显示或隐藏返回按钮
		if (mMainPresenter.ismIsShowTopicBackBtn()) {
			mTopicView.displayBackBtn();
		} else {
			mTopicView.hideBackBtn();
		}
	}

	// 刷新话题TextView显示
	public void refreshTopicTtile() {
		// The checks are independent. An unknown type leaves the title as it was.
		if ("1".equals(mMainPresenter.getTopicType())) {
			mTopicView.refreshTopicTitle("情感");
		}
		if ("2".equals(mMainPresenter.getTopicType())) {
			mTopicView.refreshTopicTitle("婚姻");
		}
		if ("4".equals(mMainPresenter.getTopicType())) {
			mTopicView.refreshTopicTitle("家庭");
		}
		if ("3".equals(mMainPresenter.getTopicType())) {
			mTopicView.refreshTopicTitle("职场");
		}
		if ("100".equals(mMainPresenter.getTopicType())) {
			mTopicView.refreshTopicTitle("其他");
		}
		if ("0".equals(mMainPresenter.getTopicType())) {
			mTopicView.refreshTopicTitle("全部");
		}
	}

	/**
	 * 点击添加按钮，跳转到添加话题
	 */
	public void gotoAddTopic() {// 点击添加按钮
		// Passes the topic type currently stored in MainPresenter to the add-topic screen.
		mTopicView.gotoAddTopic(mMainPresenter.getTopicType());
	}

	/**
	 * 根据用户选择的方式过滤话题
	 * 
	 * @param topicType
	 */
	public void updateTopic(String topicType) {
		// Only stores the type. The title is not refreshed here; refreshTopicTtile does that.
		mMainPresenter.setTopicType(topicType);
	}

}
