/*
 * Binds the icon and name views of a service type grid cell to its holder, and nulls both on
 * unbind so the holder keeps no view references.
 */
package com.vallavia.patient.module.homepage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class ServiceTypeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceTypeRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceTypeRecyclerAdapter$ViewHolder_ViewBinding(ServiceTypeRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // The view must exist in the cell layout and must be an ImageView; otherwise binding fails as
    // the holder is constructed.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceTypeRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call stops at the guard above.
    this.target = null;

    target.img_icon = null;
    target.tv_name = null;
  }
}
