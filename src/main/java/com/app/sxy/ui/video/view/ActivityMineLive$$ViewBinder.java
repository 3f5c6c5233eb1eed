/*
 * Butter Knife binder that looks up each view by id in the given source and stores it in the
 * matching activity field, while unbind clears those fields again. All nine lookups are required,
 * so a layout that lacks any of these ids makes binding fail outright instead of leaving a field
 * null.
 */
package com.app.sxy.ui.video.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.ui.base.widgets.pull.PullRecycler;

import info.hoang8f.android.segmented.SegmentedGroup;

public class ActivityMineLive$$ViewBinder<T extends ActivityMineLive> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.buy_rb, "field 'buyRb'");
        target.buyRb = finder.castView(view, R.id.buy_rb, "field 'buyRb'");
        view = finder.findRequiredView(source, R.id.mine_rb, "field 'mineRb'");
        target.mineRb = finder.castView(view, R.id.mine_rb, "field 'mineRb'");
        // segmented is the group that holds the two radio buttons bound above, and
        // ActivityMineLive reads its checked id to choose which list to load.
        view = finder.findRequiredView(source, R.id.segmented, "field 'segmented'");
        target.segmented = finder.castView(view, R.id.segmented, "field 'segmented'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.pullRecycler, "field 'pullRecycler'");
        target.pullRecycler = finder.castView(view, R.id.pullRecycler, "field 'pullRecycler'");
        view = finder.findRequiredView(source, R.id.no_apply_live_iv, "field 'noApplyLiveIv'");
        target.noApplyLiveIv = finder.castView(view, R.id.no_apply_live_iv, "field 'noApplyLiveIv'");
        view = finder.findRequiredView(source, R.id.no_apply_live_tv, "field 'noApplyLiveTv'");
        target.noApplyLiveTv = finder.castView(view, R.id.no_apply_live_tv, "field 'noApplyLiveTv'");
        view = finder.findRequiredView(source, R.id.no_apply_live_rl, "field 'noApplyLiveRl'");
        target.noApplyLiveRl = finder.castView(view, R.id.no_apply_live_rl, "field 'noApplyLiveRl'");
    }

    @Override
    public void unbind(T target) {
        target.toolbarTitle = null;
        target.buyRb = null;
        target.mineRb = null;
        target.segmented = null;
        target.toolbar = null;
        target.pullRecycler = null;
        target.noApplyLiveIv = null;
        target.noApplyLiveTv = null;
        target.noApplyLiveRl = null;
    }
}
