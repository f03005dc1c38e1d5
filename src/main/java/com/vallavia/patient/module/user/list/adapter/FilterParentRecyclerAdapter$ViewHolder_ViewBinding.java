/*
 * Copies the name view and the child grid of a filter row into the holder's fields, and clears
 * them on unbind. A missing id or a view of another type makes the constructor throw, and unbind
 * may run only once.
 */
package com.vallavia.patient.module.user.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class FilterParentRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterParentRecyclerAdapter.ViewHolder target;

  @UiThread
  public FilterParentRecyclerAdapter$ViewHolder_ViewBinding(FilterParentRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // Typed as android.widget.GridLayout, which the adapter fills with child chips.
    target.layout_child = Utils.findRequiredViewAsType(source, R.id.layout_child, "field 'layout_child'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterParentRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.layout_child = null;
  }
}
