/*
 * Drives the wallet, revenue-share, coin-record, withdrawal, payout-account, balance, recharge,
 * coupon, voucher and order screens under Robolectric, and checks what they show against the data
 * of the signed-in user. Each test first calls login(). It then either reaches a screen as a user
 * would, by clicking a button on NewMineFragment hosted in MainActivity (fromMine), or builds the
 * screen directly with open(). Lists are read through their ListAdapter once waitFor sees the
 * expected row count. Robolectric starts no activity by itself, so started Intents are taken with
 * shadowOf and a child screen's result is handed back with receiveResult. Toast and dialog shadows
 * are static, so their latest value carries over between steps.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sxy.activity.GuoBiTopUpRecordActivity;
import com.app.sxy.activity.LecturerDevideActivity;
import com.app.sxy.activity.MainActivity;
import com.app.sxy.activity.MyWalletActivity;
import com.app.sxy.activity.VoucherActivity;
import com.app.sxy.data.other.SharePref;
import com.app.sxy.entity.Account;
import com.app.sxy.fragment.NewMineFragment;
import com.app.sxy.mine.activity.Coupon1Activity;
import com.app.sxy.mine.activity.MyBalanceActivity;
import com.app.sxy.mine.activity.MyOrderActivity;
import com.app.sxy.mine.activity.RechargeActivity;
import com.app.sxy.mine.activity.WithDrawWaysActivity;
import com.app.sxy.mine.activity.WithdrawActicity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Wallet, balance, coin records, payout account and withdrawal; coupons and vouchers; my orders.
 * Coin records, vouchers, the balance screen and the payout account are started by nothing in the app (or only by
 * screens of this group), so those are opened directly.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ServerTestCase {

    /** Signs in 小明 (10001: balance 58, of it 30 withdrawable). */
    private static void login() throws Exception {
        signIn("13800000001", "123456");
    }

    /** Opens the sxy mine tab as MainActivity hosts it, clicks `button` there, and builds the screen it starts. */
    private static <T extends Activity> ActivityController<T> fromMine(int button, Class<T> screen) {
        SharePref.getInstance().saveString("isFirstEnter", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        hostMine(main, new NewMineFragment()).findViewById(button).performClick();
        // getNextStartedActivity removes the Intent from the queue. The class-name check proves
        // the clicked button targets this screen, and building the screen from that same Intent
        // keeps any extras the fragment put on it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * setClass replaces any component already on the Intent, so callers pass a bare Intent
     * carrying only extras. setup() takes the screen through create, start and resume before it is
     * returned.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags the list up from its last row, as a finger loading the next page. */
    private static void pullUp(Activity a) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.ptrListView);
        // Lets the first page finish loading, so the drag below starts a new load instead of
        // landing during one.
        waitFor(() -> !ptr.isRefreshing());
        ListView list = ptr.getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            // The list moves count × half its height in all, which reaches the last row only while
            // rows average at most half the list's height.
            list.scrollListBy(list.getHeight() / 2); // to the last row
        }
        long t = SystemClock.uptimeMillis();
        // One gesture at a fixed time t: down at y=400, then moves upward in 40 px steps (360, 320
        // … 0), then up at 0. That is a 400 px drag up from the bottom of the list.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 360; y >= 0; y -= 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        // Fails here if the drag started no load, rather than later checking a list that simply
        // did not change.
        assertTrue(ptr.isRefreshing());
        waitFor(() -> !ptr.isRefreshing());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void walletShowsServerAmountsCoinRecordsPageAndAPayoutAccountSaves() throws Exception {
        login();
        ActivityController<MyWalletActivity> walletScreen = fromMine(R.id.btn_zichan, MyWalletActivity.class);
        MyWalletActivity wallet = walletScreen.get();
        ListAdapter entries = rows(wallet);
        // The wallet expects three entries. The first row joins three fields with spaces, so one
        // assertion reports all three on a mismatch.
        waitFor(() -> entries.getCount() == 3);
        assertEquals("¥58", ((TextView) wallet.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("¥30", ((TextView) wallet.findViewById(R.id.tv_freeMoney)).getText().toString());
        View newest = entries.getView(0, null, null);
        assertEquals("咨询收入 30 58", text(newest, R.id.tv_yue) + " " + text(newest, R.id.tv_income) + " " + text(newest, R.id.tv_money));

        // revenue share, first level: who brought it, newest first
        wallet.findViewById(R.id.tv_lecturer_devide).performClick();
        LecturerDevideActivity share = next(wallet, LecturerDevideActivity.class);
        ListAdapter firstLevel = rows(share);
        waitFor(() -> firstLevel.getCount() == 2);
        View latest = firstLevel.getView(0, null, null);
        assertEquals("路人甲 2 20", text(latest, R.id.tv_username) + " " + text(latest, R.id.tv_prorasteMoney) + " "
                + text(latest, R.id.tv_money));

        // coin records: 21 recharges, 20 a page
        GuoBiTopUpRecordActivity coins = open(GuoBiTopUpRecordActivity.class, new Intent().putExtra("title", "充值记录"));
        // The "充值记录" title gives 21 recharge rows. The first page holds 20, and the pull loads the
        // 21st at index 20.
        ListAdapter coinRows = rows(coins);
        waitFor(() -> coinRows.getCount() == 20);
        pullUp(coins);
        assertEquals(21, coinRows.getCount());
        assertEquals("充值10个果币", text(coinRows.getView(20, null, null), R.id.titleLabel));

        // withdraw → payout account (Alipay), saved on the server and handed back → a withdrawal within the withdrawable
        wallet.findViewById(R.id.tv_tixian).performClick();
        WithdrawActicity withdraw = next(wallet, WithdrawActicity.class);
        withdraw.findViewById(R.id.tv_account).performClick();
        // peek leaves the Intent queued for next() to take. toWays is kept so that receiveResult
        // can match the payout screen's result to this request.
        Intent toWays = shadowOf(withdraw).peekNextStartedActivity();
        WithDrawWaysActivity ways = next(withdraw, WithDrawWaysActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // its saved account has loaded (none yet)
        type(ways, R.id.nameET, "小明");
        type(ways, R.id.accountET, "xm@pay.example");
        type(ways, R.id.confirmAccountET, "xm@pay.example");
        type(ways, R.id.mobileET, "13800000001");
        ways.findViewById(R.id.commitBtn).performClick();
        waitFor(ways::isFinishing);
        // Hands the payout screen's result code and Intent to the withdrawal screen's
        // onActivityResult. Robolectric does not deliver it on finish.
        shadowOf(withdraw).receiveResult(toWays, shadowOf(ways).getResultCode(),
                shadowOf(ways).getResultIntent());
        assertEquals("支付宝 xm@pay.example", ((TextView) withdraw.findViewById(R.id.tv_account)).getText().toString());
        // A fresh payout screen built with no extras can only show the account if it was stored,
        // not merely passed back.
        WithDrawWaysActivity again = open(WithDrawWaysActivity.class, new Intent()); // pre-filled from the server
        waitFor(() -> "xm@pay.example".equals(((EditText) again.findViewById(R.id.accountET)).getText().toString()));

        // 40 is above the withdrawable 30, so the request is refused with a toast. 10 is within it
        // and closes the screen.
        type(withdraw, R.id.et_money, "40");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        type(withdraw, R.id.et_money, "10");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        waitFor(withdraw::isFinishing);
        // Runs work still posted on the main looper before the wallet is resumed.
        shadowOf(Looper.getMainLooper()).idle();
        walletScreen.pause().resume(); // back on the wallet
        // Withdrawing 10 leaves 30 − 10 = 20 withdrawable and 58 − 10 = 48 in all. It also adds a
        // fourth entry to the list of three.
        waitFor(() -> "¥20".equals(((TextView) wallet.findViewById(R.id.tv_freeMoney)).getText().toString()));
        assertEquals("¥48", ((TextView) wallet.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(4, entries.getCount());
    }

    @Test
    public void couponsAndVouchersListTheServerRowsAndACodeAddsOne() throws Exception {
        login();
        Coupon1Activity coupons = fromMine(R.id.btn_coupon, Coupon1Activity.class).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // it loads "at uptime 1 s"
        ListAdapter couponRows = rows(coupons.findViewById(R.id.couListView));
        // Four coupons at first. Redeeming the code adds a fifth at index 4.
        waitFor(() -> couponRows.getCount() == 4);
        View first = couponRows.getView(0, null, null);
        assertEquals("新人优惠券 5 有效期至:2099-12-31", text(first, R.id.coupon_name) + " " + text(first, R.id.coupon_money)
                + " " + text(first, R.id.coupon_endTime));

        redeem(coupons, "NEW2026");
        waitFor(() -> couponRows.getCount() == 5);
        assertEquals("兑换券", text(couponRows.getView(4, null, null), R.id.coupon_name));

        VoucherActivity vouchers = open(VoucherActivity.class, new Intent());
        ListAdapter voucherRows = rows(vouchers);
        waitFor(() -> voucherRows.getCount() == 5);
        assertEquals("满减券 满100元可用", text(voucherRows.getView(1, null, null), R.id.tv_youhui) + " "
                + text(voucherRows.getView(1, null, null), R.id.tv_use));
    }

    /**
     * Takes the latest AlertDialog as the one coupon_add opened, and does not wait. Callers wait
     * for the list or the toast themselves.
     */
    private static void redeem(Coupon1Activity coupons, String code) {
        coupons.findViewById(R.id.coupon_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myOrdersListTheServerOrders() throws Exception {
        login();
        MyOrderActivity orders = fromMine(R.id.btn_order, MyOrderActivity.class).get();
        ListAdapter orderRows = rows(orders);
        waitFor(() -> orderRows.getCount() == 1);
        View row = orderRows.getView(0, null, null);
        // The order price uses the fullwidth sign ￥, not the ¥ of the wallet amounts, so the
        // expected text must keep that character.
        assertEquals("张老师 通话咨询 ￥50 时长10分钟", text(row, R.id.my_order_nameLabel) + " " + text(row, R.id.order_type)
                + " " + text(row, R.id.order_price) + " " + text(row, R.id.last_time));
    }

    // ---- rules ----

    @Test
    public void withdrawalNeedsABoundAccountAndTheBalanceScreenFollowsTheBalance() throws Exception {
        login();
        WithdrawActicity withdraw = open(WithdrawActicity.class, new Intent());
        // Waits for the withdrawable 30 to load before any check is made.
        waitFor(() -> "30".equals(((TextView) withdraw.findViewById(R.id.tv_freeMoney)).getText().toString()));
        withdraw.findViewById(R.id.tv_account).performClick();
        // Result code 1 with an account number that was never saved. The withdrawal must still ask
        // for a bound account, so the returned extra alone does not count as one.
        shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivity(), 1,
                new Intent().putExtra("cardnum", "typed@not.saved")); // left the account screen without saving
        type(withdraw, R.id.et_money, "10");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> "请先绑定提现账户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdraw.isFinishing());

        // 58 ≥ 50: withdrawal open; a withdrawal elsewhere leaves 48: closed on return
        ActivityController<MyBalanceActivity> balanceScreen = Robolectric.buildActivity(MyBalanceActivity.class).setup();
        MyBalanceActivity balance = balanceScreen.get();
        assertTrue(balance.findViewById(R.id.tixianBtn).isEnabled());
        // Only the in-memory Account changes, with no server call. pause().resume() makes the
        // screen read it again, and 48 falls below the 50 that keeps the button enabled.
        Account.getInstance().setMoney("48");
        balanceScreen.pause().resume();
        assertEquals("48", ((TextView) balance.findViewById(R.id.tv_money)).getText().toString());
        assertFalse(balance.findViewById(R.id.tixianBtn).isEnabled());
    }

    @Test
    public void aLoneDecimalPointIsNoAmountToWithdrawOrRecharge() throws Exception {
        login();
        WithdrawActicity withdraw = open(WithdrawActicity.class, new Intent());
        withdraw.findViewById(R.id.tv_account).performClick();
        // Hands back an account first, so the click reaches the amount check instead of stopping
        // at the account check.
        shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivity(), 1,
                new Intent().putExtra("cardnum", "xm@pay.example"));
        type(withdraw, R.id.et_money, ".");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // Asserted with no waitFor, so this check must run on the click itself before any request.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        RechargeActivity recharge = open(RechargeActivity.class, new Intent());
        type(recharge, R.id.et_money, ".");
        recharge.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsPageWithoutRepeatsAndOrdersReopenOnAllOrders() throws Exception {
        login();
        GuoBiTopUpRecordActivity spent = open(GuoBiTopUpRecordActivity.class, new Intent().putExtra("title", "消费记录"));
        ListAdapter spentRows = rows(spent);
        // The "消费记录" title gives two rows. Pulling for a next page must leave two, with no row of
        // the first page added again.
        waitFor(() -> spentRows.getCount() == 2);
        pullUp(spent);
        assertEquals(2, spentRows.getCount());

        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        orders.findViewById(R.id.order_finish).performClick(); // no finished orders
        waitFor(() -> orders.findViewById(R.id.empty_order_area).getVisibility() == View.VISIBLE);
        orders.finish(); // system back
        // A new screen with a plain Intent must show all orders again (one row), not the
        // finished-orders filter picked before back.
        MyOrderActivity reopened = open(MyOrderActivity.class, new Intent());
        ListAdapter orderRows = rows(reopened);
        waitFor(() -> orderRows.getCount() == 1);
    }

    @Test
    public void aWrongOrUsedCouponCodeIsRefused() throws Exception {
        login();
        Coupon1Activity coupons = open(Coupon1Activity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // it loads "at uptime 1 s"
        ListAdapter couponRows = rows(coupons.findViewById(R.id.couListView));
        waitFor(() -> couponRows.getCount() == 4);
        redeem(coupons, "NOPE");
        // An unknown code is refused with this toast, and the list stays at four.
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        redeem(coupons, "NEW2026");
        waitFor(() -> couponRows.getCount() == 5);
        // Clears the earlier "提交失败" toast, so the wait below passes only on a new refusal of the
        // reused code.
        ShadowToast.reset();
        redeem(coupons, "NEW2026");
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // The reused code adds no row, so the list stays at five.
        assertEquals(5, couponRows.getCount());
    }
}
