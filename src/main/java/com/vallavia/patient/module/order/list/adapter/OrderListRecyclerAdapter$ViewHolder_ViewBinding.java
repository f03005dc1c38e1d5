/*
 * Fills the seven view fields of an order row holder from its row view and clears them again. The
 * constructor looks up each id under the source view; unbind drops the holder reference first and
 * then nulls every field, so it can run once per binding.
 */
package com.vallavia.patient.module.order.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * Links the ViewHolder fields to views in the order item layout and releases them on unbind.
 */
public class OrderListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderListRecyclerAdapter.ViewHolder target;

  @UiThread
  public OrderListRecyclerAdapter$ViewHolder_ViewBinding(
      OrderListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each typed lookup throws if its id is missing from the row view or the view is not of the
    // named class, so the row layout must contain all of these views.
    target.tv_service_name = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    target.tv_content_state = Utils.findRequiredViewAsType(source, R.id.tv_content_state, "field 'tv_content_state'", TextView.class);
    target.tv_content_time = Utils.findRequiredViewAsType(source, R.id.tv_content_time, "field 'tv_content_time'", TextView.class);
    target.tv_content_price = Utils.findRequiredViewAsType(source, R.id.tv_content_price, "field 'tv_content_price'", TextView.class);
    // findRequiredView does no cast, so any view type with this id is accepted here.
    target.layout_action = Utils.findRequiredView(source, R.id.layout_action, "field 'layout_action'");
    target.btn_action_left = Utils.findRequiredViewAsType(source, R.id.btn_action_left, "field 'btn_action_left'", Button.class);
    target.btn_action_right = Utils.findRequiredViewAsType(source, R.id.btn_action_right, "field 'btn_action_right'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListRecyclerAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the holder keeps no reference into the row's view tree after
    // unbinding.
    target.tv_service_name = null;
    target.tv_content_state = null;
    target.tv_content_time = null;
    target.tv_content_price = null;
    target.layout_action = null;
    target.btn_action_left = null;
    target.btn_action_right = null;
  }
}
