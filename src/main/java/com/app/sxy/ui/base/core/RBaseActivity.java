/*
 * Base activity that runs screen setup in a fixed order and gives each screen its own Dagger
 * ActivityComponent. onCreate calls setUpContentView, setUpView and setUpData in turn. Views can
 * be found in the later steps only if setUpContentView sets a layout. setContentView(int, int)
 * inflates the layout, looks for an optional toolbar and writes the title into a separate
 * toolbar_title text view. The toolbar reference stored there is what hideToolBar and showToolBar
 * act on.
 */
package com.app.sxy.ui.base.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.injection.component.ActivityComponent;
import com.app.sxy.injection.component.DaggerActivityComponent;
import com.app.sxy.injection.module.ActivityModule;

/**
 * 直播界面的基类：onCreate 依次调用 setUpContentView、setUpView、setUpData；
 * 提供本界面的 ActivityComponent 和标题栏的显示、隐藏
 */
public abstract class RBaseActivity extends AppCompatActivity {

    private ActivityComponent mActivityComponent;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views can only be found after the layout is set, and setUpData runs
        // last so the views already exist when data arrives.
        setUpContentView();
        setUpView();
        setUpData();
    }

    protected abstract void setUpContentView();

    protected abstract void setUpView();

    protected abstract void setUpData();

    /**
     * 设置布局和标题栏的标题；titleRes 为 R.string.title_none 时不显示标题
     */
    protected void setContentView(int layoutResID, int titleRes) {
        super.setContentView(layoutResID);
        // mToolbar stays null if the layout has no R.id.toolbar or if only the one-argument
        // setContentView was used; hideToolBar and showToolBar then do nothing.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            // Blanks the toolbar's own title so that only the toolbar_title text view shows text.
            mToolbar.setTitle("");
            TextView title = (TextView) findViewById(R.id.toolbar_title);
            if (title != null) {
                // R.string.title_none works as a marker for no title. Any other id is resolved
                // through getString.
                title.setText(titleRes == R.string.title_none ? "" : getString(titleRes));
            }
        }
    }

    public ActivityComponent getActivityComponent() {
        // Built on the first request and cached, so every injection from this activity uses the
        // same component.
        if (mActivityComponent == null) {
            mActivityComponent = newActivityComponent(this);
        }
        return mActivityComponent;
    }

    /** activity 自己的 ActivityComponent（BaseActivity 的界面也用它） */
    public static ActivityComponent newActivityComponent(Activity activity) {
        // Static, so activities outside this class hierarchy can build the same kind of component.
        // It joins an ActivityModule for the given activity to the application-wide component
        // obtained from AppApplication.
        return DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(activity))
                .applicationComponent(AppApplication.get(activity).getApplicationComponent())
                .build();
    }

    public void hideToolBar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    public void showToolBar() {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全屏时隐藏状态栏和导航栏
     */
    public void hideSystemUI() {
        // LAYOUT_STABLE together with the two LAYOUT_* flags lays content out as if the bars were
        // absent. HIDE_NAVIGATION and FULLSCREEN hide both bars. IMMERSIVE_STICKY lets a swipe
        // show the bars briefly before they hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
