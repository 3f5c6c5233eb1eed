/*
 * Shows two LecturerDevideFragment pages, built with "type" arguments "tab1" and "tab2", in a
 * ViewPager driven by a two-button RadioGroup with a sliding cursor image below it. onCreate binds
 * the views and calls initFragments, which builds the fragment list and links the group to the
 * pager. Checking a button selects its page, and selecting a page checks its button, so the two
 * stay in step. While the pager scrolls, the cursor's left margin is recomputed from the page
 * position and the pixel offset. refreshList asks both fragments to refresh their lists.
 */
package com.app.sxy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.sxy.R;
import com.app.sxy.adapter.MessagePagerAdapter;
import com.app.sxy.fragment.LecturerDevideFragment;
import com.app.sxy.utils.UIUtils;
import com.app.sxy.widget.ControlScrollViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class LecturerDevideActivity extends BaseActivity {

    private PullToRefreshListView ptrListView;
    public static final String TAB1 = "tab1";
    public static final String TAB2 = "tab2";
    private View emtpyView;
    private ViewPager viewPager;

    private View btn_cancel;
    private ArrayList<Fragment> mFragments;
    private LecturerDevideFragment fragment1;
    private LecturerDevideFragment fragment2;
    private RadioGroup rg;
    private ImageView cursorIm;
    private RadioButton rb1;
    private RadioButton rb2;

    /**
     * This must match the two fragments and the two radio buttons, because it also splits the
     * screen width into one cursor slot per tab.
     */
    private int PAGE_COUNT = 2;
    /**
     * Width returned by UIUtils.setCursorIm, used to centre the cursor within each tab's slot.
     */
    private int mCursorImWidth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturer_devide);
        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        emtpyView = findViewById(R.id.emtpy_show);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btn_cancel = findViewById(R.id.btn_cencel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        initFragments();
    }

    private void initFragments() {
        mFragments = new ArrayList<Fragment>();
        if (mFragments.size() == 0) {
            // Each fragment gets its own Bundle whose "type" key tells it which tab it serves.
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", TAB1);
            fragment1 = new LecturerDevideFragment();
            fragment1.setArguments(bundle1);
            mFragments.add(fragment1);
            fragment2 = new LecturerDevideFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("type", TAB2);

            fragment2.setArguments(bundle2);
            mFragments.add(fragment2);

            // Runs only after both fragments are in mFragments, because the adapter is built from
            // that list.
            initRadioGroupAndViewPager();
        }


    }

    /**
     * Relies on fragment1 and fragment2, which initFragments sets during onCreate.
     */
    public void refreshList() {
         fragment1.refreshAdapter();
         fragment2.refreshAdapter();
    }

    /**
     * 初始化RadioGroup与ViewPager
     */
    private void initRadioGroupAndViewPager() {
        cursorIm = (ImageView) findViewById(R.id.cursor_im);
        mCursorImWidth = UIUtils.setCursorIm(this, cursorIm, PAGE_COUNT);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb1:
                        viewPager.setCurrentItem(0);
                        break;

                    case R.id.rb2:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });


        // Looks up the same view id that onCreate used, this time cast to ControlScrollViewPager.
        viewPager = (ControlScrollViewPager) findViewById(R.id.viewPager);
        MessagePagerAdapter mAdapter = new MessagePagerAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        // ViewPager raises any limit below 1 to 1, so with two pages both stay loaded.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pixel offset spans one page width, so dividing it by PAGE_COUNT moves the
                // cursor one slot per page. For example, with a 1080 px screen and a 200 px
                // cursor, fenDuan is 540 and dest is 170. Halfway from page 0, with an offset of
                // 540, the left margin is 0 + 270 + 170 = 440. When the pager rests on page 1, it
                // is 540 + 0 + 170 = 710.
                int slideItemWidth = positionOffsetPixels / PAGE_COUNT;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cursorIm.getLayoutParams();
                int fenDuan = UIUtils.getScreenWidth(LecturerDevideActivity.this) / PAGE_COUNT;
                int dest = (fenDuan - mCursorImWidth) / 2;
                params.leftMargin = position * fenDuan + slideItemWidth + dest;
                cursorIm.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button fires the group listener, which asks for the page that is
                // already showing.
                switch (position) {
                    case 0:
                        rb1.setChecked(true);
                        break;
                    case 1:
                        rb2.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
