/*
 * Converts between epoch milliseconds and date text in the patterns yyyy-MM, yyyy-MM-dd and
 * yyyy-MM-dd HH:mm:ss, using shared static SimpleDateFormat instances in the device's default
 * locale and time zone, and steps a year-month string forward by one month. Empty input and parse
 * failures return 0 instead of throwing.
 */
package com.vallavia.patient.utils;

import com.base.BaseData;
import com.base.utils.BaseUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils implements BaseData {
    //一天的毫秒数值
    public static final long DAY_TIME_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * 月格式化工具
     */
    private static DateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    /**
     * 日期格式化工具
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * 日期时间格式化工具
     */
    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 格式化日期
     */
    public static String formatDate(long timeMills){
        return dateFormat.format(new Date(timeMills));
    }


    /**
     * 格式化日期和时间
     */
    public static String formatDateTime(long timeMills){
        return dateTimeFormat.format(new Date(timeMills));
    }


    /**
     * 把年月格式化为时间戳
     */
    public static long parseMonth(String month){
        if (BaseUtils.isEmpty(month)){
            return 0;
        }else {
            try{
                // DateFormat.parse only needs the start of the text to match, so a longer string
                // such as a full date also parses here, to the first instant of its month.
                return monthFormat.parse(month).getTime();
            }catch (Exception e){
                if (IS_DEBUG){
                    e.printStackTrace();
                }
                return 0;
            }
        }
    }


    /**
     * 把日格式化为时间戳
     */
    public static long parseDate(String date){
        if (BaseUtils.isEmpty(date)){
            return 0;
        }else {
            try{
                return dateFormat.parse(date).getTime();
            }catch (Exception e){
                if (IS_DEBUG){
                    e.printStackTrace();
                }
                return 0;
            }
        }
    }


    /**
     * 获取下一个月
     * @param dateStr 当前搜索日期 格式：xxxx-xx
     * @return 下一页搜索日期
     */
    public static String getNextMonth(String dateStr) {
        if (BaseUtils.isEmpty(dateStr)){
            // Null or empty input is returned unchanged, as is text without a dash.
            return dateStr;
        }
        String[] dates = dateStr.split("-");
        //dateStr格式不正确
        if (dates.length < 2){
            return dateStr;
        }

        // Parts are parsed with NumberUtils.parseInt, so a non-numeric part becomes -1.
        int year = NumberUtils.parseInt(dates[0]);
        int month = NumberUtils.parseInt(dates[1]);
        // Month 12 wraps to month 1 of the next year; the month is not zero-padded, so month 5
        // yields "-6", a form the yyyy-MM parser still reads.
        if (month < 12) {
            return year+ "-" + (month + 1);
        }else {
            return (year + 1)+ "-" + 1;
        }
    }

}
