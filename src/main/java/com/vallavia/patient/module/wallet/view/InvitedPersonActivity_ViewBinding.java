/*
 * Fills and clears InvitedPersonActivity's single bound view, the LRecyclerView rv_record. The
 * view is looked up by id under the window's decor view unless another root is given.
 */
package com.vallavia.patient.module.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

public class InvitedPersonActivity_ViewBinding implements Unbinder {
  private InvitedPersonActivity target;

  @UiThread
  public InvitedPersonActivity_ViewBinding(InvitedPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitedPersonActivity_ViewBinding(InvitedPersonActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an LRecyclerView.
    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rv_record'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitedPersonActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target; after unbinding, rv_record
    // is null too.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_record = null;
  }
}
