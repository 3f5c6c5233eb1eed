/*
 * Loads pages of live entries for one category and feeds them to a RecyclerView adapter that has
 * two card layouts. The category is read from the fragment's arguments on attach. Each pull or
 * load-more event calls onRefresh, which requests a page of 20 from DataManager and then replaces
 * or extends the items in mDataSet. The inner adapter and its holders read that same list by
 * position, and notifyAdapter tells the view whether to show its empty state. Tapping a card opens
 * the login, payment or player screen.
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
import com.app.sxy.data.entity.MessageLive;
import com.app.sxy.data.entity.MessageWrapper;
import com.app.sxy.entity.Account;
import com.app.sxy.injection.util.ImageLibraryHelper;
import com.app.sxy.injection.util.NetworkUtil;
import com.app.sxy.ui.base.core.BasePresenter;
import com.app.sxy.ui.base.widgets.pull.BaseListAdapter;
import com.app.sxy.ui.base.widgets.pull.BaseViewHolder;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;
import com.app.sxy.ui.video.view.ActivityLiveVideoPlayer;
import com.app.sxy.ui.video.view.ActivityPaid;
import com.app.sxy.ui.video.view.FragmentLiveListAll;
import com.app.sxy.ui.video.view.FragmentLiveListAllView;
import com.app.sxy.utils.ToastHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class FragmentLiveListAllPresenter extends BasePresenter<FragmentLiveListAllView> implements PullRecycler.OnRecycleRefreshListener {
    DataManager mDataManager;
    Activity activity;

    public static final int LIVE_STATUS_NOTICE = 0;//预告
    public static final int LIVE_STATUS_PLAYBACK = 1;//回播
    public static final int LIVE_STATUS_LIVE = 2;//直播

    /**
     * Next page number to request; onRefresh sends the current value and then increments it, so it
     * stays one ahead of the last page asked for.
     */
    private int page = 1;
    /**
     * Set from the arguments in onAttachView and stays 0 when there are none; the value 4 switches
     * every row to the second card layout.
     */
    private int type;//直播的种类


    /**
     * Created by the adapter's constructor, not here, so it is non-null once this presenter is
     * built; the holders, getDataCount and onRefresh all use this one list.
     */
    private List<MessageLive.ListBean> mDataSet;
    private LiveListAllAdapter allAdapter;//需要通知调用


    @Inject
    public FragmentLiveListAllPresenter(DataManager dataManager, Activity fgActivity) {
        mDataManager = dataManager;
        activity = fgActivity;
        // Must run in the constructor, because building the adapter is what creates mDataSet, and
        // onError and onNext use that list without a null check.
        allAdapter = new LiveListAllAdapter();
    }

    @Override
    public void onAttachView(FragmentLiveListAllView mvpView) {
        // Casts the attached view to FragmentLiveListAll to reach its arguments, so the attached
        // view must be that fragment class.
        if (((FragmentLiveListAll) getMvpView()).getArguments() != null) {
            type = ((FragmentLiveListAll) getMvpView()).getArguments()
                    .getInt("com.app.sxy.ui.video.view.FragmentLiveListAll.PARAM_TYPE");
        }
    }

    @Override
    public void onDetachView() {

    }

    @Override
    public void onRefresh(final int action) {
        // Action 1 is a full refresh that starts again from the first page; any other action loads
        // the next page.
        if (1 == action) {
            page = 1;
        }
        // Example: after a refresh, page 1 is requested and page becomes 2; the next load-more
        // asks for page 2 and leaves page at 3.
        addToSubscriptions((mDataManager.live(page++, 20, type))
                .subscribe(new Subscriber<MessageWrapper<MessageLive>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The failed page is asked for again next time. The empty state shows only
                        // when nothing is loaded.
                        page--;
                        getMvpView().showEmptyData(mDataSet.isEmpty());

                        // The network toast appears only when the device is offline; other
                        // failures just stop the indicator.
                        if (!NetworkUtil.isOnline(activity)) {
                            ToastHelper.toast(activity, activity.getResources().getText(R.string.message_network_error));
                        }

                        // Ends the pull or load-more indicator on failure too, so the list does
                        // not stay in its refreshing state.
                        getMvpView().getPullRecycle().onRefreshCompleted();
                    }

                    @Override
                    public void onNext(MessageWrapper<MessageLive> messageWrapper) {
                        getMvpView().getPullRecycle().onRefreshCompleted();
                        if (1 == action) {
                            // Old items are dropped only when a page actually arrives, so a failed
                            // refresh keeps the previous list on screen.
                            mDataSet.clear();
                        }
                        if (messageWrapper.getData().getList() != null) {
                            // A short page means there is no more to load: exactly 20 items keeps
                            // load-more on, while 19 items or a null list turns it off.
                            if (messageWrapper.getData().getList().size() < 20) {
                                getMvpView().getPullRecycle().enableLoadMore(false);
                            } else {
                                getMvpView().getPullRecycle().enableLoadMore(true);
                            }
                        } else {
                            getMvpView().getPullRecycle().enableLoadMore(false);
                        }
                        if (messageWrapper.getData().getList() != null) {
                            mDataSet.addAll(messageWrapper.getData().getList());
                        }

                        notifyAdapter();
                    }
                }));

    }

    /**
     * When the list is empty, it only switches the view to its empty state and does not notify the
     * adapter; otherwise it hides the empty state and redraws all rows.
     */
    private void notifyAdapter() {
        if (mDataSet == null || mDataSet.size() == 0) {
            getMvpView().showEmptyData(true);
        } else {
            getMvpView().showEmptyData(false);
            allAdapter.notifyDataSetChanged();
        }

    }

    public LiveListAllAdapter getAllAdapter() {
        return allAdapter;
    }

    public int getType() {
        return type;
    }

    public class LiveListAllAdapter extends BaseListAdapter {

        /**
         * Row-type keys returned by getDataViewType and matched in onCreateNormalViewHolder; they
         * must stay distinct so the switch can tell the two layouts apart.
         */
        private final static int VIEW_TYPE1 = 0x1C;
        private final static int VIEW_TYPE2 = 0x2C;

        /**
         * mDataSet is a field of the enclosing presenter, so creating the list here gives the
         * adapter and the presenter the same instance.
         */
        public LiveListAllAdapter() {
            mDataSet = new ArrayList<>();
        }

        @Override
        protected int getDataCount() {
            return mDataSet == null ? 0 : mDataSet.size();
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {

            BaseViewHolder baseViewHolder = null;
            View realView = null;
            // A view type other than the two keys falls through the switch and returns null.
            switch (viewType) {
                case VIEW_TYPE1:
                    realView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_list_all, viewGroup, false);
                    baseViewHolder = new LocalViewHolderType1(realView);
                    return baseViewHolder;
                case VIEW_TYPE2:
                    realView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_list_all_2, viewGroup, false);
                    baseViewHolder = new LocalViewHolderType2(realView);

                    return baseViewHolder;
            }
            return baseViewHolder;
        }

        @Override
        protected int getDataViewType(int position) {
            // Every row in one list uses the same layout: category 4 gets the second card, and any
            // other category gets the first card with the status label.
            return 4 == type ? VIEW_TYPE2 : VIEW_TYPE1;
        }

        class LocalViewHolderType1 extends BaseViewHolder {

            @Bind(R.id.avatar_iv)
            ImageView avatarIv;
            @Bind(R.id.nick_tv)
            TextView nickTv;
            @Bind(R.id.introduce_tv)
            TextView introduceTv;
            @Bind(R.id.content_img_iv)
            ImageView contentImgIv;
            @Bind(R.id.live_list_label_tv)
            TextView liveListLabelTv;
            @Bind(R.id.shadow_iv)
            ImageView shadowIv;
            @Bind(R.id.content_shadow_date)
            TextView contentShadowDate;
            @Bind(R.id.content_shadow_time)
            TextView contentShadowTime;
            @Bind(R.id.content_shadow_people)
            TextView contentShadowPeople;

            public LocalViewHolderType1(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void onBindViewHolder(int position) {
                MessageLive.ListBean entity = mDataSet.get(position);
                ImageLibraryHelper.loadImageToCircleImageViewWithUid(activity, avatarIv, entity.getUid());
                nickTv.setText(entity.getUsername());
                introduceTv.setText(entity.getTitle());
                // Rows are recycled, so when there is no capture URL the old image request is
                // cancelled and the view cleared; otherwise the previous entry's picture would
                // stay.
                if (TextUtils.isEmpty(entity.getCapture())) {
                    Picasso.with(activity).cancelRequest(contentImgIv);
                    contentImgIv.setImageDrawable(null);
                }
                ImageLibraryHelper.loadImageToImageView(activity, contentImgIv, entity.getCapture());
                // A status other than 0, 1 or 2 leaves the label text and colour from whatever
                // entry last used this recycled row.
                switch (entity.getStatus()) {
                    case LIVE_STATUS_NOTICE:
                        liveListLabelTv.setText(activity.getResources().getText(R.string.label_notice));
                        liveListLabelTv.setBackgroundResource(R.color.live_list_all_card_label_status_2);
                        break;
                    case LIVE_STATUS_PLAYBACK:
                        liveListLabelTv.setText(activity.getResources().getText(R.string.label_play_back));
                        liveListLabelTv.setBackgroundResource(R.color.live_list_all_card_label_status_3);
                        break;
                    case LIVE_STATUS_LIVE:
                        liveListLabelTv.setText(activity.getResources().getText(R.string.label_live));
                        liveListLabelTv.setBackgroundResource(R.color.live_list_all_card_label_status_1);
                        break;
                }

                // Both formatters use the device's default locale and time zone. A start time of
                // 90 seconds becomes a Date of 90000 ms, formatted once for the date view and once
                // for the time view.
                SimpleDateFormat mSimpleDateDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat mSimpleDateTimeFormat = new SimpleDateFormat("HH:mm");
                // start time is given in seconds
                Date date = new Date(Long.valueOf(entity.getStartTime()) * 1000);
                contentShadowDate.setText(mSimpleDateDateFormat.format(date));
                contentShadowTime.setText(mSimpleDateTimeFormat.format(date));
                contentShadowPeople.setText(String.valueOf(entity.getPopularity()));

            }

            @Override
            public void onItemClick(View view, int position) {
                // With no logged-in uid the tap opens LoginActivity. Otherwise a price above 0
                // opens ActivityPaid and a price of 0 or below opens the player, both keyed by the
                // entry id. For example, a price of 9.9 leads to ActivityPaid and 0 goes straight
                // to the player.
                MessageLive.ListBean entity = mDataSet.get(position);
                float price = Float.valueOf(entity.getPrice());
                if (Account.getInstance().getUid() == null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    if (Float.compare(price, 0) > 0) {
                        activity.startActivity(ActivityPaid.getStartIntent(activity, entity.getId()));
                    } else {
                        activity.startActivity(ActivityLiveVideoPlayer.getStartIntent(activity, entity.getId()));
                    }
                }
            }

            @Override
            public boolean onItemLongclik(View view, int position) {
                return false;
            }
        }

        class LocalViewHolderType2 extends BaseViewHolder {

            @Bind(R.id.content_img_iv)
            ImageView contentImgIv;
            @Bind(R.id.content_title_tv)
            TextView contentTitleTv;
            @Bind(R.id.content_introduce_tv)
            TextView contentIntroduceTv;
            @Bind(R.id.content_price_tv)
            TextView contentPriceTv;
            @Bind(R.id.content_play_count_tv)
            TextView contentPlayCountTv;

            public LocalViewHolderType2(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void onBindViewHolder(int position) {
                MessageLive.ListBean entity = mDataSet.get(position);
                // Same recycled-row image reset as in the first holder.
                if (TextUtils.isEmpty(entity.getCapture())) {
                    Picasso.with(activity).cancelRequest(contentImgIv);
                    contentImgIv.setImageDrawable(null);
                }
                ImageLibraryHelper.loadImageToImageView(activity, contentImgIv, entity.getCapture());
                contentTitleTv.setText(entity.getTitle());

                // The subtitle view shows the entry's username.
                contentIntroduceTv.setText(entity.getUsername());

                // Prices above 0 show the amount with the yuan suffix in yellow; 0 or less shows
                // the free label in green. For example, 12.5 displays as 12.5元.
                if (Float.compare(Float.valueOf(entity.getPrice()), 0) > 0) {
                    contentPriceTv.setText(entity.getPrice() + "元");
                    contentPriceTv.setTextColor(activity.getResources().getColor(R.color.text_color_yellow_1));
                } else {
                    contentPriceTv.setText("免费");
                    contentPriceTv.setTextColor(activity.getResources().getColor(R.color.text_color_green_1));
                }
                contentPlayCountTv.setText(entity.getPopularity());

            }

            @Override
            public void onItemClick(View view, int position) {
                // Same navigation rule as the first holder's click handler: login first, then the
                // paid screen or the player by price.
                MessageLive.ListBean entity = mDataSet.get(position);
                float price = Float.valueOf(entity.getPrice());
                if (Account.getInstance().getUid() == null) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    if (Float.compare(price, 0) > 0) {
                        activity.startActivity(ActivityPaid.getStartIntent(activity, entity.getId()));
                    } else {
                        activity.startActivity(ActivityLiveVideoPlayer.getStartIntent(activity, entity.getId()));
                    }
                }
            }

            @Override
            public boolean onItemLongclik(View view, int position) {
                return false;
            }
        }
    }

}
