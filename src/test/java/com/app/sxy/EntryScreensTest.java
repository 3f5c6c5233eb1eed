/*
 * Reaches each secondary screen the way a user does: from the mine tab, from the interaction hub
 * it opens, or from a row on the consultants tab. Data is seeded through askServer first, and each
 * screen's rows are then read with the base class's row helper. openMine builds MainActivity,
 * hosts a new MineFragment in it and clicks one button, leaving both in the main and mine fields.
 * hub and the three-argument next are built on top of it. The coin tests check amounts on screen
 * and then the money left on the server.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.sxy.activity.GuoBiTopUpActivity;
import com.app.sxy.activity.GuoBiTopUpRecordActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.activity.PopularDateActivity;
import com.app.sxy.activity.TopicPageActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.fragment.MineFragment;
import com.app.sxy.mine.activity.CommentActivity;
import com.app.sxy.mine.activity.FocusDynamicActivity;
import com.app.sxy.mine.activity.HuDongActivity;
import com.app.sxy.mine.activity.MyPropertyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

/** The interaction lists, the promotion slot's days, coin top-up and my assets, each from the screen that opens it. */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest extends ServerTestCase {
    private MainActivity main;
    private View mine;

    @Before
    public void notFirstStart() {
        // Runs before each test, so every MainActivity built here starts with isFirstEnter already
        // false.
        SharePref.getInstance().saveString("isFirstEnter", "false");
    }

    @Test
    public void commentedOnMeListsOthersCommentsOnMyArticlesAndMoods() throws Exception {
        signIn("13800000002", "abc123"); // 张老师, author of article 201 (李咨询师 commented "写得真好")
        String mood = askServer("topic/addTopic", "uid=10004&type=2&content=" + URLEncoder.encode("今天很开心", "UTF-8"));
        // The new mood's id is read from data.id in the server's JSON answer, so the comments can
        // point at it.
        String id = JSON.parseObject(mood).getJSONObject("data").getString("id");
        askServer("topic/addComment", "uid=10001&topic_id=" + id + "&content=" + URLEncoder.encode("恭喜", "UTF-8"));
        askServer("topic/addComment", "uid=10004&topic_id=" + id + "&content=" + URLEncoder.encode("谢谢", "UTF-8"));
        CommentActivity comments = next(hub(), CommentActivity.class, R.id.commentBtn);
        ListAdapter rows = ((ListView) comments.findViewById(R.id.listView)).getAdapter();
        // 10004 replies to their own mood, and that reply is left out. Two rows remain: 10001's
        // comment on the mood, and 李咨询师's seed comment on article 201.
        waitFor(() -> rows.getCount() == 2); // my own reply is not listed
        assertEquals("小明：恭喜", row(rows, 0, "title"));
        assertEquals("评论了：今天很开心", row(rows, 0, "sub"));
        assertEquals("李咨询师：写得真好", row(rows, 1, "title"));
    }

    @Test
    public void followedDynamicsListWhatTheFollowedPostedAndOpenTheMoodsTopicPage() throws Exception {
        signIn("13800000001", "123456"); // 小明 follows 张老师 and 李咨询师
        askServer("topic/addTopic", "uid=10005&type=3&content=" + URLEncoder.encode("职场小记", "UTF-8"));
        // 10006 is not followed, so this post must not appear among the three rows.
        askServer("topic/addTopic", "uid=10006&type=1&content=" + URLEncoder.encode("不关注的人", "UTF-8"));
        FocusDynamicActivity dynamics = next(hub(), FocusDynamicActivity.class, R.id.dynamic);
        ListView list = (ListView) dynamics.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Row 0 is the newest post, the mood just added by 10005, and row 2 is the seed article by
        // 张老师.
        assertEquals("李咨询师 发布了心情：职场小记", row(list.getAdapter(), 0, "title"));
        assertEquals("张老师 发表了文章：走出失恋的五个步骤", row(list.getAdapter(), 2, "title"));
        list.performItemClick(null, 0, 0);
        TopicPageActivity page = next(dynamics, TopicPageActivity.class);
        // The mood was posted with type 3, and its topic page is titled 职场, the same topic that
        // tag "3" selects on the consultants tab.
        assertEquals("职场", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void popularDetailsShowMySlotFromMyPromotionRow() throws Exception {
        signIn("13800000003", "abc123"); // 李咨询师, who bought today's slot 803 of 家庭
        // A static field chosen before MainActivity is built, so the consultants tab opens on 家庭.
        AppApplication.listenerType = 4; // the consultants tab on 家庭
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_listener).performClick();
        PullToRefreshListView ptr = (PullToRefreshListView) main.getNewListenerFragment().getView()
                .findViewById(R.id.ptrListView);
        ListAdapter list = rows(ptr);
        waitFor(() -> list.getCount() == 3);
        // Row 2 is the signed-in consultant's own promotion row, and its llItemPop area opens the
        // slot details.
        list.getView(2, null, ptr.getRefreshableView()).findViewById(R.id.llItemPop).performClick(); // my own row
        PopularDateActivity details = next(main, PopularDateActivity.class);
        ListAdapter rows = ((ListView) details.findViewById(R.id.lv_dates)).getAdapter();
        waitFor(() -> rows.getCount() == 1);
        assertEquals("推广分类：家庭", ((TextView) details.findViewById(R.id.tv_topic)).getText().toString());
        // The slot was bought for today, so its row's title is today's date in ISO form.
        assertEquals(java.time.LocalDate.now().toString(), row(rows, 0, "title"));
        assertEquals("￥20　已售出", row(rows, 0, "sub"));
    }

    @Test
    public void coinsToppedUpFromTheBalanceShowAfterPaying() throws Exception {
        signIn("13800000001", "123456"); // 小明: balance 58, 120 coins
        MyPropertyActivity property = next(openMine(R.id.zichan_btn), MyPropertyActivity.class);
        property.findViewById(R.id.btn_property_topup).performClick();
        ActivityController<GuoBiTopUpActivity> topUp = Robolectric.buildActivity(GuoBiTopUpActivity.class,
                shadowOf(property).getNextStartedActivity()).setup();
        TextView balance = (TextView) topUp.get().findViewById(R.id.tv_gold_balance);
        // 120 coins are shown only after the server's answer, hence the wait.
        waitFor(() -> "果币余额：120".equals(balance.getText().toString()));
        topUp.get().findViewById(R.id.rb_gold_30).performClick();
        topUp.get().findViewById(R.id.btn_topup).performClick();
        PaywayActivity pay = next(topUp.get(), PaywayActivity.class);
        pay.findViewById(R.id.zhifuBtn).performClick();
        // The payment screen finishes once paying from the balance has succeeded.
        waitFor(pay::isFinishing);
        // Pausing and resuming the top-up screen makes it load the balance again: 120 plus the 30
        // bought gives 150.
        topUp.pause().resume();
        waitFor(() -> "果币余额：150".equals(balance.getText().toString()));
        // The money drops from 58 to 28, so the 30 coins cost 30 from the balance.
        assertEquals("28", askServerJson("user/get-user-info", "uid=10001").getJSONObject("data").getString("money"));
    }

    @Test
    public void myAssetsShowTheServersBalanceAndCoinsAndOpenTheCoinRecords() throws Exception {
        signIn("13800000001", "123456");
        // The gift costs 20 coins and takes them from 120, leaving 100, while the money stays at
        // 58.
        askServer("gift/giftPurchase", "uid=10001&toUid=10004&cost=20&subId=1&remark=" + URLEncoder.encode("鲜花", "UTF-8") + "&type=1");
        MyPropertyActivity property = next(openMine(R.id.zichan_btn), MyPropertyActivity.class);
        TextView gold = (TextView) property.findViewById(R.id.tv_gold);
        waitFor(() -> "果币：100".equals(gold.getText().toString()));
        assertEquals("账户余额：58 元", ((TextView) property.findViewById(R.id.tv_money)).getText().toString());
        // The recommend button is shown only to members, and 10001 is not one.
        assertEquals(View.GONE, property.findViewById(R.id.btn_property_recommend).getVisibility()); // not a member
        property.findViewById(R.id.btn_property_consume).performClick();
        GuoBiTopUpRecordActivity records = next(property, GuoBiTopUpRecordActivity.class);
        assertEquals("消费记录", ((TextView) records.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The mine tab (MineFragment); clicks `button` there. */
    private MainActivity openMine(int button) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Hosts a new MineFragment in the activity and keeps the view it returns in mine.
        mine = hostMine(main, new MineFragment());
        mine.findViewById(button).performClick();
        return main;
    }

    private HuDongActivity hub() {
        // Opens the interaction hub from the mine tab's btn_hudong, the starting point for the
        // comment and dynamics lists.
        return next(openMine(R.id.btn_hudong), HuDongActivity.class);
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> screen, int button) {
        // Clicks the button on the given screen, then returns the activity of the given class that
        // the click started, through the base next.
        from.findViewById(button).performClick();
        return next(from, screen);
    }

}
