package com.vallavia.patient.module.setting.preseter;

/**
 * 视图事件响应接口
 */
public interface ISettingPresenter {
    /**
     * 初始化数据
     */
    void initData();

    /**
     * 缓存清理
     */
    void doCache();

    /**
     * 服务协议
     */
    void doAgreement();

    /**
     * 版本升级
     */
    void doVersion();

    /**
     * 注销登录
     */
    void doLogout();
}
