/*
 * Runs the order tab inside the main screen end to end against the test backend, with orders
 * created and moved between states through OrderTabTestSupport helpers. Each test logs in a fresh
 * phone, seeds orders, opens the tab and takes a status page by index: 0 lists every order, 1
 * those awaiting payment and 4 cancelled ones, as the asserted labels show. Lists load
 * asynchronously, so every check polls with TestHost.waitFor. Row and button clicks then drive the
 * detail, cancel, pay, confirm-completion and reorder flows. Each outcome is verified in both the
 * row text and the server's copy of the order.
 */
package com.vallavia.patient.module.order.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.BaseInfo;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.login.view.LoginActivity;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.module.order.detail.view.OrderDetailActivity;
import com.vallavia.patient.module.order.edit.view.OrderEditAccompanyActivity;
import com.vallavia.patient.module.order.edit.view.OrderEditFirstActivity;
import com.vallavia.patient.module.order.list.view.OrderListFragment;
import com.vallavia.patient.module.order.model.Order;

import org.junit.After;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static com.vallavia.patient.module.order.OrderTabTestSupport.count;
import static com.vallavia.patient.module.order.OrderTabTestSupport.createAccompanyOrder;
import static com.vallavia.patient.module.order.OrderTabTestSupport.closeAll;
import static com.vallavia.patient.module.order.OrderTabTestSupport.createOrder;
import static com.vallavia.patient.module.order.OrderTabTestSupport.dialog;
import static com.vallavia.patient.module.order.OrderTabTestSupport.dialogText;
import static com.vallavia.patient.module.order.OrderTabTestSupport.openOrderTab;
import static com.vallavia.patient.module.order.OrderTabTestSupport.order;
import static com.vallavia.patient.module.order.OrderTabTestSupport.payAndAdvance;
import static com.vallavia.patient.module.order.OrderTabTestSupport.row;
import static com.vallavia.patient.module.order.OrderTabTestSupport.rv;
import static com.vallavia.patient.module.order.OrderTabTestSupport.serverOrder;
import static com.vallavia.patient.module.order.OrderTabTestSupport.setState;
import static com.vallavia.patient.module.order.OrderTabTestSupport.tab;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.popupContent;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 订单标签页（主页面里）：按状态分页列出订单；条目的左右按钮执行订单状态对应的操作
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @BeforeClass
    public static void backend() {
        startBackend();
    }

    /**
     * Reads the text of a TextView found by id inside a list row. It fails with a cast error if
     * the id is not a TextView, and with a NullPointerException if the row lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 任务1：每个标签列出该状态的订单，无订单时显示空页面 */
    @Test
    public void listsOrdersByState() throws Exception {
        login(newPhone());
        // One order stays unpaid while the other is paid and advanced, so the all tab holds two
        // orders but the awaiting-payment tab only one.
        String unpaid = createOrder();
        String paid = createOrder();
        payAndAdvance(paid, 0);

        OrderFragment orderFragment = openOrderTab();
        assertEquals(View.GONE, orderFragment.getView().findViewById(R.id.tv_tips_login).getVisibility());
        OrderListFragment all = tab(orderFragment, 0);
        // The paid order was created last, so it sits at row 0 and shows its post-payment state.
        TestHost.waitFor(() -> count(all) == 2);
        // 新订单在前
        assertEquals("审核中", text(row(all, 0), R.id.tv_content_state));
        assertEquals("静脉采血", text(row(all, 0), R.id.tv_service_name));

        OrderListFragment waitPay = tab(orderFragment, 1);
        TestHost.waitFor(() -> count(waitPay) == 1);
        View row = row(waitPay, 0);
        assertEquals("待支付", text(row, R.id.tv_content_state));
        assertEquals("¥80", text(row, R.id.tv_content_price));
        assertEquals("取消订单", text(row, R.id.btn_action_left));
        assertEquals("去支付", text(row, R.id.btn_action_right));
        // The server still holds state 1001 for the unpaid order, matching the awaiting-payment
        // label in the row.
        assertEquals("1001", serverOrder(unpaid).getString("state"));

        // 点条目打开订单详情（请求码 10015）
        row.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(waitPay.getActivity()).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(10015, detail.requestCode);
        // The Order extra is a JSON string, so containing the order id is enough to show the right
        // order was passed.
        assertTrue(detail.intent.getBundleExtra("Bundle").getString("Order").contains(unpaid));

        OrderListFragment complete = tab(orderFragment, 3);
        // An empty page shows up as layout_error becoming visible rather than as a row count, so
        // the wait polls that view.
        TestHost.waitFor(() -> complete.getView().findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(0, count(complete));
        assertEquals("暂无数据", ((TextView) complete.getView().findViewById(R.id.tv_error)).getText().toString());
    }

    /** 任务1：切到别的主标签再回来，订单标签页不重建，订单不重复 */
    @Test
    public void keepsOrdersOnceAfterSwitchingMainTabs() throws Exception {
        login(newPhone());
        // Both orders are moved to state 5001, which places them in the cancelled page at index 4.
        setState(createOrder(), "5001");
        setState(createOrder(), "5001");
        OrderFragment orderFragment = openOrderTab();
        OrderListFragment cancel = tab(orderFragment, 4);
        TestHost.waitFor(() -> count(cancel) == 2);

        ViewPager main = ((MainActivity) orderFragment.getActivity()).getViewPager();
        // The main pager jumps to page 3 and back to page 1 without animation. This exercises the
        // path where the order tab's pages could be rebuilt and their lists reloaded a second
        // time.
        main.setCurrentItem(3, false);
        main.setCurrentItem(1, false);
        // Fifty rounds of a 20 ms sleep followed by idling the main looper, about one second in
        // all, let pending loads and fragment transactions settle.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 分页适配器按标签找回的“已取消”列表
        OrderListFragment shown = (OrderListFragment) orderFragment.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + orderFragment.getViewPager().getId() + ":4");
        assertEquals(2, count(shown));
    }

    /** 任务1：每页16个，滑到底加载下一页；下拉刷新从第一页重新加载 */
    @Test
    public void pagesAndRefreshes() throws Exception {
        login(newPhone());
        // Seventeen orders is one more than a page of 16. The first load shows 16 rows, and
        // exactly one more arrives with page two.
        for (int i = 0; i < 17; i++) {
            createOrder();
        }
        OrderListFragment all = tab(openOrderTab(), 0);
        TestHost.waitFor(() -> count(all) == 16);

        LRecyclerView rv = rv(all);
        // The list scrolls to its last adapter position and row 15 is laid out, then an idle
        // scroll state is reported. Together these make the list fetch the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        row(all, 15);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestHost.waitFor(() -> count(all) == 17);

        // An order created after paging lets the refresh be checked. The reload must start from
        // page one again, giving 16 rows with this newest order first.
        String newest = createOrder();
        // The refresh listener is read reflectively from the LRecyclerView field and invoked
        // directly, rather than simulating a pull gesture.
        Field listener = LRecyclerView.class.getDeclaredField("refreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(rv)).onRefresh();
        TestHost.waitFor(() -> count(all) == 16);
        row(all, 0).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(all.getActivity()).getNextStartedActivityForResult();
        assertTrue(detail.intent.getBundleExtra("Bundle").getString("Order").contains(newest));
    }

    /** 任务1：未登录时显示登录提示，点击打开登录页 */
    @Test
    public void loggedOutShowsLoginTip() {
        // Clearing stored session data leaves no login. The tab must show only the login tip and
        // hide the status pager.
        BaseInfo.clearData();
        OrderFragment orderFragment = openOrderTab();
        TextView tips = orderFragment.getView().findViewById(R.id.tv_tips_login);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, orderFragment.getViewPager().getVisibility());

        tips.performClick();
        Intent next = shadowOf(orderFragment.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 详情页返回的订单经主页面、订单标签页交给各标签列表，条目随之更新 */
    @Test
    public void detailResultReachesTabs() throws Exception {
        login(newPhone());
        String id = createOrder();
        OrderListFragment all = tab(openOrderTab(), 0);
        TestHost.waitFor(() -> count(all) == 1);
        row(all, 0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(all.getActivity()).getNextStartedActivityForResult();

        // The changed order comes from the server and is set to state 5001. It is returned as JSON
        // under the Order key, the shape the detail screen hands back.
        Order changed = order(id);
        changed.setState("5001");
        Bundle bundle = new Bundle();
        bundle.putString("Order", JSON.toJSONString(changed));
        // The result is delivered against the same intent the row click started, with RESULT_OK.
        // Row 0 must then switch to the cancelled label.
        shadowOf(all.getActivity()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("Bundle", bundle));
        TestHost.waitFor(() -> "已取消".equals(text(row(all, 0), R.id.tv_content_state)));
    }

    /** 任务3：取消待支付订单：确认后服务端取消，条目显示已取消 */
    @Test
    public void cancelsUnpaidOrder() throws Exception {
        login(newPhone());
        String id = createOrder();
        OrderListFragment all = tab(openOrderTab(), 0);
        TestHost.waitFor(() -> count(all) == 1);

        // On an unpaid order the left button cancels, but only after a confirmation dialog.
        // Nothing changes on the server until btn_right in that dialog is clicked.
        row(all, 0).findViewById(R.id.btn_action_left).performClick();
        assertEquals("确定要取消该订单吗？", dialogText(R.id.tv_content));
        dialog().findViewById(R.id.btn_right).performClick();

        TestHost.waitFor(() -> "已取消".equals(text(row(all, 0), R.id.tv_content_state)));
        // After confirmation the server holds state 5001, and the row's left button turns into the
        // reorder action.
        assertEquals("5001", serverOrder(id).getString("state"));
        assertEquals("再次下单", text(row(all, 0), R.id.btn_action_left));
    }

    /** 任务4：支付：可支付时弹出支付方式；已不能支付时订单显示已取消并提示原因 */
    @Test
    public void paysOnlyWhenServerAllows() throws Exception {
        login(newPhone());
        // Both orders start unpaid. The first-created one sits at row 1 because newer orders come
        // first, which is why it is the one whose state is changed below.
        String cancelled = createOrder();
        createOrder();
        OrderListFragment waitPay = tab(openOrderTab(), 1);
        TestHost.waitFor(() -> count(waitPay) == 2);

        row(waitPay, 0).findViewById(R.id.btn_action_right).performClick();
        // popupContent may throw AssertionError while no popup is showing, so the wait treats that
        // case as not ready yet.
        TestHost.waitFor(() -> {
            try {
                return popupContent().findViewById(R.id.rb_wechat) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        assertTrue(((RadioButton) popupContent().findViewById(R.id.rb_wechat)).isChecked());

        // 服务端已取消（如超时），列表还显示待支付
        setState(cancelled, "5001");
        row(waitPay, 1).findViewById(R.id.btn_action_right).performClick();
        TestHost.waitFor(() -> "订单已取消，请重新下单".equals(dialogText(R.id.tv_content)));
        assertEquals("去修改", dialogText(R.id.btn_left));
    }

    /** 任务6：确认服务完成：服务端完成订单，条目显示已完成并可评价 */
    @Test
    public void confirmsCompletion() throws Exception {
        login(newPhone());
        String id = createOrder();
        // After payAndAdvance(id, 5), the order's right button must read as the confirm-completion
        // action.
        payAndAdvance(id, 5);
        OrderListFragment all = tab(openOrderTab(), 0);
        TestHost.waitFor(() -> count(all) == 1);
        assertEquals("确认完成", text(row(all, 0), R.id.btn_action_right));

        row(all, 0).findViewById(R.id.btn_action_right).performClick();
        assertEquals("请确认护士已完成本次服务", dialogText(R.id.tv_content));
        // Confirming in the dialog is what sends the completion to the server; the dialog text
        // alone changes nothing.
        dialog().findViewById(R.id.btn_right).performClick();

        TestHost.waitFor(() -> "已完成".equals(text(row(all, 0), R.id.tv_content_state)));
        // After completion the server holds state 4001, and the right button becomes the review
        // action.
        assertEquals("4001", serverOrder(id).getString("state"));
        assertEquals("去评价", text(row(all, 0), R.id.btn_action_right));
    }

    /** 任务8：再次下单：已取消的订单打开护理下单页，带上原订单号；陪诊订单打开陪诊下单页 */
    @Test
    public void ordersAgainFromCancelledOrder() throws Exception {
        login(newPhone());
        String id = createOrder();
        setState(id, "5001");
        OrderListFragment cancel = tab(openOrderTab(), 4);
        TestHost.waitFor(() -> count(cancel) == 1);

        // On a cancelled nursing order, reorder starts OrderEditFirstActivity for result code
        // 10014, passing the old order id under OrderId.
        row(cancel, 0).findViewById(R.id.btn_action_left).performClick();
        ShadowActivity.IntentForResult next = shadowOf(cancel.getActivity()).getNextStartedActivityForResult();
        assertEquals(OrderEditFirstActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(10014, next.requestCode);
        assertEquals(id, next.intent.getBundleExtra("Bundle").getString("OrderId"));

        // A cancelled accompany order is added and the page reloaded with autoRefreshData. Being
        // newest, it takes row 0, so the same click must now open the accompany edit page instead.
        String accompany = createAccompanyOrder();
        setState(accompany, "5001");
        cancel.autoRefreshData();
        TestHost.waitFor(() -> count(cancel) == 2);
        row(cancel, 0).findViewById(R.id.btn_action_left).performClick();
        next = shadowOf(cancel.getActivity()).getNextStartedActivityForResult();
        assertEquals(OrderEditAccompanyActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(accompany, next.intent.getBundleExtra("Bundle").getString("OrderId"));
    }

}
