/*
 * Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK).
 * Why: the served AMap jars need a location device, AMap's servers and native parts. Written from
 * the app's caller (utils.location.LocationHelper): it reports the device's last known location
 * (android.location.LocationManager; see DeviceLocation) with the address fields found for it in
 * the stand-in's PlaceTable, on the main thread. Without permission or without a location it
 * reports an AMapLocation carrying an error code.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

public class AMapLocationClient {

    /**
     * A place within this distance (m) gives the location's poiName.
     */
    private static final double POI_RADIUS = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean destroyed;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started || destroyed) return;
            AMapLocation location = currentLocation();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, AMapLocationClientOption.INTERVAL);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * 开始定位，结果在主线程回调
     */
    public void startLocation() {
        if (destroyed || started) return;
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    /**
     * 销毁客户端，之后不再回调
     */
    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listener = null;
    }

    private AMapLocation currentLocation() {
        if (!DeviceLocation.hasPermission(context)) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo("缺少定位权限");
            return failed;
        }
        Location device = DeviceLocation.lastKnown(context);
        if (device == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            failed.setErrorInfo("定位失败，没有可用的位置");
            return failed;
        }
        AMapLocation location = new AMapLocation(device);
        PlaceTable.Area area = PlaceTable.areaAt(device.getLatitude(), device.getLongitude());
        if (area != null) {
            PlaceTable.Place place = PlaceTable.nearestPlace(device.getLatitude(), device.getLongitude(), POI_RADIUS);
            location.setAddress(area.province, area.city, area.district, place != null ? place.name : "");
        }
        return location;
    }
}
