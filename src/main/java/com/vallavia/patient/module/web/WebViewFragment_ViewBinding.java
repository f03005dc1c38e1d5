package com.vallavia.patient.module.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallavia.patient.R;
import com.vallavia.patient.module.web.view.MobileWebView;

/**
 * Binds wv_content and progress_bar for WebViewFragment. findRequiredViewAsType throws if a view
 * is missing or of another type.
 */
public class WebViewFragment_ViewBinding implements Unbinder {
    private WebViewFragment target;

    @UiThread
    public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
        this.target = target;

        target.wv_content = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wv_content'", MobileWebView.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WebViewFragment target = this.target;
        // A second unbind throws. The target is detached before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wv_content = null;
        target.progress_bar = null;
    }
}
