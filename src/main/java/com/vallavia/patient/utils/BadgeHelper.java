/*
 * Shows an unread count in a badge TextView and caps how large a number is displayed.
 */
package com.vallavia.patient.utils;

import android.view.View;
import android.widget.TextView;

import com.base.BaseData;

/**
 * Badge助手类
 */
public class BadgeHelper implements BaseData {

    public static BadgeHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final BadgeHelper instance = new BadgeHelper();
    }

    private BadgeHelper() {
    }

    public void refreshBadgeState(TextView tv_badge, int count) {
        if (count > 0) {
            // A count of 100 or more shows three middle dots instead of digits. For example, 150
            // shows the dots and 99 shows "99".
            if (count > 99) {
                tv_badge.setText("\u00b7\u00b7\u00b7");
            } else {
                tv_badge.setText(String.valueOf(count));
            }
            tv_badge.setVisibility(View.VISIBLE);
        } else {
            // Zero or a negative count hides the badge with INVISIBLE, so it still takes up its
            // layout space.
            tv_badge.setVisibility(View.INVISIBLE);
        }
    }
}
