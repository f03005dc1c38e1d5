/*
 * Provides the ButterKnife binding for NurseSearchActivity: it finds the single bound RecyclerView
 * under the root view and fails if the id is missing. unbind clears that field, and calling it a
 * second time throws.
 */
package com.vallavia.patient.module.user.list.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class NurseSearchActivity_ViewBinding implements Unbinder {
  private NurseSearchActivity target;

  @UiThread
  public NurseSearchActivity_ViewBinding(NurseSearchActivity target) {
    // The decor view is used as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NurseSearchActivity_ViewBinding(NurseSearchActivity target, View source) {
    this.target = target;

    target.rv_nurse = Utils.findRequiredViewAsType(source, R.id.rv_nurse, "field 'rv_nurse'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NurseSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_nurse = null;
  }
}
