/*
 * Callback pair that reports how a group-join request ended, each method carrying a message to
 * show.
 */
package com.app.sxy.activity.listener;

/**
 * 申请入群的结果
 */
public interface OnApplyListener {
    void onApplySuccess(String msg);

    void onApplyFail(String msg);
}
