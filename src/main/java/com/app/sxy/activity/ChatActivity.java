/*
 * Runs a chat screen with one partner or one group. A ViewPager holds a message fragment and, for
 * one-to-one chats only, a call fragment, and a radio-group tab bar stays in step with it. For
 * one-to-one chats, three async requests run in a chain: the partner's profile, then the service,
 * then the current order. Each result is stored in ChatModel and pushed into the fragments. Group
 * chats build their header entity from intent extras and skip the requests. Public static fields
 * expose the current partner to other screens. Easemob listening is active only between onResume
 * and onPause. Payment, review, picture and group-member picks come back through onActivityResult.
 */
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
import com.app.sxy.activity.model.ChatModel;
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
import com.app.sxy.im.ImHelper;
import com.app.sxy.logic.user.UserViewHelper;
import com.app.sxy.mine.activity.NewZoneActivitySxy;
import com.app.sxy.mine.activity.UserReplyActivity;
import com.app.sxy.utils.DataUtil;
import com.app.sxy.utils.PhotoUtils;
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
 * Acts as the Easemob event listener and as the IChatView the fragments call back into;
 * refreshUser and refreshOrder are the two points where loaded data reaches the UI.
 */
public class ChatActivity extends BaseActivity implements EMEventListener, IChatView {


    private View ll_detail;

    public static final int REQUEST_CODE_EMPTY_HISTORY_PLACEHOLDER_UNUSED = 0;

    /** Uid of the chat partner (read by PaidActivity and others) */
    public static String uid;
    /** Main account uid when chatting with an assistant; "" otherwise */
    public static String talkWithZhuliByMainUid = "";
    public static String aidUid;
    public static String remind;
    public static String memberRemind;
    public static boolean isZhuli;
    public static boolean isSend;
    /**
     * Reassigned in every onCreate to the private "chat" preferences file, so readers see the file
     * of the latest instance.
     */
    public static SharedPreferences sp;
    public static int resendPos;

    private static final int REQUEST_PAID = 1;
    /**
     * onActivityResult does not test this code by name; an OK result with it falls to the final
     * branch, which reloads the order.
     */
    private static final int REQUEST_PINGJIA = 102;
    /** Group member list (pick one member to send a gift) */
    public static final int REQUEST_GROUP_MEMBER = 103;

