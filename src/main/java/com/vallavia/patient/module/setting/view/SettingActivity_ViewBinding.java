/*
 * Connects SettingActivity's six bound fields to views of its layout by id and nulls them all
 * again when unbound.
 */
package com.vallavia.patient.module.setting.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so the content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // The layout_ rows are taken as plain View with no type check; only the two TextViews are
        // checked by class. Any missing id throws, naming the field.
        target.layout_cache = Utils.findRequiredView(source, R.id.layout_cache, "field 'layout_cache'");
        target.tv_content_cache = Utils.findRequiredViewAsType(source, R.id.tv_content_cache, "field 'tv_content_cache'", TextView.class);
        target.layout_agreement = Utils.findRequiredView(source, R.id.layout_agreement, "field 'layout_agreement'");
        target.layout_version = Utils.findRequiredView(source, R.id.layout_version, "field 'layout_version'");
        target.tv_content_version = Utils.findRequiredViewAsType(source, R.id.tv_content_version, "field 'tv_content_version'", TextView.class);
        target.layout_logout = Utils.findRequiredView(source, R.id.layout_logout, "field 'layout_logout'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Clearing target before the fields makes a second unbind fail instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_cache = null;
        target.tv_content_cache = null;
        target.layout_agreement = null;
        target.layout_version = null;
        target.tv_content_version = null;
        target.layout_logout = null;
    }
}
