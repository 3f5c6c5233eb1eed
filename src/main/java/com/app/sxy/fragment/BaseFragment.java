/*
 * Base for the app's fragments. It forwards toasts, the loading dialog and keyboard hiding to the
 * hosting BaseActivity. While the fragment is detached (getActivity() null), each forwarder does
 * nothing, so late callbacks are dropped.
 */
package com.app.sxy.fragment;

import android.support.v4.app.Fragment;

import com.app.sxy.activity.BaseActivity;

/**
 * 所有 Fragment 的基类，提示与加载框交给宿主 BaseActivity
 */
public class BaseFragment extends Fragment {

    /**
     * The host must extend BaseActivity, because any other activity throws ClassCastException on
     * the first forwarded call.
     */
    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showToast(String msg, boolean isLong) {
        if (getActivity() != null) {
            host().showToast(msg, isLong);
        }
    }

    public void showLoadingDialog() {
        if (getActivity() != null) {
            host().showLoadingDialog();
        }
    }

    public void cancelLoadingDialog() {
        if (getActivity() != null) {
            host().cancelLoadingDialog();
        }
    }

    public String getStr(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public void hideKeyBoard() {
        if (getActivity() != null) {
            host().hideKeyBoard();
        }
    }
}
