/*
 * Maps loosely written yes/no text to a boolean without ever throwing.
 */
package com.vallavia.patient.utils;

/**
 * 把服务器返回的字符串转换为 boolean
 */
public class BooleanUtils {

    /**
     * "true"、"Y"、"yes"、"1"（不区分大小写）为 true，其余（包括 null、""）为 false
     */
    public static boolean parse(String value) {
        if (value == null) {
            return false;
        }
        // Surrounding spaces are ignored, so " Y " gives true, while "on" or "2" give false.
        String temp = value.trim();
        return "true".equalsIgnoreCase(temp) || "Y".equalsIgnoreCase(temp)
                || "yes".equalsIgnoreCase(temp) || "1".equals(temp);
    }
}
