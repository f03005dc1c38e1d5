/*
 * Works out what the patient pays and how much the coupons save, from three price parts and the
 * selected coupons. The sums use BigDecimal built from Double.toString, so decimal inputs add and
 * subtract without binary rounding error. getMoneyPay and getMoneyCoupon both call getMoney and
 * take one element of its result, so each call runs the full calculation again. One shared
 * instance is created lazily through a holder class.
 */
package com.vallavia.patient.module.coupon.utils;

import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.vallavia.patient.module.coupon.model.Coupon;

import java.math.BigDecimal;
import java.util.List;

public class CouponHelper implements BaseData {

    /** 金额最小值*/
    private static final double MONEY_MIN = 0.01;

    /** 单例*/
    public static CouponHelper getInstance() {
        return CouponHelper.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final CouponHelper instance = new CouponHelper();
    }

    private CouponHelper() {}

    /**
     * 实付金额
     * @param priceSuit 套装金额
     * @param priceUrgent 加急费用
     * @param priceTool 工具费用
     * @param couponList 选中优惠券列表
     */
    public double getMoneyPay(double priceSuit, double priceUrgent, double priceTool, List<Coupon> couponList) {
        return getMoney(priceSuit, priceUrgent, priceTool, couponList)[0];
    }

    /**
     * 优惠金额
     * @param priceSuit 套装金额
     * @param priceUrgent 加急费用
     * @param priceTool 工具费用
     * @param couponList 选中优惠券列表
     */
    public double getMoneyCoupon(double priceSuit, double priceUrgent, double priceTool, List<Coupon> couponList) {
        return getMoney(priceSuit, priceUrgent, priceTool, couponList)[1];
    }

    /**
     * Returns {pay, discount}. Fixed-amount coupons are subtracted first and discount coupons then
     * multiply what is left. Example: 100 + 10 + 0 with coupons "20 off" and "0.8" gives (110 -
     * 20) × 0.8 = 72 to pay and 38 off.
     */
    private double[] getMoney(double priceSuit, double priceUrgent,
                              double priceTool, List<Coupon> couponList) {
        BigDecimal moneySuit = new BigDecimal(Double.toString(priceSuit));
        BigDecimal moneyUrgent = new BigDecimal(Double.toString(priceUrgent));
        BigDecimal moneyTool = new BigDecimal(Double.toString(priceTool));

        BigDecimal moneyTotal = new BigDecimal("0").add(moneySuit).add(moneyUrgent).add(moneyTool);

        BigDecimal moneyPay = new BigDecimal("0").add(moneyTotal);
        if (!BaseUtils.isEmpty(couponList)) {
            //先满减
            for (Coupon temp : couponList) {
                if (temp.isDiscount()) {
                    continue;
                }
                moneyPay = moneyPay.subtract(new BigDecimal(Double.toString(temp.getValue())));
            }
            //后折扣
            for (Coupon temp : couponList) {
                // Once the amount is at or below the minimum, no further multipliers are applied.
                if (moneyPay.doubleValue() <= MONEY_MIN) {
                    break;
                }
                if (!temp.isDiscount()) {
                    continue;
                }
                moneyPay = moneyPay.multiply(new BigDecimal(Double.toString(temp.getValue())));
            }
        }
        double pricePay = moneyPay.doubleValue();
        // Pay is never below 0.01. The discount is taken from the clamped amount, so pay plus
        // discount still equals the total: for a total of 10 with 15 off, pay becomes 0.01 and the
        // discount 9.99.
        if (pricePay < MONEY_MIN) {
            pricePay = MONEY_MIN;
            moneyPay = new BigDecimal(Double.toString(MONEY_MIN));
        }
        double priceCoupon = moneyTotal.subtract(moneyPay).doubleValue();

        return new double[] {pricePay, priceCoupon};
    }

}
