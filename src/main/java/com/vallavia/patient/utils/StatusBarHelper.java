/*
 * Lets an activity's content draw under a transparent status bar and then makes chosen views
 * reserve the bar's height. The height is read once, when the singleton is created, into a static
 * field that setView and setViewPadding both use.
 */
package com.vallavia.patient.utils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.base.BaseData;
import com.base.utils.SizeUtils;
import com.vallavia.patient.BaseActivity;

public class StatusBarHelper implements BaseData {
    //region 单例模式
    private static class InstanceHolder {
        private static final StatusBarHelper instance = new StatusBarHelper();
    }

    public static StatusBarHelper getInstance() {
        return InstanceHolder.instance;
    }

    private StatusBarHelper() {
        // The constructor fills the static height, so it is set by the first getInstance call,
        // before any instance method can read it.
        statusBarHeight = SizeUtils.getStatusBarHeight();
    }

    //endregion

    private static int statusBarHeight;

    /**
     * Activity状态栏透明
     */
    public void setTransparent(BaseActivity activity){
        // Window.setStatusBarColor needs API level 21 or higher.
        Window window = activity.getWindow();
        //5.0 全透明实现
        window.setStatusBarColor(Color.TRANSPARENT);
        //SYSTEM_UI_FLAG_LAYOUT_STABLE & SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN：
        // 内容延伸到状态栏下方，状态栏保持显示
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    }

    /**
     * 设置View，填充状态栏
     */
    public void setView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The view's existing LayoutParams object is edited in place, so the view must already
        // have LayoutParams.
        layoutParams.height = statusBarHeight;
    }

    /**
     * 设置View的Padding，通过Padding来适配状态栏
     * 注意：
     * 1、当前View的高度要包裹内容；
     * 2、需要加上statusBarHeight在高度上，因为背景需要从头开始绘制（有渐变色时适用）；
     */
    public void setViewPadding(View view) {
        // Posting waits until the view has been laid out, so getHeight gives its real height; a
        // 48px view with a 24px bar ends 72px tall with 24px more top padding. Each call adds the
        // height again, so call it once per view.
        view.post(() -> {
            //需要设置View高度加载高度statusBarHeight
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = view.getHeight()+statusBarHeight;
            //Padding也要加上statusBarHeight
            view.setPaddingRelative(view.getPaddingStart(),
                    view.getPaddingTop()+statusBarHeight,view.getPaddingEnd(),view.getPaddingBottom());
        });
    }
}
