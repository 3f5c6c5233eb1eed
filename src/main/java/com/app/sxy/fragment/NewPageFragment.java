/*
 * Shows HotFragment's topic list with sort() returning "new" instead of HotFragment's value;
 * setGetMore writes HotFragment's inherited getMore flag.
 */
package com.app.sxy.fragment;

/**
 * 一个话题类型（参数 "type"）的帖子列表，按时间排序（topic/homeTopicList，sort=new）
 */
public class NewPageFragment extends HotFragment {

    @Override
    String sort() {
        return "new";
    }

    /** 是否还可以加载下一页 */
    public void setGetMore(boolean getMore) {
        this.getMore = getMore;
    }
}
