/*
 * Links the location screen's search box, its cancel control, the locate control, the map and two
 * lists, and nulls all six on unbind.
 */
package com.vallavia.patient.module.location.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.base.view.CleanEditText;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

/**
 * Finds each field of LocationActivity by id. Every view is required.
 */
public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // The search starts from the decor view, so binding has to come after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target, View source) {
    this.target = target;

    target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", CleanEditText.class);
    target.layout_cancel_search = Utils.findRequiredView(source, R.id.layout_cancel_search, "field 'layout_cancel_search'");
    target.layout_location = Utils.findRequiredView(source, R.id.layout_location, "field 'layout_location'");
    // map_content is an AMap MapView; binding only stores the reference and calls none of its
    // lifecycle methods.
    target.map_content = Utils.findRequiredViewAsType(source, R.id.map_content, "field 'map_content'", MapView.class);
    // rv_location is an LRecyclerView while rv_search is a plain RecyclerView. Each is checked
    // against its own class, so swapping them in the layout makes binding fail.
    target.rv_location = Utils.findRequiredViewAsType(source, R.id.rv_location, "field 'rv_location'", LRecyclerView.class);
    target.rv_search = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rv_search'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target becomes null first, so a repeated call fails at the guard instead of clearing the
    // fields twice.
    this.target = null;

    target.edt_search = null;
    target.layout_cancel_search = null;
    target.layout_location = null;
    target.map_content = null;
    target.rv_location = null;
    target.rv_search = null;
  }
}
