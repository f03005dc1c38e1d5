/*
 * Robolectric test of step two of ordering. It creates a temporary order on the backend and opens
 * the screen with that order's JSON. It switches between the recommend and self-select tabs,
 * selects a nurse and opens the nurse profile, and unticks "accept recommendation". It picks a
 * coupon through the coupon screen, then checks the discount and payable amount against
 * CouponHelper's own calculation. Paying must store an order whose pricePay and service id match,
 * and must show the payment popup with WeChat selected.
 */
package com.vallavia.patient.module.order.edit.view;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.coupon.list.adapter.CouponListRecyclerAdapter;
import com.vallavia.patient.module.coupon.model.Coupon;
import com.vallavia.patient.module.coupon.utils.CouponHelper;
import com.vallavia.patient.module.order.coupon.view.OrderCouponActivity;
import com.vallavia.patient.module.order.edit.adapter.NurseListOrderRecyclerAdapter;
import com.vallavia.patient.module.user.info.view.NurseInfoActivity;
import com.vallavia.patient.utils.NumberUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static com.vallavia.patient.module.order.OrderTestSupport.admin;
import static com.vallavia.patient.module.order.OrderTestSupport.createTempOrder;
import static com.vallavia.patient.module.order.OrderTestSupport.deliverResult;
import static com.vallavia.patient.module.order.OrderTestSupport.isPopupShowing;
import static com.vallavia.patient.module.order.OrderTestSupport.item;
import static com.vallavia.patient.module.order.OrderTestSupport.lastOrderId;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.popupContent;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 下单第二步：推荐/自选护士、接受推荐、优惠券、实付金额（CouponHelper），支付提交订单并弹出支付方式
 */
@RunWith(RobolectricTestRunner.class)
public class OrderEditSecondActivityTest {

    /**
     * Starts the backend once, before any test in the class runs.
     */
    @BeforeClass
    public static void backend() {
        startBackend();
    }

    /**
     * Casts to TextView, so the id must name a TextView in the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choosesNursesCouponAndPays() throws Exception {
        String phone = newPhone();
        login(phone);
        // createTempOrder returns the temporary order JSON, which supplies priceBase and
        // temOrderNo below.
        JSONObject temp = createTempOrder("102", "1021", "1025");
        double priceBase = temp.getDouble("priceBase");

        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // The temporary order is passed as a JSON string, and the screen opens for a result with
        // code 10014.
        OrderEditSecondActivity.startActivity(host, temp.toString());
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10014, request.requestCode);
        OrderEditSecondActivity activity = Robolectric.buildActivity(OrderEditSecondActivity.class, request.intent).setup().get();

        // 推荐页：匹配文字与价格
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_recommend).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_select).getVisibility());
        assertTrue(text(activity, R.id.tv_content_recommend).contains("位护士"));
        // With no tool kit, the tool price is zero and the payable amount equals the base price.
        assertEquals("¥" + NumberUtils.getMoneyStr(priceBase), text(activity, R.id.tv_content_price_suit));
        assertEquals("¥0", text(activity, R.id.tv_content_price_tool));
        assertEquals("¥" + NumberUtils.getMoneyStr(priceBase), text(activity, R.id.tv_content_price_pay));

        // 自选：护士列表，点选/取消，头像打开护士信息
        RecyclerView rv_nurse = activity.findViewById(R.id.rv_nurse);
        // Waits for the nurse list before switching tabs, so that items exist to click.
        TestHost.waitFor(() -> rv_nurse.getAdapter().getItemCount() > 0);
        ((TabLayout) activity.findViewById(R.id.tab_type)).getTabAt(1).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_select).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_recommend).getVisibility());
        NurseListOrderRecyclerAdapter nurseAdapter = (NurseListOrderRecyclerAdapter) rv_nurse.getAdapter();
        item(rv_nurse, 0).performClick();
        assertTrue(nurseAdapter.getItem(0).isSelected());
        // The state icon must have been created from the checked drawable resource.
        assertEquals(R.drawable.icon_checked, shadowOf(((ImageView) item(rv_nurse, 0).findViewById(R.id.img_state)).getDrawable()).getCreatedFromResId());
        item(rv_nurse, 0).findViewById(R.id.img_avatar).performClick();
        // The avatar opens the nurse profile with a plain start, not a for-result start.
        assertEquals(NurseInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 接受推荐默认勾选，取消它
        CheckBox cb_select_recommend = activity.findViewById(R.id.cb_select_recommend);
        // The box starts ticked; one click unticks it.
        assertTrue(cb_select_recommend.isChecked());
        cb_select_recommend.performClick();
        assertFalse(cb_select_recommend.isChecked());

        // 优惠券：带着临时订单号和价格打开，选第一张返回
        activity.findViewById(R.id.layout_coupon).performClick();
        ShadowActivity.IntentForResult couponRequest = shadowOf(activity).getNextStartedActivityForResult();
        // The coupon screen opens with code 10013 and receives the temporary order number as
        // OrderId.
        assertEquals(10013, couponRequest.requestCode);
        assertEquals(temp.getString("temOrderNo"), couponRequest.intent.getBundleExtra("Bundle").getString("OrderId"));
        OrderCouponActivity couponActivity = Robolectric.buildActivity(OrderCouponActivity.class, couponRequest.intent).setup().get();
        RecyclerView rv_coupon = couponActivity.findViewById(R.id.rv_coupon);
        TestHost.waitFor(() -> rv_coupon.getAdapter().getItemCount() > 0);
        // The first coupon is captured before clicking it, so the expected amounts can be
        // recomputed from it.
        Coupon coupon = ((CouponListRecyclerAdapter) rv_coupon.getAdapter()).getItem(0);
        item(rv_coupon, 0).performClick();
        couponActivity.findViewById(R.id.btn_action_bottom).performClick();
        deliverResult(activity, couponRequest, couponActivity);

        // Expected amounts come from the same CouponHelper calls the screen is expected to use,
        // with the base price and only this coupon.
        double couponMoney = CouponHelper.getInstance().getMoneyCoupon(priceBase, 0, 0, Collections.singletonList(coupon));
        double pay = CouponHelper.getInstance().getMoneyPay(priceBase, 0, 0, Collections.singletonList(coupon));
        assertEquals("-¥" + NumberUtils.getMoneyStr(couponMoney), text(activity, R.id.tv_content_coupon));
        assertEquals("¥" + NumberUtils.getMoneyStr(pay), text(activity, R.id.tv_content_price_pay));

        // 支付：提交订单，弹出支付方式（默认微信）
        activity.findViewById(R.id.btn_action_bottom).performClick();
        // Waits for both the backend order record and the payment popup.
        TestHost.waitFor(() -> lastOrderId(phone) != null && isPopupShowing(R.id.rb_wechat));
        // The WeChat option is checked by default.
        assertTrue(((RadioButton) popupContent().findViewById(R.id.rb_wechat)).isChecked());

        String orderNo = lastOrderId(phone);
        JSONObject order = admin("order", "orderNo", orderNo).getJSONObject("order");
        assertEquals("1001", order.getString("state"));
        // The backend's pricePay must equal the locally computed payable amount, within 0.001.
        assertEquals(pay, order.getDouble("pricePay"), 0.001);
        // The org.json order is re-parsed with fastjson to read the nested service id.
        assertEquals(JSON.parseObject(order.toString()).getJSONObject("service").getString("id"), "102");
    }
}
