/*
 * Presenter for the replay list of a live video. When the view attaches, it takes the replay list
 * from the fragment arguments into beans. The inner adapter and view holders read beans directly,
 * so the rows come only from that list, and nothing here changes it later. Clicking a row asks the
 * view's callback to switch the player to that replay's URL. The view must be a
 * FragmentVideoPlayerPlayBack for the cast used in the argument lookup.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.data.DataManager;
import com.app.sxy.data.entity.MessageLiveBean;
import com.app.sxy.ui.base.core.BasePresenter;
import com.app.sxy.ui.base.widgets.pull.BaseListAdapter;
import com.app.sxy.ui.base.widgets.pull.BaseViewHolder;
import com.app.sxy.ui.video.view.ActivityLiveVideoPlayer;
import com.app.sxy.ui.video.view.FragmentVideoPlayerPlayBack;
import com.app.sxy.ui.video.view.FragmentVideoPlayerPlayBackPresenterView;

import java.util.List;

import javax.inject.Inject;

public class FragmentVideoPlayerPlayBackPresenter extends BasePresenter<FragmentVideoPlayerPlayBackPresenterView> {
    private DataManager dataManager;
    private ActivityLiveVideoPlayer activityLiveVideoPlayer;
    private RePlayAdapter adapter;
    private List<MessageLiveBean.ReplayBean> beans;

    @Inject
    public FragmentVideoPlayerPlayBackPresenter(DataManager dataManager, Activity activityLiveVideoPlayer) {
        this.dataManager = dataManager;
        // The Activity supplied by injection has to be an ActivityLiveVideoPlayer; any other
        // Activity makes this cast throw ClassCastException.
        this.activityLiveVideoPlayer = (ActivityLiveVideoPlayer) activityLiveVideoPlayer;
        adapter = new RePlayAdapter();

    }

    @Override
    public void onAttachView(FragmentVideoPlayerPlayBackPresenterView mvpView) {
        if (((FragmentVideoPlayerPlayBack) getMvpView()).getArguments() != null) {
            beans = ((FragmentVideoPlayerPlayBack) getMvpView()).getArguments()
                    .getParcelableArrayList("com.app.sxy.ui.video.view.FragmentVideoPlayerPlayBack.PARAM_PLAY_BACK_LIST");
            // The empty view is shown only when arguments exist and yield no rows; with no
            // arguments, or with rows, showEmptyData is not called here.
            if (adapter.getItemCount() == 0) {
                getMvpView().showEmptyData(true);
            }
        }
    }

    @Override
    public void onDetachView() {

    }

    public RePlayAdapter getAdapter() {
        return adapter;
    }

    public class RePlayAdapter extends BaseListAdapter {
        RePlayAdapter() {

        }

        @Override
        protected int getDataCount() {
            // beans is null before attach or when the argument key is absent, and that counts as
            // zero rows.
            return beans == null ? 0 : beans.size();
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play_back, parent, false);
            return new RePlayViewHolderNormal(root);
        }
    }

    class RePlayViewHolderNormal extends BaseViewHolder {

        @Bind(R.id.title_tv)
        TextView titleTv;

        @Bind(R.id.play_count_tv)
        TextView playCountTv;

        @Bind(R.id.play_date_tv)
        TextView playDateTv;

        public RePlayViewHolderNormal(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Rows map one to one onto beans, so position 0 shows the first replay in the argument
            // list.
            MessageLiveBean.ReplayBean bean = beans.get(position);
            titleTv.setText(bean.getTitle());
            playCountTv.setText(bean.getPopularity());
            playDateTv.setText(bean.getStartTime());
        }

        @Override
        public void onItemClick(View view, int position) {
            MessageLiveBean.ReplayBean bean = beans.get(position);
            // Looks up the clicked row in beans and passes its URL to the view's callback through
            // changeSource.
            getMvpView().getCallBack().changeSource(bean.getAipaiUrl());
        }

        @Override
        public boolean onItemLongclik(View view, int position) {
            return false;
        }
    }


}
