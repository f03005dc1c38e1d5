/*
 * Fills the package-visible view fields of an address-list row holder from its item view and
 * clears them again on unbind. The constructor looks each id up under source. The lookups are
 * required, and the typed ones also check the class, so a layout missing any of these ids fails
 * when the holder is built rather than at first use. unbind drops the target first, so it can run
 * once and a second call throws.
 */
package com.vallavia.patient.module.address.adapter;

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
public class AddressListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressListRecyclerAdapter.ViewHolder target;

  @UiThread
  public AddressListRecyclerAdapter$ViewHolder_ViewBinding(
      AddressListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_default = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tv_default'", TextView.class);
    // The edit and delete areas are bound as plain View because only their click listeners are
    // used; the holder's constructor sets those listeners right after its super call, so they must
    // be bound by then.
    target.layout_edit = Utils.findRequiredView(source, R.id.layout_edit, "field 'layout_edit'");
    target.layout_delete = Utils.findRequiredView(source, R.id.layout_delete, "field 'layout_delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_num = null;
    target.tv_address = null;
    target.tv_default = null;
    target.layout_edit = null;
    target.layout_delete = null;
  }
}
