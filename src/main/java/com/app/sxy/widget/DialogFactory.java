/*
 * Creates progress dialogs that don't close on an outside touch; setCancelable keeps its default,
 * so the back key can still cancel them.
 */
package com.app.sxy.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框工厂
 */
public class DialogFactory {

    /** 不可点外部取消的进度对话框，未显示 */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
