/*
 * Declares a call-session contract. It covers setting up, logging in to and removing a call SDK,
 * and placing, accepting, rejecting and releasing calls by call id. It also covers device and
 * connection error checks, hands-free, camera and video surfaces, and reporting call time for an
 * order. Unlike the other presenter interfaces, it does not extend IPresender.
 */
package com.app.sxy.fragment.IPresender;

import android.content.Context;
import android.view.SurfaceView;

public interface ICallPresender {
    void acceptCall(String account, String callid);

    void initCallSDK();

    void login();

    void rejectCall(String callid);

    void removeCallSDK();

    String onNetCall(String account, String realKey,String toKey, int lCallType);

    String onNetCallVideo(String account, int lCallType);

    void releaseCall(String callid);

    boolean isDeviceError();

    boolean isConnectError();

    void checkCallState(Context context);

    void setHandFree(boolean isHandFree);

    void initCamera();

    void selectCamera(boolean isFront);

    void setNeetCapture(boolean isNeetCapture);

    void setVideoView(SurfaceView localSuf, SurfaceView remoteSuf);

    void updateTime(String fromUid, String toUid, String orderid, String realTime);

    void finish();

    String onSLCall(String account, int lCallType);
}
