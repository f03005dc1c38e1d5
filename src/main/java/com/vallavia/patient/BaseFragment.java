/*
 * Narrows the base framework's activity and parent fragment to the app's own types when the
 * fragment attaches. It then routes progress and network-failure dialogs through the shared
 * helpers, keyed by that host activity. Progress only appears while the fragment is visible to the
 * user.
 */
package com.vallavia.patient;

import android.content.Context;

import com.base.fragment.BaseFrameFragment;
import com.base.utils.DialogHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;

/**
 * @描述 Fragment 基类
 */

public abstract class BaseFragment extends BaseFrameFragment implements IBaseView {

    public BaseActivity activity;
    public BaseFragment parentFragment;

    @Override
    public void onAttach(Context context) {
        // The checks below read the base class's activity and parentFragment fields, so they run
        // only after the base attach has finished.
        super.onAttach(context);
        if (super.activity instanceof BaseActivity) {
            activity = (BaseActivity) super.activity;
        } else {
            throw new IllegalArgumentException("Activity 必须继承 BaseActivity");
        }
        // A fragment attached directly to an activity has no parent, so parentFragment stays null
        // and getParentBaseFragment returns null. A non-null parent of another type throws.
        if (super.parentFragment != null) {
            if (super.parentFragment instanceof BaseFragment) {
                parentFragment = (BaseFragment) super.parentFragment;
            } else {
                throw new IllegalArgumentException("Fragment 必须继承 BaseFragment");
            }
        }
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
        // Returns itself, unlike BaseActivity, which returns null here.
        return this;
    }

    @Override
    public BaseFragment getParentBaseFragment() {
        return parentFragment;
    }

    @Override
    public void showProgress() {
        // Showing is ignored while the fragment is hidden. A dismiss always runs, so progress shown
        // before the fragment was hidden still closes.
        if (isVisibleToUser) {
            ProgressHelper.getInstance().show(activity, false);
        }
    }

    @Override
    public void showProgress(String message) {
        // Same visibility rule as the overload without a message.
        if (isVisibleToUser) {
            ProgressHelper.getInstance().show(activity, message, false);
        }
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
}
