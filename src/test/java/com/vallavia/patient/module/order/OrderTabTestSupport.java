/*
 * Supplies the order tab, detail and action tests. It creates orders for the logged-in account on
 * the test server through OrderTestSupport.post, moves them forward or sets their state through
 * admin calls, and reads them back as JSON or as the app's Order. It also opens MainActivity on
 * the order tab and finds dialogs, order-type pages and rows. Activities built through start stay
 * in a static list until closeAll destroys them, so tests that use start have to call closeAll in
 * @After.
 */
package com.vallavia.patient.module.order;

import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.module.order.list.view.OrderListFragment;
import com.vallavia.patient.module.order.model.Order;
import com.vallavia.patient.module.order.view.OrderFragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.vallavia.patient.module.order.OrderTestSupport.admin;
import static com.vallavia.patient.module.order.OrderTestSupport.addPatient;
import static com.vallavia.patient.module.order.OrderTestSupport.post;

/**
 * 订单标签页、详情与订单操作测试的公共部分：在测试服务端为当前账号下单、推进订单，打开主页面的订单标签
 */
public final class OrderTabTestSupport {

    /**
     * A separate client for setState, which posts to the admin endpoint without going through
     * admin().
     */
    private static final OkHttpClient client = new OkHttpClient();

    private OrderTabTestSupport() {
    }

    /** 为当前登录账号下一个上门护理订单（静脉采血，后天10:00），返回订单号（待支付） */
    public static String createOrder() throws Exception {
        // Each order gets a newly added patient; addPatient returns the last entry of the server's
        // patient list.
        JSONObject patient = addPatient("张三", "13800000000");
        // Takes two calls: the temporary order's temOrderNo is passed to submitOrder, which
        // returns the real order number.
        JSONObject temp = post("app/order/submitTemOrder.json", new JSONObject().put("orderType", "0")
                .put("serviceId", "101").put("patientId", patient.getString("id"))
                .put("serviceTime", LocalDate.now().plusDays(2) + " 10:00").put("priceCode", "1011")
                .put("prescriptionPics", "").put("drugPics", "").put("woundPics", "").put("describe", "需要空腹采血"))
                .getJSONObject("data");
        return post("app/order/submitOrder.json", new JSONObject().put("temOrderNo", temp.getString("temOrderNo"))
                .put("allocateType", "1")).getJSONObject("data").getString("orderNo");
    }

    /** 为当前登录账号下一个陪诊订单（半天陪诊，后天08:00），返回订单号（待支付） */
    public static String createAccompanyOrder() throws Exception {
        JSONObject patient = addPatient("李四", "13800000001");
        // Unlike createOrder, a single submitOrder call with the full address and department data,
        // without a temporary order first.
        return post("app/order/submitOrder.json", new JSONObject().put("orderType", "0").put("serviceId", "111")
                .put("priceCode", "1111").put("patientId", patient.getString("id")).put("province", "北京市")
                .put("city", "北京市").put("district", "西城区").put("latitude", 39.91).put("longitude", 116.36)
                .put("address", "北京大学人民医院").put("departDl", "内科").put("departXl", "消化内科")
                .put("serviceTime", LocalDate.now().plusDays(2) + " 08:00").put("describe", "复诊"))
                .getJSONObject("data").getString("orderNo");
    }

    /** 支付后推进 steps 步（2001 起：3001, 3002 派护士, 3003, 3004, 3005, 4001） */
    public static void payAndAdvance(String orderId, int steps) throws Exception {
        // The order is always marked paid first, and advance is then called once per step, so zero
        // or a negative step count leaves it just paid.
        admin("markPaid", "orderNo", orderId);
        for (int i = 0; i < steps; i++) {
            admin("advance", "orderNo", orderId);
        }
    }

