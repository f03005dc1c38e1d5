/*
 * Stateless singleton that draws a numeric rating as star images in a layout and maps the rating
 * to a level title.
 */
package com.vallavia.patient.module.order.utils;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.BaseData;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

public class RatingHelper implements BaseData {
    public static RatingHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RatingHelper instance = new RatingHelper();
    }

    private RatingHelper() {}

    /**
     * Every child of the layout must be an ImageView. Any fraction
     * shows as a half star: with five stars, 3.5 and 3.1 both give three full, one half and one
     * empty.
     */
    public void refreshLevel(ViewGroup layout_rating_level, float level) {
        // The cast truncates toward zero, so 3.9 gives three full stars.
        int front = (int) level;
        // Any fractional part counts, so 3.01 also gets a half star; a negative fraction never
        // does.
        boolean half = level - front > 0;

        ImageView img_temp;
        // The number of children sets the star count; a level above it just fills every star.
        for (int i=0; i<layout_rating_level.getChildCount(); i++) {
            img_temp = (ImageView) layout_rating_level.getChildAt(i);
            if (i < front) {
                // 实星
                img_temp.setImageResource(R.drawable.icon_star_checked);
            } else if (i == front && half) {
                // 半星
                img_temp.setImageResource(R.drawable.icon_star_checked_half);
            } else {
                // 空星
                img_temp.setImageResource(R.drawable.icon_star_unchecked);
            }
        }
    }

    /**
     * Picks the title by whole-number thresholds: 4.9 gives the level-4 title and 5 or more gives
     * level 5.
     */
    public String getLevelState(BaseActivity activity, float level) {
        int res = -1;
        if (level >= 5) {
            res = R.string.title_order_rating_level_5;
        } else if (level >= 4) {
            res = R.string.title_order_rating_level_4;
        } else if (level >= 3) {
            res = R.string.title_order_rating_level_3;
        } else if (level >= 2) {
            res = R.string.title_order_rating_level_2;
        } else if (level >= 1) {
            res = R.string.title_order_rating_level_1;
        }

        // Below 1, for example 0.5, no threshold matches and null is returned.
        if (res != -1) {
            return activity.getString(res);
        }
        return null;
    }
}
