/*
 * Stand-in for com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation (GlideWebpDecoder).
 * Why: the WebP integration is not served for glide 4.9. Written from the app's caller
 * (com.base.utils.media.ImageLoader): it applies a bitmap transformation (rounded corners, circle
 * crop ...) to the frame of a WebpDrawable.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class WebpDrawableTransformation implements Transformation<WebpDrawable> {

    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) {
        if (wrapped == null) {
            throw new NullPointerException("wrapped transformation must not be null");
        }
        this.wrapped = wrapped;
    }

    @NonNull
    @Override
    public Resource<WebpDrawable> transform(@NonNull Context context, @NonNull Resource<WebpDrawable> resource,
                                            int outWidth, int outHeight) {
        WebpDrawable drawable = resource.get();
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Resource<Bitmap> frame = new BitmapResource(drawable.getFirstFrame(), pool);
        Resource<Bitmap> transformed = wrapped.transform(context, frame, outWidth, outHeight);
        if (transformed.equals(frame)) {
            // The transformation kept the frame as it is.
            return resource;
        }
        // Unlike the library's transformation, which sets the wrapped transformation on the
        // drawable so that every frame of an animated WebP is transformed and then returns the
        // same resource, this stub returns a new resource whose drawable holds only the single
        // transformed bitmap.
        return new WebpDrawableResource(new WebpDrawable(transformed.get()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebpDrawableTransformation && wrapped.equals(((WebpDrawableTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
    }

    private static class WebpDrawableResource implements Resource<WebpDrawable> {
        private final WebpDrawable drawable;

        WebpDrawableResource(WebpDrawable drawable) {
            this.drawable = drawable;
        }

        @NonNull
        @Override
        public Class<WebpDrawable> getResourceClass() {
            return WebpDrawable.class;
        }

        @NonNull
        @Override
        public WebpDrawable get() {
            return drawable;
        }

        @Override
        public int getSize() {
            return drawable.getSize();
        }

        @Override
        public void recycle() {
            drawable.getFirstFrame().recycle();
        }
    }
}
