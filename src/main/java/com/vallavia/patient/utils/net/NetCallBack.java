/*
 * Wraps a caller's NetRequestCallBack so every request also gets the activity's shared handling.
 * On success or failure it first hides the activity's progress indicator unless told not to. On
 * success it AES-decrypts the response through NetHelper before passing it on. On failure it
 * passes the response on, then, if the activity is still running, reacts by response code with a
 * reload dialog, a version update, a forced logout or a generic failure dialog. The intercept
 * setters take effect only if called before the response arrives.
 */
package com.vallavia.patient.utils.net;

import android.view.View;

import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.VersionHelper;

public class NetCallBack extends NetRequestCallBack {
    /**
     * 登录错误
     */
    public static final int CODE_LOGIN_ERROR = -2001;
    /**
     * 冻结账户
     */
    public static final int CODE_ACCOUNT_FREEZE = -2002;
    /**
     * 更新版本
     */
    public static final int CODE_VERSION_ERROR = -7001;

    private final BaseActivity activity;
    private final NetRequestCallBack callBack;
    private final NetRequestFailCallBack failCallBack;

    /**
     * All three flags are false by default, so progress is dismissed and failure dialogs are shown
     * unless a caller opts out.
     */
    private boolean isInterceptDismissProgressSuccess = false;
    private boolean isInterceptDismissProgressFailure = false;
    private boolean isInterceptResponseFailure = false;

    /**
     * Package-private, so only code in this package can create instances.
     */
    NetCallBack(BaseActivity activity, NetRequestCallBack callBack, NetRequestFailCallBack failCallBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.failCallBack = failCallBack;
    }

    /**
     * Sets the success and failure flags together; the two single setters let them be set
     * separately.
     */
    public void setInterceptDismissProgress(boolean interceptDismissProgress) {
        setInterceptDismissProgressSuccess(interceptDismissProgress);
        setInterceptDismissProgressFailure(interceptDismissProgress);
    }

    public void setInterceptDismissProgressSuccess(boolean interceptDismissProgressSuccess) {
        isInterceptDismissProgressSuccess = interceptDismissProgressSuccess;
    }

    public void setInterceptDismissProgressFailure(boolean interceptDismissProgressFailure) {
        isInterceptDismissProgressFailure = interceptDismissProgressFailure;
    }

    public void setInterceptResponseFailure(boolean interceptResponseFailure) {
        isInterceptResponseFailure = interceptResponseFailure;
    }

    @Override
    public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
        if (BaseUtils.isActivityRunning(activity) && !isInterceptDismissProgressSuccess) {
            activity.dismissProgress();
        }
        // 数据解密
        if (null != callBack) {
            // Decryption runs only when there is a callback to receive the result, and it rewrites
            // responseInfo in place before that callback sees it.
            NetHelper.getInstance().decryptAES(responseInfo);
            callBack.onSuccess(requestInfo, responseInfo);
        }
    }

    @Override
    public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
        if (BaseUtils.isActivityRunning(activity) && !isInterceptDismissProgressFailure) {
            activity.dismissProgress();
        }
        if (null != callBack) {
            callBack.onFailure(requestInfo, responseInfo);
        }
        // The caller's callback has already run even for a finished activity; only the dialogs and
        // the logout below need a live activity.
        if (!BaseUtils.isActivityRunning(activity)) {
            return;
        }
        int code = responseInfo.getCode();
        // For example, code -2002 falls through to the -2001 case and shows the login-error
        // dialog, while any code not listed gets the generic failure dialog.
        switch (code) {
            case -10000:
                // 网络情况不好，重新加载
                doNetFailReload(responseInfo);
                break;
            case CODE_VERSION_ERROR:
                // 应用版本有更新
                doVersionError(activity, responseInfo);
                break;
            case CODE_LOGIN_ERROR:
            case CODE_ACCOUNT_FREEZE:
                // 登录错误
                doLoginError(activity, responseInfo);
                break;
            default:
                doNetFail(responseInfo);
                break;
        }
    }

    /**
     * 网络情况不好
     */
    private void doNetFail(NetResponseInfo responseInfo) {
        // This flag suppresses only the generic and reload dialogs; login and version errors are
        // handled regardless.
        if (isInterceptResponseFailure) {
            return;
        }
        activity.showNetFailureDialog(responseInfo);
    }

    /**
     * 网络情况不好，重新加载
     */
    private void doNetFailReload(NetResponseInfo responseInfo) {
        if (isInterceptResponseFailure) {
            return;
        }
        // Without a fail callback to hand to the reload dialog, the plain failure dialog is shown
        // instead.
        if (null != failCallBack) {
            activity.showNetFailureReloadDialog(responseInfo, failCallBack);
        } else {
            doNetFail(responseInfo);
        }
    }

    /**
     * 登录错误
     */
    private void doLoginError(final BaseActivity activity, NetResponseInfo responseInfo) {
        String title = activity.getString(R.string.system_prompt);
        String content = responseInfo.getMessage();
        String left = activity.getString(R.string.sure);
        DialogHelper.getInstance().showOneButton(activity, title, content, left, false, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                super.onLeftButtonClick(v);
                // Confirming closes the dialog and then logs out; the account-freeze code takes
                // this same path.
                DialogHelper.getInstance().dismiss(activity);
                LoginHelper.getInstance().doLogout(activity);
            }
        });
    }

    /**
     * 应用版本有更新
     */
    private void doVersionError(final BaseActivity activity, NetResponseInfo responseInfo) {
        VersionHelper.getInstance().parseResult(activity, responseInfo, true);
    }
}
