/*
 * Binds the activity's three annotated view fields by looking up their ids in a given root view,
 * by default the window's decor view, and fails if a required view is missing or of the wrong
 * type. unbind clears the fields and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.vallavia.patient.module.order.time.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class OrderTimeActivity_ViewBinding implements Unbinder {
  private OrderTimeActivity target;

  @UiThread
  public OrderTimeActivity_ViewBinding(OrderTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderTimeActivity_ViewBinding(OrderTimeActivity target, View source) {
    this.target = target;

    target.layout_tips = Utils.findRequiredView(source, R.id.layout_tips, "field 'layout_tips'");
    target.rv_date = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rv_date'", RecyclerView.class);
    target.rv_time = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rv_time'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_tips = null;
    target.rv_date = null;
    target.rv_time = null;
  }
}
