/*
 * Binds ServiceDetailActivity's container and bottom-button fields to views found in a source
 * view, which defaults to the window's decor view, and clears them on unbind.
 */
package com.vallavia.patient.module.service.detail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class ServiceDetailActivity_ViewBinding implements Unbinder {
  private ServiceDetailActivity target;

  @UiThread
  public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target, View source) {
    this.target = target;

    target.layout_fragment = Utils.findRequiredView(source, R.id.layout_fragment, "field 'layout_fragment'");
    // The button is looked up by btn_action_bottom but stored in btn_order; a missing or wrongly
    // typed view fails here.
    target.btn_order = Utils.findRequiredViewAsType(source, R.id.btn_action_bottom, "field 'btn_order'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDetailActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_fragment = null;
    target.btn_order = null;
  }
}
