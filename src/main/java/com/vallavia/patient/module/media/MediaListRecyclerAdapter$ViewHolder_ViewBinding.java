/*
 * Binds the holder's img_content from the item view, failing if the view is missing or of another
 * type. unbind clears the field and the stored target, so a second unbind throws
 * IllegalStateException instead of passing silently.
 */
package com.vallavia.patient.module.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.RatioImageView;
import com.vallavia.patient.R;

public class MediaListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MediaListRecyclerAdapter.ViewHolder target;

    @UiThread
    public MediaListRecyclerAdapter$ViewHolder_ViewBinding(MediaListRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", RatioImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaListRecyclerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_content = null;
    }
}
