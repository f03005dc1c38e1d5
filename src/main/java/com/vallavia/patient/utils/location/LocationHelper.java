/*
 * Gets a single high-accuracy position from the AMap location SDK and hands it to an
 * OnLocationListener as an Address. The public start first asks for location permission through
 * PermissionHelper. Only when permission is granted does the private start report onLocationStart,
 * build a fresh client and wait for its one callback, which yields onLocationSuccess or
 * onLocationFail and then tears the client down. A denied permission goes straight to
 * onLocationFail without onLocationStart.
 */
package com.vallavia.patient.utils.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.base.BaseData;
import com.base.utils.LogUtil;
import com.base.utils.PermissionHelper;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.BaseApplication;
import com.vallavia.patient.module.address.model.Address;

public class LocationHelper implements BaseData {
    public static LocationHelper getInstance() {
        return LocationHelper.InstanceHolder.instance;
    }

    /**
     * The holder class delays creating the singleton until getInstance first runs, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private final static LocationHelper instance = new LocationHelper();
    }

    private LocationHelper() {
    }

    public void start(BaseActivity activity, final OnLocationListener listener) {
        PermissionHelper.getInstance().requestLocation(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                LocationHelper.this.start(listener);
            }

            @Override
            public void onPermissionsDenied() {
                if (null != listener) {
                    listener.onLocationFail();
                }
            }
        });
    }

    private void start(final OnLocationListener listener) {
        if (null != listener) {
            listener.onLocationStart();
        }
        // A new client is made for each request and uses the application context, so it does not
        // hold on to the activity.
        final AMapLocationClient locationClient = new AMapLocationClient(BaseApplication.getInstance());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);// 单次定位
        locationOption.setOnceLocationLatest(true);// 单次定位精确定位
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(aMapLocation -> {
            String onLocationChanged = "onLocationChanged";
            if (null != aMapLocation) {
                LogUtil.i(onLocationChanged + " ErrCode: " + aMapLocation.getErrorCode() + ", errInfo: "
                        + aMapLocation.getErrorInfo());
            }
            // A null location or any error code other than success counts as failure; the error
            // details are only logged above.
            if (null != aMapLocation && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                Address address = new Address();
                address.setProvince(aMapLocation.getProvince());
                address.setCity(aMapLocation.getCity());
                address.setDistrict(aMapLocation.getDistrict());
                address.setName(aMapLocation.getPoiName());
                address.setLatitude(aMapLocation.getLatitude());
                address.setLongitude(aMapLocation.getLongitude());
                if (null != listener) {
                    listener.onLocationSuccess(address);
                }
            } else {
                if (null != listener) {
                    listener.onLocationFail();
                }
            }
            // Stopping and destroying the client here means each client serves exactly one
            // callback; a later start builds another.
            locationClient.stopLocation();
            locationClient.onDestroy();
        });
        locationClient.startLocation();
    }
}
