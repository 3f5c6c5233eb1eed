package com.app.sxy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.fragment.LecturerFragment;
import com.app.sxy.fragment.MineFragment;
import com.app.sxy.fragment.NewHomePageFragment;
import com.app.sxy.fragment.NewHomePageFragmentSxy;
import com.app.sxy.fragment.NewListenerFragment;
import com.app.sxy.fragment.NewMineFragment;
import com.app.sxy.fragment.SongYuFragment;
import com.app.sxy.ui.video.view.FragmentLive;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页与主界面：首次进入（未保存 isFirstEnter）先选择身份，之后显示底部导航的各个标签页
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_main_bottom_navigation_bar;
    private Fragment mHomeFragment, mListenerFragment, mMineFragment;
    private final NewListenerFragment mNewListenerFragment = new NewListenerFragment();
    private final FragmentLive mFragmentLive = new FragmentLive();
    private final SongYuFragment mSongYuFragment = new SongYuFragment();
    private Fragment currentFragment;
    private int currentTabId = R.id.rb_home_page;
    /** 退出登录（NewSettingActivity）后回到首页 */
    private final BroadcastReceiver checkMainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            check(R.id.rb_home_page);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharePref.getInstance().getString("isFirstEnter") == null) {
            startActivity(new Intent(this, CheckIDActivity.class));
            finish();
            return;
        }
        AppApplication.loadGlobalVar(); // 首次进入时在选好身份后新开的 MainActivity 里取
        setContentView(R.layout.activity_main);
        AppApplication.mainActivity = this;
        rg_main_bottom_navigation_bar = (RadioGroup) findViewById(R.id.rg_main_bottom_navigation_bar);
        boolean sxy = getResources().getBoolean(R.bool.home_sxy);
        mHomeFragment = sxy ? new NewHomePageFragmentSxy() : new NewHomePageFragment();
        mListenerFragment = sxy ? new LecturerFragment() : mNewListenerFragment;
        mMineFragment = sxy ? new NewMineFragment() : new MineFragment();
        mMineFragment.setArguments(new Bundle());
        rg_main_bottom_navigation_bar.setOnCheckedChangeListener(this);
        showFragment(mHomeFragment);
        registerReceiver(checkMainReceiver, new IntentFilter("com.sxy.action.check.main"));
    }

    @Override
    protected void onDestroy() {
        if (rg_main_bottom_navigation_bar != null) {
            unregisterReceiver(checkMainReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        updateUnreadLabel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /** ReceiveMsgService 收到消息后发 "update_UnRead_Msg_Label" */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(String event) {
        if ("update_UnRead_Msg_Label".equals(event)) {
            updateUnreadLabel();
        }
    }

    /** 消息标签上的未读数：各会话未读消息之和，没有则不显示 */
    private void updateUnreadLabel() {
        TextView label = (TextView) findViewById(R.id.tv_msg_unread);
        if (label == null) { // 首次进入：已转去选择身份，没有标签栏
            return;
        }
        int unread = 0;
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            unread += conversation.getUnreadMsgCount();
        }
        label.setText(String.valueOf(unread));
        label.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /** 切换到 id 对应的底部标签，其页面立即显示 */
    public void check(int id) {
        rg_main_bottom_navigation_bar.check(id);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_mine && Account.getInstance().getUid() == null) {
            // “我的”需要登录：去登录，停在当前标签
            startActivity(new Intent(this, LoginActivity.class));
            group.check(currentTabId);
            return;
        }
        currentTabId = checkedId;
        switch (checkedId) {
            case R.id.rb_home_page:
                showFragment(mHomeFragment);
                break;
            case R.id.rb_listener:
                showFragment(mListenerFragment);
                break;
            case R.id.rb_zhibo:
                showFragment(mFragmentLive);
                break;
            case R.id.rb_msg:
                showFragment(mSongYuFragment);
                break;
            case R.id.rb_mine:
                showFragment(mMineFragment);
                break;
        }
    }

    /** 显示首页 */
    public void checkHomeFragment() {
        showFragment(mHomeFragment);
    }

    public NewListenerFragment getNewListenerFragment() {
        return mNewListenerFragment;
    }

    public SongYuFragment getmSongYuFragment() {
        return mSongYuFragment;
    }

    private void showFragment(Fragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        transaction.commitNowAllowingStateLoss();
        currentFragment = fragment;
    }

    /** 在屏幕顶部显示提示 */
    public void showTopToast(String msg, boolean isLong) {
        Toast toast = Toast.makeText(this, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
