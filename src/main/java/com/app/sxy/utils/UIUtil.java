/*
 * Factories for common progress and toast widgets. The dialogs come from DialogFactory and are set
 * indeterminate, so they show progress without a value.
 */
package com.app.sxy.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.app.sxy.R;
import com.app.sxy.widget.DialogFactory;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;

public class UIUtil {
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = DialogFactory.createProgressDialog(context);
        // The one-argument form uses the prompt_loading string as its message.
        dialog.setMessage(context.getString(R.string.prompt_loading));
        dialog.setIndeterminate(true);
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = DialogFactory.createProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        return dialog;
    }

    public static ProgressBar createProgressBar(Context context) {
        // The horizontal style attribute is passed as defStyleAttr, giving a bar rather than the
        // default spinner.
        ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        return pb;
    }

    public static SuperCardToast createSuperCardToast(Context context, SuperToast.Type type) {
        // context must be an Activity, or the cast throws ClassCastException.
        SuperCardToast superCardToast = new SuperCardToast((Activity) context, type);
        return superCardToast;
    }
}
