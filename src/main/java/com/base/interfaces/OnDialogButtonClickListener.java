/*
 * No-op callbacks for a dialog's three buttons; override only those in use.
 */
package com.base.interfaces;

import android.view.View;

/**
 * 对话框按钮点击监听，按需重写
 */
public abstract class OnDialogButtonClickListener {

    public void onLeftButtonClick(View v) {

    }

    public void onCenterButtonClick(View v) {

    }

    public void onRightButtonClick(View v) {

    }
}
