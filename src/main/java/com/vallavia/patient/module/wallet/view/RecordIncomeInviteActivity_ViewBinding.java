/*
 * Binds and unbinds rv_record, the one view RecordIncomeInviteActivity takes from its layout; the
 * one-argument constructor searches the window's decor view.
 */
package com.vallavia.patient.module.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

public class RecordIncomeInviteActivity_ViewBinding implements Unbinder {
  private RecordIncomeInviteActivity target;

  @UiThread
  public RecordIncomeInviteActivity_ViewBinding(RecordIncomeInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordIncomeInviteActivity_ViewBinding(RecordIncomeInviteActivity target, View source) {
    this.target = target;

    // Fails with an exception if R.id.rv_record is missing or is not an LRecyclerView.
    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rv_record'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordIncomeInviteActivity target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_record = null;
  }
}
