/*
 * Walks through the place picker. LocationActivity.startActivity first asks the host for location
 * permissions and starts nothing when they are denied; once granted, with a GPS position planted
 * in the shadow LocationManager, it starts the map screen for result with request code 10002. The
 * map centers on the device and lists nearby places; a keyword search then shows results, and
 * picking one centers the map on it, puts it first in the nearby list and returns its name,
 * province, district and coordinates in the result bundle. settle runs the main looper forward so
 * map callbacks and delayed tasks get to run between steps.
 */
package com.vallavia.patient.module.location;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.view.CleanEditText;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.location.view.LocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.vallavia.patient.module.PlacesTestSupport.resultBundle;
import static com.vallavia.patient.module.PlacesTestSupport.row;
import static com.vallavia.patient.module.PlacesTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 地图选点：先申请定位权限（拒绝则不打开）；设备位置居中并列出周边；关键字搜索；点选后提交返回位置
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /** 让地图的定位、动画和延迟任务走完 */
    private static void settle() {
        // Ten steps of 100 ms give one second of looper time in total.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void permissionFirstThenPickPlaceNearDevice() {
        Application app = RuntimeEnvironment.getApplication();
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        LocationActivity.startActivity(host);
        // 先申请定位权限，地图页还没打开
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertTrue(asked.requestedPermissions.length > 0);
        // A result array of the same length with every entry PERMISSION_DENIED, fed back through
        // onRequestPermissionsResult as the system would.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertNull(shadowOf(host).getNextStartedActivityForResult());// 拒绝：不打开

        // Permissions are granted on the application shadow and a last known GPS position set, so
        // the retry can read a device location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(39.9125);// 北京协和医院附近
        device.setLongitude(116.4170);
        device.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        // new int[n] holds only zeros and PERMISSION_GRANTED is 0, so this reports every requested
        // permission as granted.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // started looks up the for-result intent with request code 10002, which is the map screen.
        ShadowActivity.IntentForResult request = started(host, 10002);

        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, request.intent).setup().get();
        settle();
        RecyclerView rv_location = location.findViewById(R.id.rv_location);
        assertTrue(rv_location.getAdapter().getItemCount() > 3);// 刷新头 + 中心地址 + 周边地点 + 加载更多
        // The camera target must match the planted latitude within 1e-6 degrees.
        assertEquals(39.9125, location.getMapView().getMap().getCameraPosition().target.latitude, 1e-6);

        // 关键字搜索，点选结果
        CleanEditText edt_search = location.findViewById(R.id.edt_search);
        edt_search.setText("医院");
        settle();
        RecyclerView rv_search = location.findViewById(R.id.rv_search);
        assertEquals(View.VISIBLE, rv_search.getVisibility());
        // found must exceed 1; the loop clicks the first row with the wanted name, and picked
        // stays null if none matches, which fails the assertion below.
        int found = rv_search.getAdapter().getItemCount();
        assertTrue(found > 1);
        String picked = null;
        for (int i = 0; i < found; i++) {
            if (name(row(rv_search, i)).equals("北京大学第三医院")) {
                picked = "北京大学第三医院";
                row(rv_search, i).performClick();
                break;
            }
        }
        assertEquals("北京大学第三医院", picked);
        settle();
        // Picking a result clears the search text and hides the search list.
        assertEquals(0, edt_search.length());// 选中后退出搜索
        assertEquals(View.INVISIBLE, rv_search.getVisibility());
        // The camera moves to the picked place, whose latitude differs from the device's.
        assertEquals(39.9820, location.getMapView().getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals("北京大学第三医院", name(row(rv_location, 1)));// 选中的地点排在周边列表首位

        // Submitting through the right title button finishes with RESULT_OK and the picked place
        // in the result bundle.
        location.getRight1().performClick();
        assertTrue(location.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
        Bundle bundle = resultBundle(location);
        assertEquals("北京大学第三医院", bundle.getString("LocationAddressName"));
        assertEquals("北京市", bundle.getString("LocationProvince"));
        assertEquals("海淀区", bundle.getString("LocationDistrict"));
        assertEquals(39.9820, bundle.getDouble("LocationLat"), 1e-6);
        assertEquals(116.3570, bundle.getDouble("LocationLng"), 1e-6);
    }
}
