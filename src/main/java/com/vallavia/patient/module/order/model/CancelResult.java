/*
 * Holds the outcome of cancelling an order: a reason text, the amount kept and the amount
 * refunded. The amounts are doubles, so adding them up may not give an exact decimal total.
 */
package com.vallavia.patient.module.order.model;

/**
 * 订单取消结果
 */
public class CancelResult {

    private String cause;//取消原因
    private double priceDeduct;//扣除金额
    private double priceRefund;//退款金额

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public double getPriceDeduct() {
        return priceDeduct;
    }

    public void setPriceDeduct(double priceDeduct) {
        this.priceDeduct = priceDeduct;
    }

    public double getPriceRefund() {
        return priceRefund;
    }

    public void setPriceRefund(double priceRefund) {
        this.priceRefund = priceRefund;
    }
}
