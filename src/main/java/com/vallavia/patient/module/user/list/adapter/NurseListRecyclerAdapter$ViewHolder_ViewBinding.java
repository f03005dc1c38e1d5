/*
 * Copies the avatar, name, label, follow marker and summary views of a nurse row into the holder's
 * fields and clears them on unbind. A missing id makes the constructor throw, as does a view of
 * another type for the typed lookups, and unbind may run only once.
 */
package com.vallavia.patient.module.user.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class NurseListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NurseListRecyclerAdapter.ViewHolder target;

  @UiThread
  public NurseListRecyclerAdapter$ViewHolder_ViewBinding(NurseListRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_label = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tv_label'", TextView.class);
    // Bound with findRequiredView, which checks only that the id exists, since the holder field is
    // a plain View and any view type fits.
    target.layout_follow = Utils.findRequiredView(source, R.id.layout_follow, "field 'layout_follow'");
    target.tv_resume = Utils.findRequiredViewAsType(source, R.id.tv_resume, "field 'tv_resume'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NurseListRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar = null;
    target.tv_name = null;
    target.tv_label = null;
    target.layout_follow = null;
    target.tv_resume = null;
  }
}
