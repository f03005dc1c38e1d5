/*
 * Assigns the address list screen's RecyclerView and add button from the activity's views and
 * nulls them on unbind. The lookups are required and typed, and a second unbind throws.
 */
package com.vallavia.patient.module.address.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * Finds each field of AddressListActivity by id. Every view is required.
 */
public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  @UiThread
  public AddressListActivity_ViewBinding(AddressListActivity target) {
    // This one-argument form searches the whole window's decor view, so it must run after the
    // activity's content view is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
    this.target = target;

    target.rv_address = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rv_address'", RecyclerView.class);
    // btn_add uses the shared bottom-action id btn_action_bottom.
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_address = null;
    target.btn_add = null;
  }
}
