/*
 * No-op callbacks for a pop-up's show, dismiss, cancel and confirm events.
 */
package com.base.interfaces;

/**
 * 弹出窗口动作监听，按需重写
 */
public abstract class OnPopActionListener {

    public void onShow() {

    }

    public void onDismiss() {

    }

    public void onCancelClick() {

    }

    public void onSureClick() {

    }
}
