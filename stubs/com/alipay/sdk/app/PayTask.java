// Stand-in for the Alipay SDK: the Alipay app and server are not reachable here, so every payment answers
// "cancelled by the user" (resultStatus 6001). Tests may set another answer through the package-private field.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The answer to every pay(); only tests change it. */
    static String answer = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (run it off the main thread); returns the result text. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }
}
