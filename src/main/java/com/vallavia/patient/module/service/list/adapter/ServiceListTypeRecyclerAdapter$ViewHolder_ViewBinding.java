/*
 * Binds the tip text and service grid of a service-type row holder by looking them up in the given
 * source view, and sets both fields back to null on unbind, which may happen only once per
 * binding.
 */
package com.vallavia.patient.module.service.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class ServiceListTypeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceListTypeRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceListTypeRecyclerAdapter$ViewHolder_ViewBinding(
      ServiceListTypeRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.rv_service = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'rv_service'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceListTypeRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tips = null;
    target.rv_service = null;
  }
}
