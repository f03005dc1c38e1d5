/*
 * Pairs an integer key with a server filter code. ALL and DEFAULT carry a null code, and
 * getInstance returns DEFAULT for any unmatched key, for example 5.
 */
package com.vallavia.patient.module.order;

import com.base.utils.BaseUtils;

public enum OrderType {

    DEFAULT(-1, null),
    ALL(0, null),
    WAIT_PAY(1, "101"),
    ONGOING(2, "301"),
    COMPLETE(3, "401"),
    CANCEL(4, "501"),

    ;


    public static OrderType getInstance(int key) {
        for (OrderType temp : OrderType.values()) {
            if (BaseUtils.equals(temp.key, key))
                return temp;
        }
        return DEFAULT;
    }

    OrderType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public final int key;
    public final String value;
}
