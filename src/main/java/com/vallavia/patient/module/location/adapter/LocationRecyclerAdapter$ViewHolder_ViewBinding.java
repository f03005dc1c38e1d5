/*
 * Fills the name, detail and selection mark fields of a location row holder. The adapter then
 * shows or hides the detail line and the mark through these fields on each bind.
 */
package com.vallavia.patient.module.location.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * Links the ViewHolder fields to views in the item layout and releases them on unbind.
 */
public class LocationRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocationRecyclerAdapter.ViewHolder target;

  /**
   * Every lookup is required, so the location row layout must define tv_name, tv_detail and
   * img_state with matching view types.
   */
  @UiThread
  public LocationRecyclerAdapter$ViewHolder_ViewBinding(
      LocationRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_detail = null;
    target.img_state = null;
  }
}
