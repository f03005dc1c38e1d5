/*
 * Copies views found under a root view into WithdrawMoneyActivity's bound fields, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view. Each lookup
 * fails when the id is missing or the view has the wrong type.
 */
package com.vallavia.patient.module.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class WithdrawMoneyActivity_ViewBinding implements Unbinder {
  private WithdrawMoneyActivity target;

  @UiThread
  public WithdrawMoneyActivity_ViewBinding(WithdrawMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawMoneyActivity_ViewBinding(WithdrawMoneyActivity target, View source) {
    this.target = target;

    target.tv_content_money = Utils.findRequiredViewAsType(source, R.id.tv_content_money, "field 'tv_content_money'", TextView.class);
    target.layout_bank = Utils.findRequiredView(source, R.id.layout_bank, "field 'layout_bank'");
    target.tv_content_bank = Utils.findRequiredViewAsType(source, R.id.tv_content_bank, "field 'tv_content_bank'", TextView.class);
    // The button field is filled from the layout id btn_action_bottom, not from an id that matches
    // its name.
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawMoneyActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content_money = null;
    target.layout_bank = null;
    target.tv_content_bank = null;
    target.btn_submit = null;
  }
}
