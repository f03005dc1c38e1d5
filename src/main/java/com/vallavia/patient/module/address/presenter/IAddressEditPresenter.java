/*
 * Operations the address edit screen calls on its presenter: handling results and back, setting up
 * listeners and data, picking a location, toggling the default, and submitting.
 */
package com.vallavia.patient.module.address.presenter;

import android.content.Intent;

/**
 * 地址编辑　逻辑层接口
 */
public interface IAddressEditPresenter {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void setListener();

    void initData();

    void doAddress();

    void setDefault(boolean isDefault);

    void doSubmit();

}
