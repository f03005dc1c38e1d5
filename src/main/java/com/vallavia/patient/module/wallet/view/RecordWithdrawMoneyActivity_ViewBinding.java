/*
 * Wires RecordWithdrawMoneyActivity's tv_money TextView and rv_record LRecyclerView to views found
 * under a root view, and releases them in unbind. The one-argument constructor searches the
 * window's decor view, so the activity's content view must be set first or the required lookups
 * fail. unbind may run once; a second call throws.
 */
package com.vallavia.patient.module.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

/**
 * Finds each field of RecordWithdrawMoneyActivity by id. Every view is required.
 */
public class RecordWithdrawMoneyActivity_ViewBinding implements Unbinder {
  private RecordWithdrawMoneyActivity target;

  @UiThread
  public RecordWithdrawMoneyActivity_ViewBinding(RecordWithdrawMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordWithdrawMoneyActivity_ViewBinding(RecordWithdrawMoneyActivity target, View source) {
    this.target = target;

    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    // rv_record must be an LRecyclerView, not a plain RecyclerView, or the typed lookup fails.
    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rv_record'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordWithdrawMoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_money = null;
    target.rv_record = null;
  }
}
