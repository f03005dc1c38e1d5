/*
 * Stand-in for com.huantansheng.easyphotos.engine.ImageEngine (EasyPhotos).
 * Why: EasyPhotos is not served. Written from the app's implementation
 * (com.base.utils.media.GlideEngine): the album draws its thumbnails through this engine.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageEngine {

    /**
     * 加载图片到 ImageView
     */
    void loadPhoto(Context context, String photoPath, ImageView imageView);

    /**
     * 以静态图加载 gif
     */
    void loadGifAsBitmap(Context context, String gifPath, ImageView imageView);

    /**
     * 加载 gif 动图
     */
    void loadGif(Context context, String gifPath, ImageView imageView);

    /**
     * 同步取得指定尺寸的 Bitmap（在子线程调用）
     */
    Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception;
}
