/*
 * Builds two confirm dialogs with fixed "取消" and "确定" buttons. Each is created but not shown, so
 * the caller must call show() on the returned Dialog.
 */
package com.app.sxy.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 系统样式的确认框
 */
public class SysAlertDialog {

    /** “取消”只关闭，“确定”执行 ok */
    public static Dialog buildAlertDialog(Context context, String msg,
                                          DialogInterface.OnClickListener ok) {
        // A null negative listener makes "取消" only close the dialog, because AlertDialog buttons
        // dismiss on click.
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", ok)
                .create();
    }

    /** 带标题；“取消”执行 negative，“确定”执行 positive */
    public static Dialog buildAlertDialog(Context context, String title, String msg,
                                          DialogInterface.OnClickListener negative,
                                          DialogInterface.OnClickListener positive) {
        // Either listener may be null, and that button then only dismisses.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", negative)
                .setPositiveButton("确定", positive)
                .create();
    }
}
