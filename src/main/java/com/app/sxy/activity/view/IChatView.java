/*
 * Screen callbacks that redraw the chat partner's profile and the current order once each has
 * loaded.
 */
package com.app.sxy.activity.view;

import com.app.sxy.entity.OrderEntity;
import com.app.sxy.entity.UserEntity;

/**
 * 聊天界面：聊天对象资料和当前订单加载后的刷新
 */
public interface IChatView {
    void refreshUser(UserEntity user);

    /**
     * @param order 当前订单，没有为 null
     */
    void refreshOrder(OrderEntity order);
}
