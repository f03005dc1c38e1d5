/*
 * Robolectric tests for coupon selection in the order flow, plus one direct check of the coupon
 * price math. open() launches the picker the way an order screen would, with a fixed service, a
 * total of 199.0 and the coupons already chosen, then waits until the list has loaded from the
 * backend. The main test builds an account that holds both stackable and non-stackable coupons. It
 * then walks through multi-select, the count limit, the exclusive coupon, the not-use row,
 * confirming, and reopening with the returned selection. Selection state is read from the Coupon
 * objects in the adapter.
 */
package com.vallavia.patient.module.order.coupon.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.coupon.list.adapter.CouponListRecyclerAdapter;
import com.vallavia.patient.module.coupon.model.Coupon;
import com.vallavia.patient.module.coupon.utils.CouponHelper;
import com.vallavia.patient.module.service.model.ServiceDetail;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.vallavia.patient.module.order.OrderTestSupport.item;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.post;
import static com.vallavia.patient.module.order.OrderTestSupport.resultBundle;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选择优惠券：可叠加/不可叠加、张数上限提示、不使用、实付金额随选择变化、确定返回所选
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCouponActivityTest {

    @BeforeClass
    public static void backend() {
        // There is no @After cleanup here; each call to open() builds its own host and activity.
        startBackend();
    }

    private OrderCouponActivity open(List<Coupon> selected) {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // A minimal service detail parsed from JSON is all the picker is given about the service.
        ServiceDetail detail = JSON.parseObject("{\"id\":\"111\",\"type\":\"1001\",\"name\":\"半天陪诊\"}", ServiceDetail.class);
        // The total is passed as a string; every expected price below starts from 199.
        OrderCouponActivity.startActivity(host, detail, "199.0", selected);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10013, request.requestCode);
        OrderCouponActivity activity = Robolectric.buildActivity(OrderCouponActivity.class, request.intent).setup().get();
        RecyclerView rv_coupon = activity.findViewById(R.id.rv_coupon);
        // Coupons load asynchronously; returning before the list is filled would make the item
        // lookups fail.
        TestHost.waitFor(() -> rv_coupon.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static String price(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_price)).getText().toString();
    }

    @Test
    public void reductionAboveTotalDiscountsTotalLessMinimum() {
        // 满减券面额超过订单金额：实付 0.01，优惠金额为总额减去 0.01
        List<Coupon> coupons = JSON.parseArray("[{\"value\":20,\"discount\":false}]", Coupon.class);
        // A reduction of 20 against a total of 15 does not take the payment to zero or below: it
        // stops at 0.01.
        assertEquals(0.01, CouponHelper.getInstance().getMoneyPay(15, 0, 0, coupons), 1e-9);
        // The discount is what that floor leaves: 15 − 0.01 = 14.99, not the coupon's face value
        // of 20.
        assertEquals(14.99, CouponHelper.getInstance().getMoneyCoupon(15, 0, 0, coupons), 1e-9);
    }

    @Test
    public void stackableSingleLimitAndNotUse() throws Exception {
        // 新用户有三张注册券；再填一个邀请码得到第三张可叠加的券
        login(newPhone());
        // The first account only supplies an invite code; the second new account binds it, so the
        // picker is opened as that second user.
        String inviteCode = post("app/invite/getInviteUserInfo.json", new JSONObject().put("size", 16))
                .getJSONObject("data").getString("inviteCode");
        login(newPhone());
        post("app/invite/bindInviteCode.json", new JSONObject().put("inviteCode", inviteCode));

        OrderCouponActivity activity = open(new ArrayList<>());
        RecyclerView rv_coupon = activity.findViewById(R.id.rv_coupon);
        CouponListRecyclerAdapter adapter = (CouponListRecyclerAdapter) rv_coupon.getAdapter();
        // The three registration coupons plus the invite reward make four.
        assertEquals(4, adapter.getItemCount());
        // 先列可叠加的三张，再列不可叠加的一张
        assertTrue(adapter.getItem(0).isMultiple() && adapter.getItem(1).isMultiple() && adapter.getItem(2).isMultiple());
        Coupon single = adapter.getItem(3);
        assertFalse(single.isMultiple());
        assertEquals("实付金额：¥199", price(activity));
        // With nothing selected, the not-use row is checked; the drawable is compared by the
        // resource id it was created from.
        assertEquals(R.drawable.icon_checked, shadowOf(((ImageView) activity.findViewById(R.id.img_not_use)).getDrawable()).getCreatedFromResId());

        // 两张可叠加的同时选中，金额减去两张面额
        item(rv_coupon, 0).performClick();
        item(rv_coupon, 1).performClick();
        assertTrue(adapter.getItem(0).isSelected() && adapter.getItem(1).isSelected());
        double pay = 199 - adapter.getItem(0).getValue() - adapter.getItem(1).getValue();
        // The cast drops the fractional part, so this expectation holds when the two face values
        // add up to a whole amount, shown without decimals.
        assertEquals("实付金额：¥" + (int) pay, price(activity));
        assertEquals(R.drawable.icon_unchecked, shadowOf(((ImageView) activity.findViewById(R.id.img_not_use)).getDrawable()).getCreatedFromResId());

        // 第三张超过可用张数：提示，不选中
        item(rv_coupon, 2).performClick();
        // The two stackable coupons already selected reach the limit, so the third click only
        // shows a toast.
        assertEquals("最多可同时使用2张优惠券", ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.getItem(2).isSelected());

        // 不可叠加的券：只留它一张，九折
        item(rv_coupon, 3).performClick();
        assertTrue(single.isSelected());
        assertFalse(adapter.getItem(0).isSelected() || adapter.getItem(1).isSelected());
        // Here the exclusive coupon takes 10% off: 199 × 0.9 = 179.1, shown with two decimals as
        // 179.10.
        assertEquals("实付金额：¥179.10", price(activity));

        // 不使用：全部取消，原价
        activity.findViewById(R.id.layout_not_use).performClick();
        assertFalse(single.isSelected());
        assertEquals("实付金额：¥199", price(activity));

        // 确定：返回所选
        item(rv_coupon, 1).performClick();
        Coupon chosen = adapter.getItem(1);
        activity.findViewById(R.id.btn_action_bottom).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the list as a JSON string under "CouponList".
        List<Coupon> result = JSON.parseArray(resultBundle(activity).getString("CouponList"), Coupon.class);
        assertEquals(1, result.size());
        assertEquals(chosen.getId(), result.get(0).getId());

        // 再次打开时，之前选的券仍是选中状态
        OrderCouponActivity again = open(result);
        CouponListRecyclerAdapter adapterAgain = (CouponListRecyclerAdapter) ((RecyclerView) again.findViewById(R.id.rv_coupon)).getAdapter();
        for (int i = 0; i < adapterAgain.getItemCount(); i++) {
            assertEquals(chosen.equals(adapterAgain.getItem(i)), adapterAgain.getItem(i).isSelected());
        }
        // The reopened screen applies the preselected coupon's discount at once, without any
        // click.
        assertEquals("实付金额：¥" + (int) (199 - chosen.getValue()), price(again));
    }
}
