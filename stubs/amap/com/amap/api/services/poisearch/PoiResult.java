/*
 * Stand-in for com.amap.api.services.poisearch.PoiResult (AMap search SDK).
 * Why: the served AMap jars need AMap's servers and Android-only native parts. Written from the
 * app's caller (module.location.presenter.LocationPresenter).
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * 一页兴趣点搜索结果
 */
public class PoiResult {

    private final ArrayList<PoiItem> pois;

    PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois;
    }

    /**
     * 本页的兴趣点（不为 null）
     */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
