/*
 * Stand-in for com.bumptech.glide.integration.webp.decoder.WebpDrawable (GlideWebpDecoder).
 * Why: the WebP integration is not served for glide 4.9. Written from the app's caller
 * (com.base.utils.media.ImageLoader, which names this class for a WebP transform): a drawable that
 * shows a WebP frame as a bitmap, so a bitmap transformation can be carried over to it.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class WebpDrawable extends Drawable {

    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public WebpDrawable(@NonNull Bitmap frame) {
        this.frame = frame;
    }

    /**
     * 当前显示的帧
     */
    public Bitmap getFirstFrame() {
        return frame;
    }

    /**
     * Bytes held by the frame, for Glide's resource accounting.
     */
    public int getSize() {
        return frame.getAllocationByteCount();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (frame.isRecycled()) return;
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return frame.hasAlpha() || paint.getAlpha() < 255 ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }
}
