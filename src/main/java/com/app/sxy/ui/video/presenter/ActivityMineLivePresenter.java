/*
 * Loads the signed-in user's live list twenty items at a time and shows it in a pull-to-refresh
 * list with two row kinds. The activity's pull recycler calls onRefresh, which either sends a
 * logged-out user to login or requests the next page. Each result is appended to mDataSet, a list
 * that the presenter and its inner adapter share, and notifyAdapter switches between the empty
 * view and a redraw. Rows typed "1" render as time headers and rows typed "2" as live cards, whose
 * labels depend on the view's selected type. The adapter must exist before any load, since its
 * constructor creates mDataSet.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.activity.LoginActivity;
import com.app.sxy.data.DataManager;
import com.app.sxy.data.entity.MessageMyLive;
import com.app.sxy.data.entity.MessageWrapper;
import com.app.sxy.entity.Account;
import com.app.sxy.injection.util.ImageLibraryHelper;
import com.app.sxy.injection.util.NetworkUtil;
import com.app.sxy.ui.base.core.BasePresenter;
import com.app.sxy.ui.base.widgets.pull.BaseListAdapter;
import com.app.sxy.ui.base.widgets.pull.BaseViewHolder;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;
import com.app.sxy.ui.video.view.ActivityMineLive;
import com.app.sxy.ui.video.view.ActivityMineLiveView;
import com.app.sxy.ui.video.view.ActivityPaid;
import com.app.sxy.utils.ToastHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class ActivityMineLivePresenter extends BasePresenter<ActivityMineLiveView> implements PullRecycler.OnRecycleRefreshListener {

    /**
     * Next page to request. onRefresh sends the current value and then advances it, so after page
     * 1 is requested this holds 2.
     */
    private int page = 1;
    /**
     * Created once in the constructor, and creating it is also what initializes mDataSet.
     */
    private LocalAdapter adapter;
    /**
     * Rows shown by the adapter, in load order. It is cleared only when a refresh (action 1)
     * succeeds.
     */
    private List<MessageMyLive.ListBean> mDataSet;
    DataManager dataManager;
    ActivityMineLive activity;

    @Inject
    public ActivityMineLivePresenter(DataManager dataManager, Activity activity) {
        this.dataManager = dataManager;
        this.activity = (ActivityMineLive) activity;
        adapter = new LocalAdapter();
    }

    @Override
    public void onAttachView(ActivityMineLiveView mvpView) {

    }

    @Override
    public void onRefresh(final int action) {
        String uid = Account.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {//判断用户是否登陆
            // With no uid no request is made: the login screen opens, the refresh indicator is
            // stopped so it does not keep spinning, and this screen closes.
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.getPullRecycler().onRefreshCompleted();
            activity.finish();
            return;
        }
        // Action 1 is a pull-down refresh and restarts from the first page; any other action
        // continues from the page after the last one requested.
        if (1 == action) {
            page = 1;
        }
        // Requests 20 items of the view's selected type and registers the subscription with the
        // base presenter. Example: a refresh asks for page 1 and leaves page at 2, so the next
        // load-more asks for page 2.
        addToSubscriptions(dataManager.myLive(page++, 20, getMvpView().getSelectType()).subscribe(new Subscriber<MessageWrapper<MessageMyLive>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The failed page is asked for again next time. The empty state shows only when
                // nothing is loaded; the network toast appears only when the device is offline.
                page--;
                getMvpView().showEmptyData(mDataSet.isEmpty());
                if (!NetworkUtil.isOnline(activity)) {
                    ToastHelper.toast(activity, activity.getResources().getText(R.string.message_network_error));
                }
                // The indicator is stopped on failure too, or the list would stay in its
                // refreshing state.
                activity.getPullRecycler().onRefreshCompleted();
            }

            @Override
            public void onNext(MessageWrapper<MessageMyLive> data) {
                // The indicator stops before the list changes, whatever the response holds.
                activity.getPullRecycler().onRefreshCompleted();
                if (1 == action) {
                    // Old rows are dropped only once refreshed data has arrived, so a failed
                    // refresh keeps the previous list on screen.
                    mDataSet.clear();
                }
                // A page shorter than the page size means no more pages. For example, 13 items
                // turn load-more off and exactly 20 leave it on, so a last page of exactly 20
                // still leaves load-more enabled.
                if (data.getData().getList() == null || data.getData().getList().size() < 20) {
                    activity.getPullRecycler().enableLoadMore(false);
                } else {
                    activity.getPullRecycler().enableLoadMore(true);
                }
                // A null list adds nothing but still goes through notifyAdapter, which shows the
                // empty state if no earlier rows remain.
                if (data.getData().getList() != null) {
                    mDataSet.addAll(data.getData().getList());
                }
                notifyAdapter();
            }
        }));

    }

    /**
     * With no rows only the empty view is switched on and the adapter is not notified; otherwise
     * the empty view is hidden and every row is redrawn.
     */
    private void notifyAdapter() {
        if (mDataSet == null || mDataSet.size() == 0) {
            getMvpView().showEmptyData(true);
        } else {
            getMvpView().showEmptyData(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetachView() {

    }

    /**
     * The activity attaches this adapter to its list, and the same instance serves every load.
     */
    public LocalAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reads rows straight from the outer mDataSet and picks a holder class for each row by its
     * type.
     */
    public class LocalAdapter extends BaseListAdapter {
        /**
         * View-type keys returned by getDataViewType and matched again in
         * onCreateNormalViewHolder.
         */
        private final static int VIEW_TYPE_NORMAL = 0x1C;
        private final static int VIEW_TYPE_TIME = 0x2C;

        public LocalAdapter() {
            // Assigns the outer presenter's list, so mDataSet exists as soon as the presenter's
            // constructor finishes.
            mDataSet = new ArrayList<>();
        }

        @Override
        protected int getDataCount() {
            return mDataSet == null ? 0 : mDataSet.size();
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder viewHolder = null;
            // Each key inflates its own layout, and the matching holder binds its fields from that
            // layout.
            switch (viewType) {
                case VIEW_TYPE_NORMAL:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_live_normal, parent, false);
                    viewHolder = new LocalViewHoldeNormal(view);
                    break;
                case VIEW_TYPE_TIME:
                    View viewTime = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_live_time, parent, false);
                    viewHolder = new LocalViewHolderTime(viewTime);
                    break;
            }
            return viewHolder;
        }

        @Override
        protected int getDataViewType(int position) {
            // Row type "1" becomes a time header and "2" a live card; any other value falls back
            // to the base adapter's view type.
            MessageMyLive.ListBean listBean = mDataSet.get(position);
            if ("1".equals(listBean.getType())) {
                return VIEW_TYPE_TIME;
            } else if ("2".equals(listBean.getType())) {
                return VIEW_TYPE_NORMAL;
            }
            return super.getDataViewType(position);
        }


        /**
         * Shows one live card. Its status label shows audit status when the view's selected type
         * is 2 and live status for any other type.
         */
        class LocalViewHoldeNormal extends BaseViewHolder {
            @Bind(R.id.content_img_iv)
            ImageView contentImgIv;
            @Bind(R.id.content_img_label_tv)
            TextView contentImgLabelTv;
            @Bind(R.id.content_title_tv)
            TextView contentTitleTv;
            @Bind(R.id.content_ic_video_iv)
            ImageView contentIcVideoIv;
            @Bind(R.id.content_time_tv)
            TextView contentTimeTv;
            @Bind(R.id.live_status_tv)
            TextView liveStatusTv;

            public LocalViewHoldeNormal(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @Override
            public void onBindViewHolder(int position) {
                MessageMyLive.ListBean listBean = mDataSet.get(position);
                // With no capture, any pending Picasso request for this view is cancelled and the
                // image is cleared, because a recycled holder would otherwise keep the previous
                // row's picture.
                if (!TextUtils.isEmpty(listBean.getCapture())) {
                    ImageLibraryHelper.loadImageToImageView(activity, contentImgIv, listBean.getCapture());
                } else {
                    Picasso.with(activity).cancelRequest(contentImgIv);
                    contentImgIv.setImageDrawable(null);
                }
                if (2 == getMvpView().getSelectType()) {
                    // An empty status counts as 0, AUDIT_STATUS_STATRED. The string is parsed as
                    // an integer, so "-1" selects the rejected label. A value matching no case
                    // leaves liveStatusTv as an earlier binding set it.
                    int auditStatus = 0;
                    if (!TextUtils.isEmpty(listBean.getStatus())) {
                        auditStatus = Integer.valueOf(listBean.getStatus());
                    }
                    switch (auditStatus) {
                        case AUDIT_STATUS_PASS:
                            liveStatusTv.setVisibility(View.VISIBLE);
                            liveStatusTv.setText(activity.getResources().getText(R.string.live_audit_pass));
                            liveStatusTv.setTextColor(activity.getResources().getColor(R.color.white));
                            liveStatusTv.setBackgroundResource(R.drawable.mine_live_audit_pass);
                            break;
                        case AUDIT_STATUS_REJECT:
                            liveStatusTv.setVisibility(View.VISIBLE);
                            liveStatusTv.setText(activity.getResources().getText(R.string.live_audit_rejected));
                            liveStatusTv.setTextColor(activity.getResources().getColor(R.color.white));
                            liveStatusTv.setBackgroundResource(R.drawable.mine_live_lable_1);
                            break;
                        case AUDIT_STATUS_STATRED:
                            liveStatusTv.setVisibility(View.VISIBLE);
                            liveStatusTv.setText(activity.getResources().getText(R.string.live_audit_started));
                            liveStatusTv.setTextColor(activity.getResources().getColor(R.color.white));
                            liveStatusTv.setBackgroundResource(R.drawable.label_audit_status_started);
                            break;
                    }
                } else {
                    // An empty live status counts as 2, the live case; "1" selects playback and
                    // "0" notice.
                    int videoStatus = 2;
                    if (!TextUtils.isEmpty(listBean.getLiveStatus())) {
                        videoStatus = Integer.valueOf(listBean.getLiveStatus());
                    }
                    switch (videoStatus) {
                        case 2:
                            contentImgLabelTv.setText(activity.getResources().getString(R.string.label_live));
                            contentImgLabelTv.setBackgroundColor(activity.getResources().getColor(R.color.label_color_red_1));
                            // start time is given in seconds
                            contentTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                    .format(new Date(Long.valueOf(listBean.getStartTime()) * 1000)));
                            // The start time above is multiplied by 1000 to get milliseconds:
                            // "1500000000" becomes 1500000000000, formatted in the device's
                            // default time zone.
                            contentIcVideoIv.setImageResource(R.drawable.live);
                            // Live rows hide the status label; the other two cases show it with
                            // their own text and colors.
                            liveStatusTv.setVisibility(View.GONE);
                            break;
                        case 1:
                            contentImgLabelTv.setText(activity.getResources().getText(R.string.label_play_back));
                            contentImgLabelTv.setBackgroundResource(R.color.live_list_all_card_label_status_3);
                            // Playback and notice rows show getForeDuration as given, instead of a
                            // formatted start time.
                            contentTimeTv.setText(listBean.getForeDuration());
                            contentIcVideoIv.setImageResource(R.drawable.time);
                            liveStatusTv.setVisibility(View.VISIBLE);
                            liveStatusTv.setText(activity.getResources().getText(R.string.live_status_playback));
                            liveStatusTv.setTextColor(activity.getResources().getColor(R.color.text_color_grey_3));
                            liveStatusTv.setBackgroundResource(R.drawable.mine_live_label_3);
                            break;
                        case 0:
                            contentImgLabelTv.setText(activity.getResources().getText(R.string.label_notice));
                            contentImgLabelTv.setBackgroundResource(R.color.live_list_all_card_label_status_2);
                            contentTimeTv.setText(listBean.getForeDuration());
                            contentIcVideoIv.setImageResource(R.drawable.time);
                            liveStatusTv.setVisibility(View.VISIBLE);
                            liveStatusTv.setText(activity.getResources().getText(R.string.live_status_notice));
                            liveStatusTv.setTextColor(activity.getResources().getColor(R.color.text_color_green_2));
                            liveStatusTv.setBackgroundResource(R.drawable.mine_live_label_2);
                            break;
                    }
                }
                // The title is set for every row, whatever the selected type.
                contentTitleTv.setText(listBean.getTitle());

            }

            @Override
            public void onItemClick(View view, int position) {
                // Selected type 1 opens the paid-video screen for this row's id; any other type
                // only shows a fixed toast.
                MessageMyLive.ListBean listBean = mDataSet.get(position);
                if (1 == getMvpView().getSelectType()) {
                    activity.startActivity(ActivityPaid.getStartIntent(activity, listBean.getId()));
                } else {
                    ToastHelper.toast(activity, "我的直播");
                }
            }

            @Override
            public boolean onItemLongclik(View view, int position) {
                return false;
            }
        }

        /**
         * Time-header row. It shows the row's title as its header text and ignores clicks.
         */
        class LocalViewHolderTime extends BaseViewHolder {
            @Bind(R.id.card_time_tv)
            TextView cardTimeTv;

            public LocalViewHolderTime(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @Override
            public void onBindViewHolder(int position) {
                MessageMyLive.ListBean listBean = mDataSet.get(position);
                cardTimeTv.setText(listBean.getTitle());
            }

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public boolean onItemLongclik(View view, int position) {
                return false;
            }
        }
    }

    /**
     * 未审核
     */
    public final static int AUDIT_STATUS_STATRED = 0;
    /**
     * 审核拒绝
     */
    public final static int AUDIT_STATUS_REJECT = -1;
    /**
     * 审核通过
     */
    public final static int AUDIT_STATUS_PASS = 1;

}
