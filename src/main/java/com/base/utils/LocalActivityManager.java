/*
 * Process-wide singleton that keeps Activities in push order without duplicates. findActivity
 * searches from the top, so the most recent instance of a class wins. clearActivity empties the
 * list before finishing anything, so Activities that remove themselves while finishing cannot
 * disturb the loop.
 */
package com.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：下标0为最早，getActivityCount()-1 为栈顶
 */
public class LocalActivityManager {

    /**
     * Holds strong references until removeActivity or clearActivity drops them.
     */
    private final List<Activity> activityList = new ArrayList<>();

    /**
     * The instance is created by class initialization on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final LocalActivityManager instance = new LocalActivityManager();
    }

    public static LocalActivityManager getInstance() {
        return InstanceHolder.instance;
    }

    private LocalActivityManager() {
    }

    public void pushActivity(Activity activity) {
        // null and already-present Activities are ignored, so pushing twice keeps one entry at its
        // first position.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public int getActivityCount() {
        return activityList.size();
    }

    public Activity getActivityByIndex(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getActivityCount()-1.
        return activityList.get(index);
    }

    /**
     * 按类名查找，找不到返回null
     */
    public Activity findActivity(String className) {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            // Matches the exact fully qualified class name, so a subclass does not match its
            // parent's name.
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭所有Activity
     */
    public void clearActivity() {
        List<Activity> list = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : list) {
            // Activities already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
