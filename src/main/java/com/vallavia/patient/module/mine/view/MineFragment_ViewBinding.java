/*
 * Fills each bound view field of a MineFragment from the inflated layout when constructed, and
 * clears all of them again in unbind.
 */
package com.vallavia.patient.module.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind, which nulls it to mark the bindings as cleared.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks the id; the quoted field name appears in
    // that error. The AsType variants also check the view class.
    target.layout_setting = Utils.findRequiredView(source, R.id.layout_setting, "field 'layout_setting'");
    target.layout_user_info = Utils.findRequiredView(source, R.id.layout_user_info, "field 'layout_user_info'");
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_wallet = Utils.findRequiredViewAsType(source, R.id.tv_wallet, "field 'tv_wallet'", TextView.class);
    target.layout_bill = Utils.findRequiredView(source, R.id.layout_bill, "field 'layout_bill'");
    target.layout_address = Utils.findRequiredView(source, R.id.layout_address, "field 'layout_address'");
    target.layout_coupon = Utils.findRequiredView(source, R.id.layout_coupon, "field 'layout_coupon'");
    target.tv_content_coupon = Utils.findRequiredViewAsType(source, R.id.tv_content_coupon, "field 'tv_content_coupon'", TextView.class);
    target.layout_invite = Utils.findRequiredView(source, R.id.layout_invite, "field 'layout_invite'");
    target.layout_invite_code_fill = Utils.findRequiredView(source, R.id.layout_invite_code_fill, "field 'layout_invite_code_fill'");
    target.layout_customer_service = Utils.findRequiredView(source, R.id.layout_customer_service, "field 'layout_customer_service'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to every view, so none of them stay reachable through the
    // fragment after unbinding.
    target.layout_setting = null;
    target.layout_user_info = null;
    target.img_avatar = null;
    target.tv_name = null;
    target.tv_id = null;
    target.tv_wallet = null;
    target.layout_bill = null;
    target.layout_address = null;
    target.layout_coupon = null;
    target.tv_content_coupon = null;
    target.layout_invite = null;
    target.layout_invite_code_fill = null;
    target.layout_customer_service = null;
  }
}
