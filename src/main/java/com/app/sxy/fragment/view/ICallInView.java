/*
 * Callbacks for call state changes, each carrying the call id: alerting, proceeding, answered,
 * released, and failed with an error code.
 */
package com.app.sxy.fragment.view;

/**
 * 通话界面：通话状态回调
 */
public interface ICallInView {
    void callRelased(String callid);

    void callAlerting(String callid);

    void callFailed(String callid, int errorCode);

    void callProceeding(String callid);

    void callAnswerd(String callid);
}
