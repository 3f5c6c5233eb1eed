// Stand-in for the WeChat SDK: a WeChat Pay request (command type 5) for a prepaid order.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String prepayId;

    @Override
    public int getType() {
        return 5;
    }
}
