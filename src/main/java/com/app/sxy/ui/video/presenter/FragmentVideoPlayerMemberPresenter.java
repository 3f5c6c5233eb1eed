/*
 * Presenter for the member list of a live video. When the view attaches, it reads the live id from
 * the fragment arguments. When a refresh with direction 1 arrives, it fetches the members through
 * the data manager and hands the result to an adapter, which replaces its rows and redraws. The
 * adapter and its view holders are inner classes that read and write the presenter's memberBeens
 * field, so all three share one list. The view must be a FragmentVideoPlayerMember, because it is
 * cast to that type to read its arguments.
 */
package com.app.sxy.ui.video.presenter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.data.DataManager;
import com.app.sxy.data.entity.MessageLiveBean;
import com.app.sxy.data.entity.MessageWrapper;
import com.app.sxy.injection.util.ImageLibraryHelper;
import com.app.sxy.ui.base.core.BasePresenter;
import com.app.sxy.ui.base.widgets.pull.BaseListAdapter;
import com.app.sxy.ui.base.widgets.pull.BaseViewHolder;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;
import com.app.sxy.ui.video.view.ActivityLiveVideoPlayer;
import com.app.sxy.ui.video.view.FragmentVideoPlayerMember;
import com.app.sxy.ui.video.view.FragmentVideoPlayerMemberView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class FragmentVideoPlayerMemberPresenter extends BasePresenter<FragmentVideoPlayerMemberView> implements PullRecycler.OnRecycleRefreshListener {
    DataManager dataManager;
    ActivityLiveVideoPlayer activityLiveVideoPlayer;
    FragmentVideoPlayerMemberPresenterAdapter adapter;
    private String liveID;
    /**
     * Shared row data; it stays null until the adapter constructor creates it, and that
     * constructor runs inside the presenter constructor.
     */
    private ArrayList<MessageLiveBean.MemberBean> memberBeens;

    @Inject
    public FragmentVideoPlayerMemberPresenter(DataManager dataManager, Activity activityLiveVideoPlayer) {
        this.dataManager = dataManager;
        // The injected Activity must be an ActivityLiveVideoPlayer, or this cast throws
        // ClassCastException.
        this.activityLiveVideoPlayer = (ActivityLiveVideoPlayer) activityLiveVideoPlayer;
        adapter = new FragmentVideoPlayerMemberPresenterAdapter();
    }

    @Override
    public void onAttachView(FragmentVideoPlayerMemberView mvpView) {
        // Without arguments, liveID stays null and is passed as null to the later member request.
        if (((FragmentVideoPlayerMember) getMvpView()).getArguments() != null) {
            liveID = ((FragmentVideoPlayerMember) getMvpView()).getArguments()
                    .getString("com.app.sxy.ui.video.view.FragmentVideoPlayerMember.PARAM_LIVE_ID");
        }

    }

    @Override
    public void onDetachView() {

    }

    @Override
    public void onRefresh(int direction) {
        // Only direction 1 starts a request; any other value returns without fetching and without
        // ending the refresh indicator.
        if (1 == direction)
            addToSubscriptions(dataManager.getLiveMemberList(liveID).subscribe(new Subscriber<MessageWrapper<List<MessageLiveBean.MemberBean>>>() {
                @Override
                public void onCompleted() {
                    // Runs after onNext has replaced the rows, so the empty state reflects the
                    // fresh list.
                    getMvpView().showEmptyData(adapter.getItemCount() == 0);
                    getMvpView().getPullRecycler().onRefreshCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    Log.d("TAG", String.valueOf(e.getMessage()));
                    getMvpView().getPullRecycler().onRefreshCompleted();
                }

                @Override
                public void onNext(MessageWrapper<List<MessageLiveBean.MemberBean>> listMessageWrapper) {
                    adapter.setDataSet(listMessageWrapper.getData());
                }
            }));
    }

    public FragmentVideoPlayerMemberPresenterAdapter getAdapter() {
        return adapter;
    }

    public class FragmentVideoPlayerMemberPresenterAdapter extends BaseListAdapter {

        public FragmentVideoPlayerMemberPresenterAdapter() {
            if (memberBeens == null) {
                memberBeens = new ArrayList<>();
            }
        }


        @Override
        protected int getDataCount() {
            return memberBeens == null ? 0 : memberBeens.size();
        }

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_play_member, parent, false);
            return new FragmentVideoPlayerMemberPresenterAdapterNormalViewHolder(root);
        }

        /**
         * Replaces every row rather than appending: a list of 3 members after an earlier list of 5
         * leaves 3 rows. dataSet must not be null, since addAll throws NullPointerException on
         * null.
         */
        public void setDataSet(List<MessageLiveBean.MemberBean> dataSet) {
            memberBeens.clear();
            memberBeens.addAll(dataSet);
            notifyDataSetChanged();
        }


    }

    class FragmentVideoPlayerMemberPresenterAdapterNormalViewHolder extends BaseViewHolder {
        @Bind(R.id.avatar_iv)
        ImageView avatarIv;
        @Bind(R.id.nick_tv)
        TextView nickTv;
        @Bind(R.id.staff_tv)
        TextView staffTv;

        public FragmentVideoPlayerMemberPresenterAdapterNormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // position indexes memberBeens directly, so it must be below getDataCount.
            MessageLiveBean.MemberBean bean = memberBeens.get(position);
            ImageLibraryHelper.loadImageToCircleImageViewWithUid(activityLiveVideoPlayer, avatarIv, bean.getUid());
            nickTv.setText(bean.getUsername());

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
