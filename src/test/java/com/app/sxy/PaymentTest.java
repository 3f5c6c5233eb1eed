/*
 * Drives the my-orders screen against the test server and checks two order flows end to end,
 * signed in before each test. The first test creates an unpaid order on the server and pays it
 * from its row through the pay-way screen. It then reads the order's service status and the user's
 * balance back from the server. The second marks an order finished and rates it from its row. It
 * then counts completed tasks of the request pool to show that two reloads leave the list at one
 * row: one from the returned result, one from resume.
 */
package com.app.sxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.sxy.activity.EvaluateActivity;
import com.app.sxy.activity.PaywayActivity;
import com.app.sxy.mine.activity.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ThreadPoolExecutor;


/** Paying from my orders: an unpaid order is paid, a finished one is rated. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends ServerTestCase {

    @Before
    public void signedInAsXiaoMing() throws Exception {
        signIn("13800000001", "123456"); // 小明, 58 on the server
    }

    @Test
    public void theUnpaidOrderIsPaidFromMyOrders() throws Exception {
        // an order of 10 minutes with 李咨询师 that Alipay left unpaid
        askServerJson("order/create-order", "uid=10001&serve_uid=10005&price=3&duration=10&balancePayMoney=0&thirdPayMoney=30&payType=1");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListAdapter rows = rows(orders);
        // Two rows: the order just created plus the one the server already holds for this user;
        // row 0 is the one whose pay button must show.
        waitFor(() -> rows.getCount() == 2);
        // getView builds a detached row view; the new ListView only serves as the parent for
        // inflation.
        View unpaid = rows.getView(0, null, new ListView(orders));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.pay_money_btn).getVisibility());
        unpaid.findViewById(R.id.pay_money_btn).performClick();
        // next asserts that the click started PaywayActivity and builds it from that intent, so
        // the order data carried in the intent reaches the pay screen.
        PaywayActivity pay = next(orders, PaywayActivity.class);
        // The duration=10 given when the order was created is what this label shows.
        assertEquals("时长10分钟", ((TextView) pay.findViewById(R.id.text_time)).getText().toString());
        pay.findViewById(R.id.zhifuBtn).performClick();
        // peekNextStartedActivity leaves the intent in place; the wait only shows that paying went
        // as far as starting a screen.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        // The created order is read back as 502 straight from the server, not from the app's
        // state.
        JSONObject order = askServerJson("new-order/get-order-info", "orderId=502&uid=10001&toUid=10005&channel=c")
                .getJSONObject("data").getJSONObject("orderInfo");
        assertEquals("1", order.getString("serviceStatus"));
        assertEquals("28", askServerJson("user/get-user-info", "uid=10001").getJSONObject("data").getString("money"));
    }

    @Test
    public void aFinishedOrderIsRatedFromMyOrders() throws Exception {
        // Status 3 with a 600 s duration ends order 501, so its row offers the rating button.
        askServerJson("order/update-order", "orderid=501&status=3&duration=600"); // 张老师's call is over
        // The controller is kept so the screen can be paused and resumed below.
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity orders = screen.get();
        ListAdapter rows = rows(orders);
        waitFor(() -> rows.getCount() == 1);
        rows.getView(0, null, new ListView(orders)).findViewById(R.id.order_comment).performClick();
        EvaluateActivity rate = next(orders, EvaluateActivity.class);
        assertEquals("张老师", ((TextView) rate.findViewById(R.id.tv_name)).getText().toString());
        rate.findViewById(R.id.btn_submit).performClick();
        // The rating screen finishes once submitted; the status is then read back from the server
        // as 4.
        waitFor(rate::isFinishing);
        assertEquals("4", askServerJson("new-order/get-order-info", "orderId=501&uid=10001&toUid=10004&channel=c")
                .getJSONObject("data").getJSONObject("orderInfo").getString("serviceStatus"));

        // back in my orders, the result and the resume reload it; the first answer comes in after the second reload
        ThreadPoolExecutor requests = requests();
        // No request running, so the completed count taken next is a stable baseline.
        waitFor(() -> requests.getActiveCount() == 0);
        long done = requests.getCompletedTaskCount();
        // Paused first, so that the result and the later resume each trigger their own reload.
        screen.pause();
        // Hands the rating screen's result code back to my orders, which starts the first reload.
        shadowOf(orders).receiveResult(rate.getIntent(), shadowOf(rate).getResultCode(), null);
        // Sleeps instead of idling the main looper: the first reload's request completes on the
        // pool, but its answer stays queued on the main thread.
        for (long end = System.currentTimeMillis() + 10000; requests.getCompletedTaskCount() == done; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        screen.resume();
        // done + 2: both reloads' requests have finished; only then does idling apply both queued
        // answers.
        waitFor(() -> requests.getCompletedTaskCount() == done + 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one row, so the two answers together must not list the order twice.
        assertEquals(1, rows.getCount());
    }

}
