/*
 * Looks up each view of one nurse row by id in the inflated row and stores it in the matching
 * holder field; unbind later nulls the same nine fields. The constructor has to run before the
 * holder reads any field. Unbind may run only once.
 */
package com.vallavia.patient.module.order.edit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

/**
 * Keeps the holder so that unbind can reach its fields; a null value marks the bindings as
 * cleared.
 */
public class NurseListOrderRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NurseListOrderRecyclerAdapter.ViewHolder target;

  @UiThread
  public NurseListOrderRecyclerAdapter$ViewHolder_ViewBinding(
      NurseListOrderRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws when the id is absent from the row layout or the view
    // is not of the class asked for, so a layout change surfaces here.
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_invited = Utils.findRequiredViewAsType(source, R.id.tv_invited, "field 'tv_invited'", TextView.class);
    target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    // These three fields are plain View, so no type is checked.
    target.layout_served = Utils.findRequiredView(source, R.id.layout_served, "field 'layout_served'");
    target.layout_follow = Utils.findRequiredView(source, R.id.layout_follow, "field 'layout_follow'");
    target.layout_unable_time = Utils.findRequiredView(source, R.id.layout_unable_time, "field 'layout_unable_time'");
    target.tv_resume = Utils.findRequiredViewAsType(source, R.id.tv_resume, "field 'tv_resume'", TextView.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NurseListOrderRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of quietly nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so even a partly finished unbind counts as done.
    this.target = null;

    target.img_avatar = null;
    target.tv_name = null;
    target.tv_invited = null;
    target.tv_recommend = null;
    target.layout_served = null;
    target.layout_follow = null;
    target.layout_unable_time = null;
    target.tv_resume = null;
    target.img_state = null;
  }
}
