/*
 * Builds alert dialogs with a message and either one positive button or a negative and a positive
 * button. The factories only configure the dialog, so the caller must still call show(). The
 * two-button forms differ only in whether the button texts are fixed cancel and confirm labels or
 * passed in.
 */
package com.app.sxy.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框：一段提示文字和一个或两个按钮
 */
public class PGAlertDialog extends AlertDialog {

    /**
     * Protected so that dialogs come from the factories or from a subclass.
     */
    protected PGAlertDialog(Context context) {
        super(context);
    }

    /** “取消”“确定”两个按钮，cancel、ok 为各自的点击事件 */
    public static PGAlertDialog buildAlert(Context context, String msg,
                                           OnClickListener cancel, OnClickListener ok) {
        PGAlertDialog dialog = new PGAlertDialog(context);
        dialog.setMessage(msg);
        // BUTTON_NEGATIVE and BUTTON_POSITIVE pick each button's slot, and a listener receives
        // that constant as its which argument.
        dialog.setButton(BUTTON_NEGATIVE, "取消", cancel);
        dialog.setButton(BUTTON_POSITIVE, "确定", ok);
        return dialog;
    }

    /** 两个按钮，文字为 cancelText、okText */
    public static PGAlertDialog buildAlert(Context context, String msg, String cancelText, String okText,
                                           OnClickListener cancel, OnClickListener ok) {
        PGAlertDialog dialog = new PGAlertDialog(context);
        dialog.setMessage(msg);
        dialog.setButton(BUTTON_NEGATIVE, cancelText, cancel);
        dialog.setButton(BUTTON_POSITIVE, okText, ok);
        return dialog;
    }

    /** 一个按钮，文字为 button；listener 为 null 时点击只关闭 */
    public static PGAlertDialog buildAlert(Context context, String msg, String button,
                                           OnClickListener listener) {
        PGAlertDialog dialog = new PGAlertDialog(context);
        dialog.setMessage(msg);
        dialog.setButton(BUTTON_POSITIVE, button, listener);
        return dialog;
    }
}
