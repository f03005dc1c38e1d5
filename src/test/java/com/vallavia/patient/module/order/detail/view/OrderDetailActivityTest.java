/*
 * Robolectric tests that drive the order detail screen against a backend that is started once for
 * the class and closed down after each test. Each test logs in with a fresh phone number and
 * creates an order through the support helpers. It then opens the detail screen the way
 * OrderHelper.doView does from a host activity, and polls for text loaded from the backend before
 * it asserts. The first test covers what each state shows, pull-to-refresh after an admin call
 * changes the order, and the result handed back on finish. The second covers the nurse profile,
 * the dialer and the customer-service dialog.
 */
package com.vallavia.patient.module.order.detail.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.utils.OrderHelper;
import com.vallavia.patient.module.user.info.view.NurseInfoActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static com.vallavia.patient.module.order.OrderTabTestSupport.closeAll;
import static com.vallavia.patient.module.order.OrderTabTestSupport.createOrder;
import static com.vallavia.patient.module.order.OrderTabTestSupport.start;
import static com.vallavia.patient.module.order.OrderTabTestSupport.dialog;
import static com.vallavia.patient.module.order.OrderTabTestSupport.dialogText;
import static com.vallavia.patient.module.order.OrderTabTestSupport.payAndAdvance;
import static com.vallavia.patient.module.order.OrderTestSupport.admin;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.resultBundle;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 订单详情：按状态显示订单各项；下拉刷新；有变化时返回 RESULT_OK 与订单；联系护士与客服
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Must be static because JUnit calls it once, before any test in the class runs.
     */
    @BeforeClass
    public static void startServer() {
        startBackend();
    }

    /** 像支付完成后那样，只凭订单号打开详情（请求码 10015） */
    private static OrderDetailActivity open(TestHost host, String orderId) {
        // Under Robolectric doView only records the intent on the host, so the test fetches it
        // from the shadow and builds the activity itself from that intent.
        OrderHelper.getInstance().doView(host, orderId);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // Checking for a for-result start with this code is what ties the later finish() result
        // code to the host.
        assertEquals(10015, request.requestCode);
        return start(OrderDetailActivity.class, request.intent);
    }

    /**
     * Casts to TextView, so the id must name a TextView that is present in the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 任务2：显示订单，下拉刷新取到新状态；在详情里取消后返回 RESULT_OK 与已取消的订单 */
    @Test
    public void showsRefreshesAndReturnsChangedOrder() throws Exception {
        login(newPhone());
        String id = createOrder();
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        OrderDetailActivity activity = open(host, id);

        // The detail loads from the backend asynchronously, so every assertion below depends on
        // this poll finishing first.
        TestHost.waitFor(() -> "静脉采血".equals(text(activity, R.id.tv_content_service_name)));
        assertEquals("待支付", text(activity, R.id.tv_content_state));
        assertEquals(id, text(activity, R.id.tv_content_order_id));
        // The actual text is passed as the failure message, so a mismatch shows what the screen
        // rendered.
        assertTrue(text(activity, R.id.tv_content_user), text(activity, R.id.tv_content_user).equals("张三 13800000000\n北京市东城区东城区卫生服务中心1号楼101"));
        // Only the time suffix is checked, which leaves the date part of the appointment free.
        assertTrue(text(activity, R.id.tv_content_time).endsWith("10:00"));
        assertEquals("需要空腹采血", text(activity, R.id.tv_content_description));
        assertEquals("¥80", text(activity, R.id.tv_content_price_suit));
        assertEquals("-¥0", text(activity, R.id.tv_content_price_coupon));
        assertEquals("¥80", text(activity, R.id.tv_content_price_pay));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_price_urgent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_nurse).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_rating).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_content_cancel_cause).getVisibility());

        // 下拉刷新：服务端已支付，显示审核中，且只留下取消按钮
        admin("markPaid", "orderNo", id);
        // SwipeRefreshLayout offers no public call that fires its listener, so the private
        // mListener field is read by reflection and onRefresh is invoked directly, the same call a
        // user's pull makes. This depends on that field name in the support library.
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl_content);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        // Polls until the refreshed state replaces the old one, because markPaid changed the
        // backend only.
        TestHost.waitFor(() -> "审核中".equals(text(activity, R.id.tv_content_state)));
        // In this state the right action button is hidden, so the left button is the only action
        // left.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_action_right).getVisibility());

        // 审核中取消要进取消页；这里未作改动，关闭详情不返回订单
        activity.finish();
        // Nothing changed in this screen, so finishing leaves the default RESULT_CANCELED and no
        // order is returned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // 待支付订单在详情里取消：显示已取消与原因，关闭时返回 RESULT_OK 与订单
        String unpaid = createOrder();
        // The same host is reused; open() takes the next for-result start from it, which is this
        // new detail screen.
        OrderDetailActivity second = open(host, unpaid);
        TestHost.waitFor(() -> "待支付".equals(text(second, R.id.tv_content_state)));
        second.findViewById(R.id.btn_action_left).performClick();
        // Confirms the cancel prompt through its right button.
        dialog().findViewById(R.id.btn_right).performClick();
        // Cancellation is a backend round trip, so the test waits for the cause text before it
        // checks the other fields.
        TestHost.waitFor(() -> "用户取消".equals(text(second, R.id.tv_content_cancel_cause)));
        assertEquals("已取消", text(second, R.id.tv_content_state));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_content_cancel_cause).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.layout_cancel_result).getVisibility());
        assertEquals("再次下单", text(second, R.id.btn_action_left));

        // Finishing after a change must set RESULT_OK.
        second.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // The result bundle carries the order as a JSON string under "Order", and fastjson parses
        // it back into Order.
        Order order = JSON.parseObject(resultBundle(second).getString("Order"), Order.class);
        assertEquals(unpaid, order.getId());
        // After cancellation the returned order's state string must be "5001".
        assertEquals("5001", order.getState());
    }

    /** 任务9：护士一栏打开护士主页，电话图标拨打护士电话，标题栏客服打开客服对话框 */
    @Test
    public void contactsNurseAndCustomerService() throws Exception {
        // Each test uses its own new phone number, so orders from earlier tests do not show up for
        // this user.
        login(newPhone());
        String id = createOrder();
        // Moves the new order forward before the screen opens, so that a nurse has been assigned
        // by the time it loads.
        payAndAdvance(id, 2);
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        OrderDetailActivity activity = open(host, id);
        // Waits for the nurse row to be both visible and enabled, because a visible row is not yet
        // clickable.
        TestHost.waitFor(() -> activity.findViewById(R.id.layout_nurse).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.layout_nurse).isEnabled());
        String name = text(activity, R.id.tv_name_nurse);
        assertTrue(name.endsWith("护士"));
        // The state line is built from the nurse name that the row shows.
        assertEquals(name + "已接单，等待服务", text(activity, R.id.tv_content_state));

        activity.findViewById(R.id.layout_nurse).performClick();
        Intent nurse = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseInfoActivity.class.getName(), nurse.getComponent().getClassName());
        // The name ends with the two-character suffix checked above; dropping its last two
        // characters leaves the bare name, which must appear in the nurse JSON passed under
        // Bundle/Nurse.
        assertTrue(nurse.getBundleExtra("Bundle").getString("Nurse").contains(name.substring(0, name.length() - 2)));

        // Robolectric's package manager resolves no activities by default, so a handler is
        // registered for exactly this ACTION_DIAL intent so that it can be resolved inside the
        // test.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dial";
        // The phone number is read from the same nurse JSON that was sent to the profile screen,
        // so the dial URI must match it exactly.
        String phone = com.alibaba.fastjson.JSON.parseObject(nurse.getBundleExtra("Bundle").getString("Nurse")).getString("phone");
        Intent dial = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + phone));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        activity.findViewById(R.id.layout_contact_nurse).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());

        // The title-bar button opens a dialog, and dialogText reads its content view.
        activity.findViewById(R.id.right_1).performClick();
        assertEquals("400-000-0000", dialogText(R.id.tv_content));
    }
}
