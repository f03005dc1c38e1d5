/*
 * Holds one coupon as a plain bean: fields set from outside, such as id, face value and validity
 * text, plus four local flags for the client's own state. Equality and hash code depend on id
 * alone. Two instances with the same id therefore count as the same coupon in lists and hash sets,
 * whatever their other fields hold.
 */
package com.vallavia.patient.module.coupon.model;

/**
 * 优惠券
 */
public class Coupon {

    private String id;//优惠券id
    private String name;//名称
    /**
     * How value is read depends on discount: as a multiplier, 0.8 on a price of 100 gives 80; as
     * an amount, 20 off a price of 100 also gives 80.
     */
    private double value;//面值：满减为金额，折扣为倍数，如0.8
    private boolean discount;//是否折扣券
    private boolean multiple;//是否可叠加
    private String time;//有效期
    private String remark;//使用说明
    /**
     * The four local flags take no part in equals or hashCode, so toggling selected or used on a
     * coupon stored in a HashSet leaves its bucket unchanged.
     */
    private boolean enable;//是否可用（本地）
    private boolean selected;//是否选中（本地）
    private boolean used;//是否已使用（本地）
    private boolean overdue;//是否已过期（本地）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isDiscount() {
        return discount;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    /** 同一id即同一优惠券 */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // Coupon even when the ids match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Coupon coupon = (Coupon) o;
        // The id comparison handles null: two coupons whose ids are both null are equal, and a
        // null id never equals a non-null one.
        return id != null ? id.equals(coupon.id) : coupon.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals treating all null-id
        // coupons as equal.
        return id != null ? id.hashCode() : 0;
    }
}
