/*
 * Display and navigation callbacks for the home page. They cover banners and trend banners, an
 * article, topics, and a station block with users, pictures, play count and title. Active users'
 * pictures and names are set per index slot. The rest toggle the join button, show toasts, and
 * navigate to a user zone, station, article, chat, web page or listener application.
 */
package com.app.sxy.fragment.view;

import com.app.sxy.entity.HomeTrendEntity;

import java.util.List;

/**
 * 首页（HomePagePresenter）的视图
 */
public interface IHomePageView {

    void refreshBanner(List<String> urls);

    void refreshDongTaiBanner(List<HomeTrendEntity> trends);

    void displayAriticle(Object article);

    void displayTopic(List topics);

    void displayStationBackPic(String url);

    void displayStationUsername(String username);

    void displayStationSubUsername(String subUsername);

    void displayStationSubUserPic(String url);

    void displayStationPlayNum(String playNum);

    void displayStationTitle(String title);

    void displayStationUserPic(String url);

    /**
     * index selects which active-user slot receives the picture, as displayHuoYueUserName's index
     * does for the name.
     */
    void displayHuoYuePic(int index, String url);

    void displayHuoYueUserName(int index, String username);

    void topicFragmentCheck(int id);

    void displayJoinBtn();

    void hideJoinBtn();

    void gotoUserZone(String uid);

    void showNormalToast(String msg);

    void showTopToast(String msg);

    void gotoApplyListener();

    void gotoStation(String id);

    void gotoAriticle(String title, String id, String commentNum, String viewNum);

    void gotoChat(String uid);

    void gotoWebSite(String url);
}
