/*
 * Declares a smaller voice-call contract on IPresender: SDK setup and removal, login, placing and
 * releasing calls, and error checks.
 */
package com.app.sxy.fragment.IPresender;

import android.content.Context;

public interface IChatPhonePresender extends IPresender {
    void initVoiPSDK();

    void login();

    String onNetCall(String account);



    void releaseCall(String callId);

    boolean isDeviceError();

    boolean isConnectError();

    void checkVoipState(Context context);

    void removeVoiPSDK();

    String onSLCall(String account);
}
