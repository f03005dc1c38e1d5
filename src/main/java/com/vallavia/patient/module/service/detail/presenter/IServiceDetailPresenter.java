/*
 * Presenter contract for service detail: load the page, then place an order.
 */
package com.vallavia.patient.module.service.detail.presenter;

public interface IServiceDetailPresenter {

    void initData();

    void doOrder();

}
