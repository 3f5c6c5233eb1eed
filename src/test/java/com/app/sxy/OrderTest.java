/*
 * Drives the order, payment and share screens under Robolectric against the server that
 * ServerTestCase talks to, signed in as 小明 before each test. Tests move from screen to screen with
 * next(...), and returnTo hands each finished screen's result back to the screen that opened it,
 * so chat, order screen, payment and hint screen pass results along as they would on a device.
 * Results are checked on the server through askServerJson lookups of the user and order rows, next
 * to the toasts and balance the app shows. The WeChat pay answer is a static field set by
 * reflection and reset to cancelled after each test.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.sxy.activity.ChatActivity;
import com.app.sxy.activity.HintWebActivity;
import com.app.sxy.activity.LongStoryActivity;
import com.app.sxy.activity.LongStoryListActivity;
import com.app.sxy.activity.PaidActivity;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.activity.model.ChatModel;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.entity.OrderEntity;
import com.app.sxy.mine.activity.CouponActivity;
import com.app.sxy.sina.WBShareActivity;
import com.app.sxy.wxapi.WXEntryActivity;
import com.app.sxy.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Ordering a service and paying for it, sharing. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ServerTestCase {

    @Before
    public void signedInAsXiaoMing() throws Exception {
        // The first-start flag is cleared before signing in, as in MineTest, so MainActivity setup
        // in the tests does not take the first-start path.
        SharePref.getInstance().saveString("isFirstEnter", "false");
        signIn("13800000001", "123456"); // 小明, 58 on the server
    }

    @After
    public void weChatAnswersUnpaidAgain() throws Exception {
        // Tests that set the paid answer (0) would otherwise leave it for the next test; every
        // test begins from the cancelled answer.
        weChatAnswers(-2);
    }

    @Test
    public void aCallOrderedFromTheChatWithACouponIsPaidFromTheBalance() throws Exception {
        ChatActivity chat = chatWith("10005"); // 李咨询师: call 3/min, no combos
        chat.findViewById(R.id.rb_tab_phone).performClick();
        chat.findViewById(R.id.btnPhone).performClick();
        PaidActivity paid = next(chat, PaidActivity.class);
        waitFor(() -> ((RadioButton) paid.findViewById(R.id.videoTB)).isChecked()); // no combo: video
        paid.findViewById(R.id.speedTB).performClick(); // 10 minutes at first
        paid.findViewById(R.id.btnJia).performClick();
        // 10 minutes plus one from btnJia gives 11 minutes at 3 per minute: 11 × 3 = 33.
        assertEquals("￥33.00", text(paid, R.id.xuzhifuLabel));
        chooseCoupon(paid, 0); // 新人优惠券, 5 off from 20
        // 33 − 5 = 28; the total of 33 is above the coupon's 20 limit, so the discount applies.
        assertEquals("￥28.00", text(paid, R.id.xuzhifuLabel));
        paid.findViewById(R.id.xiadanBtn).performClick();
        PaywayActivity pay = next(paid, PaywayActivity.class);
        assertEquals("时长11分钟", text(pay, R.id.text_time));
        pay.findViewById(R.id.zhifuBtn).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The balance of 58 covers the 28, so the whole price comes from the balance: 58 − 28 =
        // 30.
        assertEquals("30", serverUser().getString("money"));
        assertEquals(30f, Float.parseFloat(Account.getInstance().getMoney()), 0.001f); // and the balance shown
        assertEquals("1", serverOrder("502").getString("serviceStatus"));
        assertEquals("11", serverOrder("502").getString("duration"));
        ListView coupons = (ListView) Robolectric.buildActivity(CouponActivity.class).setup().get()
                .findViewById(R.id.lv_coupon);
        waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1); // spent: only 满减券 is left
        // A successful payment opens the hint screen from the payment screen, not from the order
        // screen.
        HintWebActivity hint = next(pay, HintWebActivity.class);
        hint.findViewById(R.id.apply_lister_paging).performClick();
        // Results go back in reverse order of opening: hint to payment, then payment to order
        // screen, which then finishes with the paid order as its result.
        returnTo(pay, hint);
        returnTo(paid, pay);
        assertTrue(paid.isFinishing());
        // The order carried back is the one just paid on the server, 502 with status 1.
        OrderEntity order = shadowOf(paid).getResultIntent().getParcelableExtra("order");
        assertEquals("502", order.getId());
        assertEquals("1", order.getServiceStatus());
        returnTo(chat, paid); // the chat now has the paid order
        assertEquals("502", ChatModel.getInstance("10005", 1).getOrder("1").getId());
    }

    @Test
    public void weChatPayAnswersArePassedOnByItsEntryScreen() throws Exception {
        // unpaid (the stand-in's answer): the order stays unpaid and the screen can pay again
        PaywayActivity pay = payway("90");
        pay.findViewById(R.id.pay_weipay_are).performClick();
        pay.findViewById(R.id.zhifuBtn).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // With the cancelled answer the entry screen still finishes right away after passing it
        // on.
        assertTrue(next(pay, WXPayEntryActivity.class).isFinishing());
        // A cancelled payment turns the pay button back on, so the same screen can try again.
        assertTrue(pay.findViewById(R.id.zhifuBtn).isEnabled());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("0", serverOrder("502").getString("serviceStatus"));
        // paid: the success path opens the hint screen
        weChatAnswers(0);
        PaywayActivity again = payway("90");
        again.findViewById(R.id.weicheckBox).performClick();
        again.findViewById(R.id.zhifuBtn).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, WXPayEntryActivity.class);
        next(again, HintWebActivity.class);
    }

    @Test
    public void anUnpaidAlipayPaymentOrAShortBalanceLeavesTheOrderUnpaid() throws Exception {
        // 90 is above the balance of 58, so the other 32 goes to Alipay, whose cancel answer shows
        // the toast below.
        PaywayActivity pay = payway("90"); // more than the balance: the rest by Alipay
        pay.findViewById(R.id.zhifuBtn).performClick();
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", serverOrder("502").getString("serviceStatus"));
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The app now believes 500 is available while the server still holds 58, so the screen
        // chooses the balance for 100 (checked next) and the server refuses it.
        Account.getInstance().setMoney("500"); // the balance shown is out of date
        PaywayActivity stale = payway("100");
        assertTrue(((CheckBox) stale.findViewById(R.id.yuecheckBox)).isChecked());
        stale.findViewById(R.id.zhifuBtn).performClick();
        waitFor(() -> "余额支付失败，请重试！余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // A second order placed in this test gets the next id, 503, and stays unpaid.
        assertEquals("0", serverOrder("503").getString("serviceStatus"));
        // The refused balance payment takes nothing from 小明's 58.
        assertEquals("58", serverUser().getString("money"));
        assertTrue(stale.findViewById(R.id.zhifuBtn).isEnabled());
        assertNull(shadowOf(stale).getNextStartedActivity());
    }

    @Test
    public void theOrderScreenCapsTheMinutesHoldsBackACouponUnderItsLimitAndSellsCombos() throws Exception {
        PaidActivity paid = paid("10005");
        paid.findViewById(R.id.speedTB).performClick();
        ((EditText) paid.findViewById(R.id.fenzhongET)).setText("100");
        // The entered 100 is capped at 90 minutes, so the price is 90 × 3 = 270.
        assertEquals("一次购买最多90分钟", ShadowToast.getTextOfLatestToast());
        assertEquals("￥270.00", text(paid, R.id.xuzhifuLabel));
        ((EditText) paid.findViewById(R.id.fenzhongET)).setText("10");
        chooseCoupon(paid, 1); // 满减券, 10 off from 100
        // 10 minutes cost 10 × 3 = 30; the screen shows 30 − 10 = 20 but holds the order back
        // because 30 is under the coupon's 100 limit.
        assertEquals("￥20.00", text(paid, R.id.xuzhifuLabel));
        paid.findViewById(R.id.xiadanBtn).performClick();
        assertEquals("亲只有消费在100元以上才能使用优惠券哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(paid).getNextStartedActivity());

        PaidActivity combos = paid("10004"); // 张老师's call combos: the second (60 minutes, 220) is chosen
        assertEquals("￥220.00", text(combos, R.id.xuzhifuLabel));
        combos.findViewById(R.id.xiadanBtn).performClick();
        Intent toPay = shadowOf(combos).getNextStartedActivity();
        // The order screen passes the combo's type, minutes and price to the payment screen as
        // extras rather than a per-minute price.
        assertEquals("2", toPay.getStringExtra("packType"));
        assertEquals("60", toPay.getStringExtra("time"));
        assertEquals(220f, toPay.getFloatExtra("needmoney", 0), 0.001f);
    }

    @Test
    public void anArticleSharedFromItsPageIsCountedOnTheServer() throws Exception {
        LongStoryListActivity articles = Robolectric.buildActivity(LongStoryListActivity.class).setup().get();
        ListView rows = (ListView) articles.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 0, 0); // 走出失恋的五个步骤 (201)
        LongStoryActivity story = next(articles, LongStoryActivity.class);
        story.findViewById(R.id.btn_share).performClick();
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView(); // the share panel
        // The share panel lists four platforms; the first row is chosen below.
        assertEquals(4, platforms.getAdapter().getCount());
        platforms.performItemClick(null, 0, 0);
        int[] ours = {0}; // each look is itself a share: the count is one above ours once the app's share is in
        // Each poll adds one to ours before comparing; with the count starting at zero, the first
        // poll after the app's share sees 2 against ours 1 + 1.
        waitFor(() -> ++ours[0] + 1 == askServerJson("userZone/countShare", "uid=10004&toId=201&type=7").getJSONObject("data")
                .getIntValue("shareNum"));
        // the screens WeChat and Weibo come back to close at once
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }

    private ChatActivity chatWith(String uid) throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("uid", uid)).setup().get();
        // The chat loads the other user from the server; tabs, gotoPaid and the order screen need
        // it, so callers get the chat only once it is there.
        waitFor(() -> chat.user != null);
        return chat;
    }

    /** The order screen as the chat opens it for a call. */
    private PaidActivity paid(String uid) throws Exception {
        ChatActivity chat = chatWith(uid);
        // "1" opens the order screen for a call, as the chat's phone button does.
        chat.gotoPaid("1");
        PaidActivity paid = next(chat, PaidActivity.class);
        // The price label shows a yuan amount only once the prices are loaded, so callers read a
        // settled total.
        waitFor(() -> text(paid, R.id.xuzhifuLabel).startsWith("￥"));
        return paid;
    }

    /** The payment screen as the order screen opens it for a call of 30 minutes with 李咨询师. */
    private PaywayActivity payway(String money) {
        // Extras as the order screen sends them: 30 minutes at 3 per minute for 李咨询师, no coupon,
        // with the price given by the caller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaywayActivity.class).putExtra("type", "1")
                .putExtra("needmoney", Float.parseFloat(money)).putExtra("danjia", "3").putExtra("time", "30")
                .putExtra("name", "李咨询师").putExtra("fuWuId", "10005").putExtra("promoCodeMoney", "0");
        return Robolectric.buildActivity(PaywayActivity.class, intent).setup().get();
    }

    /** Picks the coupon of that row on the coupon screen opened from the order screen. */
    private static void chooseCoupon(PaidActivity paid, int row) throws Exception {
        paid.findViewById(R.id.layout_coupon).performClick();
        CouponActivity coupons = next(paid, CouponActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        // Of the four seeded coupons the list shows two, so rows 0 and 1 are 新人优惠券 and 满减券.
        waitFor(() -> list.getAdapter().getCount() == 2); // the used and the expired one are left out
        list.performItemClick(null, row, row);
        returnTo(paid, coupons);
    }

    private static void returnTo(Activity caller, Activity done) {
        // Robolectric finds the request code by the intent that started done, so the caller's
        // onActivityResult gets the same request code a device would deliver.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void weChatAnswers(int errCode) throws Exception { // the stand-in's hook: -2 cancelled, 0 paid
        // payAnswer is a static int, read through reflection because it is not public; set with a
        // null target since no instance is needed.
        Field f = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory").getDeclaredField("payAnswer");
        f.setAccessible(true);
        f.setInt(null, errCode);
    }

    private JSONObject serverUser() throws Exception { // 小明
        return askServerJson("user/get-user-info", "uid=10001").getJSONObject("data");
    }

    private JSONObject serverOrder(String id) throws Exception {
        // The order lookup also names the buyer 10001, the seller 10005 and a channel; the order
        // row sits under data.orderInfo.
        return askServerJson("new-order/get-order-info", "orderId=" + id + "&uid=10001&toUid=10005&channel=c")
                .getJSONObject("data").getJSONObject("orderInfo");
    }

}
