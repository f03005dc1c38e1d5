/*
 * An image engine that the photo-picker library calls to display photos and GIFs, and to fetch
 * bitmaps synchronously, through the shared Glide request manager from ImageLoader. The picker
 * gets the single instance from getInstance. Normal photos and animated GIFs cross-fade in; GIFs
 * loaded as bitmaps are shown without a transition.
 */
package com.base.utils.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/***
 * 图片加载引擎
 */
public class GlideEngine implements ImageEngine {

    /**
     * Lazy holder idiom: the instance is created when InstanceHolder is first initialized, which
     * happens on the first call here.
     */
    public static GlideEngine getInstance() {
        return GlideEngine.InstanceHolder.instance;
    }

    private GlideEngine() {
    }

    @Override
    public void loadPhoto(Context context, String photoPath, ImageView imageView) {
        ImageLoader.getGlide(context)
                .load(photoPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, String gifPath, ImageView imageView) {
        // Requesting a Bitmap from a GIF gives a still image, the first frame, instead of an
        // animation.
        ImageLoader.getGlide(context)
                .asBitmap()
                .load(gifPath)
                .into(imageView);
    }

    @Override
    public void loadGif(Context context, String gifPath, ImageView imageView) {
        ImageLoader.getGlide(context)
                .asGif()
                .load(gifPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception {
        // submit().get() blocks the calling thread until the bitmap is decoded at the given size;
        // a failed load is thrown as an exception.
        return ImageLoader.getGlide(context).asBitmap().load(path).submit(width, height).get();
    }

    private static class InstanceHolder {
        private static final GlideEngine instance = new GlideEngine();
    }

}
