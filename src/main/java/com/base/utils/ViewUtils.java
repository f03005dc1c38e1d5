/*
 * Static helpers for on-screen views: underlining a TextView's text, snapshotting a view into a
 * Bitmap, tinting drawables from the activity's color resources, and showing or hiding a view with
 * an animation. The tint methods funnel into one another: each ImageView overload reads the view's
 * drawable and passes it on, the default-selector overload adds the title-bar selector resource,
 * and only the final overload applies the tint. The animated visibility methods also chain: the
 * short form picks a fade-in or fade-out animation and delegates to the form that takes an
 * animation resource.
 */
package com.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseData;
import com.base.R;
import com.base.activity.BaseFrameActivity;

/**
 * Title: ViewUtils.<br>
 * Description: 界面工具类.<br>
 */
public class ViewUtils implements BaseData {

    /**
     * 为TextView添加下划线
     *
     * @param tv_content
     */
    public static void addUnderline(TextView tv_content) {
        // Rebuilds the text as a SpannableString and underlines the range from 0 to the text
        // length; with SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge is not
        // underlined.
        SpannableString spannableString = new SpannableString(tv_content.getText());
        int start = 0;
        int end = tv_content.length();
        spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableString);
    }

    /**
     * 根据指定的View截图，生成一个Bitmap对象
     *
     * @param view
     * @return
     */
    public static Bitmap getBitmap(View view) {
        // Uses the view's current laid-out size, so a view that has not been measured yet gives 0
        // and Bitmap.createBitmap throws IllegalArgumentException.
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view into a canvas backed by the new bitmap. ARGB_8888 takes 4 bytes per
        // pixel, so a 1080x1920 view costs about 8.3 MB.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 设置Drawable的状态颜色选择器-t_title_bar
     *
     * @param activity
     * @param img_content
     */
    public static void setTintSelector(BaseFrameActivity activity, ImageView img_content) {
        // A null ImageView is ignored; otherwise its drawable goes through the Drawable overload,
        // which applies the title-bar selector.
        if (img_content == null) {
            return;
        }
        setTintSelector(activity, img_content.getDrawable());
    }

    /**
     * 设置Drawable的状态颜色选择器-t_title_bar
     *
     * @param activity
     * @param drawable
     */
    public static void setTintSelector(BaseFrameActivity activity, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        setTintSelector(activity, drawable, R.drawable.selector_icon_color_title_bar);
    }

    /**
     * 设置Drawable的状态颜色选择器
     *
     * @param activity
     * @param img_content
     */
    public static void setTintSelector(BaseFrameActivity activity, ImageView img_content, int resId) {
        if (img_content == null) {
            return;
        }
        setTintSelector(activity, img_content.getDrawable(), resId);
    }

    /**
     * 设置Drawable的状态颜色选择器
     *
     * @param activity
     * @param drawable
     */
    public static void setTintSelector(BaseFrameActivity activity, Drawable drawable, int resId) {
        if (drawable == null) {
            return;
        }
        // A ColorStateList tint makes the drawable's color follow the view's state, such as
        // pressed or selected, as defined by the selector resource.
        DrawableCompat.setTintList(drawable, activity.getResColorStateList(resId));
    }

    /**
     * 设置Drawable的颜色
     *
     * @param activity
     * @param drawable
     */
    public static void setTint(BaseFrameActivity activity, Drawable drawable, int resId) {
        if (drawable == null) {
            return;
        }
        // Applies one fixed color that ignores view state, unlike the selector variants above.
        DrawableCompat.setTint(drawable, activity.getResColor(resId));
    }

    /**
     * 判断view是否显示
     *
     * @param view
     * @return
     */
    public static boolean isVisible(View view) {
        // A null view counts as not visible, and so do both INVISIBLE and GONE.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置控件是否显示，带淡入淡出效果
     *
     * @param activity
     * @param view
     * @param visibility
     */
    public static void setVisibilityAnim(BaseFrameActivity activity, final View view, @Visibility final int visibility) {
        int animResId;
        // VISIBLE gets the fade-in animation; any other value, INVISIBLE or GONE, gets the
        // fade-out.
        if (visibility == View.VISIBLE) {
            animResId = R.anim.anim_alpha_display;
        } else {
            animResId = R.anim.anim_alpha_disappear;
        }
        setVisibilityAnim(activity, view, visibility, animResId);
    }

    /**
     * 设置控件是否显示，带动画效果
     *
     * @param activity
     * @param view
     * @param visibility
     * @param animResId
     */
    public static void setVisibilityAnim(BaseFrameActivity activity, final View view, @Visibility final int visibility, @AnimRes int animResId) {
        // Nothing is animated or changed once the activity is no longer running.
        if (!BaseUtils.isActivityRunning(activity)) {
            return;
        }
        if (view == null) {
            return;
        }
        // If the view is already in the requested state, no animation plays and the visibility
        // stays as it is.
        if (visibility == view.getVisibility()) {
            return;//和原来的一样，不需要播放动画
        }
        Animation animation = AnimationUtils.loadAnimation(activity, animResId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Makes the view visible while the animation runs, so a fade-in can be seen before
                // its final state is set.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The requested visibility is applied only after the animation finishes, so a
                // fade-out view stays visible until its animation ends.
                view.setVisibility(visibility);
            }
        });
        view.startAnimation(animation);
    }

}
