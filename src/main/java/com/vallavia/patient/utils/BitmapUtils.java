package com.vallavia.patient.utils;

import android.graphics.Bitmap;

import com.base.BaseData;

import java.io.ByteArrayOutputStream;

/**
 * 图像操作工具类
 */
public class BitmapUtils implements BaseData {

    /**
     * 将bitmap以byte数组形式返回
     *
     * @param bitmap       图像bitmap对象
     * @param needRecycled 是否需要回收
     * @return byte数组
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycled) {
        // 100 is the highest JPEG quality.
        return bitmapToByteArray(bitmap, 100, needRecycled);
    }

    /**
     * 将bitmap以byte数组形式返回
     *
     * @param bitmap       图像bitmap对象
     * @param quality      质量参数
     * @param needRecycled 是否需要回收
     * @return byte数组
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, int quality, boolean needRecycled) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Output is always JPEG, so any transparency is lost. Compression must run before recycle,
        // because a recycled bitmap can no longer be read.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        if (needRecycled) {
            bitmap.recycle();
        }
        // The array is taken before close; closing a ByteArrayOutputStream does not affect it.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
        }

        return result;
    }
}
