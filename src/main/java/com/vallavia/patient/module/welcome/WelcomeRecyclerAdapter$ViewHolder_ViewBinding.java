/*
 * Generated ButterKnife binding that finds R.id.img_content in the item view and assigns it to the
 * ViewHolder's ImageView field, failing if the view is missing. unbind clears both the target and
 * the field. A second unbind throws IllegalStateException.
 */
package com.vallavia.patient.module.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class WelcomeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WelcomeRecyclerAdapter.ViewHolder target;

  @UiThread
  public WelcomeRecyclerAdapter$ViewHolder_ViewBinding(WelcomeRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_content = null;
  }
}
