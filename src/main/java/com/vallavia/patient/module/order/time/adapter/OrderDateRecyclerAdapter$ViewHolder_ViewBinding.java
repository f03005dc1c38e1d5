/*
 * Fills the tv_day field of a date row holder from its row view and clears it again; the holder is
 * remembered between the two calls so unbind can run once.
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
public class OrderDateRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDateRecyclerAdapter.ViewHolder target;

  @UiThread
  public OrderDateRecyclerAdapter$ViewHolder_ViewBinding(
      OrderDateRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row view has no TextView with id tv_day; the quoted field name goes into that
    // error message.
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDateRecyclerAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_day = null;
  }
}
