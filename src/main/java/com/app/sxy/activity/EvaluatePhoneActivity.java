/*
 * Takes the order id from the parcelable "order" extra; a missing order gives a null orderId.
 */
package com.app.sxy.activity;

import com.app.sxy.entity.OrderEntity;

/**
 * 通话服务的评价。extras：user、order（可能为空）、sid
 */
public class EvaluatePhoneActivity extends EvaluateActivity {

    @Override
    protected String readOrderId() {
        OrderEntity order = getIntent().getParcelableExtra("order");
        return order == null ? null : order.getId();
    }
}
