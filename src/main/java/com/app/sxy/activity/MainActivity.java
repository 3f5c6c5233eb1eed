package com.app.sxy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.app.sxy.AppApplication;
import com.app.sxy.R;
import com.app.sxy.data.other.SharePref;

/**
 * 启动页与主界面：首次进入（未保存 isFirstEnter）先选择身份，之后显示底部导航的各个标签页
 */
public class MainActivity extends BaseActivity {
    private RadioGroup rg_main_bottom_navigation_bar;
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
        setContentView(R.layout.activity_main);
        AppApplication.mainActivity = this;
        rg_main_bottom_navigation_bar = (RadioGroup) findViewById(R.id.rg_main_bottom_navigation_bar);
        registerReceiver(checkMainReceiver, new IntentFilter("com.sxy.action.check.main"));
    }

    @Override
    protected void onDestroy() {
        if (rg_main_bottom_navigation_bar != null) {
            unregisterReceiver(checkMainReceiver);
        }
        super.onDestroy();
    }

    /** 切换到 id 对应的底部标签 */
    public void check(int id) {
        rg_main_bottom_navigation_bar.check(id);
    }

    /** 在屏幕顶部显示提示 */
    public void showTopToast(String msg, boolean isLong) {
        Toast toast = Toast.makeText(this, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
