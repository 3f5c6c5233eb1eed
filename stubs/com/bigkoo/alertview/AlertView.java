// Stand-in for the AlertView dialog library (com.bigkoo.alertview): shows an Android AlertDialog with the title,
// the message and the buttons; a tap calls back the listener (-1 = cancel, 0.. = destructive buttons, then the others).
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        Alert
    }

    private final AlertDialog.Builder builder;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, final OnItemClickListener onItemClickListener) {
        final AlertView self = this;
        List<String> buttons = new ArrayList<String>();
        if (destructive != null) {
            buttons.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            buttons.addAll(Arrays.asList(others));
        }
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onItemClickListener.onItemClick(self, -1);
                }
            });
        }
        // an AlertDialog has two more buttons: the first two items take them
        for (int i = 0; i < buttons.size() && i < 2; i++) {
            final int position = i;
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onItemClickListener.onItemClick(self, position);
                }
            };
            if (i == 0) {
                builder.setPositiveButton(buttons.get(i), click);
            } else {
                builder.setNeutralButton(buttons.get(i), click);
            }
        }
    }

    public void show() {
        builder.show();
    }
}
