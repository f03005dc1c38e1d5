/*
 * Installs a process-wide handler for uncaught exceptions that logs the failure, closes the
 * activities LocalActivityManager tracks, lets an optional listener react, and then ends the
 * process.
 */
package com.base.utils;

import com.base.BaseData;

@SuppressWarnings("unused")
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Class targetClass;
    private OnActionListener listener;

    private static class CrashHandlerHolder {
        private static final CrashHandler instance = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    private CrashHandler() {
    }

    public void init(Class cls, OnActionListener onActionListener) {
        targetClass = cls;
        listener = onActionListener;
        // Replaces the default handler for all threads; calling init again swaps the stored class
        // and listener.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("UncaughtException, thread: {" + thread
                + ", Name: " + thread.getName()
                + ", ID: " + thread.getId()
                + ", Exception: " + ex + "}");

        LogUtil.e(ex.toString());
        if (BaseData.IS_DEBUG) {
            ex.printStackTrace();
        }

        // 关闭所有Activity
        LocalActivityManager.getInstance().clearActivity();

        // The listener runs after the activities are closed and just before System.exit, which
        // uses status 0 even after a crash.
        if (listener != null) {
            listener.uncaughtException(thread, ex);
        }

        // 表示正常退出
        System.exit(0);
    }

    public static abstract class OnActionListener {
        public void uncaughtException(Thread thread, Throwable ex) {

        }
    }
}
