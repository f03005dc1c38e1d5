/*
 * Copies the four views of a service row on the nurse page into the holder's fields and clears
 * them on unbind. Each view is looked up by id inside that row; a missing id or a view of the
 * wrong type makes the constructor throw. The binding keeps its holder only until unbind, and a
 * second unbind throws.
 */
package com.vallavia.patient.module.user.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class ServiceListNurseRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceListNurseRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceListNurseRecyclerAdapter$ViewHolder_ViewBinding(ServiceListNurseRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_resume = Utils.findRequiredViewAsType(source, R.id.tv_resume, "field 'tv_resume'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceListNurseRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_icon = null;
    target.tv_name = null;
    target.tv_resume = null;
    target.tv_price = null;
  }
}
