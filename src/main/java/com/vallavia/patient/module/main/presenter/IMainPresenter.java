/*
 * Contract the main screen calls to wire navigation, build its pages, and forward back presses,
 * results and refreshes.
 */
package com.vallavia.patient.module.main.presenter;

import android.content.Intent;

/**
 * 主页面presenter接口：底部导航与页面切换、返回键、页面结果与刷新
 */
public interface IMainPresenter {

    void setListener();

    void initAdapter();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void autoRefreshData();
}
