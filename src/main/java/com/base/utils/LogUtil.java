/*
 * Writes every message under one fixed tag. String.valueOf turns a null message into the text
 * "null", so Log never receives null.
 */
package com.base.utils;

import android.util.Log;

import com.base.BaseData;

/**
 * 日志工具类：i 仅调试版输出，e 始终输出
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        if (BaseData.IS_DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
