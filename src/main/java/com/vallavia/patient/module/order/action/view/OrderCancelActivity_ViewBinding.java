/*
 * Fills OrderCancelActivity's price text, customer-service text and submit button from its layout,
 * and clears all three again on unbind, which may run only once.
 */
package com.vallavia.patient.module.order.action.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * Binds OrderCancelActivity's view fields by resource id.
 */
public class OrderCancelActivity_ViewBinding implements Unbinder {
  private OrderCancelActivity target;

  @UiThread
  public OrderCancelActivity_ViewBinding(OrderCancelActivity target) {
    // The window's decor view serves as the root, so the activity's content view must be set
    // before this binding is built, or each lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCancelActivity_ViewBinding(OrderCancelActivity target, View source) {
    this.target = target;

    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_customer_service = Utils.findRequiredViewAsType(source, R.id.tv_customer_service, "field 'tv_customer_service'", TextView.class);
    // btn_submit is looked up under the id btn_action_bottom, not under an id of its own name.
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCancelActivity target = this.target;
    // Since target is set to null first, a repeated unbind throws here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_price = null;
    target.tv_customer_service = null;
    target.btn_submit = null;
  }
}
