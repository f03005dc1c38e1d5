/*
 * Drives the nurse list screen with location permission granted and a fixed last-known GPS fix, so
 * the screen can locate itself and search near that point. `open` prepares this state, starts the
 * screen from a host and lets timed work run through `settle`. `waitNurses` then waits on the
 * adapter count, and `lastSearch` reads the parameters of the latest search request recorded by
 * the stub backend. The tests cover loading per tab and paging, the service and time filter panel
 * with its sure, reset and outside-tap behaviour, and reloading after a new place is picked.
 */
package com.vallavia.patient.module.user.list.view;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.model.User;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.user.info.view.NurseInfoActivity;
import com.vallavia.patient.utils.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.isEmptyViewShown;
import static com.vallavia.patient.module.PlacesTestSupport.row;
import static com.vallavia.patient.module.PlacesTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 护士列表：定位后显示地址并按标签页（附近/推荐/关注）加载；服务、时间筛选；换地点；点护士进入主页
 */
@RunWith(RobolectricTestRunner.class)
public class NurseListActivityTest {

    /**
     * One stub instance shared by all three tests; its recorded last search changes with every
     * test.
     */
    private static final BackendServer SERVER = BackendServer.startForApp();

    /** 定位替身、淡入淡出动画和延迟任务走完 */
    private static void settle() {
        // Six idle steps of 100 ms advance the main looper by 600 ms in all, running anything
        // posted with a shorter delay.
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static NurseListActivity open() {
        // Logged out, so the followed tab has no nurses to list.
        LoginHelper.getInstance().clearData();
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse permissions are granted before the screen starts, so its location
        // request is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(39.9125);
        device.setLongitude(116.4170);
        device.setTime(System.currentTimeMillis());
        // The screen's location comes from this last-known GPS fix, so the expected latitude below
        // is 39.9125.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        NurseListActivity.startActivity(host);// 首页“找护士”
        NurseListActivity activity = Robolectric.buildActivity(NurseListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView nurses(NurseListActivity activity) {
        return activity.findViewById(R.id.rv_nurse);
    }

    /** 刷新头 + 护士 + 加载更多 */
    private static void waitNurses(NurseListActivity activity, int count) {
        // Adds 2 for the refresh header and the load-more row; 4 nurses means an item count of 6.
        TestHost.waitFor(() -> nurses(activity).getAdapter().getItemCount() == count + 2);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /** 筛选面板第 parent 行的第 child 个标签 */
    private static View chip(NurseListActivity activity, int parent, int child) {
        // Each filter row holds its chips in layout_child, and the row must already be bound for
        // row() to find it.
        ViewGroup layout_child = row(activity.findViewById(R.id.rv_filter), parent).findViewById(R.id.layout_child);
        return layout_child.getChildAt(child);
    }

    private static com.alibaba.fastjson.JSONObject lastSearch() {
        // Reads the parameters object of the most recent search request; it throws if no search
        // has been recorded yet.
        return SERVER.lastRequest("app/doctor/search.json").getJSONObject("parameters");
    }

    @Test
    public void locatesThenListsNursesByTab() {
        NurseListActivity activity = open();
        TextView right_1 = activity.findViewById(R.id.right_1);
        waitNurses(activity, 4);
        assertFalse(right_1.getText().toString().isEmpty());
        // The address label must have left the loading placeholder, showing that the location was
        // resolved.
        assertFalse(right_1.getText().toString().equals(activity.getString(R.string.tips_location_loading)));
        // The search uses the latitude of the fake fix, within 1e-6.
        assertEquals(39.9125, lastSearch().getDoubleValue("latitude"), 1e-6);
        assertEquals("0", lastSearch().getString("type"));
        assertFalse(isEmptyViewShown(activity));

        // 只有 4 位护士，一页就完：加载更多不再请求
        com.alibaba.fastjson.JSONObject before = SERVER.lastRequest("app/doctor/search.json");
        nurses(activity).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(before, SERVER.lastRequest("app/doctor/search.json"));

        TabLayout tab_type = activity.findViewById(R.id.tab_type);
        tab_type.getTabAt(1).select();// 推荐
        waitNurses(activity, 2);
        assertEquals("1", lastSearch().getString("type"));
        tab_type.getTabAt(2).select();// 关注：没有关注的护士
        // Zero nurses here because the user is logged out and follows nobody.
        waitNurses(activity, 0);
        assertTrue(isEmptyViewShown(activity));

        // 下拉刷新回到第一页
        tab_type.getTabAt(0).select();
        waitNurses(activity, 4);
        assertNull(lastSearch().getString("pageNum"));

        // 点护士进入护士主页
        String first = name(row(nurses(activity), 1));
        row(nurses(activity), 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseInfoActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("Bundle");
        // The row's label must begin with the name carried in the extra; any text after it is
        // allowed.
        assertTrue(first.startsWith(JSON.parseObject(bundle.getString("Nurse"), User.class).getName()));
        // Opened from the list, the profile is marked as one that can take orders.
        assertTrue(bundle.getBoolean("isCanOrder"));
    }

    @Test
    public void filtersCommitOnSureAndRestoreOnOutsideTap() {
        NurseListActivity activity = open();
        waitNurses(activity, 4);
        View layout_filter = activity.findViewById(R.id.layout_filter);

        // 服务筛选（多选）：伤口换药类下的“导尿管护理”，确定后只剩提供它的护士
        activity.findViewById(R.id.layout_service).performClick();
        settle();
        assertEquals(View.VISIBLE, layout_filter.getVisibility());
        chip(activity, 1, 1).performClick();// 导尿管护理
        // Two chips of one row can be selected together, which shows multi-selection.
        chip(activity, 1, 0).performClick();// 伤口换药
        assertTrue(chip(activity, 1, 1).isSelected());
        assertTrue(chip(activity, 1, 0).isSelected());
        // Tapping a selected chip deselects it, leaving only 导尿管护理 selected before sure is
        // pressed.
        chip(activity, 1, 0).performClick();// 再点取消
        activity.findViewById(R.id.btn_filter_sure).performClick();
        settle();
        waitNurses(activity, 2);
        assertEquals(View.INVISIBLE, layout_filter.getVisibility());
        // serviceIds is sent as a bracketed list holding the one remaining chip's id.
        assertEquals("[104]", lastSearch().getString("serviceIds"));

        // 改了标记但点面板外：关闭，并恢复已确定的标记
        activity.findViewById(R.id.layout_service).performClick();
        settle();
        // Changes a chip without confirming, then taps the space outside the panel.
        chip(activity, 0, 0).performClick();
        activity.findViewById(R.id.layout_filter_space).performClick();
        settle();
        assertEquals(View.INVISIBLE, layout_filter.getVisibility());
        activity.findViewById(R.id.layout_service).performClick();
        settle();
        // The unconfirmed chip is back to unselected while the confirmed one stays selected, so
        // outside taps restore the committed marks.
        assertFalse(chip(activity, 0, 0).isSelected());
        assertTrue(chip(activity, 1, 1).isSelected());

        // 重置只清标记，确定后才重新加载全部
        activity.findViewById(R.id.btn_filter_reset).performClick();
        assertFalse(chip(activity, 1, 1).isSelected());
        // Reset alone does not reload; the list still shows the two filtered nurses plus the two
        // extra rows.
        assertEquals(2 + 2, nurses(activity).getAdapter().getItemCount());
        activity.findViewById(R.id.btn_filter_sure).performClick();
        waitNurses(activity, 4);
        // Once reset is confirmed, serviceIds is omitted from the search and all four nurses
        // return.
        assertNull(lastSearch().getString("serviceIds"));

        // 时间筛选（单选）：7 天 × 上午/下午/晚上，选另一个时段会取消前一个
        activity.findViewById(R.id.layout_time).performClick();
        settle();
        RecyclerView rv_filter = activity.findViewById(R.id.rv_filter);
        // The time panel has seven day rows, each with three slot chips.
        assertEquals(7, rv_filter.getAdapter().getItemCount());
        chip(activity, 0, 0).performClick();
        chip(activity, 1, 2).performClick();// 明天晚上
        // Selecting a chip in another row cleared the first, so the time filter allows only one
        // slot.
        assertFalse(chip(activity, 0, 0).isSelected());
        assertTrue(chip(activity, 1, 2).isSelected());
        activity.findViewById(R.id.btn_filter_sure).performClick();
        settle();
        // Row 1, chip 2 is tomorrow evening, sent as 17:00 to 21:00, and workDate is tomorrow's
        // ISO date as LocalDate.toString() prints it.
        TestHost.waitFor(() -> "17:00".equals(lastSearch().getString("startTime")));
        assertEquals("21:00", lastSearch().getString("endTime"));
        assertEquals(java.time.LocalDate.now().plusDays(1).toString(), lastSearch().getString("workDate"));
    }

    @Test
    public void changingThePlaceReloadsTheList() {
        NurseListActivity activity = open();
        waitNurses(activity, 4);
        TextView right_1 = activity.findViewById(R.id.right_1);
        right_1.performClick();
        // Tapping the address label opens the place picker for result with request code 10002.
        ShadowActivity.IntentForResult request = started(activity, 10002);

        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("LocationAddressName", "北京西站");
        bundle.putDouble("LocationLat", 39.8946);
        bundle.putDouble("LocationLng", 116.3220);
        // Builds the picker's result as the screen reads it: a Bundle under "Bundle" with the
        // place name and coordinates.
        data.putExtra("Bundle", bundle);
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, data);
        // The label updates as soon as the result arrives, before any reload.
        assertEquals("北京西站", right_1.getText().toString());
        // Waits for a search that uses the new latitude, then checks that its longitude matches
        // too.
        TestHost.waitFor(() -> Math.abs(lastSearch().getDoubleValue("latitude") - 39.8946) < 1e-6);
        waitNurses(activity, 4);
        assertEquals(116.3220, lastSearch().getDoubleValue("longitude"), 1e-6);
    }
}
