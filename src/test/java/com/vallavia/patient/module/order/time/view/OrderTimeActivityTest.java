/*
 * Drives the service-time picker with Robolectric against the test backend. Each test logs in a
 * newly generated phone number and starts OrderTimeActivity from a TestHost for a ServiceDetail of
 * a given type. It checks request code 10012, then builds the picker from that captured intent.
 * The first test checks several things in turn: the first day is selected by default; a click on a
 * disabled slot leaves the screen open; picking day two and its first slot finishes with RESULT_OK
 * and a Content string of day, one space, then time. The second test checks that type 1001 hides
 * the tips panel that type 1002 shows.
 */
package com.vallavia.patient.module.order.time.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.order.time.adapter.OrderDateRecyclerAdapter;
import com.vallavia.patient.module.order.time.adapter.OrderTimeRecyclerAdapter;
import com.vallavia.patient.module.order.time.model.Time;
import com.vallavia.patient.module.service.model.ServiceDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.vallavia.patient.module.order.OrderTestSupport.item;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.resultBundle;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选择服务时间：日期横排、第一天默认选中；时间段网格，不可选的点了无效；返回 "日期 时间段"
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTimeActivityTest {

    @BeforeClass
    public static void backend() {
        startBackend();
    }

    /**
     * A fresh phone number per call keeps sessions and orders from earlier tests out of this one.
     * The JSON fixes id 101 and the service name, so only the type varies.
     */
    private OrderTimeActivity open(String type) throws Exception {
        login(newPhone());
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        ServiceDetail detail = JSON.parseObject("{\"id\":\"101\",\"type\":\"" + type + "\",\"name\":\"静脉采血\"}", ServiceDetail.class);
        OrderTimeActivity.startActivity(host, detail);
        // startActivity launches for a result, so the shadow's next started-for-result entry
        // carries both the intent and the request code. Building the picker from that same intent
        // passes the ServiceDetail extras through unchanged.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(10012, request.requestCode);
        return Robolectric.buildActivity(OrderTimeActivity.class, request.intent).setup().get();
    }

    @Test
    public void picksDayAndEnabledSlot() throws Exception {
        OrderTimeActivity activity = open("1002");
        RecyclerView rv_date = activity.findViewById(R.id.rv_date);
        RecyclerView rv_time = activity.findViewById(R.id.rv_time);
        // Dates arrive asynchronously. Waiting for more than one item guarantees that index 1
        // exists for the day switch below.
        TestHost.waitFor(() -> rv_date.getAdapter().getItemCount() > 1);
        OrderDateRecyclerAdapter dateAdapter = (OrderDateRecyclerAdapter) rv_date.getAdapter();
        OrderTimeRecyclerAdapter timeAdapter = (OrderTimeRecyclerAdapter) rv_time.getAdapter();

        // 第一天默认选中，网格显示它的时间段；护理服务显示加急提示
        assertTrue(dateAdapter.getItem(0).isSelected());
        // The count of five is what the backend returns for the first day's slots.
        assertEquals(5, timeAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_tips).getVisibility());

        // 已过去的时间段不可选：点了不返回
        for (int i = 0; i < timeAdapter.getItemCount(); i++) {
            if (!timeAdapter.getItem(i).isEnable()) {
                assertFalse(item(rv_time, i).findViewById(R.id.tv_time).isEnabled());
                item(rv_time, i).performClick();
                assertFalse(activity.isFinishing());
                break;
            }
        }

        // 换到第二天：只有它选中，时间段都可选
        item(rv_date, 1).performClick();
        Time day = dateAdapter.getItem(1);
        assertTrue(day.isSelected());
        assertFalse(dateAdapter.getItem(0).isSelected());
        assertTrue(timeAdapter.getItem(0).isEnable());

        item(rv_time, 0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle bundle = resultBundle(activity);
        // Example: a day string D and slot T must come back as D + " " + T, with exactly one space
        // between them.
        assertEquals(day.getDay() + " " + timeAdapter.getItem(0).getTime(), bundle.getString("Content"));
    }

    @Test
    public void accompanyHidesUrgentTips() throws Exception {
        OrderTimeActivity activity = open("1001");
        assertEquals(View.GONE, activity.findViewById(R.id.layout_tips).getVisibility());
    }
}
