/*
 * Fills the tv_name field of a row holder from its row view and clears it again; the holder is
 * remembered between the two calls so unbind can run once.
 */
package com.vallavia.patient.module.order.department.adapter;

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
public class ParamRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ParamRecyclerAdapter.ViewHolder target;

  @UiThread
  public ParamRecyclerAdapter$ViewHolder_ViewBinding(
      ParamRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row view has no TextView with id tv_name; the quoted field name goes into that
    // error message.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParamRecyclerAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
  }
}
