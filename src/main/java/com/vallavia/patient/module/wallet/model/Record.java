/*
 * One flat bean holds every field the wallet lists need, and each adapter reads only its own
 * subset. The invited-person list uses name, phone, avatar and time; the income list uses title,
 * time and money; the withdrawal list uses title, time, money and status. Fields a list does not
 * fill stay null, or 0.0 for money.
 */
package com.vallavia.patient.module.wallet.model;

/**
 * 钱包记录：邀请收益、提现记录、已邀请的人共用
 */
public class Record {

    private String id;
    private String title;//标题（收益来源、提现说明）
    /**
     * Stored as a double and formatted for display by the adapters through
     * NumberUtils.getMoneyStr.
     */
    private double money;//金额
    private String time;//时间
    private String status;//状态（提现记录：处理中、已到账等）
    private String name;//被邀请人昵称
    private String phone;//被邀请人手机号
    private String avatar;//被邀请人头像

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
