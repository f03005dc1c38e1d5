/*
 * Checks the coupon list's three tabs against the backend stub. After a new user logs in, tab 0
 * sends type "1" and shows coupons, and tab 1 sends type "2" and shows the no-coupon text. Tab 2
 * sends type "3", and going back to tab 0 loads the coupons again. lastType reads the type
 * parameter of the most recent getUserCoupon request, so each wait links a tab to the request it
 * sent.
 */
package com.vallavia.patient.module.coupon.list.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.utils.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.isEmptyViewShown;
import static com.vallavia.patient.module.PlacesTestSupport.login;
import static com.vallavia.patient.module.PlacesTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 优惠券：需登录；未使用/已使用/已过期三个标签页从服务器分页加载；没有时显示“暂无优惠券”
 */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    /**
     * Started in the static initializer when the class loads, before any test builds an activity.
     */
    private static final BackendServer SERVER = BackendServer.startForApp();

    @After
    public void logout() {
        // Clears the login after the test.
        LoginHelper.getInstance().clearData();
    }

    /**
     * Reads the type parameter from the most recent request the stub recorded for the coupon path.
     */
    private static String lastType() {
        return SERVER.lastRequest("app/coupon/getUserCoupon.json").getJSONObject("parameters").getString("type");
    }

    @Test
    public void listsCouponsByTab() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // Cleared so that the first start goes to the login page.
        LoginHelper.getInstance().clearData();
        CouponListActivity.startActivity(host);
        started(host, 10007);// 未登录先登录
        login(SERVER, host, "13933334401");// 新用户注册即得优惠券
        CouponListActivity.startActivity(host);
        // Started again after login, because the first start only reached the login page.
        CouponListActivity activity = Robolectric.buildActivity(CouponListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rv_coupon = activity.findViewById(R.id.rv_coupon);
        // More than 2 items means at least one coupon sits between the header and the footer.
        TestHost.waitFor(() -> rv_coupon.getAdapter().getItemCount() > 2);// 刷新头 + 优惠券 + 加载更多
        assertEquals("1", lastType());
        assertFalse(isEmptyViewShown(activity));

        TabLayout tab_type = activity.findViewById(R.id.tab_type);
        tab_type.getTabAt(1).select();// 已使用：没有
        // Exactly 2 items means only the header and footer, with no coupons for type "2".
        TestHost.waitFor(() -> "2".equals(lastType()) && rv_coupon.getAdapter().getItemCount() == 2);
        assertTrue(isEmptyViewShown(activity));
        assertEquals(activity.getString(R.string.tips_coupon_list_null_data), ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());
        tab_type.getTabAt(2).select();
        // For the third tab only the request type is checked.
        TestHost.waitFor(() -> "3".equals(lastType()));
        tab_type.getTabAt(0).select();
        // Back on tab 0 the list reloads with type "1" and shows coupons again.
        TestHost.waitFor(() -> "1".equals(lastType()) && rv_coupon.getAdapter().getItemCount() > 2);
        assertFalse(isEmptyViewShown(activity));
    }
}
