/*
 * Stand-in for com.huantansheng.easyphotos.EasyPhotos (EasyPhotos).
 * Why: EasyPhotos is not served. Written from the app's callers (com.base.utils.media.MediaSelector,
 * MediaHelper): entry points that build an album or camera request, and the keys under which the
 * result intent carries the chosen photos.
 */
package com.huantansheng.easyphotos;

import android.support.v4.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    /**
     * ArrayList&lt;Photo&gt; of the chosen photos
     */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    /**
     * ArrayList&lt;String&gt; of the chosen file paths
     */
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";
    /**
     * boolean: the user asked for the original image
     */
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";

    private EasyPhotos() {
    }

    /**
     * 相册选择
     *
     * @param isShowCamera 是否在相册中显示拍照入口
     * @param imageEngine  缩略图加载引擎
     */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return AlbumBuilder.album(activity, isShowCamera, imageEngine);
    }

    /**
     * 直接拍照
     */
    public static AlbumBuilder createCamera(FragmentActivity activity) {
        return AlbumBuilder.camera(activity);
    }
}
