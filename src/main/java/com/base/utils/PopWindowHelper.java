/*
 * Keeps one CustomPopWindow per activity in a static map and forwards configuration and display
 * calls to it. build must run first for an activity: it creates or reuses the window, loads the
 * content view and applies default width, height, clipping and background settings. The setters,
 * show overloads and showAsDropDown look the window up without a null check, so calling them
 * before build throws NullPointerException. dismiss hides the window but keeps it; cancel also
 * removes it from the map.
 */
package com.base.utils;

import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnPopActionListener;
import com.base.view.CustomPopWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：PopuWindow帮助类
 */
public class PopWindowHelper {

    private static class PopWindowHelperHolder {
        private static final PopWindowHelper instance = new PopWindowHelper();
    }

    public static PopWindowHelper getInstance() {
        return PopWindowHelperHolder.instance;
    }

    /**
     * Map<Activity, PopupWindow>
     */
    private static final Map<BaseFrameActivity, CustomPopWindow> popMap = new HashMap<>();

    private PopWindowHelper() {
    }

    private CustomPopWindow getPopWindow(BaseFrameActivity activity) {
        return popMap.get(activity);
    }

    /**
     * Lazily creates the window, so repeated build calls for one activity reuse the same
     * CustomPopWindow with new content.
     */
    private CustomPopWindow createPopWindow(BaseFrameActivity activity) {
        CustomPopWindow pop = getPopWindow(activity);
        if (pop == null) {
            pop = new CustomPopWindow();
            popMap.put(activity, pop);
        }
        return pop;
    }

    public void build(BaseFrameActivity activity, View contentView, boolean outsideTouchable) {
        build(activity, contentView, outsideTouchable, false, null);
    }

    /**
     * After the content is set, the defaults are full width, content height, clipping on and
     * showBgTran on. Callers who want other values call the setters after build, because a later
     * build resets them.
     */
    public void build(BaseFrameActivity activity, View contentView, boolean outsideTouchable,
                      boolean isNeedSelectView, String title) {
        CustomPopWindow pop = createPopWindow(activity);
        pop.build(activity, contentView, outsideTouchable, isNeedSelectView, title);
        setWidth(activity, ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(activity, ViewGroup.LayoutParams.WRAP_CONTENT);
        setClippingEnabled(activity, true);
        setShowBgTran(activity, true);
    }

    /**
     * Throws NullPointerException if build has not been called for this activity; the other
     * setters behave the same.
     */
    public void setWidth(BaseFrameActivity activity, int width) {
        CustomPopWindow pop = getPopWindow(activity);
        pop.setWidth(width);
    }

    public void setHeight(BaseFrameActivity activity, int height) {
        CustomPopWindow pop = getPopWindow(activity);
        pop.setHeight(height);
    }

    public void setClippingEnabled(BaseFrameActivity activity, boolean enable) {
        CustomPopWindow pop = getPopWindow(activity);
        pop.setClippingEnabled(enable);
    }

    public void setShowBgTran(BaseFrameActivity activity, boolean showBgTran) {
        CustomPopWindow pop = getPopWindow(activity);
        pop.setShowBgTran(showBgTran);
    }

    /**
     * The show overloads fill in defaults and reach the last one: the activity's content view as
     * parent and a 0, 0 offset. For example, show(activity, Gravity.BOTTOM) shows at the bottom of
     * the content view.
     */
    public void show(BaseFrameActivity activity, int gravity) {
        show(activity, activity.getContentView(), gravity);
    }

    public void show(BaseFrameActivity activity, View parentView, int gravity) {
        show(activity, parentView, gravity, 0, 0);
    }

    public void show(BaseFrameActivity activity, View parentView, int gravity, int x, int y) {
        show(activity, parentView, gravity, x, y, null);
    }

    public void show(BaseFrameActivity activity, int gravity, OnPopActionListener onPopActionListener) {
        show(activity, activity.getContentView(), gravity, onPopActionListener);
    }

    public void show(BaseFrameActivity activity, View parentView, int gravity, OnPopActionListener onPopActionListener) {
        show(activity, parentView, gravity, 0, 0, onPopActionListener);
    }

    public void show(BaseFrameActivity activity, View parentView, int gravity, int x, int y,
                     OnPopActionListener onPopActionListener) {
        CustomPopWindow pop = getPopWindow(activity);
        pop.show(activity, parentView, gravity, x, y, onPopActionListener);
    }

    public void showAsDropDown(BaseFrameActivity activity, View anchor) {
        CustomPopWindow pop = getPopWindow(activity);
        pop.showAsDropDown(activity, anchor);
    }

    /**
     * Safe to call at any time: it does nothing if no window was built or the window is already
     * hidden.
     */
    public void dismiss(BaseFrameActivity activity) {
        CustomPopWindow pop = getPopWindow(activity);
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss(activity);
            }
        }
    }

    /**
     * Hides the window if shown, then forgets it, so the next build creates a new CustomPopWindow.
     */
    public void cancel(BaseFrameActivity activity) {
        CustomPopWindow pop = getPopWindow(activity);
        if (pop != null) {
            dismiss(activity);
            popMap.remove(activity);
        }
    }

}
