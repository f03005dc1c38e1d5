/*
 * Fills the three view fields of an event list row holder from its item view on construction, and
 * nulls them again on unbind.
 */
package com.vallavia.patient.module.event.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class EventListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventListRecyclerAdapter.ViewHolder target;

  @UiThread
  public EventListRecyclerAdapter$ViewHolder_ViewBinding(EventListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type, so a layout that drops one of these ids fails when the holder is built.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventListRecyclerAdapter.ViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_content = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
