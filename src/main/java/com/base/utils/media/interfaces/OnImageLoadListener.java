/*
 * Image-load listener with empty default hooks, so subclasses override only the stages they need.
 */
package com.base.utils.media.interfaces;

public abstract class OnImageLoadListener {

    public void onStart() {

    }

    public void onLoading(int progress) {

    }

    public void onSuccess() {

    }

    public void onFailure() {

    }

}
