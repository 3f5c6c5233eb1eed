/*
 * Reacts to command intents by their type extra. An invitation shows a non-cancellable dialog at
 * the top of the current activity, with a notification sound and a timer that rejects it.
 * Accepting posts to acceptInvi and opens ChatActivity for the uid in the reply. A phone call
 * notice shows a card toast instead. Closing the dialog by either button or the timer, or showing
 * the toast, resets the shared AppApplication.isWaiting flag. Before either, a current
 * TopicPageActivity is handed to AppManager.pop.
 */
package com.app.sxy.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.AppManager;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.TopicPageActivity;
import com.app.sxy.entity.Account;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.utils.ThreadHelper;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.loopj.android.http.RequestParams;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IMCMDService extends Service {

    private DialogPlus dialog;
    Activity activity;
    SuperCardToast superCardToast;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null current activity, intent or extras throws here or below; the catch logs it,
            // so nothing is shown for that start.
            activity= AppManager.getInstance().current();
        if (activity.getClass().equals(TopicPageActivity.class)) {
            AppManager.getInstance().pop(activity);
        }
            // The two type checks are separate, but at most one matches since the strings differ.
            String type = intent.getExtras().getString("type");
            if ("RandomChat_Invitation".equals(type)) {
                String text = intent.getExtras().getString("text");
                String toUid = intent.getExtras().getString("toUid");
                String uniCode = intent.getExtras().getString("uniCode");
                String remark = intent.getExtras().getString("remark");
                // The text extra becomes the dialog's main message and remark its highlighted
                // line.
                showTopDialog(text, remark, toUid, uniCode);
            }

            if ("phone_call_notice".equals(type)) {
                showTopTips("对方已选择示例专线服务\n"
                        + "示例免费专线400-0000-000即将来电，请注意接听", false);
            }
        } catch (Exception e) {
            // Errors, including a non-numeric stay time from showTopDialog, are logged and not
            // rethrown.
            MyLog.v(e.toString());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void showTopDialog(String msg, String remark, String toUid, String uniCode) {
        // Looked up again so the dialog attaches to whatever activity is on top now.
        activity= AppManager.getInstance().current();
        dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.dialog_get_order)).setGravity(Gravity.TOP)
                .setCancelable(false).create();
        RelativeLayout layout = (RelativeLayout)dialog.getHolderView().findViewById(R.id.layout_order);
        Button btnCancel = (Button)dialog.getHolderView().findViewById(R.id.btn_cancel);
        Button btnOK = (Button)dialog.getHolderView().findViewById(R.id.btn_ok);
        TextView tvContent = (TextView)dialog.getHolderView().findViewById(R.id.tv_content);
        // The blank lines set the remark apart; an empty or null remark adds nothing more.
        tvContent.setText(msg + "\n\n");
        if (!TextUtils.isEmpty(remark)) {
            tvContent.append(Html.fromHtml("<font color=\"#FFA500\">" + remark + "</font>"));
        }

        // The field dialog is replaced by each new invitation, so the buttons and the timer use
        // this captured reference to close only the dialog they belong to.
        final DialogPlus shownDialog = dialog;
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shownDialog.dismiss();
                AppApplication.isWaiting = false;

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shownDialog.dismiss();
                // The request is asynchronous, so isWaiting is cleared before the reply and the
                // chat screen arrive.
                postData(toUid, uniCode);
                AppApplication.isWaiting = false;
            }
        });

        // Rejects automatically after randomFindReceiveStayTime seconds, so "30" means 30000 ms.
        // The timer acts only on its own dialog and only while it is still open: once the user has
        // answered, a newer invitation's dialog and isWaiting are left alone.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shownDialog.isShowing()) {
                    AppApplication.isWaiting = false;
                    shownDialog.dismiss();
                }
            }
        }, Long.parseLong(AppApplication.randomFindReceiveStayTime) * 1000); // 多长时间不选择拒绝

        //播放音频
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Reached only if randomFindReceiveStayTime parsed as a long; a non-numeric value throws
        // before the sound and the show.
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();

        if (!dialog.isShowing())
            dialog.show();
        AppApplication.inviteBundle.clear();
    }


    public void showTopTips(String msg, boolean isHide) {
        activity= AppManager.getInstance().current();
        // With no current activity nothing is shown and isWaiting is left as it was.
        if(activity != null){
            // A local toast is built here, so the superCardToast field is left untouched.
            SuperCardToast superCardToast = new SuperCardToast(activity,SuperToast.Type.STANDARD);
            superCardToast.setDuration(2000);
            superCardToast.setIndeterminate(isHide);
            superCardToast.setIcon(R.drawable.success_connect, SuperToast.IconPosition.LEFT);
            superCardToast.setButtonTextSize(13);
            superCardToast.setText(msg);
            superCardToast.show();
            AppApplication.isWaiting = false;
        }
    }

    public void showTopTipsWitnButton(String msg, boolean isHide, OnClickWrapper onClickWrapper) {
        // Uses the activity last stored by another method here, since this one does not look it up
        // again.
        superCardToast = new SuperCardToast(activity, SuperToast.Type.BUTTON);
        superCardToast.setDuration(3500);
        superCardToast.setText(msg);
        superCardToast.setButtonIcon(SuperToast.Icon.Dark.UNDO, "确定");
        superCardToast.setButtonIcon(SuperToast.Icon.Dark.UNDO, "取消");
        superCardToast.setIndeterminate(isHide);
        superCardToast.setSwipeToDismiss(true);
        superCardToast.setOnClickWrapper(onClickWrapper);
        superCardToast.setTextSize(12);
        superCardToast.show();
    }

    /**
     * The inviter goes as uid and the signed-in account as listenerUid; failures are ignored.
     */
    private void postData(String toUid, String uniCode) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", toUid);
        params.put("listenerUid", Account.getInstance().getUid());
        params.put("uniCode", uniCode);
        RequestParams requestParams = HttpClient.getRequestParams(params);
        HttpClient.postAsync("http://www.app.example/randomChat/acceptInvi", requestParams,
                new HttpResponseHandler() {
                    @Override
                    protected void onFail(Throwable error, String code, String msg) {

                    }

                    @Override
                    protected void onSuccess(JSONObject response) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            // The reply's toUid, not the one posted, decides which chat opens.
                            String toUid = data.getString("toUid");

                            Intent intent = new Intent(activity, ChatActivity.class);
                            intent.putExtra("uid", toUid);
                            intent.putExtra("isGetOrder", true);
                            // Needed because startActivity runs from the service context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
