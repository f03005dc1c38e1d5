/*
 * Fills the rating activity's widget fields with views looked up by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup requires the
 * view to exist with the stated type, and unbind may run only once.
 */
package com.vallavia.patient.module.order.action.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class OrderRatingActivity_ViewBinding implements Unbinder {
  private OrderRatingActivity target;

  @UiThread
  public OrderRatingActivity_ViewBinding(OrderRatingActivity target) {
    // Looks up views in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRatingActivity_ViewBinding(OrderRatingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // string names the field in that error.
    target.layout_rating_level = Utils.findRequiredViewAsType(source, R.id.layout_rating_level, "field 'layout_rating_level'", ViewGroup.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.edt_content = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edt_content'", EditText.class);
    target.tv_limit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tv_limit'", TextView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRatingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw.
    this.target = null;

    target.layout_rating_level = null;
    target.tv_state = null;
    target.edt_content = null;
    target.tv_limit = null;
    target.btn_submit = null;
  }
}
