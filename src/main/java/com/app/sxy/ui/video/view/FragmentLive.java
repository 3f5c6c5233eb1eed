/*
 * Hosts a toolbar with a menu and a tabbed pager of four live-list pages, each a
 * FragmentLiveListAll created with a different type code. Injection happens in onCreate through
 * the hosting BaseActivity's component, so the presenter exists before onCreateView uses it. The
 * presenter is attached in onCreateView and on every onResume, and detached in onPause. The bound
 * views are released in onDestroyView.
 */
package com.app.sxy.ui.video.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;
import com.app.sxy.activity.BaseActivity;
import com.app.sxy.fragment.BaseFragment;
import com.app.sxy.ui.video.presenter.FragmentLivePresenter;

import javax.inject.Inject;

public class FragmentLive extends BaseFragment implements FragmentLiveView {
    @Inject
    FragmentLivePresenter mPresenter;
    @Bind(R.id.toolbar_tabs_tl)
    TabLayout toolbarTabsTl;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.live_vp)
    ViewPager liveVp;


    /**
     * Type codes passed to FragmentLiveListAll.newInstance: page index n gets LIVE_TYPE_(n+1), so
     * the third tab (index 2) gets 3.
     */
    public static final int
            LIVE_TYPE_1 = 1,
            LIVE_TYPE_2 = 2,
            LIVE_TYPE_3 = 3,
            LIVE_TYPE_4 = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast assumes the host activity extends BaseActivity; any other host throws
        // ClassCastException here.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_live, container, false);
        // Attaching here as well as in onResume gives the presenter this view as soon as the
        // layout exists, before the first resume.
        mPresenter.attachView(this);
        // Binding must come before the toolbar and pager calls below, because those fields stay
        // null until ButterKnife assigns them.
        ButterKnife.bind(this, inflate);
        toolbar.inflateMenu(R.menu.fragment_live_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true tells the toolbar the click was handled; any other menu item id
                // falls through and returns false.
                boolean eat = false;
                switch (item.getItemId()) {
                    case R.id.menu_video:
                        eat = true;
                        startActivity(ActivityMineLive.getStartIntent(getActivity()));
                        break;
                }
                return eat;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        LivePageAdapter livePageAdapter = new LivePageAdapter(getChildFragmentManager());
        liveVp.setAdapter(livePageAdapter);
        // Tab labels come from the adapter's getPageTitle, so the tab count and order follow the
        // title array.
        toolbarTabsTl.setupWithViewPager(liveVp);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching on every pause pairs with the attach in onResume.
        mPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through FragmentLive$$ViewBinder.unbind, so the fragment holds
        // no views once its view is gone.
        ButterKnife.unbind(this);
    }

    private class LivePageAdapter extends FragmentPagerAdapter {

        /**
         * Four page titles. Their count sets getCount, so adding a page needs both a title here
         * and a case in getItem.
         */
        private final String[] title = new String[]{"全部", "正在直播", "直播预告", "点播/回看"};

        public LivePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 each create a new list fragment with the matching type code. Any
            // other position yields null, but getCount keeps the pager within 0 to 3.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FragmentLiveListAll.newInstance(LIVE_TYPE_1);
                    break;
                case 1:
                    fragment = FragmentLiveListAll.newInstance(LIVE_TYPE_2);
                    break;
                case 2:
                    fragment = FragmentLiveListAll.newInstance(LIVE_TYPE_3);
                    break;
                case 3:
                    fragment = FragmentLiveListAll.newInstance(LIVE_TYPE_4);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }
}
