/*
 * Copies the four views of a service list row into the matching fields of its holder, and clears
 * them again on unbind. Each view is looked up by id inside the row passed in, so the row layout
 * must contain all four ids with the listed types or the constructor throws. The binding keeps the
 * holder only until unbind, which may run once.
 */
package com.vallavia.patient.module.service.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class ServiceListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceListRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceListRecyclerAdapter$ViewHolder_ViewBinding(ServiceListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_resume = Utils.findRequiredViewAsType(source, R.id.tv_resume, "field 'tv_resume'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceListRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_icon = null;
    target.tv_name = null;
    target.tv_resume = null;
    target.tv_price = null;
  }
}
