/*
 * Hosts the interactive list for a live video, with a reward button and a loading indicator,
 * inside an activity that must extend RBaseActivity. newInstance packs a group id and the details
 * into the arguments, and onCreate reads the details back. onCreateView binds the views, and
 * onViewCreated injects and attaches the presenter on first creation. onStart gives the list its
 * layout manager, the presenter's adapter and the presenter as refresh listener. The presenter
 * then drives the view through showLoading, setReward and getPullRecycler.
 */
package com.app.sxy.ui.video.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.data.entity.MessageDetails;
import com.app.sxy.ui.base.core.RBaseActivity;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;
import com.app.sxy.ui.base.widgets.pull.layoutmanager.CustomLineaLayoutManager;
import com.app.sxy.ui.video.presenter.FragmentInteractivePresenter;

import javax.inject.Inject;

public class FragmentInteractive extends Fragment implements  FragmentInteractiveView{

    public static final String PARAM_GROUP_ID = "com.app.sxy.ui.video.view.FragmentInteractive.PARAM_GROUP_ID";
    public static final String PARAM_LIVE_DETAILS = "com.app.sxy.ui.video.view.FragmentInteractive.PARAM_LIVE_DETAILS";

    @Bind(R.id.reward_iv)
    ImageView rewardIv;
    @Bind(R.id.loading_pb)
    ProgressBar loadingPb;
    @Bind(R.id.pullRecycler)
    PullRecycler pullRecycler;
    private MessageDetails messageDetails;

    @Inject
    FragmentInteractivePresenter mPresenter = null;

    public FragmentInteractive() {
        // Required empty public constructor
    }


    /**
     * Arguments survive re-creation of the fragment, unlike constructor parameters; MessageDetails
     * travels in the Bundle as a Parcelable.
     */
    public static FragmentInteractive newInstance(String groupID, MessageDetails messageDetails) {
        FragmentInteractive fragment = new FragmentInteractive();
        Bundle args = new Bundle();
        args.putString(PARAM_GROUP_ID, groupID);
        args.putParcelable(PARAM_LIVE_DETAILS, messageDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, messageDetails stays null, and the reward tap then passes null on.
        if (getArguments() != null) {
            messageDetails = getArguments().getParcelable(PARAM_LIVE_DETAILS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View  view= inflater.inflate(R.layout.fragment_fragment_interactive, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast below requires the host activity to be an RBaseActivity, otherwise it throws
        // ClassCastException.
        super.onViewCreated(view, savedInstanceState);
        // Inject the presenter on first creation, otherwise reuse the existing one
        if(mPresenter == null) {
            ((RBaseActivity) getActivity()).getActivityComponent().inject(this);
            mPresenter.attachView(this);
            // On first creation, the presenter starts through onChatroomViewCreation. A later view
            // of the same fragment instance keeps its presenter and calls onListViewCreation
            // instead.
            mPresenter.onChatroomViewCreation();
        }
        else {
            mPresenter.onListViewCreation();
        }
    }

    /**
     * Recycler view
     */
    @Override
    public void onStart() {
        super.onStart();
        // The list is reconfigured on every start, not just once. Pull-to-refresh and load-more
        // are switched off, and setAdapter needs the mPresenter that onViewCreated set before
        // onStart runs.
        pullRecycler.setLayoutManager(new CustomLineaLayoutManager(getContext()));
        pullRecycler.enablePullToRefresh(false);
        pullRecycler.enableLoadMore(false);
        pullRecycler.setRefreshAnimation(false);
        pullRecycler.setAdapter(mPresenter.getAdapter());
        // The presenter also serves as the list's refresh listener.
        pullRecycler.setRefreshListener(mPresenter);
        pullRecycler.setRefreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated injected a presenter.
        if(mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        // After the unbind below, the bound fields are null, so the views must not be used past
        // this point.
        super.onDestroyView();

        // Butterknife unbind view
        ButterKnife.unbind(this);
    }

    @Override
    public void showLoading(boolean isShowing) {
        if (isShowing){
            loadingPb.setVisibility(View.VISIBLE);
        }else {
            loadingPb.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for either value.
     */
    @Override
    public void showEmptyData(boolean isShow) {

    }

    @Override
    public void setReward() {
        // Each call replaces the click listener. A tap opens TranslucentActivityMoney with the
        // details read from the arguments.
        rewardIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(TranslucentActivityMoney.getStartIntent(getContext(), messageDetails));
            }
        });
    }

    @Override
    public PullRecycler getPullRecycler() {
        // Gives the presenter direct access to the list widget.
        return pullRecycler;
    }

    public FragmentInteractivePresenter getmPresenter() {
        return mPresenter;
    }
}
