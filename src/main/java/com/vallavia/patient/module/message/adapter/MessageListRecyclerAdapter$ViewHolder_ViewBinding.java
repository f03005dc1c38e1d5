/*
 * Finds a message row's title, content and time TextViews under the given item view and stores
 * them in the ViewHolder. unbind releases them and throws if called twice.
 */
package com.vallavia.patient.module.message.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class MessageListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageListRecyclerAdapter.ViewHolder target;

  @UiThread
  public MessageListRecyclerAdapter$ViewHolder_ViewBinding(MessageListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is not a TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the null check catches a repeat call.
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.tv_time = null;
  }
}