    /** 服务端直接改订单状态（如超时取消 5001） */
    public static void setState(String orderId, String state) throws Exception {
        Request request = new Request.Builder().url(BaseData.URL_REQUEST + "/admin/state")
                .post(new FormBody.Builder().add("orderNo", orderId).add("state", state).build()).build();
        try (Response response = client.newCall(request).execute()) {
            // The reply body is read and thrown away, not parsed, so a reply that is not JSON does
            // not fail here the way it would in admin().
            response.body().string();
        }
    }

    /** 服务端眼中的订单 */
    public static JSONObject serverOrder(String orderId) throws Exception {
        return admin("order", "orderNo", orderId).getJSONObject("order");
    }

    /** 服务端订单转成应用的 Order */
    public static Order order(String orderId) throws Exception {
        // The server's JSON is turned into the app's Order through fastjson, so field names have
        // to match the Order model.
        return JSON.parseObject(serverOrder(orderId).toString(), Order.class);
    }

    /**
     * Static, so it is shared by every test in the JVM until closeAll clears it.
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    /** 启动页面并记下，测试结束时由 closeAll 销毁（页面销毁时注销它们在 OrderHelper、PayHelper 的监听） */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start and resume before it is recorded.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** 在测试的 @After 里调用：销毁本测试打开的页面，免得它们的监听影响后面的测试 */
    public static void closeAll() {
        for (ActivityController<?> controller : controllers) {
            try {
                // Activities are paused, stopped and destroyed in that order; one that has already
                // finished throws and is skipped.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignore) {
                // 已结束的页面
            }
        }
        // Cleared so the next test does not try to destroy these controllers again.
        controllers.clear();
    }

    /** 像 PayHelper 那样打开主页面的订单标签，返回订单标签页 */
    public static OrderFragment openOrderTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        Bundle bundle = new Bundle();
        // The page id goes into a nested Bundle under "Type", which is stored under "Bundle" in
        // the intent.
        bundle.putInt("Type", MainActivity.PAGE_ID_ORDER);
        intent.putExtra("Bundle", bundle);
        MainActivity main = start(MainActivity.class, intent);
        // Polls until the fragment manager holds an OrderFragment that has a view.
        TestHost.waitFor(() -> findOrderFragment(main) != null);
        return findOrderFragment(main);
    }

    private static OrderFragment findOrderFragment(MainActivity main) {
        // Returns the first OrderFragment with a view, or null if it has not been created yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && f.getView() != null) return (OrderFragment) f;
        }
        return null;
    }

    /** 正在显示的提示对话框（DialogHelper 的，不是进度框），没有时为 null */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the newest dialog to the oldest and returns the first that is still showing
        // and has tv_content, which skips dialogs without that view, such as progress dialogs.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.tv_content) != null) return d;
        }
        return null;
    }

    /** 提示对话框里某个文字，没有对话框时为 null */
    public static String dialogText(int id) {
        Dialog d = dialog();
        // The id must be a TextView in the dialog, or the cast fails.
        return d == null ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    /** 第 index 个订单类型标签的列表页 */
    public static OrderListFragment tab(OrderFragment orderFragment, int index) {
        // The page is selected first so it gets created, then the fragment is taken from the
        // adapter's getItem at the same index and polled until it has a view.
        orderFragment.getViewPager().setCurrentItem(index);
        OrderListFragment list = (OrderListFragment) ((FragmentPagerAdapter) orderFragment.getViewPager().getAdapter()).getItem(index);
        TestHost.waitFor(() -> list.getView() != null);
        return list;
    }

    public static LRecyclerView rv(OrderListFragment list) {
        return list.getView().findViewById(R.id.rv_order);
    }

    /** 列表中的订单数（不含刷新头与加载尾） */
    public static int count(OrderListFragment list) {
        // For example, an adapter count of 5 means 3 orders.
        return rv(list).getAdapter().getItemCount() - 2;
    }

    /** 列表第 index 个订单的条目（第0位是下拉刷新头） */
    public static View row(OrderListFragment list, int index) {
        // Adds one to skip the refresh header, so row(list, 0) is adapter position 1.
        return OrderTestSupport.item(rv(list), index + 1);
    }
}
