/*
 * Base for screens. Each instance is registered with AppManager from onCreate until onDestroy. It
 * keeps a single reusable ProgressDialog and offers helpers for toasts, the soft keyboard,
 * navigation and a success dialog, plus a lazily built ActivityComponent. Subclasses must call
 * super.onCreate and super.onDestroy, or registration and dialog cleanup are skipped.
 */
package com.app.sxy.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.sxy.AppManager;
import com.app.sxy.common.dialog.PGAlertDialog;
import com.app.sxy.injection.component.ActivityComponent;
import com.app.sxy.ui.base.core.RBaseActivity;

/**
 * 所有界面的基类：加载框、提示、软键盘，并登记到 AppManager
 */
public class BaseActivity extends FragmentActivity {
    protected Context mActivity;
    private ProgressDialog loadingDialog;
    private ActivityComponent mActivityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        AppManager.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        cancelLoadingDialog();
        AppManager.getInstance().pop(this);
        super.onDestroy();
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String msg) {
        showDialog(msg, true);
    }

    public void showLoadingDialogNoCancel(String msg) {
        showDialog(msg, false);
    }

    private void showDialog(String msg, boolean cancelable) {
        // A finishing activity can no longer host a dialog window, so the request is dropped.
        if (isFinishing()) {
            return;
        }
        // One dialog is reused, with its message and cancelability reset on each show. After
        // showLoadingDialogNoCancel, a later showLoadingDialog makes it cancelable again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void cancelLoadingDialog() {
        // Does nothing when no dialog has been created or it is hidden, so onDestroy and callers
        // can call it without checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** isLong 为 true 时长时间显示 */
    public void showToast(String msg, boolean isLong) {
        Toast.makeText(this, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void hideKeyBoard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 本界面的依赖注入组件（直播页的 Fragment 用它注入 presenter） */
    public ActivityComponent getActivityComponent() {
        // Created on the first call and reused for the life of this activity.
        if (mActivityComponent == null) {
            mActivityComponent = RBaseActivity.newActivityComponent(this);
        }
        return mActivityComponent;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** 操作成功的提示框，一个按钮（文字为 button），点击执行 listener */
    public void showPGDialog(Context context, String button, DialogInterface.OnClickListener listener) {
        PGAlertDialog dialog = PGAlertDialog.buildAlert(context, "支付成功", button, listener);
        // Not cancelable, so the back key cannot close it and only the button, which runs
        // listener, dismisses it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
