/*
 * Creates and recognises placeholder MFile entries used in media lists, builds an id string from
 * the real entries, and binds one MFile to an image view. An add-button item and a blank
 * placeholder both carry id "0"; the blank one also carries the transparent color as its resId.
 * isRealMedia rejects both kinds, and getListIDS and isEmptyList use it to skip them.
 * setMediaViewSingle uses it to choose between loading an image and hiding the view.
 */
package com.vallavia.patient.module.media.utils;

import android.view.View;

import com.base.BaseInfo;
import com.base.model.MFile;
import com.base.utils.BaseUtils;
import com.base.utils.media.FileUtils;
import com.base.utils.media.ImageLoader;
import com.base.view.RatioImageView;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 媒体文件工具类
 * 提供添加按钮占位数据、空白占位数据，以及判断媒体文件是否为真实数据的功能
 */
public class MediaUtils {

    /**
     * 添加按钮占位数据
     */
    public static MFile getAddTemp() {
        MFile addTemp = new MFile();
        addTemp.setId("0");
        return addTemp;
    }

    public static boolean isAddTemp(MFile temp) {
        if (temp == null) return false;
        String id = temp.getId();
        // An empty id or "0" is enough, so a blank placeholder also counts as an add item; only
        // null is rejected.
        return BaseUtils.isEmpty(id) || "0".equals(id);
    }

    /**
     * 空白占位数据
     */
    public static MFile getPlaceholderTemp() {
        MFile addTemp = new MFile();
        addTemp.setId("0");
        addTemp.setResId(R.color.transparent);
        return addTemp;
    }

    public static boolean isPlaceholderTemp(MFile temp) {
        if (temp == null) return false;
        String id = temp.getId();
        int resId = temp.getResId();
        // Both conditions are needed: an item with id "0" and any resId other than transparent is
        // an add item, not a placeholder.
        return (BaseUtils.isEmpty(id) || "0".equals(id)) && resId == R.color.transparent;
    }

    public static boolean isRealMedia(MFile temp) {
        if (temp == null) return false;
        if (isAddTemp(temp)) return false;
        if (isPlaceholderTemp(temp)) return false;
        return true;
    }

    /**
     * 获取List<MFile>转换为"[id1, id2]"类型的字符串
     */
    public static String getListIDS(List<MFile> mediaList) {
        // For real items with ids 5 and 9 plus a trailing add item, the result is "[5, 9]". An
        // empty list, or a list with a single non-real item, gives "". Two placeholders give "[]",
        // because isEmptyList does not treat them as empty.
        if (isEmptyList(mediaList)) return "";

        //只放入真实媒体文件的id
        List<String> valueList = new ArrayList<>();
        for (MFile media : mediaList) {
            if (isRealMedia(media)) valueList.add(media.getId());
        }

        return Arrays.toString(valueList.toArray());
    }

    public static boolean isEmptyList(List<MFile> mediaList) {
        // A list with just one add or placeholder item counts as empty. A list of two or more
        // items is never empty here, even if none of them is real.
        if (BaseUtils.isEmpty(mediaList)) {
            return true;
        } else if (mediaList.size() == 1) {
            MFile temp = mediaList.get(0);
            return !isRealMedia(temp);
        } else {
            return false;
        }
    }

    public static void setMediaViewSingle(BaseActivity activity, MFile temp, RatioImageView img_content, int aspectX, int aspectY) {
        setMediaViewSingle(activity, temp, img_content, aspectX, aspectY, View.GONE);
    }

    public static void setMediaViewSingle(BaseActivity activity, MFile temp, RatioImageView img_content, int aspectX, int aspectY, int nullDataVisibility) {
        setMediaViewSingle(activity, temp, img_content, null, null, aspectX, aspectY, nullDataVisibility);
    }

    public static void setMediaViewSingle(BaseActivity activity, MFile temp, RatioImageView img_content, View layout_play, View layout_gif_tips, int aspectX, int aspectY) {
        setMediaViewSingle(activity, temp, img_content, layout_play, layout_gif_tips, aspectX, aspectY, View.INVISIBLE);
    }

    /**
     * Sets the aspect ratio first, then picks the image source in this order: local file, then
     * resource id, then remote url.
     */
    public static void setMediaViewSingle(BaseActivity activity, MFile temp, RatioImageView img_content, View layout_play, View layout_gif_tips, int aspectX, int aspectY, int nullDataVisibility) {
        int loadingResId = BaseInfo.IMAGE_LOADING_PLACEHOLDER;

        //比例
        if (img_content.getAspectY() * aspectX != img_content.getAspectX() * aspectY) {
            img_content.setAspectXY(aspectX, aspectY);
        }

        if (isRealMedia(temp)) { //真正数据
            int resId = temp.getResId();
            String url = temp.getUrl();
            if (temp.isExistsLocalPath()) {
                ImageLoader.with(activity).load(temp.getLocalPath()).placeholder(loadingResId).error(loadingResId).into(img_content);
            } else if (resId != -1) {
                ImageLoader.with(activity).load(resId).into(img_content);
            } else {
                ImageLoader.with(activity).load(url).placeholder(loadingResId).error(loadingResId).into(img_content);
            }
            img_content.setVisibility(View.VISIBLE);
            if (layout_play != null) {
                layout_play.setVisibility(View.INVISIBLE);
            }
            if (layout_gif_tips != null) {
                // The gif badge always follows the remote url, even when the image came from a
                // local path or a resource.
                layout_gif_tips.setVisibility(FileUtils.isGif(url) ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            // For non-real data the caller's visibility applies: GONE through the shorter
            // overloads, INVISIBLE through the one that takes play and gif views.
            img_content.setVisibility(nullDataVisibility);
            if (layout_play != null) {
                layout_play.setVisibility(View.INVISIBLE);
            }
            if (layout_gif_tips != null) {
                layout_gif_tips.setVisibility(View.INVISIBLE);
            }
        }
    }
}
