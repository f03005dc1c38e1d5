/*
 * Copies the icon and title views of a share row into the holder's fields and clears them again on
 * unbind. The row layout must contain both ids with these types, or the constructor throws.
 */
package com.vallavia.patient.module.share.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class ShareRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareRecyclerAdapter.ViewHolder target;

  @UiThread
  public ShareRecyclerAdapter$ViewHolder_ViewBinding(ShareRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detaching first makes any later unbind call fail at the guard above.
    this.target = null;

    target.img_icon = null;
    target.tv_title = null;
  }
}
