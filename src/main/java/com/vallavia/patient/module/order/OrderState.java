/*
 * Maps each server order-state code string to a label string resource and to the text and
 * visibility of a left and a right action button. Each button has separate View visibilities for
 * the list and the detail screen. getInstance turns a raw code into a constant, and any unmatched
 * code falls back to DEFAULT. DEFAULT shows empty text and hides both buttons.
 */
package com.vallavia.patient.module.order;

import android.view.View;

import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.vallavia.patient.R;

public enum OrderState {

    DEFAULT(null, R.string.content_null, R.string.content_null, View.GONE, View.GONE, R.string.content_null, View.GONE, View.GONE),

    WAIT_PAY("1001", R.string.content_order_state_wait_pay, R.string.title_order_action_cancel, View.VISIBLE, View.VISIBLE, R.string.title_order_action_pay, View.VISIBLE, View.VISIBLE),

    /**
     * The cancel button is GONE in the list but VISIBLE on the detail screen; the same holds for
     * the 3001 to 3003 states.
     */
    VERIFY_1("2001", R.string.content_order_state_verify_1, R.string.title_order_action_cancel, View.GONE, View.VISIBLE, R.string.content_null, View.GONE, View.GONE),
    VERIFY_2("2002", R.string.content_order_state_verify_2, R.string.title_order_action_again, View.VISIBLE, View.VISIBLE, R.string.content_null, View.GONE, View.GONE),

    WAIT_SERVICE_1("3001", R.string.content_order_state_wait_service_1, R.string.title_order_action_cancel, View.GONE, View.VISIBLE, R.string.content_null, View.GONE, View.GONE),
    WAIT_SERVICE_2("3002", R.string.content_order_state_wait_service_2, R.string.title_order_action_cancel, View.GONE, View.VISIBLE, R.string.content_null, View.GONE, View.GONE),
    WAIT_SERVICE_3("3003", R.string.content_order_state_wait_service_3, R.string.title_order_action_cancel, View.GONE, View.VISIBLE, R.string.content_null, View.GONE, View.GONE),
    WAIT_SERVICE_4("3004", R.string.content_order_state_wait_service_4, R.string.content_null, View.GONE, View.GONE, R.string.content_null, View.GONE, View.GONE),
    WAIT_SERVICE_5("3005", R.string.content_order_state_wait_service_5, R.string.content_null, View.GONE, View.GONE, R.string.title_order_action_complete, View.VISIBLE, View.VISIBLE),

    COMPLETE("4001", R.string.content_order_state_complete, R.string.title_order_action_again, View.VISIBLE, View.VISIBLE, R.string.title_order_action_rating, View.VISIBLE, View.VISIBLE),

    CANCEL_1("5001", R.string.content_order_state_cancel_1, R.string.title_order_action_again, View.VISIBLE, View.VISIBLE, R.string.content_null, View.GONE, View.GONE),
    /**
     * Codes do not follow declaration order (CANCEL_2 is "5003"); lookup is by key only, so
     * declaration order does not matter.
     */
    CANCEL_2("5003", R.string.content_order_state_cancel_2, R.string.title_order_action_again, View.VISIBLE, View.VISIBLE, R.string.content_null, View.GONE, View.GONE),
    CANCEL_3("5002", R.string.content_order_state_cancel_3, R.string.title_order_action_again, View.VISIBLE, View.VISIBLE, R.string.content_null, View.GONE, View.GONE),

    ;


    /**
     * Linear scan over values(). For example, "3005" returns WAIT_SERVICE_5, whose right complete
     * button is visible in both list and detail. A null or unknown code ends up as DEFAULT,
     * because DEFAULT is both first and the fallback.
     */
    public static OrderState getInstance(String key) {
        for (OrderState temp : OrderState.values()) {
            if (BaseUtils.equals(temp.key, key))
                return temp;
        }
        return DEFAULT;
    }

    /**
     * value and left/right are string resource ids. The four visibility arguments take
     * View.VISIBLE or View.GONE, as enforced by the annotation.
     */
    OrderState(String key, int value, int left, @BaseData.Visibility int leftVisibilityList, @BaseData.Visibility int leftVisibilityDetail, int right, @BaseData.Visibility int rightVisibilityList, @BaseData.Visibility int rightVisibilityDetail) {
        this.key = key;
        this.value = value;

        this.left = left;
        this.leftVisibilityList = leftVisibilityList;
        this.leftVisibilityDetail = leftVisibilityDetail;
        this.right = right;
        this.rightVisibilityList = rightVisibilityList;
        this.rightVisibilityDetail = rightVisibilityDetail;
    }

    public final String key;
    public final int value;

    public final int left;
    public final int leftVisibilityList;
    public final int leftVisibilityDetail;

    public final int right;
    public final int rightVisibilityList;
    public final int rightVisibilityDetail;
}
