/*
 * Fills a coupon row holder's views from its item view and nulls them on unbind. Every lookup is
 * required, so a row layout missing any id fails when the holder is built, and the typed lookups
 * also check for TextView or ImageView. unbind clears the target before the fields, so it can run
 * once and a second call throws.
 */
package com.vallavia.patient.module.coupon.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * Links the ViewHolder fields to views in the item layout and releases them on unbind.
 */
public class CouponListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponListRecyclerAdapter.ViewHolder target;

  @UiThread
  public CouponListRecyclerAdapter$ViewHolder_ViewBinding(
      CouponListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // layout_content is kept as a plain View because the adapter only toggles its enabled state.
    target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.tv_value = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_remark = null;
    target.tv_state = null;
    target.img_state = null;
  }
}
