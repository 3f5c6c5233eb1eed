package com.app.sxy.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.sxy.AppApplication;
import com.app.sxy.MyLog;
import com.app.sxy.R;
import com.app.sxy.activity.presenter.ChatPresenter;
import com.app.sxy.activity.view.IChatView;
import com.app.sxy.adapter.MessagePagerAdapter;
import com.app.sxy.adapter.ViewPagerAdapter;
import com.app.sxy.cppphone.CCPHelper;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.entity.UserEntity;
import com.app.sxy.fragment.ChatMessageFragment;
import com.app.sxy.fragment.ChatPhoneFragment;
import com.app.sxy.http.HttpClient;
import com.app.sxy.http.HttpResponseHandler;
import com.app.sxy.im.HXSDKHelper;
import com.app.sxy.im.IMHXSDKHelper;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.mine.activity.UserReplyActivity;
import com.app.sxy.utils.DataUtil;
import com.app.sxy.utils.TimeUtils;
import com.app.sxy.utils.ToastHelper;
import com.app.sxy.utils.UIUtils;
import com.app.sxy.widget.AddPopWindow;
import com.app.sxy.widget.BubbleTextView;
import com.app.sxy.widget.CircleImageView;
import com.app.sxy.widget.ControlScrollViewPager;
import com.app.sxy.widget.TagListView;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Chat screen that also receives Easemob chat events through EMEventListener and acts as the
 * IChatView for its presenter.
 */
public class ChatActivity extends BaseActivity implements EMEventListener, IChatView {


    private View ll_detail;

    /**
     * Android only returns a result to onActivityResult for request codes of zero or more, so 0
     * still gets a result if passed to startActivityForResult.
     */
    public static final int REQUEST_CODE_EMPTY_HISTORY_PLACEHOLDER_UNUSED = 0;
}
