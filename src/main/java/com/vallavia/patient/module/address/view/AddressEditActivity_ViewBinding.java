/*
 * Binds the widget fields of AddressEditActivity to views from its layout and clears them again.
 * Each field is looked up by resource id in the given root view, by default the window's decor
 * view, and cast to the field's type; unbind later nulls the same fields.
 */
package com.vallavia.patient.module.address.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
  private AddressEditActivity target;

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type throws at bind time, and the quoted
    // field name appears in that error message.
    target.edt_user_name = Utils.findRequiredViewAsType(source, R.id.edt_user_name, "field 'edt_user_name'", EditText.class);
    target.edt_user_num = Utils.findRequiredViewAsType(source, R.id.edt_user_num, "field 'edt_user_num'", EditText.class);
    target.layout_address = Utils.findRequiredView(source, R.id.layout_address, "field 'layout_address'");
    target.tv_content_address = Utils.findRequiredViewAsType(source, R.id.tv_content_address, "field 'tv_content_address'", TextView.class);
    // Field name and id differ here and for btn_submit, which is bound to btn_action_bottom.
    target.edt_address_detail = Utils.findRequiredViewAsType(source, R.id.edt_detail, "field 'edt_address_detail'", EditText.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
    target.cb_default = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cb_default'", CheckBox.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_user_name = null;
    target.edt_user_num = null;
    target.layout_address = null;
    target.tv_content_address = null;
    target.edt_address_detail = null;
    target.edt_phone = null;
    target.cb_default = null;
    target.btn_submit = null;
  }
}
