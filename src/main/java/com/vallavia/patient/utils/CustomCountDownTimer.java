/*
 * Runs a countdown on the platform CountDownTimer, shows the remaining whole seconds in a
 * TextView, and disables a set of views while it runs. Callers start and stop it through onStart
 * and onCancel rather than start and cancel. Only those two toggle the views, restore the text and
 * notify the OnActionListener. The natural end arrives through onFinish, which does the same
 * restore.
 */
package com.vallavia.patient.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义CountDownTimer类
 */
public class CustomCountDownTimer extends CountDownTimer {

    /**
     * Starts with tv_title in it. onStart disables every view here, and finishing or cancelling
     * enables them again.
     */
    private final List<View> viewList = new ArrayList<>();

    /**
     * Text put back after the countdown. It is the label's text at construction unless
     * setTextFinish replaces it.
     */
    private String strFinish;

    private boolean isCountDown = false;

    private final TextView tv_title;

    private OnActionListener onActionListener;

    /**
     * Abstract with empty bodies, so a caller overrides only the callbacks it needs.
     */
    public abstract static class OnActionListener {
        public void onStart() {
        }

        public void onFinish() {
        }

        public void onCancel() {
        }
    }

    public CustomCountDownTimer(long millisInFuture, long countDownInterval, TextView tv_title) {
        super(millisInFuture, countDownInterval);
        this.tv_title = tv_title;
        this.strFinish = tv_title.getText().toString();
        viewList.add(tv_title);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isCountDown = true;
        // Integer division truncates, so 59,600 ms left shows "59s".
        String content = millisUntilFinished / 1000 + "s";
        tv_title.setText(content);
    }

    @Override
    public void onFinish() {
        setEnable(true);
        tv_title.setText(strFinish);
        isCountDown = false;

        if (onActionListener != null) {
            onActionListener.onFinish();
        }
    }

    // 设置View状态
    private void setEnable(boolean isEnable) {
        for (View view : viewList) {
            view.setEnabled(isEnable);
        }
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setTextFinish(String str) {
        strFinish = str;
    }

    /**
     * 添加View
     *
     * @param view {@link View}
     */
    public boolean addView(View view) {
        return viewList.add(view);
    }

    /**
     * 移除View
     *
     * @param view {@link View}
     */
    public boolean removeView(View view) {
        return viewList.remove(view);
    }

    /**
     * The views are disabled right after the platform timer starts. isCountDown is also set again
     * by each onTick.
     */
    public void onStart() {
        super.start();
        setEnable(false);
        isCountDown = true;

        if (onActionListener != null) {
            onActionListener.onStart();
        }
    }

    public void onCancel() {
        super.cancel();
        setEnable(true);
        tv_title.setText(strFinish);
        isCountDown = false;

        if (onActionListener != null) {
            onActionListener.onCancel();
        }
    }

    public boolean isCountDown() {
        return isCountDown;
    }
}
