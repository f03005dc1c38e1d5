/*
 * Actions a rating screen hands to its presenter, including back handling.
 */
package com.vallavia.patient.module.order.action.presenter;

public interface IOrderRatingPresenter {

    void initData();

    void setListener();

    void onBackPressed();

    void doSubmit();

}
