/*
 * Groups callback interfaces used by the chat screen; only one is declared here.
 */
package com.app.sxy.activity.presenter;

/**
 * 聊天界面的数据回调
 */
public class ChatPresenter {

    /**
     * 聊天信息（用户、订单）加载完成
     */
    public interface GetChatInfoCallBack {
        void getChatInfoSuccess();
    }
}
