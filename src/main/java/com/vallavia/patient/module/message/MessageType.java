/*
 * Maps a message type key to an enum constant that holds the title background color of its group:
 * discount, order, account, or a default. getInstance scans all constants and returns the first
 * whose key equals the given one, falling back to DEFAULT, whose key is null.
 */
package com.vallavia.patient.module.message;

import android.graphics.Color;

import com.base.utils.BaseUtils;

public enum MessageType {

    //通用
    DEFAULT(null, Data.COLOR_DEFAULT),
    //优惠 100
    DISCOUNT_1("101", Data.COLOR_DISCOUNT),
    DISCOUNT_2("102", Data.COLOR_DISCOUNT),

    //订单 200
    ORDER_1("201", Data.COLOR_ORDER),
    ORDER_2("202", Data.COLOR_ORDER),
    ORDER_3("203", Data.COLOR_ORDER),
    ORDER_4("204", Data.COLOR_ORDER),
    ORDER_5("205", Data.COLOR_ORDER),
    ORDER_6("206", Data.COLOR_ORDER),
    ORDER_7("207", Data.COLOR_ORDER),

    //账户 300
    ACCOUNT_1("301", Data.COLOR_ACCOUNT),
    ACCOUNT_2("302", Data.COLOR_ACCOUNT),
    ACCOUNT_3("303", Data.COLOR_ACCOUNT),
    ACCOUNT_4("304", Data.COLOR_ACCOUNT);

    /**
     * The colors live in a nested interface because enum constant arguments cannot refer to static
     * fields that the enum declares after them.
     */
    private interface Data {
        int COLOR_DEFAULT = Color.parseColor("#FF24B39B");
        int COLOR_DISCOUNT = Color.parseColor("#FFFE7ED1");
        int COLOR_ORDER = Color.parseColor("#FF60BFEE");
        int COLOR_ACCOUNT = Color.parseColor("#FFFEA44C");
    }

    public final String key;
    public final int colorBgTitle;

    MessageType(String key, int colorBgTitle) {
        this.key = key;
        this.colorBgTitle = colorBgTitle;
    }

    public static MessageType getInstance(String key) {
        for (MessageType temp : values()) {
            if (BaseUtils.equals(temp.key, key)) {
                return temp;
            }
        }

        // Any key with no match, such as "999", yields DEFAULT.
        return DEFAULT;
    }
}
