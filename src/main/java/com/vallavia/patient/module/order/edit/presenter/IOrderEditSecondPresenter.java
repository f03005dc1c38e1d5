/*
 * Declares the actions a view calls on the second order edit presenter, covering adapter setup,
 * form reading, coupon selection, submit, and resume, stop, and destroy forwarding.
 */
package com.vallavia.patient.module.order.edit.presenter;

import android.content.Intent;

public interface IOrderEditSecondPresenter {

    void setListener();

    void initData();

    void onResume();

    void onStop();

    void initAdapter();

    /**
     * 获取编辑表单数据
     *
     */
    void getFormData();

    void doCoupon();

    void doSubmit();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onDestroy();

    /**
     * Passes the view's choice about the recommended option into the presenter.
     */
    void setSelectRecommend(boolean isSelectRecommend);
}
