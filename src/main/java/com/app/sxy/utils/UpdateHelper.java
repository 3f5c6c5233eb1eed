/*
 * Checks a remote JSON endpoint for a newer app version and, depending on the caller, either
 * downloads the APK silently or asks the user first, then hands the verified file to the system
 * installer. checkUpdate stores fileMD5 and downloadUrl on the instance. MyAsyncTask later reads
 * fileMD5 to verify the cached or downloaded file, and reads downloadUrl when the user retries.
 * Download progress travels from DownLoadHelper's callback through onProgressUpdate into
 * notificationInit, which reposts one notification under a fixed ID; onPostExecute cancels it when
 * the task ends. The tips listener must be set before the user confirms a download, because both
 * confirm paths call it directly.
 */
package com.app.sxy.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.mine.activity.AboutUsActivity;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHelper {

    private Context context;
    /**
     * A fixed ID means each notificationInit call replaces the same notification rather than
     * stacking new ones, and onPostExecute can cancel it.
     */
    private static final int UPDATE_NOTIFICATION_ID = 92;
    /**
     * Set only when the server reports a newer version; the retry button in onPostExecute reuses
     * it.
     */
    private String downloadUrl;
    private Notification mNotification;
    /**
     * Stays null until notificationInit first runs, which is why onPostExecute checks it before
     * cancelling.
     */
    private NotificationManager mNotificationManager = null;
    /**
     * Overwritten on every successful response, even when no update is needed, and read by
     * MyAsyncTask as the expected checksum.
     */
    private String fileMD5;
    public UpdateHelper(Context context) {
        this.context = context;
    }

    /**
     * When wherefrom is 1 the check is automatic and only a forced update on Wi-Fi acts; any other
     * value shows the update dialog.
     */
    public void checkUpdate(final int wherefrom) {
        RequestParams requestParams = new RequestParams();

        HttpClient.getAsync("https://www.app-updates.example/html/updateApp/data.html",requestParams,new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");

                    // The version arrives as a string; a non-numeric value throws
                    // NumberFormatException, which is caught below and ends the check quietly.
                    int version = Integer.parseInt(data.getString("version"));
                    fileMD5 = data.getString("fileSign");
                    // Example: if the installed VERSION_CODE is 5 and the server sends "6", then 5
                    // < 6 and the update path runs; if the server sends "5", nothing happens.
                    if (AppApplication.VERSION_CODE < version){
                        String httpUrl = data.getString("url");
                        downloadUrl = httpUrl;
                        if (wherefrom == 1){
                            // A forced update downloads without any dialog and without an initial
                            // 0% notification, and only when the device is on Wi-Fi.
                            if (data.getString("isForceDown").equals("1")){
                                if (NetworkStatusHelper.isWifi(context)){//只有wifi状态下才会自动下载
                                    MyAsyncTask myAsyncTask = new MyAsyncTask();
                                    myAsyncTask.execute(httpUrl);
                                }
                            }else {
                                if (data.getString("isNeverDown").equals("1")){//不开启自动升级
                                    return;
                                }else {
                                    if (data.getString("isClick").equals("0")){
                                    }
                                }
                            }
                        }else {//手动检查（关于我们）：提示下载新版本
                            // Each getString throws JSONException if its key is absent, so a
                            // response without "remark" never reaches the dialog.
                            showDialog(context, httpUrl, data.getString("remark"));
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFail(Throwable e, String code, String msg) {
                // A failed request is only logged and is not retried.
                MyLog.v(msg);
            }
        });
    }

    private void showDialog(Context context, final String httpUrl,String remark){
        // A blank or whitespace-only remark is replaced with a default changelog line so the
        // dialog never shows an empty log.
        if ("".equals(remark.trim())){
            remark = "\n 修复若干BUG";
        }

        AlertView alertView = new AlertView("银杏APP版本检测", "发现新版本，需要更新吗？\n" +
                "更新日志：\n " + remark, "暂不更新", new String[]{"马上更新"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the single entry in the button array passed above.
                if (position == 0){//点击了马上更新
                    downLoadTipsListener.onShowTips("开始下载更新包");
                    MyAsyncTask myAsyncTask = new MyAsyncTask();
                    myAsyncTask.execute(httpUrl);
                    // Posts a 0% notification straight away, so the user sees feedback before the
                    // first progress callback arrives.
                    notificationInit(context,0);
                }
            }
        });
        alertView.show();
    }

    /**
     * 下载提示回调
     */
    public interface OnShowDownLoadTips {
        void onShowTips(String percentTip);
    }

    /**
     * Package-private and unset by default; it must be assigned through the setter before any
     * confirm button is pressed.
     */
    OnShowDownLoadTips downLoadTipsListener ;
    public void setOnShowDownLoadTipsListener(OnShowDownLoadTips downLoadTipsListener){
        this.downLoadTipsListener = downLoadTipsListener;
    }

    /**
     * A non-static inner class, so it shares the outer context, fileMD5 and notification fields
     * with UpdateHelper.
     */
    public class MyAsyncTask extends AsyncTask<String,Integer,Boolean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            //1、首先从本地的sd卡上寻找APK
            //2、看本地sd卡上是否存在该APK
            //3、存在则校验MD5
            //4、不存在则从网络上下载APK
            //5、重新校验下载下来的APK是否合法

            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile().toString()+"/Sxy.apk");
            // A previously downloaded APK is reused only when its hash matches the server's
            // fileSign, which skips a second download.
            if (file.exists() && MD5.checkMD5(fileMD5,file)){
                return true;
            }else {
                // Any existing file that failed the hash check is removed before the fresh
                // download is written.
                file.delete();
                DownLoadHelper downLoadHelper = new DownLoadHelper();
                downLoadHelper.setOnUpdateDownLoadTipsListener(new DownLoadHelper.OnUpdateDownLoadTips() {

                    @Override
                    public void publishProgressDownload(Integer i) {
                        // Calls onProgressUpdate directly from the worker thread instead of going
                        // through publishProgress, so notificationInit runs on that thread.
                        MyAsyncTask.this.onProgressUpdate(i);
                    }
                });
                byte[] downloadBytes = downLoadHelper.downloadApk(params[0]);
                // Writes to the same path that the file object points at, so the checksum on the
                // next line checks the bytes just downloaded.
                DownLoadHelper.byte2File(downloadBytes, Environment.getExternalStorageDirectory().getAbsoluteFile().toString(),"Sxy.apk");
                // A false result sends onPostExecute to the retry dialog.
                return MD5.checkMD5(fileMD5,file);
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the percentage that DownLoadHelper reports.
            notificationInit(context,values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The progress notification is removed whether the download succeeded or failed.
            if (mNotificationManager != null){
                mNotificationManager.cancel(UPDATE_NOTIFICATION_ID);
            }
            if (result){
                File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile().toString()+"/Sxy.apk");
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                // A file URI with the package-archive MIME type is what opens the system installer
                // for the APK.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }else {
                File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile().toString()+"/Sxy.apk");
                // Deleting the bad file means a retry always downloads again instead of reusing
                // it.
                if (file.exists()){
                    file.delete();
                }
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage("更新失败, 是否要重新下载?")
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downLoadTipsListener.onShowTips("开始下载更新包");
                                MyAsyncTask myAsyncTask = new MyAsyncTask();
                                // Retries with the URL saved by checkUpdate, because the original
                                // parameter is not kept by the task.
                                myAsyncTask.execute(downloadUrl);
                                notificationInit(context,0);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).create();
                dialog.show();
            }
        }
    }

    /**
     * Rebuilds and reposts the notification on each call, showing i as the text (for example, i =
     * 42 gives "42% "). Tapping it opens AboutUsActivity with isNotification and the current
     * percentage as extras. FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent,
     * so the latest value is delivered. The method also assigns mNotificationManager, which
     * onPostExecute later relies on.
     */
    private void notificationInit(Context context,int i){
        Intent intentGoto = new Intent(context,AboutUsActivity.class);
        intentGoto.putExtra("isNotification",true);
        intentGoto.putExtra("process",i);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0,intentGoto, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.artwork);
        builder.setTicker("正在下载银杏APP...");
        builder.setContentTitle("正在下载银杏APP...");
        builder.setContentText(i + "% ");
        builder.setContentIntent(pIntent);
        mNotification = builder.build();
        mNotificationManager.notify(UPDATE_NOTIFICATION_ID,mNotification);
    }
}
