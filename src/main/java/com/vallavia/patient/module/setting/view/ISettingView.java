package com.vallavia.patient.module.setting.view;

import com.vallavia.patient.IBaseView;

/**
 * 视图逻辑响应接口
 */
public interface ISettingView extends IBaseView {
    /**
     * 刷新Cache Text
     *
     * @param cache 新缓存信息
     */
    void refreshCache(String cache);

    /**
     * 刷新Version Text
     *
     * @param version 新版本信息
     */
    void refreshVersion(String version);

    /**
     * 刷新注销Button
     *
     * @param isVisible true 可见
     */
    void refreshLogoutVisible(boolean isVisible);
}
