/*
 * Looks up the login screen's views by resource id and assigns them to LoginActivity's fields,
 * then clears those fields again on unbind. One constructor searches the window's decor view and
 * the other searches any given root view. unbind must follow a binding and can run only once.
 */
package com.vallavia.patient.module.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binds against the decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class, and the quoted string names the field in that error.
        target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
        target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", EditText.class);
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
        // layout_wechat is bound as a plain View, so no type check applies to it.
        target.layout_wechat = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layout_wechat'");
        target.tv_rule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tv_rule'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Calling unbind twice throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree.
        target.edt_phone = null;
        target.edt_code = null;
        target.tv_code = null;
        target.btn_login = null;
        target.layout_wechat = null;
        target.tv_rule = null;
    }
}
