/*
 * Wraps the login state held in BaseInfo. It checks that state with an optional toast, confirms
 * and performs logout, and stores the session returned by an account-bind call. Logout and bind
 * both update the MobclickAgent analytics profile, so the stored session and the analytics user
 * change together. Logout ends on MainActivity's home tab. Binding refreshes an open MainActivity
 * and closes the calling activity with RESULT_OK.
 */
package com.vallavia.patient.utils;

import android.app.Activity;
import android.view.View;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.utils.DialogHelper;
import com.base.utils.LocalActivityManager;
import com.base.utils.LogUtil;
import com.base.utils.ToastHelper;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.login.view.LoginActivity;
import com.vallavia.patient.module.main.view.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 登录助手类
 */
public class LoginHelper implements BaseData {

    public static LoginHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final LoginHelper instance = new LoginHelper();
    }

    private LoginHelper() {
    }

    /**
     * 是否已登录
     *
     * @return true 已登录，false 未登录
     */
    public boolean isLogin() {
        return BaseInfo.isLogin();
    }

    /**
     * 验证是否已登录
     * 如果没有登录，则会跳转至{@link LoginActivity}；
     * 如果已登录，则不进行任何操作
     *
     * @param activity 当前Activity
     * @return true 已登录，false 未登录
     */
    public boolean checkLogin(BaseActivity activity) {
        return checkLogin(activity, true);
    }

    /**
     * 验证是否已登录
     * 如果没有登录，则会跳转至{@link LoginActivity}；
     * 如果已登录，则不进行任何操作
     *
     * @param activity 当前Activity
     * @param isNeedTips 是否需要显示提示Toast信息
     * @return true 已登录，false 未登录
     */
    public boolean checkLogin(BaseActivity activity, boolean isNeedTips) {
        LogUtil.i("checkLogin：" + isNeedTips);
        // Passes the check to BaseInfo.checkLogin with LoginActivity as the target. Only a false
        // result can lead to the toast.
        if (BaseInfo.checkLogin(activity, LoginActivity.class)) {
            return true;
        }
        if (isNeedTips) {
            ToastHelper.getInstance().showShort(R.string.tips_login);
        }
        return false;
    }

    /**
     * 弹出退出登录Dialog
     *
     * @param activity 当前Activity
     */
    public void showLogoutDialog(final BaseActivity activity) {
        String content = activity.getString(R.string.content_logout_tips);
        // Only the right button logs out; the left one just closes the dialog.
        DialogHelper.getInstance().showTwoButtonDefault(activity, content, false, true, new OnDialogButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
            }

            @Override
            public void onRightButtonClick(View v) {
                DialogHelper.getInstance().dismiss(activity);
                doLogout(activity);
                // The success toast comes after doLogout has already started MainActivity.
                ToastHelper.getInstance().showShort(R.string.tips_logout_success);
            }
        });
    }

    /**
     * 退出登录
     *
     * @param activity 当前Activity
     */
    public void doLogout(BaseActivity activity) {
        // Login data is cleared before MainActivity is started, so the home tab opens after the
        // session is gone.
        clearData();
        // Home操作
        MainActivity.startActivity(activity, R.id.navigation_homepage);
    }

    /**
     * 清除当前登录信息
     */
    public void clearData() {
        BaseInfo.clearData();
        // Ends the analytics user profile that doAccountBind signs in, so analytics stays in step
        // with the cleared session.
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 账号绑定操作
     *
     * @param activity 当前登录Activity
     * @param dataObj  数据对象信息
     * @param tips     提示内容
     */
    public void doAccountBind(BaseActivity activity, JSONObject dataObj, String tips) {
        // optString returns an empty string for a missing key and optJSONObject returns null, so
        // missing fields do not throw at this point.
        BaseInfo.setToken(dataObj.optString("sessionId"));
        BaseInfo.setSecret(dataObj.optString("apiSecret"));
        BaseInfo.setUser(dataObj.optJSONObject("userInfo"));
        // Called only after the new token, secret and user are stored. It passes the channel name
        // and BaseInfo.token as the profile arguments.
        MobclickAgent.onProfileSignIn(BaseInfo.channel_name, BaseInfo.token);

        // 登录成功后，刷新首页
        Activity mainActivity = LocalActivityManager.getInstance().findActivity(MainActivity.class.getName());
        // instanceof also covers a null result when no MainActivity is open; in that case the
        // refresh is skipped.
        if (mainActivity instanceof MainActivity) {
            ((MainActivity) mainActivity).autoRefreshData();
        }

        ToastHelper.getInstance().showShort(tips);

        // RESULT_OK is set before finish, so the activity that started this one gets it in
        // onActivityResult.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }



}
