/*
 * Loads the details of one live video and hands them to the view. onAttachView reads the video id
 * from the activity's launching intent, so loadVideoDetails must run after it; before that,
 * videoID is still null. A failure is logged and shown as a toast, and a success passes the
 * wrapped data to initDetailsView.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;

import com.app.sxy.data.DataManager;
import com.app.sxy.data.entity.MessageDetails;
import com.app.sxy.data.entity.MessageWrapper;
import com.app.sxy.ui.base.core.BasePresenter;
import com.app.sxy.ui.video.view.ActivityPaid;
import com.app.sxy.ui.video.view.ActivityPaidView;
import com.app.sxy.utils.ToastHelper;

import javax.inject.Inject;

import rx.Subscriber;

public class ActivityPaidPresenter extends BasePresenter<ActivityPaidView> {

    private String videoID;
    private DataManager dataManager;
    private ActivityPaid activityPaid;

    @Inject
    public ActivityPaidPresenter(DataManager dataManager, Activity activity) {
        this.dataManager = dataManager;
        // The Activity is cast to ActivityPaid, so injecting this presenter with any other
        // activity fails here.
        this.activityPaid = (ActivityPaid) activity;
    }

    @Override
    public void onAttachView(ActivityPaidView mvpView) {
        if (activityPaid.getIntent() != null) {
            // An intent without this extra leaves videoID null.
            videoID = activityPaid.getIntent().getStringExtra("com.app.sxy.ui.video.view.ActivityPaid.PARAM_VIDEO_ID");
        }
    }

    public void loadVideoDetails() {
        addToSubscriptions(dataManager.getLiveDetails(videoID).subscribe(new Subscriber<MessageWrapper<MessageDetails>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastHelper.toast(activityPaid, "加载直播信息失败");
            }

            @Override
            public void onNext(MessageWrapper<MessageDetails> messageDetailsMessageWrapper) {
                // Only the wrapper's data part reaches the view.
                getMvpView().initDetailsView(messageDetailsMessageWrapper.getData());
            }
        }));
    }

    @Override
    public void onDetachView() {

    }
}
