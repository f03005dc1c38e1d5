/*
 * Holds a MapHelper, a list, an activity, a map location (latitude, longitude, zoom) and an
 * address, and on each item click hands all of them, together with the clicked ViewHolder, to one
 * method of that helper, so the helper can act on the chosen row.
 */
package com.vallavia.patient.utils;

import android.support.v7.widget.RecyclerView;

import com.base.interfaces.OnRecyclerViewItemClickListener;
import com.vallavia.patient.BaseActivity;

import java.util.List;

public final class MapItemClickListener implements OnRecyclerViewItemClickListener {
    private final MapHelper helper;
    private final List list;
    private final BaseActivity activity;
    private final double latitude;
    private final double longitude;
    private final int zoom;
    private final String address;

    public MapItemClickListener(MapHelper helper, List list, BaseActivity activity, double latitude, double longitude, int zoom, String address) {
        this.helper = helper;
        this.list = list;
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
        this.address = address;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder) {
        // Nothing is checked or stored here; every decision about the clicked holder is left to
        // the helper's method.
        helper._lambda$showMap$0$MapHelper(list, activity, latitude, longitude, zoom, address, holder);
    }
}
