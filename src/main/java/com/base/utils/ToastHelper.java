/*
 * Shows toasts through one shared Toast created with the application context, so calls work
 * without an activity. The first call creates the Toast, centered on screen. Later calls change
 * its text and duration and show it again instead of creating another Toast. The short and long
 * methods accept text or a string resource ID, and cancel hides the current toast.
 */
package com.base.utils;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.Toast;

import com.base.application.BaseFrameApplication;

/**
 * Description：Toast帮助类
 */
public class ToastHelper {

    private static class ToastHelperHolder {
        private static final ToastHelper instance = new ToastHelper();
    }

    public static ToastHelper getInstance() {
        return ToastHelperHolder.instance;
    }

    /**
     * Created lazily on the first show and then reused for every later message. cancel does not
     * clear it.
     */
    private Toast toast;

    private ToastHelper() {
    }

    @SuppressLint("ShowToast")
    private void show(CharSequence message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(BaseFrameApplication.getInstance(), message, duration);
            // Gravity is set only when the Toast is created, so every later message also appears
            // centered.
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // Reusing the instance means a new message replaces the text of the current toast.
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }

    private void show(int messageId, int duration) {
        // Resource IDs are resolved against the application context.
        show(BaseFrameApplication.getInstance().getText(messageId), duration);
    }

    public void showShort(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public void showShort(int messageId) {
        show(messageId, Toast.LENGTH_SHORT);
    }

    public void showLong(CharSequence message) {
        show(message, Toast.LENGTH_LONG);
    }

    public void showLong(int messageId) {
        show(messageId, Toast.LENGTH_LONG);
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
