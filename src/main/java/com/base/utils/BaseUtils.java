/*
 * Static helpers shared across the app: null-tolerant emptiness, size and equality checks,
 * Activity liveness, web URL tests and photo URL sizing, a click debounce and touch handling for
 * scrollable EditTexts. The debounce keeps its last accepted time in a static field, so all
 * callers share one window.
 */
package com.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Collection;

/**
 * 基础工具类
 */
public class BaseUtils {

    /**
     * 快速双击的间隔时间（毫秒）
     */
    private static final long TIME_FAST_DOUBLE_CLICK = 500;
    /**
     * Time of the last accepted click; a rejected click leaves it unchanged.
     */
    private static long lastClickTime;

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean equals(Object a, Object b) {
        // a == b also covers both arguments being null, which returns true.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * @param isNullEquals 两者皆为null时是否视为相等
     */
    public static boolean equals(Object a, Object b, boolean isNullEquals) {
        // Differs from the two-argument version only when both are null: equals(null, null, false)
        // is false, while equals(null, null) is true.
        if (a == null && b == null) {
            return isNullEquals;
        }
        return equals(a, b);
    }

    /**
     * Activity 是否仍在运行（null、正在关闭或已销毁都视为否）
     */
    public static boolean isActivityRunning(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 是否为刷新（首页）：lastId 为空或 "0"
     */
    public static boolean isLoadRefresh(String lastId) {
        // Example: null, "" and "0" mean refresh; "25" means load the next page after id 25.
        return isEmpty(lastId) || "0".equals(lastId);
    }

    public static boolean isWebUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * 网络图片追加服务器压缩参数；宽高不大于0（原图）或本地路径原样返回
     */
    public static String formatPhotoUrl(String url, int width, int height) {
        if (width <= 0 || height <= 0 || !isWebUrl(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }

    /**
     * 是否快速双击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // Example: a click at 1000 ms is accepted, one at 1300 returns true, and one at 1600 is
        // 600 ms after 1000 and is accepted. A negative interval, from a clock set back, is
        // treated as a new click.
        if (interval >= 0 && interval < TIME_FAST_DOUBLE_CLICK) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 将应用的任务栈移到前台
     */
    public static void moveTaskToFront(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // MOVE_TASK_WITH_HOME places the home screen behind the task once it comes forward.
            manager.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    /**
     * 解决 ScrollView 中多行 EditText 的滑动冲突
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setEditTextSlidingConflict(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent's interception is blocked only when the text can scroll in some
                // direction; otherwise the ScrollView handles the gesture as usual.
                if (editText.canScrollVertically(1) || editText.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Released on ACTION_UP so the parent may intercept the next gesture
                        // again.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText still handle the touch itself for cursor
                // placement and scrolling.
                return false;
            }
        });
    }
}
