package com.app.sxy.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 签到红包：标题和红包状态（isOpen "1" 已领取，其他为刚得到的红包 id 号），“知道了”关闭
 */
public class RedPacketDialog {
    private final AlertDialog dialog;

    public RedPacketDialog(Context context, String title, String id, String isOpen) {
        String msg = "1".equals(isOpen) ? "今天的红包已经领过了" : "签到成功，获得红包 " + id + " 号";
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
