/*
 * Keeps one process-wide holder for the order of a local call and the time used on it. newIntance
 * must run before getIntance, or getIntance throws NullPointerException. Each newIntance replaces
 * any earlier holder with a new one whose time used starts at zero. setNull drops the holder, so
 * getIntance throws again until the next newIntance.
 */
package com.app.sxy.fragment.logic.chatPhoneLogic;

import com.app.sxy.entity.OrderEntity;

/**
 * Description : 本地订单通话
 */
public class LocalOrderModel {
    private static LocalOrderModel localOrderModel;
    private OrderEntity mOrderEntity;
    private int timeUsed;
    private enum UserState {
      NULL, BUYER, SELLER
    }
    private LocalOrderModel() {
    }

    public static LocalOrderModel getIntance() {
      if (localOrderModel == null) {
        throw new NullPointerException("先调用newIntance");
      }
      return localOrderModel;
    }

    public static LocalOrderModel newIntance(OrderEntity orderEntity) {
      localOrderModel = new LocalOrderModel();
      localOrderModel.setOrderEntity(orderEntity);
      return localOrderModel;
    }

    public static void setNull() {
      localOrderModel = null;
    }

    public void setOrderEntity(OrderEntity orderEntity) {
      this.mOrderEntity = orderEntity;
    }

    public int getTimeUsed() {
      return timeUsed;
    }

    public void setTimeUsed(int timeUsed) {
      this.timeUsed = timeUsed;
    }
}
