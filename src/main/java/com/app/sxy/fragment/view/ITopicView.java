/*
 * Shows or hides the back button, sets the topic title and opens topic creation for a type.
 */
package com.app.sxy.fragment.view;

/**
 * 话题列表界面（TopicPresenter）对界面的要求
 */
public interface ITopicView {

	void displayBackBtn();

	void hideBackBtn();

	void refreshTopicTitle(String title);

	void gotoAddTopic(String type);
}
