/*
 * Shows a sign-in red packet. If the packet is already open, it asks the server for the amount.
 * Otherwise it first shows a dialog whose button asks the server to open the packet. Both paths
 * post uid and the packet id, show the returned data.money with a prefix in a second dialog, and
 * show a toast on failure.
 */
package com.app.sxy.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.http.HttpUrl;
import com.app.sxy.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到红包：isOpen "1" 时红包已拆开，向服务器（HttpUrl.REDPACKET）取回领到的金额；否则“拆红包”向服务器
 * （HttpUrl.SHARDSUCCEED）拆开红包 id，显示领到的金额
 */
public class RedPacketDialog {
    private final Context context;
    private final String title;
    private final String id;
    private final String isOpen;

    public RedPacketDialog(Context context, String title, String id, String isOpen) {
        this.context = context;
        this.title = title;
        this.id = id;
        this.isOpen = isOpen;
    }

    public void show() {
        // "1".equals treats a null isOpen as not yet opened.
        if ("1".equals(isOpen)) {
            request(HttpUrl.REDPACKET, "今天的红包已经领过了，领到 ￥");
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage("签到成功，送你一个红包")
                .setPositiveButton("拆红包", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        request(HttpUrl.SHARDSUCCEED, "恭喜你领到 ￥");
                    }
                }).show();
    }

    private void request(String url, final String prefix) {
        Map<String, String> map = new HashMap<String, String>();
        // uid is read when the request is made, not when the dialog is created.
        map.put("uid", Account.getInstance().getUid());
        map.put("id", id);
        HttpClient.postAsync(url, HttpClient.getRequestParams(map), new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws JSONException {
                // Reads money as text from the data object; a reply without data or money makes
                // this throw JSONException.
                String money = response.getJSONObject("data").getString("money");
                // The prefix is joined straight to the amount. For example, money "2.50" gives the
                // prefix, then "2.50", then "，已存入余额".
                new AlertDialog.Builder(context).setTitle(title).setMessage(prefix + money + "，已存入余额")
                        .setPositiveButton("知道了", null).show();
            }

            @Override
            protected void onFail(Throwable error, String code, String msg) {
                ToastHelper.toast(context, msg);
            }
        });
    }
}
