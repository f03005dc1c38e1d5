/*
 * Formats numbers for display and turns text into numbers without throwing. Prices and discount
 * rates print whole values without decimals and otherwise go through getDecimalFormat with two or
 * one decimals. Distances below 1 are scaled by 1000 into a whole-number string resource, larger
 * ones keep two decimals in another. The parse helpers map null or empty text to 0 and unparsable
 * text to -1.
 */
package com.vallavia.patient.utils;

import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

import java.text.DecimalFormat;

public class NumberUtils implements BaseData{


    /**
     * 获取格式化后的价格
     */
    public static String getMoneyStr(Double money){
        // money must not be null, since isNaN unboxes it; NaN is shown as "0".
        if (Double.isNaN(money)){
            return String.valueOf(0);
        }else {
            int intMoney  =money.intValue();
            // Whole values drop the fraction: 12.0 gives "12", while 12.5 goes through the pattern
            // "0.00" and gives "12.50".
            if (money - intMoney == 0){
                return String.valueOf(intMoney);
            }else {
                return getDecimalFormat(money,2);
            }
        }



    }
    /**
     * 获取格式化后的折扣率
     */
    public static String getDiscountStr(Double money){
        if (Double.isNaN(money)){
            return String.valueOf(0);
        }else {
            int intMoney  =money.intValue();
            // Same rule with one decimal: 8.0 gives "8" and 8.5 gives "8.5".
            if (money - intMoney == 0){
                return String.valueOf(intMoney);
            }else {
                return getDecimalFormat(money,1);
            }
        }



    }

    /**
     * 获取距离显示
     */
    public static String getDistanceStr(BaseActivity activity, double distance){
        // Values below 1 are multiplied by 1000 and truncated, so 0.3456 becomes 345; anything
        // that ends up 0 or below, such as 0.0004 or a negative input, is shown as 1. Values of 1
        // and above keep two decimals, so 2.5 gives "2.50".
        if (distance < 1){
            int distanceM = (int) (distance * 1000);
            if (distanceM <= 0){
                distanceM = 1;
            }
            return activity.getString(R.string.distance_m,String.valueOf(distanceM));
        }else {
            return activity.getString(R.string.distance_km,getDecimalFormat(distance,2));

        }
    }


    /**
     * 根据小数点后保留位数，格式化数字
     * @param num 数字
     * @param digit 小数位保留位数
     * @return 格式化后的数字
     */
    public static String getDecimalFormat(double num, int digit) {
        // Builds "0" plus "." and digit zeros, so digit 2 gives "0.00" and digit 0 or below gives
        // "0", which rounds to an integer. DecimalFormat uses HALF_EVEN rounding and the default
        // locale's symbols, so the decimal separator can be a comma on some devices.
        StringBuilder format = new StringBuilder("0");
        if (digit > 0) {
            format.append(".");
            for (int i = 0; i < digit; i++) {
                format.append("0");
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat(format.toString());
        return decimalFormat.format(num);
    }


    public static int parseInt(CharSequence str){
        // Null or empty text returns 0 and malformed text returns -1, so a result of -1 can mean
        // either the text "-1" or a parse failure. Integer.parseInt does not trim, so " 5" is
        // malformed here.
        if (BaseUtils.isEmpty(str)){
            return 0;
        }else {
            try{
                return Integer.parseInt(str.toString());
            }catch (NumberFormatException e){
                if (IS_DEBUG){
                    e.printStackTrace();
                }
                return -1;
            }
        }
    }

    /**
     * Same contract as parseInt; Float.parseFloat trims surrounding whitespace and accepts
     * exponent forms such as "1e3".
     */
    public static float parseFloat(CharSequence str){
        if (BaseUtils.isEmpty(str)){
            return 0;
        }else {
            try{
                return Float.parseFloat(str.toString());
            }catch (NumberFormatException e){
                if (IS_DEBUG){
                    e.printStackTrace();
                }
                return -1;
            }
        }
    }

    /**
     * Same contract as parseInt, with Double.parseDouble doing the conversion.
     */
    public static double parseDouble(CharSequence str){
        if (BaseUtils.isEmpty(str)){
            return 0;
        }else {
            try{
                return Double.parseDouble(str.toString());
            }catch (NumberFormatException e){
                if (IS_DEBUG){
                    e.printStackTrace();
                }
                return -1;
            }
        }
    }


}
