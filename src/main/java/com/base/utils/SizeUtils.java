/*
 * Converts dp and reads screen metrics from the application's resources, falling back to system
 * resources before BaseFrameApplication.instance is set. Most values reflect the metrics of the
 * resources in use. getScreenHeightReal instead asks the Activity's display for its real size,
 * which includes system bars.
 */
package com.base.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.base.application.BaseFrameApplication;

/**
 * 尺寸工具类
 */
public class SizeUtils {

    private static Resources getResources() {
        return BaseFrameApplication.getInstance() == null ? Resources.getSystem() : BaseFrameApplication.getInstance().getResources();
    }

    private static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5, plus 0.5 is 28.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕真实高度（含导航栏）
     */
    public static int getScreenHeightReal(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getDensityDpi() {
        return getDisplayMetrics().densityDpi;
    }

    public static float getDensity() {
        return getDisplayMetrics().density;
    }

    public static float getDensityScaled() {
        return getDisplayMetrics().scaledDensity;
    }

    public static int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the framework's status bar dimension by name; returns 0 when it is not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
