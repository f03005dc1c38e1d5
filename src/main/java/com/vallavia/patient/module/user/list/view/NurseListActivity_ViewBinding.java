/*
 * Provides the ButterKnife view binding for NurseListActivity. The constructor looks up each
 * @BindView id under the given root view and stores the view in the activity's package-visible
 * field, and unbind nulls those fields again. The one-argument form uses the window's decor view
 * as the root, so the content view must already be set.
 */
package com.vallavia.patient.module.user.list.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

public class NurseListActivity_ViewBinding implements Unbinder {
  private NurseListActivity target;

  @UiThread
  public NurseListActivity_ViewBinding(NurseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NurseListActivity_ViewBinding(NurseListActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout; the
    // quoted field name goes into that error message.
    target.tab_type = Utils.findRequiredViewAsType(source, R.id.tab_type, "field 'tab_type'", TabLayout.class);
    // The layout containers are needed only as plain View, so no type is checked for them.
    target.layout_service = Utils.findRequiredView(source, R.id.layout_service, "field 'layout_service'");
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
    target.layout_time = Utils.findRequiredView(source, R.id.layout_time, "field 'layout_time'");
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.layout_filter = Utils.findRequiredView(source, R.id.layout_filter, "field 'layout_filter'");
    target.rv_filter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rv_filter'", RecyclerView.class);
    target.btn_filter_reset = Utils.findRequiredViewAsType(source, R.id.btn_filter_reset, "field 'btn_filter_reset'", Button.class);
    target.btn_filter_sure = Utils.findRequiredViewAsType(source, R.id.btn_filter_sure, "field 'btn_filter_sure'", Button.class);
    target.layout_filter_space = Utils.findRequiredView(source, R.id.layout_filter_space, "field 'layout_filter_space'");
    target.rv_nurse = Utils.findRequiredViewAsType(source, R.id.rv_nurse, "field 'rv_nurse'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NurseListActivity target = this.target;
    // A second unbind fails here instead of passing silently, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding no longer holds the activity.
    this.target = null;

    target.tab_type = null;
    target.layout_service = null;
    target.tv_service = null;
    target.layout_time = null;
    target.tv_time = null;
    target.layout_filter = null;
    target.rv_filter = null;
    target.btn_filter_reset = null;
    target.btn_filter_sure = null;
    target.layout_filter_space = null;
    target.rv_nurse = null;
  }
}
