/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inflated from a layout resource, and reports two
 * kinds of refresh to one listener: a pull-down refresh and a load-more started by scrolling near
 * the end. mCurrentState records which refresh is running. Scroll events start a load-more only
 * while that state is idle, and onRefreshCompleted undoes the matching UI state and returns to
 * idle. Callers must set the layout manager before setAdapter, and set both the listener and the
 * adapter before any refresh or load-more can fire, because those paths call them directly.
 */
package com.app.sxy.ui.base.widgets.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.app.sxy.R;
import com.app.sxy.ui.base.widgets.pull.layoutmanager.ILayoutManager;

public class PullRecycler extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycleView;
    private ILayoutManager mLayoutManager;
    private OnRecycleRefreshListener listener;

    //Internal State
    public static final int ACTION_IDIE = 0;
    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;

    /**
     * Holds one of the ACTION_ constants; only ACTION_IDIE lets a scroll start a load-more.
     */
    private int mCurrentState = 0;

    //Switchs
    private boolean isLoadMoreEnabled = false;
    /**
     * Remembered so that finishing a load-more re-enables the swipe gesture only when
     * pull-to-refresh was switched on.
     */
    private boolean isPullToRefreshEnable = true;
    /**
     * When true, setRefreshing shows the spinner before starting the refresh; when false, it
     * starts the refresh with no spinner.
     */
    private boolean isPullToRefreshAnimationEnable = true;


    private BaseListAdapter adapter;

    private volatile boolean flag = true;

    /**
     * A load-more starts once fewer than this many items remain between the last visible position
     * and the item count.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    public interface OnRecycleRefreshListener {
        void onRefresh(int action);
    }

    public PullRecycler(Context context) {
        super(context);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    private void setUpView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_pull_to_refresh, this, true);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        mRecycleView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger a load-more, and the idle check
                // keeps a second request from firing while one is running.
                if (dy > 0) {
                    if (mCurrentState == ACTION_IDIE && isLoadMoreEnabled) {
                        if (checkIfNeedLoadMore()) {
                            mCurrentState = ACTION_LOAD_MORE_REFRESH;

                            // Tells the adapter a load-more is running; onRefreshCompleted later
                            // passes false to end it.
                            adapter.onLoadMoreStateChange(true);
                            // The swipe is disabled during load-more so a pull cannot start on top
                            // of it; onRefreshCompleted turns it back on.
                            mSwipeRefreshLayout.setEnabled(false);
                            listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                        }
                    }
                }
            }
        });
    }

    /**
     * Must be called before setAdapter and before any scrolling, since setAdapter and the
     * load-more check both use mLayoutManager.
     */
    public void setLayoutManager(ILayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        mRecycleView.setLayoutManager(mLayoutManager.getLayoutManeger());
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (decoration != null) {
            mRecycleView.addItemDecoration(decoration);
        }
    }

    public void enableLoadMore(boolean enable) {
        this.isLoadMoreEnabled = enable;
    }

    public void enablePullToRefresh(boolean enable) {
        this.isPullToRefreshEnable = enable;
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setRefreshAnimation(boolean isLoading) {
        this.isPullToRefreshAnimationEnable = isLoading;
    }

    /**
     * Starts a pull-to-refresh from code; posting runs the spinner and the refresh later on the
     * view's message queue, after the current UI work.
     */
    public void setRefreshing() {
        if (isPullToRefreshAnimationEnable) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
        } else {
            onRefresh();
        }
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        mRecycleView.setAdapter(adapter);
        mLayoutManager.setUpAdapter(adapter);
    }

    public void setRefreshListener(OnRecycleRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * With 20 items and last visible position 16, 20 - 16 = 4 is below 5, so load-more starts; at
     * position 15 the gap is 5 and it does not.
     */
    private boolean checkIfNeedLoadMore() {
        int lastVisibleItemPosition = mLayoutManager.findLastVisiblePosition();
        int totalCount = mLayoutManager.getLayoutManeger().getItemCount();

        return totalCount - lastVisibleItemPosition < VISIBLE_THRESHOLD;
    }

    /**
     * Called by SwipeRefreshLayout on a user pull and by setRefreshing.
     */
    @Override
    public void onRefresh() {
        mCurrentState = ACTION_PULL_TO_REFRESH;
        listener.onRefresh(ACTION_PULL_TO_REFRESH);
    }

    /**
     * The caller invokes this when its refresh or load-more finishes; it clears that action's UI
     * state and returns to idle, which re-arms load-more, and when already idle it only resets the
     * state.
     */
    public void onRefreshCompleted() {
        switch (mCurrentState) {
            case ACTION_PULL_TO_REFRESH:
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case ACTION_LOAD_MORE_REFRESH:
                adapter.onLoadMoreStateChange(false);
                if (isPullToRefreshEnable) {
                    mSwipeRefreshLayout.setEnabled(true);
                }
                break;
        }
        mCurrentState = ACTION_IDIE;
    }

    public void smoothToBottom() {
        // scrollToPosition jumps to the last item, count - 1, without animation.
        mRecycleView.scrollToPosition(mRecycleView.getAdapter().getItemCount() - 1);
    }

    public void smoothToTop() {
        mRecycleView.scrollToPosition(0);
    }
}
