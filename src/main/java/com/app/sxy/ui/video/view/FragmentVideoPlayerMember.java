/*
 * Fragment with a single-page pull-to-refresh list driven by an injected presenter. The presenter
 * is injected through the host activity's component in onCreate. onViewCreated attaches the
 * presenter, sets up a vertical list with dividers and no load-more, and installs the presenter's
 * adapter and refresh listener. No load starts on its own: the list waits for a pull or for a
 * refresh requested through getPullRecycler. The presenter toggles the empty text through
 * showEmptyData, and onDestroyView detaches it before unbinding.
 */
package com.app.sxy.ui.video.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.ui.base.core.RBaseActivity;
import com.app.sxy.ui.base.widgets.pull.DividerItemDecorationLinearLayout;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;
import com.app.sxy.ui.base.widgets.pull.layoutmanager.CustomLineaLayoutManager;
import com.app.sxy.ui.video.presenter.FragmentVideoPlayerMemberPresenter;

import javax.inject.Inject;

/**
 * 直播间的"成员"页：宿主每次切到这一页时刷新（getPullRecycler().setRefreshing()），不分页
 */
public class FragmentVideoPlayerMember extends Fragment implements FragmentVideoPlayerMemberView {
    public static final String PARAM_LIVE_ID = "com.app.sxy.ui.video.view.FragmentVideoPlayerMember.PARAM_LIVE_ID";

    @Inject
    FragmentVideoPlayerMemberPresenter presenter;
    @Bind(R.id.pullRecycler)
    PullRecycler pullRecycler;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    public static FragmentVideoPlayerMember newInstance(String liveId) {
        FragmentVideoPlayerMember fragment = new FragmentVideoPlayerMember();
        Bundle args = new Bundle();
        args.putString(PARAM_LIVE_ID, liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be an RBaseActivity, or the cast on the next line fails.
        super.onCreate(savedInstanceState);
        ((RBaseActivity) getActivity()).getActivityComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player_member, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before the listener is set, so any refresh finds the presenter already holding
        // its view.
        presenter.attachView(this);
        pullRecycler.setLayoutManager(new CustomLineaLayoutManager(getContext()));
        pullRecycler.addItemDecoration(new DividerItemDecorationLinearLayout(getContext(), 1));
        // Load-more is switched off, so the list never asks for a second page.
        pullRecycler.enableLoadMore(false);
        pullRecycler.setAdapter(presenter.getAdapter());
        // No refresh is started here, unlike the live-list fragment.
        pullRecycler.setRefreshListener(presenter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached while the bound fields are still set, before
        // ButterKnife.unbind clears them.
        presenter.detachView();
        ButterKnife.unbind(this);
    }

    @Override
    public PullRecycler getPullRecycler() {
        return pullRecycler;
    }

    @Override
    public void showEmptyData(boolean flag) {
        // true hides the list and shows no_data_tv; false does the reverse.
        if (flag) {
            pullRecycler.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        } else {
            pullRecycler.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
        }
    }
}
