/*
 * Screen that lists the user's live sessions in a refreshable list, with a two-button toggle that
 * chooses between bought and applied lives. Setup binds the views, injects and attaches the
 * presenter, then hands the presenter the list's adapter and its refresh callback. The presenter
 * asks back through getSelectType which list to load and calls showEmptyData to swap the list for
 * a placeholder. The presenter is detached in onDestroy.
 */
package com.app.sxy.ui.video.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.ui.base.core.RBaseActivity;
import com.app.sxy.ui.base.widgets.pull.DividerItemDecorationLinearLayout;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;
import com.app.sxy.ui.base.widgets.pull.layoutmanager.CustomLineaLayoutManager;
import com.app.sxy.ui.video.presenter.ActivityMineLivePresenter;

import info.hoang8f.android.segmented.SegmentedGroup;

import javax.inject.Inject;

public class ActivityMineLive extends RBaseActivity implements ActivityMineLiveView {
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.buy_rb)
    RadioButton buyRb;
    @Bind(R.id.mine_rb)
    RadioButton mineRb;
    @Bind(R.id.segmented)
    SegmentedGroup segmented;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.pullRecycler)
    PullRecycler pullRecycler;
    @Inject
    ActivityMineLivePresenter mineLivePresenter;
    @Bind(R.id.no_apply_live_iv)
    ImageView noApplyLiveIv;
    @Bind(R.id.no_apply_live_tv)
    TextView noApplyLiveTv;
    @Bind(R.id.no_apply_live_rl)
    RelativeLayout noApplyLiveRl;
    /**
     * Mode codes returned by getSelectType: 1 stands for the buy button (bought lives) and 2 for
     * the mine button (applied lives).
     */
    public final static int MINE_LIVE_TYPE_1 = 1;
    public final static int MINE_LIVE_TYPE_2 = 2;

    public static Intent getStartIntent(Activity context) {
        Intent intent = new Intent(context, ActivityMineLive.class);
        return intent;
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_activity_mine_live, R.string.activity_mine_live);
    }

    @Override
    protected void setUpView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setUpData() {
        // Injection must come before attachView, because mineLivePresenter stays null until the
        // component fills it.
        getActivityComponent().inject(this);
        mineLivePresenter.attachView(this);

        pullRecycler.setLayoutManager(new CustomLineaLayoutManager(this));
        pullRecycler.setAdapter(mineLivePresenter.getAdapter());
        pullRecycler.addItemDecoration(new DividerItemDecorationLinearLayout(this, 1));
        pullRecycler.setRefreshListener(mineLivePresenter);
        // Manual pulling is turned off, so loads start from setRefreshing calls, here when the
        // screen opens and whenever the toggle changes.
        pullRecycler.enablePullToRefresh(false);
        pullRecycler.setRefreshing();
        // Switching between bought and applied lives reloads the list in the new mode.
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pullRecycler.setRefreshing();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in setUpData.
        mineLivePresenter.detachView();
    }


    public PullRecycler getPullRecycler() {
        return pullRecycler;
    }

    @Override
    public int getSelectType() {

        // getCheckedRadioButtonId returns -1 when no button is checked, which falls through to the
        // last branch, so the result is always 1 or 2 and defaults to the bought list.
        if (R.id.buy_rb == segmented.getCheckedRadioButtonId()) {
            return MINE_LIVE_TYPE_1;
        } else if (R.id.mine_rb == segmented.getCheckedRadioButtonId()) {
            return MINE_LIVE_TYPE_2;
        } else {
            return MINE_LIVE_TYPE_1;
        }
    }

    @Override
    public void showEmptyData(boolean show) {
        // Either way the list and the placeholder are never shown together. Both empty branches
        // use the same image and differ only in the message, for example type 2 shows the text for
        // no applied lives.
        if (show) {
            pullRecycler.setVisibility(View.GONE);
            if (MINE_LIVE_TYPE_2 == getSelectType()) {
                noApplyLiveRl.setVisibility(View.VISIBLE);
                noApplyLiveIv.setImageResource(R.drawable.no_apply);
                noApplyLiveTv.setText(getResources().getText(R.string.mes_no_apply_live));
            } else if (MINE_LIVE_TYPE_1 == getSelectType()) {
                noApplyLiveRl.setVisibility(View.VISIBLE);
                noApplyLiveIv.setImageResource(R.drawable.no_apply);
                noApplyLiveTv.setText(getResources().getText(R.string.mes_no_live_order));
            }
        } else {
            pullRecycler.setVisibility(View.VISIBLE);
            noApplyLiveRl.setVisibility(View.GONE);
        }
    }
}
