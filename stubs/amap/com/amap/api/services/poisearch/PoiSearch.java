/*
 * Stand-in for com.amap.api.services.poisearch.PoiSearch (AMap search SDK).
 * Why: the served AMap jars need AMap's servers and Android-only native parts. Written from the
 * app's caller (module.location.presenter.LocationPresenter): keyword and nearby search over the
 * stand-in's PlaceTable. A place matches when its name, address or type contains the keyword,
 * one of its type levels is among the "|"-separated types, it lies in the city (city code, name
 * or district code) and, with a bound, within the bound's radius. Nearby results come nearest
 * first. Pages are numbered from 1. The result arrives on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PoiSearch {

    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /**
     * 搜索条件：关键字、类型（"|" 分隔）、城市（城市编码、城市名或区县编码；空为全部）
     */
    public static class Query {
        private final String keyword;
        private final String types;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String types, String city) {
            this.keyword = keyword;
            this.types = types;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * 页码，从 1 开始
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /**
     * 周边搜索范围：中心点与半径（米）
     */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 异步搜索，结果回调 onPoiSearched
     */
    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search());
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, CODE_SUCCESS);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        List<String> types = new ArrayList<>();
        if (query.types != null) {
            for (String type : query.types.split("\\|")) {
                if (!type.trim().isEmpty()) types.add(type.trim());
            }
        }
        String city = query.city == null ? "" : query.city.trim();

        List<PlaceTable.Place> matches = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.places()) {
            if (!keyword.isEmpty() && !place.name.contains(keyword) && !place.address.contains(keyword)
                    && !Arrays.asList(place.types).contains(keyword)) {
                continue;
            }
            if (!types.isEmpty() && Collections.disjoint(types, Arrays.asList(place.types))) {
                continue;
            }
            if (!city.isEmpty() && !city.equals(place.area.cityCode) && !place.area.city.startsWith(city)
                    && !city.equals(place.area.adCode)) {
                continue;
            }
            if (bound != null && bound.center != null && distanceTo(bound.center, place) > bound.radius) {
                continue;
            }
            matches.add(place);
        }
        if (bound != null && bound.center != null) {
            Collections.sort(matches, (a, b) -> Double.compare(distanceTo(bound.center, a), distanceTo(bound.center, b)));
        }

        ArrayList<PoiItem> page = new ArrayList<>();
        int size = Math.max(1, query.pageSize);
        int from = (Math.max(1, query.pageNum) - 1) * size;
        for (int i = from; i < matches.size() && i < from + size; i++) {
            page.add(matches.get(i).toPoiItem());
        }
        return page;
    }

    private static double distanceTo(LatLonPoint center, PlaceTable.Place place) {
        return PlaceTable.distance(center.getLatitude(), center.getLongitude(), place.latitude, place.longitude);
    }
}
