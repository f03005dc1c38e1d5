/*
 * Wires WalletActivity's two amount TextViews and four layout areas to views under a root view,
 * and releases all six in unbind. The one-argument constructor searches the window's decor view,
 * which holds these views only after the activity has set its content view. Each field is
 * required, so a missing id fails construction; unbind runs once, and a second call throws.
 */
package com.vallavia.patient.module.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * Finds each field of WalletActivity by id. Every view is required.
 */
public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // The four layout fields use findRequiredView, which checks only that the id exists and
    // returns a plain View, whereas tv_income and tv_balance are also checked to be TextViews.
    target.layout_withdraw_money = Utils.findRequiredView(source, R.id.layout_withdraw_money, "field 'layout_withdraw_money'");
    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
    target.layout_record_income_invite = Utils.findRequiredView(source, R.id.layout_record_income_invite, "field 'layout_record_income_invite'");
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.layout_invited_person = Utils.findRequiredView(source, R.id.layout_invited_person, "field 'layout_invited_person'");
    target.layout_record_withdraw_money = Utils.findRequiredView(source, R.id.layout_record_withdraw_money, "field 'layout_record_withdraw_money'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_withdraw_money = null;
    target.tv_income = null;
    target.layout_record_income_invite = null;
    target.tv_balance = null;
    target.layout_invited_person = null;
    target.layout_record_withdraw_money = null;
  }
}
