/*
 * Shows a replay list inside the live video player screen and switches to a no-data label when it
 * is empty. The host activity must implement VideoSourceChange, which onAttach checks. getCallBack
 * hands that host to the presenter so it can reach changeSource. Injection and the presenter
 * attach happen in onViewCreated, after ButterKnife has bound the views, and the presenter
 * supplies the list adapter. onDestroyView unbinds the views and detaches the presenter.
 */
package com.app.sxy.ui.video.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.data.entity.MessageLiveBean;
import com.app.sxy.ui.base.widgets.pull.DividerItemDecorationLinearLayout;
import com.app.sxy.ui.base.widgets.pull.layoutmanager.CustomLineaLayoutManager;
import com.app.sxy.ui.video.presenter.FragmentVideoPlayerPlayBackPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

public class FragmentVideoPlayerPlayBack extends Fragment implements FragmentVideoPlayerPlayBackPresenterView {
    @Inject
    FragmentVideoPlayerPlayBackPresenter playerPlayBackPresenter;
    /**
     * Bundle key for the replay list that newInstance stores. The fully qualified prefix keeps it
     * distinct from other argument keys.
     */
    public static final String PARAM_PLAY_BACK_LIST = "com.app.sxy.ui.video.view.FragmentVideoPlayerPlayBack.PARAM_PLAY_BACK_LIST";
    @Bind(R.id.pullRecycler)
    RecyclerView pullRecycler;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    public VideoSourceChange mCallBack;

    @Override
    public VideoSourceChange getCallBack() {
        return mCallBack;
    }

    /**
     * Hook on the host side that takes a source string; the host activity must implement it.
     */
    public interface VideoSourceChange {
        void changeSource(String source);
    }

    @Override
    public void showEmptyData(boolean isShow) {
        // Exactly one of the list and the no-data label is visible at a time.
        if (isShow) {
            pullRecycler.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        } else {
            pullRecycler.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checks the activity rather than the context argument. A host without VideoSourceChange
        // throws IllegalArgumentException here, which stops attachment.
        if (getActivity() instanceof VideoSourceChange) {
            mCallBack = (VideoSourceChange) getActivity();
        } else {
            throw new IllegalArgumentException("必须实现接口");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    /**
     * Keeps the replay list in the fragment's arguments Bundle under PARAM_PLAY_BACK_LIST rather
     * than in a field.
     */
    public static FragmentVideoPlayerPlayBack newInstance(ArrayList<MessageLiveBean.ReplayBean> replayBean) {
        FragmentVideoPlayerPlayBack fragment = new FragmentVideoPlayerPlayBack();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PARAM_PLAY_BACK_LIST, replayBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_video_player_play_back, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ActivityLiveVideoPlayer) getActivity()).getActivityComponent().inject(this);
        playerPlayBackPresenter.attachView(this);
        pullRecycler.setLayoutManager(new CustomLineaLayoutManager(getContext()));
        pullRecycler.addItemDecoration(new DividerItemDecorationLinearLayout(
                getContext(),
                1
        ));
        // The presenter owns the adapter, so the list shows whatever data the presenter puts into
        // it.
        pullRecycler.setAdapter(playerPlayBackPresenter.getAdapter());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Detaching here pairs with the attach in onViewCreated, so each new view gets a fresh
        // attach.
        playerPlayBackPresenter.detachView();
    }

}
