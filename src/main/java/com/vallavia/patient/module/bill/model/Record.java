package com.vallavia.patient.module.bill.model;

/**
 * 账单记录（订单支付、退款）
 */
public class Record {

    private String id;
    private String title;//标题（服务名称、支付或退款说明）
    private double money;//金额，退款为正、支付为负
    private String time;//时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
