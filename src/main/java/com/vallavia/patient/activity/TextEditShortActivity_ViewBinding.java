/*
 * Looks up the short editor's CleanEditText in a view tree, by default the activity's decor view,
 * assigns it to the activity and nulls it again on unbind.
 */
package com.vallavia.patient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.CleanEditText;
import com.vallavia.patient.R;

public class TextEditShortActivity_ViewBinding implements Unbinder {
    private TextEditShortActivity target;

    @UiThread
    public TextEditShortActivity_ViewBinding(TextEditShortActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextEditShortActivity_ViewBinding(TextEditShortActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if no view has this id or the view found is not a
        // CleanEditText.
        target.edt_input = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edt_input'", CleanEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextEditShortActivity target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_input = null;
    }
}
