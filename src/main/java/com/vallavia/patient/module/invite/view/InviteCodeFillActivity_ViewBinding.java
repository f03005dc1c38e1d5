/*
 * Binds the content text, submit button, input field and tips text of the invite code entry
 * screen, and releases all four on unbind.
 */
package com.vallavia.patient.module.invite.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class InviteCodeFillActivity_ViewBinding implements Unbinder {
  private InviteCodeFillActivity target;

  @UiThread
  public InviteCodeFillActivity_ViewBinding(InviteCodeFillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeFillActivity_ViewBinding(InviteCodeFillActivity target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // btn_submit must be a Button in the layout, not just any TextView, or the type check fails.
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    // edt_input must be an EditText, so the activity can read the typed text from it.
    target.edt_input = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edt_input'", EditText.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeFillActivity target = this.target;
    // unbind works only once: after the first call target is null, and any further call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.btn_submit = null;
    target.edt_input = null;
    target.tv_tips = null;
  }
}