    /** The chat partner's profile; null until loaded */
    public UserEntity user;
    public ChatMessageFragment chatMessageFm;
    private ChatPhoneFragment chatPhoneFm;
    private ControlScrollViewPager viewPager;
    private RadioGroup rgTab;
    private TextView tvTitle;
    private CircleImageView ivHead;
    /**
     * Starts from the intent extra and can be replaced by loadService; while it is null, loadOrder
     * sends no request and clears the order.
     */
    private String sid;
    /**
     * Overwritten by loadService from the service's blackType, defaulting to "0" when absent;
     * returned unchanged by isBlack.
     */
    private String blackType = "0";
    /**
     * Read by the pager's touch listener; false blocks swiping, but tab clicks still move the
     * pager through setCurrentItem.
     */
    private boolean pagerEnabled = true;
    /** 1 one-to-one chat; 2 group chat (extra "chatType"; uid is the group id, plus "groupName" and "isBlocking") */
    private int chatType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Static, so opening another ChatActivity overwrites the uid every other reader of
        // ChatActivity.uid sees.
        uid = getIntent().getStringExtra("uid");
        sid = getIntent().getStringExtra("sid");
        // A missing extra means a one-to-one chat (1).
        chatType = getIntent().getIntExtra("chatType", 1);
        sp = getSharedPreferences("chat", MODE_PRIVATE);
        AppApplication.lastChatUid = uid;

        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        ll_detail = findViewById(R.id.ll_detail);
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        viewPager = (ControlScrollViewPager) findViewById(R.id.viewPager);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a group chat the more button opens the member list instead of the drop-down
                // popup.
                if (chatType == 2) {
                    chatMessageFm.gotoGroupMemberList(uid, getIntent().getStringExtra("isBlocking"), "member");
                    return;
                }
                new AddPopWindow(ChatActivity.this, uid).showAsDropDown(v);
            }
        });
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this, NewZoneActivitySxy.class);
                intent.putExtra("uid", uid);
                // For a group the profile intent built above is discarded and the group detail
                // screen opens with the group id as groupNo.
                if (chatType == 2) {
                    intent = new Intent(ChatActivity.this, GroupDetailActivity.class);
                    intent.putExtra("groupNo", uid);
                    intent.putExtra("noticeTime", "");
                }
                startActivity(intent);
            }
        });

        Bundle bd = new Bundle();
        bd.putString("uid", uid);
        bd.putInt("chatType", chatType);
        bd.putString("isBlocking", getIntent().getStringExtra("isBlocking"));
        chatMessageFm = ChatMessageFragment.build(bd);
        // The call fragment is built even for group chats, though it is not paged there, because
        // refreshOrder always calls setOrderEntity on it.
        chatPhoneFm = ChatPhoneFragment.build(bd);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(chatMessageFm);
        if (chatType == 2) {
            // A group chat has only the message page, no call
            rgTab.setVisibility(View.GONE);
        } else {
            fragments.add(chatPhoneFm);
        }
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                // Returning true consumes the touch, so the pager cannot be swiped while
                // pagerEnabled is false.
                return !pagerEnabled;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 checks the message tab and any other page checks the phone tab; with the
                // tab listener below, tabs and pages mirror each other.
                rgTab.check(position == 0 ? R.id.rb_tab_msg : R.id.rb_tab_phone);
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any tab other than the message tab maps to page 1, which exists only in
                // one-to-one chats where the tab bar is visible.
                viewPager.setCurrentItem(checkedId == R.id.rb_tab_msg ? 0 : 1);
            }
        });
        // Group chats skip loadUser, so no service or order is loaded for them and sid stays
        // whatever the intent gave.
        if (chatType == 2) {
            // A group chat's "chat partner" is the group: group id and group name
            UserEntity group = new UserEntity();
            group.setUid(uid);
            group.setUsername(getIntent().getStringExtra("groupName"));
            refreshUser(group);
        } else {
            loadUser();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set while visible and cleared in onPause, so the app can tell whether this conversation
        // is on screen.
        AppApplication.chatingUid = uid;
        // Registered here and unregistered in onPause, so onEvent only runs while the screen is in
        // the foreground; refresh then catches up on messages that arrived meanwhile.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventNewCMDMessage});
        chatMessageFm.refresh();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppApplication.chatingUid = null;
        EMChatManager.getInstance().unregisterEventListener(this);
        MobclickAgent.onPause(this);
    }

    /**
     * Chat events: the partner's new messages refresh the list, pass-through messages (e.g. payment reminders) refresh the order
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
            case EventOfflineMessage:
                chatMessageFm.handleEMMessage(event);
                break;
            case EventNewCMDMessage:
                chatMessageFm.handleEMMessage(event);
                // A command message whose sender is the current partner reloads the order; the
                // event data is cast to EMMessage to read the sender.
                if (uid.equals(((com.easemob.chat.EMMessage) event.getData()).getFrom())) {
                    loadOrder();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the chat partner's profile, then the service and the order
     */
    private void loadUser() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        RequestParams params = HttpClient.getRequestParams(map);
        // First step of the load chain: on success the profile goes through refreshUser, and only
        // then is loadService started.
        HttpClient.postAsync("http://www.app-service.example/user/get-user-info", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws org.json.JSONException {
                UserEntity entity = new UserEntity();
                entity.parse(response.getJSONObject("data"));
                refreshUser(entity);
                loadService();
            }

            @Override
            protected void onFail(Throwable throwable, String code, String msg) {
                ToastHelper.toast(ChatActivity.this, "" + msg);
            }
        });
    }

    private void loadService() {
        Map<String, String> map = new HashMap<String, String>();
        // Sends the signed-in user's uid together with the partner as serve_uid.
        map.put("uid", Account.getInstance().getUid());
        map.put("serve_uid", uid);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.app-service.example/service/get-service-v13", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws org.json.JSONException {
                JSONObject list = response.getJSONObject("data").getJSONObject("list");
                // The previous sid is kept when the service list has none.
                if (list.has("sid")) {
                    sid = list.getString("sid");
                }
                blackType = list.optString("blackType", "0");
                // Chat type 1 is fixed here because this path is reached only from loadUser, which
                // runs only for one-to-one chats.
                ChatModel.getInstance(uid, 1).setService(list);
                loadOrder();
            }

            @Override
            protected void onFail(Throwable throwable, String code, String msg) {
                ToastHelper.toast(ChatActivity.this, "" + msg);
            }
        });
    }

    /**
     * Loads this service's current order (empty if there is none)
     */
    private void loadOrder() {
        // No service id means no order: the UI is cleared through refreshOrder(null) without a
        // network call.
        if (sid == null) {
            refreshOrder(null);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", sid);
        map.put("uid", Account.getInstance().getUid());
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.app-service.example/order/OrderBySid", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) throws org.json.JSONException {
                JSONObject data = response.getJSONObject("data");
                OrderEntity order = null;
                // A data object without an "order" key is handled the same as no order and passes
                // null on.
                if (data.has("order")) {
                    order = new OrderEntity();
                    order.parse(data.getJSONObject("order"));
                }
                refreshOrder(order);
            }

            @Override
            protected void onFail(Throwable throwable, String code, String msg) {
                ToastHelper.toast(ChatActivity.this, "" + msg);
            }
        });
    }

    @Override
    public void refreshUser(UserEntity entity) {
        // The field and ChatModel are set before onUserLoaded runs; a missing picture passes null
        // to the head loader.
        user = entity;
        ChatModel.getInstance(uid, chatType).setUser(entity);
        chatMessageFm.onUserLoaded();
        tvTitle.setText(entity.getUsername());
        UserViewHelper.loadOtherUserHead(entity.getPic() == null ? null : entity.getPic().getSmall(), ivHead);
    }

    @Override
    public void refreshOrder(OrderEntity order) {
        ChatModel.getInstance(uid, chatType).setOrder(order);
        // Service type of a paid order whose service is not over (status "1" not started, "2" in service; from "3"
        // awaiting review on it is over, ChatPhoneFragment clears it when it ends): "1" call, "2" text, "3" video
        boolean paid = order != null && ("1".equals(order.getServiceStatus()) || "2".equals(order.getServiceStatus()));
        // The flags are skipped while the message adapter does not exist yet; the order itself is
        // still stored in ChatModel and the call fragment.
        if (chatMessageFm.adapter != null) {
            chatMessageFm.adapter.setIsCallPaid(paid && "1".equals(order.getServiceType()));
            chatMessageFm.adapter.setIsTextPaid(paid && "2".equals(order.getServiceType()));
            chatMessageFm.adapter.setIsVideoPaid(paid && "3".equals(order.getServiceType()));
        }
        chatPhoneFm.setOrderEntity(order);
        // A null view means the call fragment's layout is not created, as in group chats where it
        // is never paged; it then only keeps the order.
        if (chatPhoneFm.getView() != null) {
            chatPhoneFm.reflashOrder();
            chatPhoneFm.displayGuideTips();
        }
    }

    public String getSid() {
        return sid;
    }

    public String getChatTitle() {
        // Returns "" until a profile has been loaded or built.
        return user == null ? "" : user.getUsername();
    }

    /** Uid the offline reminder is sent to */
    public String getOnlineUid() {
        return uid;
    }

    /** "2": the partner's bookings are full */
    public String isBlack() {
        return blackType;
    }

    /**
     * Buys a service (type: 1 call, 2 text, -3 video)
     */
    public void gotoPaid(String type) {
        // PaidActivity picks the duration and coupon, then opens PaywayActivity; on success it brings back the order
        Intent intent = new Intent(this, PaidActivity.class);
        // Passes the current profile and sid, so both can be null if called before loading ends;
        // the result returns under REQUEST_PAID.
        intent.putExtra("user", user);
        intent.putExtra("type", type);
        intent.putExtra("sid", sid);
        startActivityForResult(intent, REQUEST_PAID);
    }

    /**
     * The buyer goes to review
     */
    public void gotoPingjia(String orderId, String buyUid) {
        // Only the order's buyer is sent to review; for any other uid nothing happens.
        if (Account.getInstance().getUid().equals(buyUid)) {
            Intent intent = new Intent(this, EvaluateActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("orderId", orderId);
            intent.putExtra("sid", sid);
            startActivityForResult(intent, REQUEST_PINGJIA);
        }
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Updates the order status
     *
     * @param sec        seconds already talked
     * @param useLineTag 1 if a dedicated line was used
     */
    public void updateOrderStatus(OrderEntity order, final String status, int sec, String useLineTag, int netTime,
                                  int slTime, final UpdateOrderStateCallBack callBack) {
        // The loading dialog opened here is closed on both outcomes before the callback runs, and
        // the callback receives the status that was requested.
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderid", order.getId());
        map.put("status", status);
        // The talk seconds and the two actual durations are sent as decimal strings, for example
        // 95 becomes "95".
        map.put("duration", sec + "");
        map.put("actualNetDuration", netTime + "");
        map.put("actualSLDuration", slTime + "");
        map.put("useLine", useLineTag);
        RequestParams params = HttpClient.getRequestParams(map);
        HttpClient.postAsync("http://www.app-service.example/order/update-order", params, new HttpResponseHandler() {
            @Override
            protected void onSuccess(JSONObject response) {
                cancelLoadingDialog();
                callBack.onUpdateSuccess(status);
            }

            @Override
            protected void onFail(Throwable throwable, String code, String msg) {
                cancelLoadingDialog();
                ToastHelper.toast(ChatActivity.this, "" + msg);
                callBack.onUpdateFail(status);
            }
        });
    }

    /** No recording during a call: true during a call, so ChatMessagePresenter starts no recording */
    public boolean trySpeak() {
        // Returns the app-wide call flag unchanged.
        return AppApplication.isCalling;
    }

    public void disableViewPager() {
        pagerEnabled = false;
    }

    public void enableViewPager() {
        pagerEnabled = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled payment, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GROUP_MEMBER) {
            UserEntity member = new UserEntity();
            member.setUid(data.getStringExtra("uid"));
            member.setUsername(data.getStringExtra("username"));
            // A member picked from the group list becomes the gift receiver, with rb2 passed as
            // the gift page to open.
            chatMessageFm.gotoGift(member, null, R.id.rb2);
            return;
        }
        // A payment that returns an order updates the UI at once and sends the partner a
        // "payOrderTips" command message.
        if (requestCode == REQUEST_PAID && data != null && data.getParcelableExtra("order") != null) {
            OrderEntity order = data.getParcelableExtra("order");
            refreshOrder(order);
            ImHelper.getInstance().sendCMDMsg(uid, "payOrderTips");
        } else if (requestCode == PhotoUtils.SELECT_PIC && data != null) {
            chatMessageFm.sendPicByUri(PhotoUtils.getResultFromSelectPic(data));
        } else {
            // Review done (101 comes from the call panel)
            loadOrder();
        }
    }

    /**
     * Result of an order status update
     */
    public interface UpdateOrderStateCallBack {
        /**
         * Both methods receive the status that was requested, so one callback can serve several
         * status updates.
         */
        void onUpdateSuccess(String status);

        void onUpdateFail(String status);
    }
}
