/*
 * Assigns the bill screen's LRecyclerView from the activity's views and clears it on unbind. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. The lookup is required and typed, and a second unbind throws.
 */
package com.vallavia.patient.module.bill.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

/**
 * Finds the record list of BillActivity by id. The view is required.
 */
public class BillActivity_ViewBinding implements Unbinder {
  private BillActivity target;

  @UiThread
  public BillActivity_ViewBinding(BillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillActivity_ViewBinding(BillActivity target, View source) {
    this.target = target;

    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rv_record'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_record = null;
  }
}
