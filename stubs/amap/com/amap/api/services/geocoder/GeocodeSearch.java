/*
 * Stand-in for com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK).
 * Why: the served AMap jars need AMap's servers and Android-only native parts. Written from the
 * app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

/**
 * Reverse geocoding over the stand-in's PlaceTable. The result arrives on the main thread, like
 * the SDK's asynchronous search: the district holding the point gives province, city, district,
 * township and codes; the nearest place within 1000 m gives the street and number; a place within
 * the query radius gives the building. A point outside every district of the table gets a null
 * result and code {@link #CODE_NO_DATA}.
 */
public class GeocodeSearch {

    /**
     * 坐标类型：高德坐标
     */
    public static final String AMAP = "autonavi";

    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 1000;
    /**
     * 该坐标不在数据覆盖范围内
     */
    public static final int CODE_NO_DATA = 1901;

    private static final double STREET_RADIUS = 1000;

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 异步逆地理编码，结果回调 onRegeocodeSearched
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = search(query);
        final int code = result != null ? CODE_SUCCESS : CODE_NO_DATA;
        handler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, code);
            }
        });
    }

    private static RegeocodeResult search(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        if (point == null) return null;
        PlaceTable.Area area = PlaceTable.areaAt(point.getLatitude(), point.getLongitude());
        if (area == null) return null;

        PlaceTable.Place street = PlaceTable.nearestPlace(point.getLatitude(), point.getLongitude(), STREET_RADIUS);
        String streetNumber = street != null && street.area == area ? street.address : "";
        PlaceTable.Place building = PlaceTable.nearestPlace(point.getLatitude(), point.getLongitude(), query.getRadius());
        String buildingName = building != null && building.area == area ? building.name : "";

        StringBuilder format = new StringBuilder(area.province);
        if (!area.city.equals(area.province)) format.append(area.city);
        format.append(area.district).append(area.township).append(streetNumber).append(buildingName);

        RegeocodeAddress address = new RegeocodeAddress(format.toString(), area.province, area.city, area.district,
                area.township, "", buildingName, streetNumber, area.cityCode, area.adCode, area.townCode());
        return new RegeocodeResult(query, address);
    }
}
