/*
 * Fragment showing a pull-to-refresh list whose adapter and loading come from an injected
 * presenter. onCreate injects the presenter and the activity through the host's component, and
 * onCreateView inflates and binds the views. onViewCreated attaches the presenter, sets up the
 * list with a divider and the presenter's adapter and refresh listener, then puts the list into
 * refreshing state. The presenter reaches the list through getPullRecycle and switches to the
 * empty text through showEmptyData. onDestroyView detaches the presenter before unbinding the
 * views.
 */
package com.app.sxy.ui.video.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.fragment.BaseFragment;
import com.app.sxy.ui.base.widgets.pull.DividerItemDecorationLinearLayout;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;
import com.app.sxy.ui.base.widgets.pull.layoutmanager.CustomLineaLayoutManager;
import com.app.sxy.ui.video.presenter.FragmentLiveListAllPresenter;

import javax.inject.Inject;

/**
 * 直播页的一个标签：某一类直播的分页列表（每页 20 条），下拉刷新、上拉加载更多
 */
public class FragmentLiveListAll extends BaseFragment implements FragmentLiveListAllView {
    public static final String PARAM_TYPE = "com.app.sxy.ui.video.view.FragmentLiveListAll.PARAM_TYPE";

    @Inject
    FragmentLiveListAllPresenter mPresenter;
    @Inject
    Activity activity;
    @Bind(R.id.pullRecycler)
    PullRecycler pullRecycler;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;

    /**
     * type 为 FragmentLive.LIVE_TYPE_1..4
     */
    public static FragmentLiveListAll newInstance(int type) {
        FragmentLiveListAll fragment = new FragmentLiveListAll();
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host must be a BaseActivity, or the cast on the next line fails. Injection fills
        // mPresenter and activity before any view exists.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list_all, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached first, so the presenter already has its view when the refresh below starts.
        mPresenter.attachView(this);
        pullRecycler.setLayoutManager(new CustomLineaLayoutManager(activity));
        // 1 is VERTICAL_LIST, which puts a line under every row.
        pullRecycler.addItemDecoration(new DividerItemDecorationLinearLayout(activity, 1));
        pullRecycler.setAdapter(mPresenter.getAllAdapter());
        pullRecycler.setRefreshListener(mPresenter);
        // Puts the list into refreshing state as soon as the view is ready.
        pullRecycler.setRefreshing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached while the bound fields are still set; ButterKnife.unbind
        // clears them right after.
        mPresenter.detachView();
        ButterKnife.unbind(this);
    }

    @Override
    public PullRecycler getPullRecycle() {
        return pullRecycler;
    }

    @Override
    public void showEmptyData(boolean flag) {
        // true hides the list and shows no_data_tv; false does the reverse, so exactly one of the
        // two is visible.
        if (flag) {
            pullRecycler.setVisibility(View.GONE);
            noDataTv.setVisibility(View.VISIBLE);
        } else {
            pullRecycler.setVisibility(View.VISIBLE);
            noDataTv.setVisibility(View.GONE);
        }
    }
}
