/*
 * Connects seven fields of the invite screen to views in its layout: two images, three text views
 * and two plain views. Unbind sets all seven back to null.
 */
package com.vallavia.patient.module.invite.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // The search starts from the window's decor view, so this has to run after the activity's
    // content view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target, View source) {
    this.target = target;

    // Each lookup checks both presence and type; a missing id or a view of another class stops
    // binding with an exception.
    target.img_header = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'img_header'", ImageView.class);
    target.img_step = Utils.findRequiredViewAsType(source, R.id.img_step, "field 'img_step'", ImageView.class);
    target.tv_content_code = Utils.findRequiredViewAsType(source, R.id.tv_content_code, "field 'tv_content_code'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    // layout_share and layout_wallet are found with findRequiredView and kept as plain View, so
    // their class is not checked.
    target.layout_share = Utils.findRequiredView(source, R.id.layout_share, "field 'layout_share'");
    target.layout_wallet = Utils.findRequiredView(source, R.id.layout_wallet, "field 'layout_wallet'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a repeated unbind throws at the guard.
    this.target = null;

    target.img_header = null;
    target.img_step = null;
    target.tv_content_code = null;
    target.tv_money = null;
    target.tv_num = null;
    target.layout_share = null;
    target.layout_wallet = null;
  }
}
