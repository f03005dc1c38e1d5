/*
 * Declares the actions a view calls on the first order edit presenter, covering form reading,
 * several pickers, submit, and forwarded lifecycle callbacks.
 */
package com.vallavia.patient.module.order.edit.presenter;

import android.content.Intent;

public interface IOrderEditFirstPresenter {

    void setListener();

    void initData();

    /**
     * 获取编辑表单数据
     *
     */
    void getFormData();

    void doInsure();

    void doSuit();

    void doTool();

    void doAddress();

    void doTime();

    void doSubmit();

    /**
     * Takes the same three arguments as Activity.onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onDestroy();
}
