/*
 * Builds an error alert titled 错误 with a single 确定 button, shows it at once and returns it. The
 * button's null listener only dismisses the dialog.
 */
package com.app.sxy.ui.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * 通用对话框
 */
public class DialogFactoryHelper {

    /**
     * 显示一个只有"确定"按钮的错误提示框，并返回它（AlertDialog）
     */
    public static Dialog createGenericErrorDialog(Context context, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("错误")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
        // show() attaches a window, so this needs the main thread and a context that can host a
        // dialog.
        alertDialog.show();
        return alertDialog;
    }
}
