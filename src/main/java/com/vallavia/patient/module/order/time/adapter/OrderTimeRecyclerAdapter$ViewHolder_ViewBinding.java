/*
 * Fills the tv_time and tv_urgent fields of a time-slot row holder from its row view and clears
 * them again. unbind drops the holder reference before nulling both fields, so it can run once per
 * binding.
 */
package com.vallavia.patient.module.order.time.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * Links the ViewHolder fields to views in the item layout and releases them on unbind.
 */
public class OrderTimeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderTimeRecyclerAdapter.ViewHolder target;

  @UiThread
  public OrderTimeRecyclerAdapter$ViewHolder_ViewBinding(
      OrderTimeRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row view or is not a TextView, so the row
    // layout must contain both.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_urgent = Utils.findRequiredViewAsType(source, R.id.tv_urgent, "field 'tv_urgent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTimeRecyclerAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_urgent = null;
  }
}
