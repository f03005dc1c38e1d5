/*
 * Operations the address list screen calls on its presenter: handling results and back, setup,
 * refreshing, and adding an address.
 */
package com.vallavia.patient.module.address.presenter;

import android.content.Intent;

/**
 * 地址列表 逻辑层接口
 */
public interface IAddressListPresenter {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void initData();

    void initAdapter();

    void autoRefreshData();

    void downRefreshData();

    void doAdd();
}
