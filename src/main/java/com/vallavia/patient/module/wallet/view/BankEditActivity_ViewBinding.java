/*
 * Attaches the views of BankEditActivity's layout to its fields by resource id and detaches them
 * again. The constructor resolves each id inside source, which defaults to the window's decor
 * view. It writes each result straight into the activity's package-private fields, so those fields
 * cannot be private. unbind clears the same eight fields.
 */
package com.vallavia.patient.module.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class BankEditActivity_ViewBinding implements Unbinder {
  private BankEditActivity target;

  @UiThread
  public BankEditActivity_ViewBinding(BankEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankEditActivity_ViewBinding(BankEditActivity target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field if the id is absent from the layout;
    // the AsType variant also fails if the view is not of the requested class.
    target.layout_tips = Utils.findRequiredView(source, R.id.layout_tips, "field 'layout_tips'");
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", EditText.class);
    target.edt_num = Utils.findRequiredViewAsType(source, R.id.edt_num, "field 'edt_num'", EditText.class);
    target.layout_bank = Utils.findRequiredView(source, R.id.layout_bank, "field 'layout_bank'");
    target.tv_content_bank = Utils.findRequiredViewAsType(source, R.id.tv_content_bank, "field 'tv_content_bank'", TextView.class);
    target.layout_bank_subbranch = Utils.findRequiredView(source, R.id.layout_bank_subbranch, "field 'layout_bank_subbranch'");
    target.tv_content_bank_subbranch = Utils.findRequiredViewAsType(source, R.id.tv_content_bank_subbranch, "field 'tv_content_bank_subbranch'", TextView.class);
    // The field name and the id differ here: btn_submit is filled from R.id.btn_action_bottom.
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankEditActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_tips = null;
    target.edt_name = null;
    target.edt_num = null;
    target.layout_bank = null;
    target.tv_content_bank = null;
    target.layout_bank_subbranch = null;
    target.tv_content_bank_subbranch = null;
    target.btn_submit = null;
  }
}
