/*
 * Connects each view field of PersonInfoActivity to its layout view by id, and clears those fields
 * again on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any given root. Every lookup is required: a missing id, or a view of
 * the wrong type, makes construction fail with a message that names the field.
 */
package com.vallavia.patient.module.user.info.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
    private PersonInfoActivity target;

    @UiThread
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent; the AsType variants below also check the
        // view's class.
        target.layout_avatar = Utils.findRequiredView(source, R.id.layout_avatar, "field 'layout_avatar'");
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
        target.layout_name = Utils.findRequiredView(source, R.id.layout_name, "field 'layout_name'");
        target.tv_content_name = Utils.findRequiredViewAsType(source, R.id.tv_content_name, "field 'tv_content_name'", TextView.class);
        target.tv_content_phone = Utils.findRequiredViewAsType(source, R.id.tv_content_phone, "field 'tv_content_phone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonInfoActivity target = this.target;
        // A second call to unbind throws, because target was set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are nulled, so an unbind that is already in
        // progress blocks a repeat.
        this.target = null;

        target.layout_avatar = null;
        target.img_avatar = null;
        target.layout_name = null;
        target.tv_content_name = null;
        target.tv_content_phone = null;
    }
}
