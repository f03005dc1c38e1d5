package com.base.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.R;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.LocalActivityManager;
import com.base.utils.LogUtil;
import com.base.utils.MenuActionHelper;
import com.base.utils.PermissionHelper;
import com.base.utils.PopWindowHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.ViewUtils;

import java.util.List;
import java.util.TimerTask;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * All Activities in the project should inherit BaseFrameActivity.
 * Provides the title bar, custom hint layout, automatic keyboard hiding, double-click prevention and cancelling of pending work on destroy.
 */
public abstract class BaseFrameActivity extends AppCompatActivity implements BaseData,
        EasyPermissions.PermissionCallbacks {

    private RelativeLayout layout_root;
    private LinearLayout layout_title;
    private LinearLayout layout_content;
    private FrameLayout layout_custom_view;
    private LinearLayout layout_custom_action_view;
    private ImageView img_error;
    private TextView tv_error;
    private TextView tv_error_action;
    private View layout_bg_tran;
    private View layout_error;
    private TextView tv_title;
    private TextView tv_subtitle;
    private TextView left_1;
    private View layout_title_line_bottom;
    private TextView right_1;
    private TextView right_2;
    /**
     * Left button icon.
     */
    private Drawable drawableBack;

    private PermissionHelper.PermissionListener permissionListener;
    /**
     * This class name.
     */
    public String className;
    /**
     * page name.
     */
    public String pageName;
    public BaseFrameActivity activity;
    /**
     * By default touches outside a focused EditText hide the keyboard and fast double clicks are
     * blocked.
     */
    private boolean isInterceptHideInput = false;
    private boolean isInterceptFastDoubleClick = true;
    /**
     * A Handler created without a Looper uses the looper of the thread constructing the activity.
     * Delayed runnables keep the activity reachable until they run.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base);
        activity = this;
        // Registered here and removed in cancelData, so every created activity leaves the manager
        // on destroy.
        LocalActivityManager.getInstance().pushActivity(activity);
        // pageName is taken from the activity title once. setTitleText changes only the title
        // view, not pageName.
        pageName = getTitle().toString();
        className = getClass().getName();
        // Subclass hooks run inside onCreate: getContentViewResId, isBackVisible,
        // getBackCharSequence, isBackIconVisible and initView. Subclass fields that are set after
        // super.onCreate are not yet available to them.
        initContentView();
    }

    /**
     * Initialization page.
     */
    private void initContentView() {
        layout_root = findViewById(R.id.layout_root);
        layout_title = findViewById(R.id.layout_title);
        layout_content = findViewById(R.id.layout_content);
        layout_custom_view = findViewById(R.id.layout_custom_view);
        layout_custom_action_view = findViewById(R.id.layout_custom_action_view);
        layout_bg_tran = findViewById(R.id.layout_bg_tran);
        layout_error = findViewById(R.id.layout_error);
        layout_title_line_bottom = findViewById(R.id.layout_title_line_bottom);

        tv_title = findViewById(R.id.tv_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        left_1 = findViewById(R.id.left_1);
        right_1 = findViewById(R.id.right_1);
        right_2 = findViewById(R.id.right_2);
        img_error = findViewById(R.id.img_error);
        tv_error = findViewById(R.id.tv_error);
        tv_error_action = findViewById(R.id.tv_error_action);

        layout_content.removeAllViews();
        int contentViewResId = getContentViewResId();
        // A resource id of 0 or less leaves the content area empty.
        if (contentViewResId > 0) {
            View bodyView = View.inflate(activity, contentViewResId, null);
            layout_content.addView(bodyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        if (isBackVisible()) {
            left_1.setText(getBackCharSequence());
            if (isBackIconVisible()) {
                setLeftDrawableBack();
                left_1.setTextColor(getResColorStateList(R.drawable.selector_icon_color_title_bar));
            } else {
                left_1.setTextColor(getResColorStateList(R.drawable.selector_color_title_bar));
            }
            left_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            left_1.setVisibility(View.VISIBLE);
        } else {
            left_1.setVisibility(View.GONE);
        }

        // Binding happens after the body view is inflated so that its views can be found. initView
        // runs after binding so bound fields are ready.
        ButterKnife.bind(activity);
        initView();
    }

    private void setLeftDrawableBack() {
        // The back drawable is built once and cached. Bounds are set by hand because
        // setCompoundDrawablesRelative uses the drawable's existing bounds rather than its
        // intrinsic size.
        if (drawableBack == null) {
            drawableBack = getResDrawable(R.drawable.icon_back);
            ViewUtils.setTintSelector(activity, drawableBack);
            drawableBack.setBounds(0, 0, TITLE_BAR_ICON_WIDTH, TITLE_BAR_ICON_HEIGHT);
        }
        left_1.setCompoundDrawablesRelative(drawableBack, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with writeData in onPause: data is read after each resume and written before each
        // pause completes.
        BaseInfo.readData(activity);
    }

    @Override
    protected void onPause() {
        BaseInfo.writeData(activity);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending menus, progress, dialogs and pop windows are cancelled before super.onDestroy,
        // while the activity is still valid.
        cancelData();
        super.onDestroy();
    }

    /**
     * Logs when the activity has been garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
        // finalize only logs and holds no resources.
        super.finalize();
        LogUtil.i("finalize：" + className + " - " + pageName + " has been recycled!");
    }

    /**
     * Operate dispatchTouchEvent to achieve automatic hiding of the keyboard and prevent fast clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus may be null; the instanceof test in isNeedHideInput then returns
            // false and nothing is hidden.
            View view = getCurrentFocus();

            // auto hide keyboard when touching outside the focused EditText.
            if (!isInterceptHideInput && isNeedHideInput(view, ev)) {
                dismissKeyboard(view);
            }

            // prevent fast double click.
            if (isInterceptFastDoubleClick) {
                // A DOWN judged a fast double click is consumed here and never reaches any view.
                // The rest of that gesture then goes to views that never saw its DOWN.
                return BaseUtils.isFastDoubleClick() || super.dispatchTouchEvent(ev);
            }

            return super.dispatchTouchEvent(ev);
        }

        // Events other than ACTION_DOWN skip the keyboard and double-click checks. They go
        // straight to the window and then to onTouchEvent, so a gesture whose DOWN was swallowed
        // above still has its MOVE and UP events dispatched.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * Determine if you want to hide the keyboard.
     */
    private boolean isNeedHideInput(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            float x = ev.getX();
            float y = ev.getY();
            // getX/getY here are relative to the window, matching getLocationInWindow. The
            // comparisons are strict, so a touch on the border counts as outside. With left 100
            // and width 200 (right 300), x = 100 or x = 300 hides the keyboard.
            return !(x > left) || !(x < right) || !(y > top) || !(y < bottom);
        }
        return false;
    }

    /**
     * Cancel the currently executed operation.
     **/
    private void cancelData() {
        LogUtil.e("cancelData：" + pageName + " - " + className);
        MenuActionHelper.getInstance().cancel(activity);
        ProgressHelper.getInstance().cancel(activity);
        DialogHelper.getInstance().cancel(activity);
        PopWindowHelper.getInstance().cancel(activity);

        // The keyboard hide is posted with a delay, so it runs after onDestroy has returned.
        dismissKeyboard();
        LocalActivityManager.getInstance().removeActivity(activity);
    }

    /**
     * It is often used to judge the root directory of the view and to modify the global attributes of the operation.
     *
     * @return layout_root
     */
    public RelativeLayout getRootView() {
        return layout_root;
    }

    /**
     * It is often used to judge the title view and modify its own attributes.
     *
     * @return layout_title
     */
    public LinearLayout getTitleView() {
        return layout_title;
    }

    /**
     * When the content needs to be changed at a time, you can get the LinearLayout and remove its control to set the new layout.
     *
     * @return layout_content
     */
    public LinearLayout getContentView() {
        return layout_content;
    }

    /**
     * Often used to change the button control properties.
     *
     * @return left_1
     */
    public TextView getLeft1() {
        return left_1;
    }

    /**
     * Often used to change the button control properties.
     *
     * @return right_1
     */
    public TextView getRight1() {
        return right_1;
    }

    /**
     * Often used to change the button control properties.
     *
     * @return right_2
     */
    public TextView getRight2() {
        return right_2;
    }

    /****************************************主要用于自定义设置****************************************/

    /**
     * Set whether the keyboard hidden is blocked.
     */
    public void setInterceptHideInput(boolean interceptHideInput) {
        isInterceptHideInput = interceptHideInput;
    }

    /**
     * Set to intercept quick double click.
     */
    public void setInterceptFastDoubleClick(boolean interceptFastDoubleClick) {
        isInterceptFastDoubleClick = interceptFastDoubleClick;
    }

    /**
     * Set the title bar to be visible.
     */
    public void setTitleBarVisibility(boolean isVisibility) {
        layout_title.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Set the title bar bottom line visibility.
     */
    public void setTitleBarLineBottomVisibility(boolean isVisibility) {
        layout_title_line_bottom.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Set status bar color.
     */
    public void setStatusBarColor(@ColorRes int colorResId) {
        getWindow().setStatusBarColor(getResColor(colorResId));
    }

    /**
     * Set the title.
     */
    public void setTitleText(CharSequence title) {
        tv_title.setText(title);
    }

    /**
     * Set the title color.
     */
    public void setTitleTextColor(@ColorRes int colorResId) {
        tv_title.setTextColor(getResColor(colorResId));
    }

    /**
     * Set the transparency of the title.
     *
     * @param alpha Between 0-1.
     */
    public void setTitleAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        // Out-of-range values are clamped rather than rejected. For example, -0.2 becomes 0 and
        // 1.5 becomes 1.
        alpha = alpha < 0 ? 0 : alpha;
        alpha = alpha > 1 ? 1 : alpha;
        tv_title.setAlpha(alpha);
    }

    /**
     * Set the subtitle.
     * If you want to display subtitles, you must first set the title to be visible.
     */
    public void setSubTitleText(CharSequence subTitle) {
        tv_subtitle.setText(subTitle);
        // Empty or null text hides the subtitle so it takes no space in the title bar.
        if (BaseUtils.isEmpty(subTitle)) {
            tv_subtitle.setVisibility(View.GONE);
        } else {
            tv_subtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set title bar background.
     */
    public void setTitleBarBackground(@DrawableRes int resourceId) {
        layout_title.setBackgroundResource(resourceId);
    }

    /**
     * Set the transparency of the title bar.
     *
     * @param alpha Between 0-1.
     */
    public void setTitleBarBackgroundAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        alpha = alpha < 0 ? 0 : alpha;
        alpha = alpha > 1 ? 1 : alpha;
        Drawable background = layout_title.getBackground().mutate();
        // The alpha in 0..1 maps to 0..255 and is truncated. For example, 0.5 gives 127. The title
        // bar must have a background, or getBackground returns null.
        background.setAlpha((int) (255f * alpha));
    }

    /**
     * Set the above content overlap title.
     */
    public void setTitleBarContentOverlap() {
        // layout层次关系看layout_root定义
        ((RelativeLayout.LayoutParams) layout_content.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
    }

    /**
     * Reset the title bar to overlap.
     */
    public void resetTitleBarContentOverlap() {
        // layout层次关系看layout_root定义
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_content.getLayoutParams();
        // Restores the default layout with content placed below the title bar.
        params.addRule(RelativeLayout.BELOW, R.id.layout_title);
    }

    /**
     * Set the transparency of the title bar bottom line.
     *
     * @param alpha Between 0-1.
     */
    public void setTitleBarLineBottomAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        alpha = alpha < 0 ? 0 : alpha;
        alpha = alpha > 1 ? 1 : alpha;
        layout_title_line_bottom.setAlpha(alpha);
    }

    /**
     * Set global background.
     */
    public void setRootViewBackground(@DrawableRes int resourceId) {
        layout_root.setBackgroundResource(resourceId);
    }

    /**
     * Set the return key and font color selector.
     */
    public void setLeftDrawableBackColorStateList(int resId) {
        // drawableBack is only non-null once the back icon has been shown. Otherwise only the text
        // color changes.
        if (drawableBack != null) {
            ViewUtils.setTintSelector(activity, drawableBack, resId);
        }
        left_1.setTextColor(getResColorStateList(resId));
    }

    /**
     * Set the front cover full screen view to be visible.
     */
    public void setBgTranVisibility(boolean isVisibility) {
        // INVISIBLE rather than GONE, so the cover view keeps its layout space when hidden.
        layout_bg_tran.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Customize the title display view.
     */
    public void addTitleCustomView(View view) {
        layout_custom_view.addView(view);
    }

    public void addTitleCustomView(View view, ViewGroup.LayoutParams params) {
        layout_custom_view.addView(view, params);
    }

    /**
     * Custom operation buttons on the title bar.
     */
    public void addTitleCustomActionView(View view) {
        layout_custom_action_view.addView(view);
    }

    public void addTitleCustomActionView(View view, ViewGroup.LayoutParams params) {
        layout_custom_action_view.addView(view, params);
    }

    /**
     * Default nodata text display.
     */
    public void showError() {
        showError(null);
    }

    public void showError(CharSequence content) {
        showError(0, content);
    }

    /**
     * Page custom hint information.
     *
     * @param imgRes  No image if 0 or less
     * @param content nodata text display
     */
    public void showError(int imgRes, CharSequence content) {
        showError(imgRes, content, null, null);
    }

    /**
     * Page custom hint information.
     *
     * @param imgRes        No image if 0 or less
     * @param content       nodata text display.
     * @param action        Button text display.
     * @param actionListene Button click event.
     */
    public void showError(int imgRes, CharSequence content, CharSequence action, View.OnClickListener actionListene) {
        layout_error.setVisibility(View.VISIBLE);
        // An image resource of 0 or less hides the image instead of clearing it.
        if (imgRes <= 0) {
            img_error.setVisibility(View.GONE);
        } else {
            img_error.setVisibility(View.VISIBLE);
            img_error.setImageResource(imgRes);
        }
        // Empty or null content falls back to the default no-data text.
        tv_error.setText(BaseUtils.isEmpty(content) ? getString(R.string.null_data_content) : content);
        if (BaseUtils.isEmpty(action)) {
            tv_error_action.setVisibility(View.GONE);
        } else {
            tv_error_action.setVisibility(View.VISIBLE);
            tv_error_action.setText(action);
            // The listener is only replaced when an action text is given. A listener from an
            // earlier call stays attached while the button is hidden.
            tv_error_action.setOnClickListener(actionListene);
        }
    }

    /**
     * Hide custom hint.
     */
    public void dismissError() {
        // INVISIBLE keeps the hint layout's space; showError makes it visible again.
        layout_error.setVisibility(View.INVISIBLE);
    }

    /**
     * Display software keyboard.
     */
    public void showKeyboard(final EditText editText) {
        LogUtil.i("showKeyboard");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // TimerTask is used only as a Runnable. The show request first waits for the view's queue,
        // then another 100 ms on the handler.
        editText.post(new TimerTask() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    }
                }, 100);
            }
        });
    }

    /**
     * Close the keyboard using the window's decor view.
     */
    public void dismissKeyboard() {
        dismissKeyboard(getWindow().getDecorView());
    }

    /**
     * Close the keyboard view.
     *
     * @param view Accurately close a view of a window.
     */
    public void dismissKeyboard(final View view) {
        LogUtil.i("dismissKeyboard");
        // Hiding is deferred by 20 ms. dismissKeyboard(View) uses the given view's window token at
        // that time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, 20);
    }
    /****************************************Often used in conjunction with other classes****************************************/

    /**
     * Get the color.
     * Avoid the deprecated of getResources().getColor(int) when version MarshMallow and above.
     */
    @ColorInt
    public int getResColor(@ColorRes int resId) {
        return ContextCompat.getColor(activity, resId);
    }

    /**
     * Get the ColorStateList.
     */
    public ColorStateList getResColorStateList(int resId) {
        return ContextCompat.getColorStateList(activity, resId);
    }

    /**
     * Get the Drawable.
     */
    public Drawable getResDrawable(@DrawableRes int resId) {
        // A missing drawable becomes a transparent ColorDrawable, so callers never get null.
        Drawable drawable = ContextCompat.getDrawable(activity, resId);
        if (drawable == null) {
            drawable = new ColorDrawable(getResColor(R.color.transparent));
        } else {
            // Wrapping lets DrawableCompat tint the drawable on older platform versions.
            drawable = DrawableCompat.wrap(drawable);
        }
        // mutate gives this drawable its own state, so tint or alpha changes do not affect other
        // users of the same resource.
        return drawable.mutate();
    }

    /**
     * Get a resources dimension value as pixel offset.
     */
    public int getResDimension(@DimenRes int resId) {
        // Fractional pixels are truncated toward zero; 10.6 px becomes 10.
        return this.getResources().getDimensionPixelOffset(resId);
    }

    /****************************************权限变更****************************************/

    public abstract CharSequence getBackCharSequence();

    public abstract int getContentViewResId();

    public abstract void initView();

    public void setPermissionListener(PermissionHelper.PermissionListener listene) {
        // activity is this instance, set in onCreate; calling this before onCreate throws.
        activity.permissionListener = listene;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result back to onPermissionsGranted or onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.i("onPermissionsGranted：" + requestCode + " : " + perms.toString());
        if (permissionListener != null) {
            permissionListener.onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtil.i("onPermissionsDenied：" + requestCode + " : " + perms.toString());
        // Only permanently denied permissions open the settings dialog. The listener is told of
        // the denial in both cases.
        boolean showCustom = EasyPermissions.somePermissionPermanentlyDenied(this, perms);
        if (showCustom) {
            new AppSettingsDialog.Builder(activity)
                    .setRationale(R.string.tips_permission_ask_again)
                    .setTitle(getString(R.string.warm_prompt))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(16061)
                    .build()
                    .show();
        }

        if (permissionListener != null) {
            permissionListener.onPermissionsDenied();
        }
    }

    public abstract boolean isBackVisible();

    public abstract boolean isBackIconVisible();
}
