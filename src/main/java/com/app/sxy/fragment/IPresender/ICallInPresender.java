/*
 * Declares what an incoming-call presenter offers its screen: playing, stopping and releasing tip
 * audio, opening the rating screen, reading and refreshing the current OrderEntity, and updating
 * an order's status through a callback. It also exposes the peer uid setter, two keys and headset
 * state.
 */
package com.app.sxy.fragment.IPresender;

import android.content.Context;

import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.presenter.ChatPresenter;
import com.app.sxy.entity.OrderEntity;

public interface ICallInPresender extends IPresender {
    void playTipMap3(String url, boolean isCallIn);

    void stopTipMap3();

    void releaseMediaPlay();

    void gotoPinjiaImpl(Context context);


    int getUsedTime(OrderEntity orderEntity);


    void updateOrderStatus(boolean showLoadingDialog, String status, int payTime, String orderid, ChatActivity.UpdateOrderStateCallBack callBack);



    OrderEntity getOrderEntity();

    void refreshOrderEntity(ChatPresenter.GetChatInfoCallBack getChatInfoCallBack, String uid);


    void setToUid(String uid);


    String getToKeyAgora();

    String getKeyAgora();

    boolean isHeadset();


}
