/*
 * Maps the jump type string to a dispatch kind. getInstance returns the first constant, in
 * declaration order, whose key BaseUtils.equals the input, or DEFAULT when none matches.
 */
package com.vallavia.patient.module.dispatch;

import com.base.utils.BaseUtils;

/** 推送跳转类型*/
public enum DispatchType {

    DEFAULT(null),//默认类型，不做处理
    PAGE("APP"),//app内跳转，识别type字段
    EVENT("H5"),//h5跳转到原生activity
    URL("OUTER");//第三方url跳转

    public final String key;

    DispatchType(String key) {
        this.key = key;
    }

    public static DispatchType getInstance(String key) {
        for (DispatchType temp : DispatchType.values()) {
            if (BaseUtils.equals(temp.key, key)) {
                return temp;
            }
        }
        return DEFAULT;
    }
}
