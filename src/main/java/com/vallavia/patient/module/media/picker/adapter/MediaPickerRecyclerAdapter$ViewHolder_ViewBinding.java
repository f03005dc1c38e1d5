/*
 * Fills a media picker row's image, add and delete views from the item view passed in. There is
 * only one constructor, since a row has no window of its own. unbind clears the fields and rejects
 * a repeat call.
 */
package com.vallavia.patient.module.media.picker.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.RatioImageView;
import com.vallavia.patient.R;

/**
 * Links the ViewHolder fields to views in the item layout and releases them on unbind.
 */
public class MediaPickerRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MediaPickerRecyclerAdapter.ViewHolder target;

  @UiThread
  public MediaPickerRecyclerAdapter$ViewHolder_ViewBinding(
      MediaPickerRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // img_content must be a RatioImageView, which the adapter uses to set the row's ratio. A
    // missing or mistyped view throws an error that names the field.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", RatioImageView.class);
    // The add and delete areas are taken as plain Views, because the adapter only sets their
    // visibility and click listeners.
    target.layout_add = Utils.findRequiredView(source, R.id.layout_add, "field 'layout_add'");
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.layout_delete = Utils.findRequiredView(source, R.id.layout_delete, "field 'layout_delete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPickerRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_content = null;
    target.layout_add = null;
    target.tv_add = null;
    target.layout_delete = null;
  }
}
