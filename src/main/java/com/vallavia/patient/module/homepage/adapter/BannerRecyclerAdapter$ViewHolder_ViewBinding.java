/*
 * Binds the banner item's image view for a BannerRecyclerAdapter ViewHolder and releases it again:
 * the constructor finds the required image view in the item layout and stores it on the holder,
 * and unbind clears that reference.
 */
package com.vallavia.patient.module.homepage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class BannerRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BannerRecyclerAdapter.ViewHolder target;

  @UiThread
  public BannerRecyclerAdapter$ViewHolder_ViewBinding(BannerRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_content = null;
  }
}
