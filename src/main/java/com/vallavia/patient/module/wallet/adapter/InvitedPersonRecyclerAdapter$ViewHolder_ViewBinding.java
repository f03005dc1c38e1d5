/*
 * Wires an InvitedPersonRecyclerAdapter.ViewHolder to its item view: the constructor writes each
 * looked-up view straight into the holder's package-visible fields, and unbind hands them back by
 * nulling the same fields. Construction fails at once if the item layout lacks img_avatar, tv_name
 * or tv_time, or holds another view type under one of those ids.
 */
package com.vallavia.patient.module.wallet.adapter;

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
public class InvitedPersonRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvitedPersonRecyclerAdapter.ViewHolder target;

  @UiThread
  public InvitedPersonRecyclerAdapter$ViewHolder_ViewBinding(
      InvitedPersonRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitedPersonRecyclerAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
  }
}
