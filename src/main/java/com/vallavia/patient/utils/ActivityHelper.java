/*
 * Keeps one process-wide list of activity lifecycle listeners and finds the latest BaseActivity
 * among the activities tracked by LocalActivityManager. Listeners are added and removed here, and
 * getListenerList hands the live list to whatever code sends the events.
 */
package com.vallavia.patient.utils;

import android.app.Activity;

import com.base.BaseData;
import com.base.utils.LocalActivityManager;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.interfaces.OnActivityLifecycleListener;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * Activity操作助手类
 */
public class ActivityHelper implements BaseData {

    public static ActivityHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * The holder class is loaded only on the first getInstance call, and the JVM's class
         * initialisation makes that one creation thread-safe.
         */
        private static final ActivityHelper instance = new ActivityHelper();
    }

    private ActivityHelper() {
    }

    /**
     * It is static and copy-on-write, so code that walks it to send events does not fail when a
     * listener adds or removes itself during the walk.
     */
    private static final List<OnActivityLifecycleListener> listenerList = new CopyOnWriteArrayList<>();

    public List<OnActivityLifecycleListener> getListenerList() {
        return listenerList;
    }

    public void addActivityLifecycleListener(OnActivityLifecycleListener listener) {
        // contains compares with equals, so registering the same listener twice still leaves one
        // entry.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void removeActivityLifecycleListener(OnActivityLifecycleListener listener) {
        listenerList.remove(listener);
    }

    /**
     * 获取最顶层的{@link BaseActivity}
     *
     * @return {@link BaseActivity}
     */
    public BaseActivity getTopActivity() {
        int index = LocalActivityManager.getInstance().getActivityCount();
        // Scans from the highest index down and returns the first BaseActivity it finds. It
        // returns null when no tracked activity is one, including when nothing is tracked.
        for (int i = index - 1; i >= 0; i--) {
            Activity temp = LocalActivityManager.getInstance().getActivityByIndex(i);
            if (temp instanceof BaseActivity) {
                return (BaseActivity) temp;
            }
        }
        return null;
    }
}
