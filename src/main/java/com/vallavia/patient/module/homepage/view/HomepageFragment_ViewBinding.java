/*
 * Attaches the fragment's views declared with @BindView. The constructor finds each required view
 * in the root layout and assigns it to the matching fragment field, the list as an LRecyclerView
 * and the badge as a TextView. unbind sets all five fields back to null. The header views are not
 * covered here, because the fragment looks them up in its inflated header.
 */
package com.vallavia.patient.module.homepage.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;

public class HomepageFragment_ViewBinding implements Unbinder {
  private HomepageFragment target;

  @UiThread
  public HomepageFragment_ViewBinding(HomepageFragment target, View source) {
    this.target = target;

    // Each findRequired call fails with an exception if its id is missing from the layout.
    target.rv_service = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'rv_service'", LRecyclerView.class);
    target.layout_status_bar = Utils.findRequiredView(source, R.id.layout_status_bar, "field 'layout_status_bar'");
    target.layout_location = Utils.findRequiredView(source, R.id.layout_location, "field 'layout_location'");
    target.layout_message = Utils.findRequiredView(source, R.id.layout_message, "field 'layout_message'");
    target.tv_badge_message = Utils.findRequiredViewAsType(source, R.id.tv_badge_message, "field 'tv_badge_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageFragment target = this.target;
    // Unbinding twice throws, because the first call has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_service = null;
    target.layout_status_bar = null;
    target.layout_location = null;
    target.layout_message = null;
    target.tv_badge_message = null;
  }
}
