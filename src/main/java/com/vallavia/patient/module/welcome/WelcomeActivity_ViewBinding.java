/*
 * Wires WelcomeActivity's rv_welcome RecyclerView, indicator_welcome IndicatorView and
 * layout_enter view to views under a root view, and clears them in unbind. The one-argument
 * constructor searches the window's decor view, so the content view must already be set. All three
 * lookups are required; rv_welcome and indicator_welcome are also type-checked, while layout_enter
 * is taken as a plain View. A second unbind throws.
 */
package com.vallavia.patient.module.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;
import com.vallavia.patient.view.IndicatorView;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.rv_welcome = Utils.findRequiredViewAsType(source, R.id.rv_welcome, "field 'rv_welcome'", RecyclerView.class);
    target.indicator_welcome = Utils.findRequiredViewAsType(source, R.id.indicator_welcome, "field 'indicator_welcome'", IndicatorView.class);
    target.layout_enter = Utils.findRequiredView(source, R.id.layout_enter, "field 'layout_enter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_welcome = null;
    target.indicator_welcome = null;
    target.layout_enter = null;
  }
}
