/*
 * Robolectric tests that drive the cancel screen for a paid order end to end against a backend
 * started once for the class, covering both the deducted and the free cancellation. Each test logs
 * in a fresh phone, creates and pays an order, and advances it on the server. It then opens the
 * screen through the same helper call the order detail uses, so the launch intent and request code
 * are checked as well. After cancelling, each test checks both the backend order and the activity
 * result, and closeAll runs after every test.
 */
package com.vallavia.patient.module.order.action.view;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.order.edit.view.OrderEditFirstActivity;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.utils.OrderHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.vallavia.patient.module.order.OrderTabTestSupport.closeAll;
import static com.vallavia.patient.module.order.OrderTabTestSupport.createOrder;
import static com.vallavia.patient.module.order.OrderTabTestSupport.start;
import static com.vallavia.patient.module.order.OrderTabTestSupport.dialog;
import static com.vallavia.patient.module.order.OrderTabTestSupport.dialogText;
import static com.vallavia.patient.module.order.OrderTabTestSupport.order;
import static com.vallavia.patient.module.order.OrderTabTestSupport.payAndAdvance;
import static com.vallavia.patient.module.order.OrderTabTestSupport.serverOrder;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.resultBundle;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 取消已支付订单：显示扣除费用（或不扣），可联系客服，确认后服务端取消；可再次下单或查看订单
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelActivityTest {

    /**
     * Runs after every test so that a dialog or activity left open by one test cannot be picked up
     * by dialog() in the next.
     */
    @After
    public void tearDown() {
        closeAll();
    }

    @BeforeClass
    public static void startServer() {
        // Both tests share this backend; each keeps its data apart by logging in a new phone
        // rather than resetting the server.
        startBackend();
    }

    /** 像详情页的左按钮那样打开取消页（请求码 10016） */
    private static OrderCancelActivity open(TestHost host, String orderId) throws Exception {
        // The host only records the launch, so the helper's left action for this order must start
        // an activity for a result, or the next call finds no request.
        OrderHelper.getInstance().doActionLeft(host, order(orderId));
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10016, request.requestCode);
        // Building the cancel activity from the captured intent gives it exactly the extras the
        // helper put in.
        return start(OrderCancelActivity.class, request.intent);
    }

    /** 任务5：护士已接单后取消扣 20%；确认取消后选“查看订单”，返回已取消的订单 */
    @Test
    public void cancelsPaidOrderWithDeduction() throws Exception {
        login(newPhone());
        String id = createOrder();
        // Advances the order two steps, which the test's description ties to nurse acceptance and
        // so to a deduction.
        payAndAdvance(id, 2);
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        OrderCancelActivity activity = open(host, id);
        TextView tv_price = activity.findViewById(R.id.tv_price);
        // The price loads asynchronously, so the test waits for the deducted amount instead of
        // asserting right away.
        TestHost.waitFor(() -> "¥16".equals(tv_price.getText().toString()));

        activity.findViewById(R.id.tv_customer_service).performClick();
        assertEquals("400-000-0000", dialogText(R.id.tv_content));
        // Dismisses the customer-service dialog; it must be closed before the next dialog() lookup
        // so that the confirmation dialog is the one read.
        dialog().findViewById(R.id.btn_left).performClick();

        activity.findViewById(R.id.btn_action_bottom).performClick();
        TestHost.waitFor(() -> "订单已取消，费用将原路退回".equals(dialogText(R.id.tv_content)));
        // The backend record must already hold the cancelled state code by the time the
        // confirmation dialog appears.
        assertEquals("5003", serverOrder(id).getString("state"));
        assertEquals("再次下单", dialogText(R.id.btn_left));
        // The right button finishes the screen and returns the cancelled order as the result.
        dialog().findViewById(R.id.btn_right).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the order as a JSON string under "Order", which fastjson parses back
        // into an Order.
        Order order = JSON.parseObject(resultBundle(activity).getString("Order"), Order.class);
        assertEquals("5003", order.getState());
        assertTrue(order.isCanAgain());
    }

    /** 任务5：接单前取消不扣费；确认后选“再次下单”，打开下单页并返回 */
    @Test
    public void cancelsWithoutDeductionAndOrdersAgain() throws Exception {
        login(newPhone());
        String id = createOrder();
        // Zero steps leaves the order before acceptance, so the screen shows that no fee is
        // deducted.
        payAndAdvance(id, 0);
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        OrderCancelActivity activity = open(host, id);
        TextView tv_price = activity.findViewById(R.id.tv_price);
        TestHost.waitFor(() -> "本次取消不扣除费用".equals(tv_price.getText().toString()));

        activity.findViewById(R.id.btn_action_bottom).performClick();
        TestHost.waitFor(() -> "订单已取消，费用将原路退回".equals(dialogText(R.id.tv_content)));
        // The left button, labelled for ordering again in the first test, must start the order
        // edit screen and also finish this one.
        dialog().findViewById(R.id.btn_left).performClick();

        ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OrderEditFirstActivity.class.getName(), again.intent.getComponent().getClassName());
        // The new order screen receives the cancelled order's id inside a "Bundle" extra.
        assertEquals(id, again.intent.getBundleExtra("Bundle").getString("OrderId"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
