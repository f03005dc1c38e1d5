/*
 * Drives the settings screen: fills in cache size, version text and logout visibility, and carries
 * out the cache, agreement, version and logout actions. Slow disk work runs on a new thread, and
 * each result is posted back with runOnUiThread, since Android views may only be touched on the UI
 * thread. BaseData supplies the IS_DEBUG, Environment_TYPE and VERSION_TYPE constants.
 */
package com.vallavia.patient.module.setting.preseter;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.utils.ToastHelper;
import com.base.utils.media.ImageLoaderHelper;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.setting.view.ISettingView;
import com.vallavia.patient.utils.DataHelper;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.SystemHelper;
import com.vallavia.patient.utils.VersionHelper;

public class SettingPresenter implements ISettingPresenter, BaseData {

    private final ISettingView settingView;

    public SettingPresenter(ISettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void initData() {
        refreshCache();
        refreshVersion();
        refreshLogout();
    }

    /**
     * 刷新Cache
     */
    private void refreshCache() {
        BaseActivity activity = settingView.getBaseActivity();
        // 检测缓存
        settingView.refreshCache(activity.getString(R.string.content_setting_cache_start));
        // A placeholder text is shown first; the size is then measured off the UI thread and
        // replaces it when done.
        new Thread(() -> {
            String cache = DataHelper.getInstance().getTotalCacheSize(activity);
            activity.runOnUiThread(() -> settingView.refreshCache(cache));
        }).start();
    }

    /**
     * 刷新Version
     */
    private void refreshVersion() {
        BaseActivity activity = settingView.getBaseActivity();
        // 检测版本
        String version = BaseInfo.version_name;
        if (IS_DEBUG) {
            // Debug builds append both type names, so version_name "2.0" with types printing as A
            // and B shows "2.0_A_B".
            version = version + "_" + Environment_TYPE.toString() + "_" + VERSION_TYPE.toString();
        }
        settingView.refreshVersion(activity.getString(R.string.content_setting_version, version));
    }

    /**
     * 刷新注销Button
     */
    private void refreshLogout() {
        // The logout button shows only while LoginHelper reports a logged-in user.
        settingView.refreshLogoutVisible(LoginHelper.getInstance().isLogin());
    }

    @Override
    public void doCache() {
        BaseActivity activity = settingView.getBaseActivity();
        settingView.refreshCache(activity.getString(R.string.content_setting_cache_clear_loading));

        activity.showProgress(activity.getString(R.string.tips_setting_cache_clear_loading));
        // 清理缓存
        ImageLoaderHelper.getInstance().clearMemoryCache(activity);
        new Thread(() -> {
            DataHelper.getInstance().clearAllCache(activity);
            ImageLoaderHelper.getInstance().clearDiskCache(activity);
            activity.runOnUiThread(() -> {
                settingView.refreshCache(activity.getString(R.string.content_setting_cache_clear_complete));
                ToastHelper.getInstance().showShort(R.string.tips_setting_cache_clear_complete);
                activity.dismissProgress();
            });
        }).start();
    }

    @Override
    public void doAgreement() {
        SystemHelper.getInstance().doViewWeb(settingView.getBaseActivity(), "https://www.baidu.com");
    }

    @Override
    public void doVersion() {
        VersionHelper.getInstance().doCheckVersion(settingView.getBaseActivity(), true);
    }

    @Override
    public void doLogout() {
        LoginHelper.getInstance().showLogoutDialog(settingView.getBaseActivity());
    }
}
