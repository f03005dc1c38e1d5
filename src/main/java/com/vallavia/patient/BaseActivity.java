/*
 * Gives every screen a common base. It stores itself in activity for helper calls and routes
 * progress and network-failure dialogs through the shared ProgressHelper and DialogHelper
 * singletons, keyed by that activity. On destroy it releases the media, pay and share helper
 * callbacks. It also holds an optional lifecycle listener that BaseApplication calls for this
 * activity only. finishEdit's overloads fill in default title, content and button texts from
 * string resources before the five-argument form decides between closing at once and asking first.
 */
package com.vallavia.patient;

import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.DialogHelper;
import com.base.utils.LogUtil;
import com.base.utils.ProgressHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.interfaces.OnActivityLifecycleListener;
import com.vallavia.patient.module.media.utils.MediaSelectorHelper;
import com.vallavia.patient.module.share.utils.ShareHelper;
import com.vallavia.patient.utils.pay.PayHelper;

/**
 * @描述 Activity 基类
 */

public abstract class BaseActivity extends BaseFrameActivity implements IBaseView {

    public BaseActivity activity;
    /**
     * BaseApplication's lifecycle callbacks call this listener for this activity only, before the
     * global listeners. A subclass must set it before calling super.onCreate, or the
     * onActivityCreated event has already been delivered.
     */
    private OnActivityLifecycleListener onActivityLifecycleListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set to this before super.onCreate, so getBaseActivity and the helper calls below see it
        // even from code run inside the base onCreate.
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (IS_DEBUG) {
            LogUtil.e("RegistrationID：" + JPushInterface.getRegistrationID(BaseApplication.instance));
        }
    }

    @Override
    protected void onDestroy() {

        //取消媒体选择回调
        MediaSelectorHelper.getInstance().cancel(activity);

        //取消支付回调
        PayHelper.getInstance().cancel(activity);

        //取消分享回调
        ShareHelper.getInstance().cancel(activity);

        // Runs after the three cancels, so BaseApplication's onActivityDestroyed listeners are
        // called only once the helpers have released this activity.
        super.onDestroy();
    }

    @Override
    public boolean isBackVisible() {
        return true;
    }

    @Override
    public boolean isBackIconVisible() {
        return true;
    }

    @Override
    public CharSequence getBackCharSequence() {
        return null;
    }

    @Override
    public void autoRefreshData() {
    }

    @Override
    public BaseActivity getBaseActivity() {
        return activity;
    }

    @Override
    public BaseFragment getBaseFragment() {
        // An activity is not a fragment, so both fragment accessors return null, as IBaseView
        // specifies.
        return null;
    }

    @Override
    public BaseFragment getParentBaseFragment() {
        return null;
    }

    @Override
    public void showProgress() {
        // Every call passes this activity, so dismissProgress closes the progress shown for the
        // same activity.
        ProgressHelper.getInstance().show(activity, false);
    }

    @Override
    public void showProgress(String message) {
        ProgressHelper.getInstance().show(activity, message, false);
    }

    @Override
    public void dismissProgress() {
        ProgressHelper.getInstance().dismiss(activity);
    }

    @Override
    public void showNetFailureDialog(NetResponseInfo responseInfo) {
        DialogHelper.getInstance().showNetFailure(activity, responseInfo);
    }

    @Override
    public void showNetFailureReloadDialog(NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack) {
        DialogHelper.getInstance().showNetFailureReload(activity, responseInfo, failCallBack);
    }

    public OnActivityLifecycleListener getOnActivityLifecycleListener() {
        return onActivityLifecycleListener;
    }

    public void setOnActivityLifecycleListener(OnActivityLifecycleListener onActivityLifecycleListener) {
        this.onActivityLifecycleListener = onActivityLifecycleListener;
    }

    /**
     * 关闭当前页面，isEdit=true 则弹dialog对话框，询问是否要退出；
     * isEdit=false，直接关闭当前页面
     *
     * @param isEdit 是否编辑过 ， true 则弹出dialog框询问是否要退出，
     */
    public void finishEdit(boolean isEdit) {
        // Example: finishEdit(true) shows the prompt title and the give_up_content text, with sure
        // on the left, which finishes, and cancel on the right, which only closes the dialog.
        // finishEdit(false) finishes at once.
        finishEdit(isEdit, getString(R.string.prompt));
    }

    /**
     * 关闭当前页面，isEdit=true 则弹dialog对话框，询问是否要退出；
     * isEdit=false，直接关闭当前页面
     *
     * @param isEdit 是否编辑过 ， true 则弹出dialog框询问是否要退出，
     * @param title  提示框  标题
     */
    public void finishEdit(boolean isEdit, String title) {
        finishEdit(isEdit, title, getString(R.string.give_up_content));
    }

    /**
     * 关闭当前页面，isEdit=true 则弹dialog对话框，询问是否要退出；
     * isEdit=false，直接关闭当前页面
     *
     * @param isEdit  是否编辑过 ， true 则弹出dialog框询问是否要退出，
     * @param title   提示框  标题
     * @param content 提示框  内容
     */
    public void finishEdit(boolean isEdit, String title, String content) {
        finishEdit(isEdit, title, content, getString(R.string.sure), getString(R.string.cancel));
    }

    /**
     * 关闭当前页面，isEdit=true 则弹dialog对话框，询问是否要退出；
     * isEdit=false，直接关闭当前页面
     *
     * @param isEdit       是否编辑过 ， true 则弹出dialog框询问是否要退出，
     * @param title        提示框  标题
     * @param content      提示框  内容
     * @param leftBtnText  提示框  左边按钮文字
     * @param rightBtnText 提示框  右边按钮文字
     */
    public void finishEdit(boolean isEdit, String title, String content, String leftBtnText, String rightBtnText) {
        if (isEdit) {
            showBackEditDialog(title, content, leftBtnText, rightBtnText);
        } else {
            finish();
        }
    }

    //询问是否放弃编辑并退出，左边按钮退出，右边按钮取消
    private void showBackEditDialog(String title, String content, String leftBtnText, String rightBtnText) {
        DialogHelper.getInstance().showTwoButton(activity, //
                title, //
                content, //
                leftBtnText, //
                rightBtnText, //
                false, //
                true, //
                new OnDialogButtonClickListener() {

                    @Override
                    public void onLeftButtonClick(View v) {
                        // The dialog is dismissed first, then the activity finishes; the right
                        // button only dismisses and leaves the page open.
                        DialogHelper.getInstance().dismiss(BaseActivity.this.activity);
                        BaseActivity.this.finish();
                    }

                    @Override
                    public void onRightButtonClick(View v) {
                        DialogHelper.getInstance().dismiss(BaseActivity.this.activity);
                    }
                });
    }
}
