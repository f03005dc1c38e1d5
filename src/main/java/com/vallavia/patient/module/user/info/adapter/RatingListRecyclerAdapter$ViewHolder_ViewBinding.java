/*
 * Copies the avatar, name, time, rating-level container and content views of a rating row into the
 * holder's fields, and clears them on unbind. Each lookup is by id inside the row, and a missing
 * id or a view of another type makes the constructor throw. unbind may run only once, as a second
 * call finds target null.
 */
package com.vallavia.patient.module.user.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class RatingListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RatingListRecyclerAdapter.ViewHolder target;

  @UiThread
  public RatingListRecyclerAdapter$ViewHolder_ViewBinding(RatingListRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Typed as ViewGroup, so any layout container with this id is accepted.
    target.layout_rating_level = Utils.findRequiredViewAsType(source, R.id.layout_rating_level, "field 'layout_rating_level'", ViewGroup.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingListRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar = null;
    target.tv_name = null;
    target.tv_time = null;
    target.layout_rating_level = null;
    target.tv_content = null;
  }
}
