/*
 * Presenter for the live video screen. On attach it reads a live ID from the activity's intent,
 * loads that live's details through DataManager, and passes them to the view. It also serves as
 * the media player's listener for validation failure, missing live, prepare, completion and error.
 * Each player callback logs and turns the event into a view call, most of them an error screen
 * with a message. The view is reached through getMvpView, so these callbacks assume a view is
 * attached.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;
import android.util.Log;

import com.app.sxy.data.DataManager;
import com.app.sxy.data.entity.MessageLiveBean;
import com.app.sxy.data.entity.MessageWrapper;
import com.app.sxy.ui.base.core.BasePresenter;
import com.app.sxy.ui.video.view.ActivityLiveVideoPlayer;
import com.app.sxy.ui.video.view.ActivityLiveVideoPlayerView;
import com.talkfun.media.player.IMediaPlayer;
import com.talkfun.media.player.interfaces.OnLiveNotFoundListener;
import com.talkfun.media.player.interfaces.ValidateFailListener;

import javax.inject.Inject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ActivityLiveVideoPlayerPresenter extends BasePresenter<ActivityLiveVideoPlayerView>
    implements ValidateFailListener,OnLiveNotFoundListener,
                IMediaPlayer.OnPreparedListener,IMediaPlayer.OnCompletionListener,IMediaPlayer.OnErrorListener{

    DataManager dataManager;
    ActivityLiveVideoPlayer  activityLiveVideoPlayer ;
    private String liveID;


    /**
     * Injected constructor; the Activity passed in is cast to ActivityLiveVideoPlayer, so any
     * other Activity type throws ClassCastException here.
     */
    @Inject
    public ActivityLiveVideoPlayerPresenter(DataManager dataManager,Activity activityLiveVideoPlayer) {
        this.dataManager = dataManager;
        this.activityLiveVideoPlayer = (ActivityLiveVideoPlayer)activityLiveVideoPlayer;

    }


    @Override
    public void onAttachView(ActivityLiveVideoPlayerView mvpView) {
        if(activityLiveVideoPlayer.getIntent()!=null){

            // A missing extra yields null, and loadLiveDetails is still called with that null ID.
            liveID = activityLiveVideoPlayer.getIntent().getStringExtra("com.app.sxy.ui.video.view.ActivityLiveVideoPlayer.PARAM_LIVEID");

            loadLiveDetails();

        }


    }

    /**
     * Shows the main loading view when the request is subscribed, hands each emitted wrapper's
     * data to the view, and hides loading on completion or error; an error also shows the error
     * screen with a load-failure message.
     */
    public void loadLiveDetails(){
        // Because doOnSubscribe sits upstream of subscribeOn, the loading call runs on the Android
        // main thread along with the subscription.
        addToSubscriptions(dataManager.getLiveInfo(liveID)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getMvpView().showMainLoading(true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageWrapper<MessageLiveBean>>() {
                    @Override
                    public void onCompleted() {
                        getMvpView().showMainLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().showMainLoading(false);
                        e.printStackTrace();
                        getMvpView().showPlayErrorView(true,"加载直播信息失败");
                    }

                    @Override
                    public void onNext(MessageWrapper<MessageLiveBean> messageLiveBeanMessageWrapper) {
                        getMvpView().initViewUseVideoData(messageLiveBeanMessageWrapper.getData());
                    }
                }));
    }




    @Override
    public void onDetachView() {

    }

    /**
     * Player callback for failed validation; the numeric code is appended after a tab in the
     * message shown on the error screen.
     */
    @Override
    public void onValidataFail(int code, String mes) {
        Log.d("TAG","验证数据失败\t"+"code:"+code+"\t"+"mes"+mes);
        getMvpView().showPlayErrorView(true,"验证数据失败, 错误代码:\t"+code);
    }

    @Override
    public void OnLiveNotFound(String liveId) {
        Log.d("TAG","未找到直播"+liveId);
        getMvpView().showPlayErrorView(true,"未找到直播:\t"+liveId);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.d("TAG","直播开始");
            //显示播放控制器
            getMvpView().showPlayController();
            //开始播放
            iMediaPlayer.start();
    }

    /**
     * The end message is shown through the error view, and then the playback controller is hidden.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

        Log.d("TAG","直播完成");
        //隐藏播放控制器
        getMvpView().showPlayErrorView(true,"播放结束,感谢您的观看.");
        getMvpView().disappearVideoController();
    }

    /**
     * Returns true, reporting the error to the player as handled after the error screen is shown.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.d("TAG","播放失败"+what+extra);
        // what and extra are shown with a comma between them. For example, what 1 and
        // extra -1004 appear as "1,-1004".
        getMvpView().showPlayErrorView(true,"播放失败, 错误代码\t"+what+","+extra);
        return true;
    }
}
