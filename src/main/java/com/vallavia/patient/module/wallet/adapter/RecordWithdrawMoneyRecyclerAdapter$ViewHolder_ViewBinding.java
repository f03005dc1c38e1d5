/*
 * Wires a RecordWithdrawMoneyRecyclerAdapter.ViewHolder to its item view: four TextViews,
 * tv_title, tv_time, tv_money and tv_status, are looked up under the given root and written into
 * the holder's package-visible fields. Each lookup is required and type-checked, so the item
 * layout must contain all four as TextViews or construction fails. unbind releases the same four
 * fields.
 */
package com.vallavia.patient.module.wallet.adapter;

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
public class RecordWithdrawMoneyRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecordWithdrawMoneyRecyclerAdapter.ViewHolder target;

  @UiThread
  public RecordWithdrawMoneyRecyclerAdapter$ViewHolder_ViewBinding(
      RecordWithdrawMoneyRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordWithdrawMoneyRecyclerAdapter.ViewHolder target = this.target;
    // A binding can be released only once; after the first unbind the target is null and any
    // further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_time = null;
    target.tv_money = null;
    target.tv_status = null;
  }
}
