/*
 * Contract for a personal-info presenter: loading and refreshing data, avatar and name actions,
 * activity results and teardown.
 */
package com.vallavia.patient.module.user.info.presenter;

import android.content.Intent;

public interface IPersonInfoPresenter {

    void initData();//初始化参数

    void autoRefreshData();//自动刷新

    void downRefreshData();//下拉刷新

    void doAvatar();//头像操作

    void doName();//名称操作

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onDestroy();

}
