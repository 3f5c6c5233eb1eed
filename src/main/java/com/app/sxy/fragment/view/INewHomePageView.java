/*
 * Home page callbacks that refresh the trend line's user, types, price and listener, the type
 * animation, bottom entrances, event ad, search hint, help icon and banner. Others navigate to a
 * station, article, chat, web page, listener application, live entry or login.
 */
package com.app.sxy.fragment.view;

import com.app.sxy.entity.NewHomePageEntity;
import com.app.sxy.entity.ZhiboEntity;

import java.util.List;

/**
 * 首页（NewHomePagePresenter）对界面的要求
 */
public interface INewHomePageView {

	/** 动态：用户名加标题 */
	void refreshDongTaiUserName(String name);

	void refreshDongTaiType(String type, String type1, String type2);

	void refreshDongTaiPrice(String price);

	void refreshDongTaiListener(String name);

	/** 动态切换时的动画 */
	void refreshCustomTypePic(String type);

	/** 底部入口 */
	void refreshDiBu(List entrences);

	/** 活动广告 */
	void refresgHuodong(NewHomePageEntity.Huodong huodong);

	/** 搜索框提示 */
	void refresgQuestion(String question);

	/** 帮助图标 */
	void showHelp(NewHomePageEntity.Icon icon);

	/** 焦点图 */
	void refreshBanner(List data);

	void gotoStation(String id);

	void gotoAriticle(String title, String id, String commentNum, String viewNum);

	void gotoChat(String uid);

	void gotoWebSite(String url);

	void gotoApplyListener();

	void gotoZhibo(ZhiboEntity entity);

	void gotoLogin();
}
