/*
 * Shows the details of one paid live video and sends the user either to payment or to playback,
 * depending on its payment state. Setup is split over three overridden hooks. setUpContentView
 * picks the layout, setUpView binds the views and wires the back button, and setUpData injects and
 * attaches the presenter and asks it to load the details. The presenter answers through
 * initDetailsView, which stores the details, fills the layout and decides what the bottom button
 * does. After a successful payment, onActivityResult reads the same stored details to pick the
 * next screen.
 */
package com.app.sxy.ui.video.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.app.sxy.R;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.data.entity.MessageDetails;
import com.app.sxy.injection.util.ImageLibraryHelper;
import com.app.sxy.ui.base.core.RBaseActivity;
import com.app.sxy.ui.video.presenter.ActivityPaidPresenter;
import com.app.sxy.utils.ToastHelper;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ActivityPaid extends RBaseActivity implements ActivityPaidView {
    /**
     * Intent extra key that getStartIntent uses for the video id.
     */
    public static final String PARAM_VIDEO_ID = "com.app.sxy.ui.video.view.ActivityPaid.PARAM_VIDEO_ID";
    /**
     * Request code for the payment screen; onActivityResult reacts only to results that carry it.
     */
    private final static int REQ_CODE_PAY = 2;

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.header_cover_image_iv)
    ImageView headerCoverImageIv;

    @Bind(R.id.back_btn_iv)
    ImageView backBtnIv;

    @Bind(R.id.header_cover_image_container_rl)
    RelativeLayout headerCoverImageContainerRl;

    @Bind(R.id.consultant_phone)
    TextView consultantPhone;

    @Bind(R.id.tv_live_title)
    TextView tvLiveTitle;

    @Bind(R.id.live_title_container_rl)
    RelativeLayout liveTitleContainerRl;

    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_price1)
    TextView tvPrice1;
    @Bind(R.id.tv_price2)
    TextView tvPrice2;
    @Bind(R.id.et_price)
    TextView etPrice;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.et_start_time)
    EditText etStartTime;

    @Bind(R.id.consultant_check)
    TextView consultantCheck;

    @Bind(R.id.et_content)
    TextView etContent;

    @Bind(R.id.content_img_iv)
    ImageView contentImgIv;

    @Bind(R.id.content_img_label_tv)
    TextView contentImgLabelTv;

    @Bind(R.id.content_fore_title_tv)
    TextView contentForeTitleTv;

    @Bind(R.id.content_time_iv)
    ImageView contentTimeIv;

    @Bind(R.id.fore_start_time_tv)
    TextView foreStartTimeTv;

    @Bind(R.id.fore_content_rl)
    RelativeLayout foreContentRl;

    @Bind(R.id.detail_consultant_next_btn)
    TextView detailConsultantNextBtn;

    @Inject
    ActivityPaidPresenter mPresenter;
    /**
     * Holds the back-button click subscription so onDestroy can release it.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Set by initDetailsView and read later by click listeners and by onActivityResult, so it is
     * null until the presenter has delivered details.
     */
    private MessageDetails messageDetails;

    public ActivityPaid() {
    }

    /**
     * Builds the intent that opens this screen; for example, getStartIntent(ctx, "42") yields an
     * intent for ActivityPaid with PARAM_VIDEO_ID set to "42".
     */
    public static Intent getStartIntent(final Context context, final String vID) {
        Intent intent = new Intent(context, ActivityPaid.class);
        intent.putExtra(PARAM_VIDEO_ID, vID);
        return intent;
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_activity_paid, R.string.title_none);
    }

    @Override
    protected void setUpView() {
        // Binding must come first, because the lines after it use backBtnIv.
        ButterKnife.bind(this);

        compositeSubscription = new CompositeSubscription();

        backBtnIv.setVisibility(View.VISIBLE);
        // RxView.clicks emits on each tap of the back icon, and finish closes the screen. The
        // subscription is kept so it is released together with the activity.
        compositeSubscription.add(RxView.clicks(backBtnIv).subscribe(new Action1<Void>() {
            @Override
            public void call(final Void aVoid) {
                finish();
            }
        }));
    }

    @Override
    protected void setUpData() {
        // Injection has to happen before attachView, because mPresenter stays null until inject
        // fills it.
        getActivityComponent().inject(this);
        mPresenter.attachView(this);
        // The loaded details come back through initDetailsView on this view.
        mPresenter.loadVideoDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown: detaches the presenter and releases the back-button
        // subscription.
        mPresenter.detachView();
        compositeSubscription.unsubscribe();
    }

    @Override
    public void initDetailsView(final MessageDetails messageDetails) {
        // Kept in a field because the button listeners and onActivityResult use it after this
        // method returns.
        this.messageDetails = messageDetails;
        ImageLibraryHelper.loadImageToImageView(this, headerCoverImageIv, messageDetails.getCapture());
        tvLiveTitle.setText(messageDetails.getTitle());
        etContent.setText(messageDetails.getDescription());
        // The text is the yen string resource followed directly by the raw price; a price of "9.9"
        // is shown as that symbol immediately followed by 9.9.
        etPrice.setText(getResources().getString(R.string.yen) + messageDetails.getPrice());
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // The start time is read as seconds and multiplied by 1000 because Date takes
        // milliseconds; for example, "60" becomes 60000 ms. Long.valueOf throws
        // NumberFormatException if the value is not a whole number.
        etStartTime.setText(format.format(new Date(Long.valueOf(messageDetails.getStartTime()) * 1000)));

        // The fore section is shown only when getForeCapture is non-empty. Tapping it opens
        // ActivityLiveVideoPlayer with the id and getForeUrl.
        if (!TextUtils.isEmpty(messageDetails.getForeCapture())) {
            foreContentRl.setVisibility(View.VISIBLE);
            ImageLibraryHelper.loadImageToImageView(this, contentImgIv, messageDetails.getForeCapture());
            contentForeTitleTv.setText(messageDetails.getTitle());
            foreStartTimeTv.setText(messageDetails.getForeDuration());
            foreContentRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ActivityLiveVideoPlayer.getStartIntent(ActivityPaid.this, messageDetails.getId(), messageDetails.getForeUrl()));
                }
            });
        } else {
            foreContentRl.setVisibility(View.GONE);
        }
        // For a paid item, the button's target intent is fixed here from the status. Status 0
        // gives no intent, 1 opens the player with getAipaiUrl, and any other value opens the
        // player with the id alone. Integer.valueOf throws on a non-numeric status.
        if (messageDetails.IsPayMent()) {
            final Intent intents;
            if (Integer.valueOf(messageDetails.getStatus()) == 0) {
                intents = null;
                detailConsultantNextBtn.setText("已购买, 直播未开始");
            } else if (1 == Integer.valueOf(messageDetails.getStatus())) {
                intents = ActivityLiveVideoPlayer.getStartIntent(this, messageDetails.getId(), messageDetails.getAipaiUrl());
                detailConsultantNextBtn.setText("已购买, 观看回放");
            } else {
                intents = ActivityLiveVideoPlayer.getStartIntent(this, messageDetails.getId());
                detailConsultantNextBtn.setText("已购买, 观看直播");
            }
            detailConsultantNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 left intents null, so a tap only shows a toast and the screen stays
                    // open.
                    if (intents == null) {
                        ToastHelper.toast(ActivityPaid.this, "直播未开始!");
                        return;
                    }
                    startActivity(intents);
                    // The screen finishes after starting the player, so going back from the player
                    // does not return here.
                    finish();
                }
            });
        } else {
            // Unpaid branch: the button starts PaywayActivity for a result. It passes the item's
            // uid, the price, a JSON param holding the live id, and the price parsed as a float.
            detailConsultantNextBtn.setText("继续付款");
            detailConsultantNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityPaid.this, PaywayActivity.class);
                    intent.putExtra("fuWuId", messageDetails.getUid());
                    intent.putExtra("danjia", messageDetails.getPrice());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", messageDetails.getId());
                    intent.putExtra("param", jsonObject.toJSONString());
                    // Float.valueOf turns "9.9" into 9.9f and throws NumberFormatException if the
                    // price is not numeric.
                    intent.putExtra("needmoney", Float.valueOf(messageDetails.getPrice()));
                    int status = Integer.valueOf(messageDetails.getStatus());
                    // Statuses 0 and 2 both send type "12", and status 1 sends "14". Any other
                    // status adds neither a type nor a name extra.
                    switch (status) {
                        case 0://直播未开始
                            intent.putExtra("type", "12");
                            intent.putExtra("name", "预告支付");
                            break;
                        case 1://直播已结束
                            intent.putExtra("type", "14");
                            intent.putExtra("name", "回放支付");
                            break;
                        case 2://直播中
                            intent.putExtra("type", "12");
                            intent.putExtra("name", "直播支付");
                            break;
                    }
                    startActivityForResult(intent, REQ_CODE_PAY);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for a RESULT_OK answer to the payment request; any other result leaves the
        // screen as it is.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_PAY) {
            // Uses the same status split as initDetailsView, except that status 0 goes to
            // ActivityMineLive. messageDetails is already set here, because the payment button
            // only exists after initDetailsView has run.
            if (Integer.valueOf(messageDetails.getStatus()) == 0) {
                startActivity(ActivityMineLive.getStartIntent(this));
            } else if (1 == Integer.valueOf(messageDetails.getStatus())) {
                startActivity(ActivityLiveVideoPlayer.getStartIntent(this, messageDetails.getId(), messageDetails.getAipaiUrl()));
            } else {
                startActivity(ActivityLiveVideoPlayer.getStartIntent(this, messageDetails.getId()));
            }
            // The screen closes after every successful payment, whatever the status.
            finish();
        }
    }
}
