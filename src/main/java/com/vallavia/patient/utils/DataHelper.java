/*
 * Measures and clears the app's cache folders: the internal cache, the external cache when storage
 * is mounted, and the folder held in BaseInfo.cacheDir. getTotalCacheSize adds up their sizes with
 * the recursive getFileSize and turns the byte total into short text with getFormatSize.
 * clearAllCache removes the same three places with the recursive delete.
 */
package com.vallavia.patient.utils;

import android.content.Context;
import android.os.Environment;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;

import java.io.File;
import java.math.BigDecimal;

/**
 * 数据助手类
 */
public class DataHelper implements BaseData {

    private DataHelper() {
    }

    public static DataHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final DataHelper instance = new DataHelper();
    }

    /**
     * 获取总的缓存大小
     *
     * @param context {@link Context}
     * @return 缓存大小
     */
    public String getTotalCacheSize(final Context context) {
        File internalCacheDir = context.getCacheDir();
        // Stays null when external storage is not mounted, so the check below then only rules out
        // the internal folder.
        File externalCacheDir = null;
        File appCacheDir = BaseInfo.cacheDir;

        long cacheSize = getFileSize(internalCacheDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalCacheDir = context.getExternalCacheDir();
            cacheSize += getFileSize(externalCacheDir);
        }
        // The app cache folder is added only when it is not one of the two folders already summed,
        // so the same folder is not counted twice.
        if (!(BaseUtils.equals(appCacheDir, internalCacheDir) || BaseUtils.equals(appCacheDir, externalCacheDir))) {
            cacheSize += getFileSize(appCacheDir);
        }

        return getFormatSize(cacheSize);
    }

    /**
     * 清除所有应用缓存文件
     *
     * @param context {@link Context}
     */
    public void clearAllCache(Context context) {
        delete(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            delete(context.getExternalCacheDir());
        }
        // BaseInfo.cacheDir is deleted even when it equals a folder already cleared. In that case
        // delete finds nothing left and just logs a false result.
        delete(BaseInfo.cacheDir);
    }

    // 删除文件
    private void delete(File file) {
        if (file == null) {
            return;
        }

        // Children are removed first because File.delete fails on a non-empty folder. The folder
        // itself, cache root included, is deleted afterwards and the result is logged.
        if (file.isDirectory()) {
            for (File temp : file.listFiles()) {
                delete(temp);
            }
        }
        boolean isDelete = file.delete();
        LogUtil.i("delete: " + isDelete + " path: " + file.getAbsolutePath());
    }

    /**
     * 获取所有缓存文件的大小
     *
     * @param file {@link java.io.File}
     * @return 缓存文件总大小
     */
    public long getFileSize(File file) {
        long size = 0;
        if (file == null) {
            return size;
        }
        // Adds up file lengths recursively. A folder's own entry adds nothing, and a null file
        // counts as 0.
        if (file.isDirectory()) {
            for (File temp : file.listFiles()) {
                size += getFileSize(temp);
            }
        } else {
            size += file.length();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size 大小
     * @return 格式化后的结果
     */
    public String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit below 1024, rounding to two places
        // half-up. For example, 500 bytes gives "0K", 1,536 bytes is 1.5 K and shows "1.50K", and
        // 5,242,880 bytes gives "5.00M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes the BigDecimal start from the short decimal form
            // of the double, not its full binary value.
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }


}
