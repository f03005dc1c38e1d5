/*
 * Helpers for file handling: turning a File into a Uri another app can open, spotting GIF paths by
 * their extension, and building file names from a timestamp. getDateName formats the current time
 * through one shared formatter and can put a caller's prefix in front.
 */
package com.base.utils.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.base.BaseData;
import com.base.application.BaseFrameApplication;
import com.base.utils.BaseUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Title: FileUtils.<br>
 * Description: 文件工具类.<br>
 */
public class FileUtils implements BaseData {

    /**
     * A single formatter instance shared by every getDateName call; the pattern includes
     * milliseconds, as in the example below.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());

    public static Uri getUriFromFile(File file, Intent intent) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(BaseFrameApplication.getInstance(), AUTHORITY, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static boolean isGif(String path) {
        // Only an all-lowercase or all-uppercase extension matches, so "a.Gif" returns false;
        // empty paths return false.
        return !BaseUtils.isEmpty(path)
                && (path.endsWith(".gif")
                || path.endsWith(".GIF"));
    }

    /**
     * 例如：20201220_105959546
     *
     * @return
     */
    public static String getDateName() {
        return getDateName(null);
    }

    public static String getDateName(String halfName) {
        String dateName = dateFormat.format(new Date());
        // A prefix "IMG" gives "IMG_20201220_105959546"; a null or empty prefix returns just the
        // timestamp.
        if (!TextUtils.isEmpty(halfName)) {
            return halfName + "_" + dateName;
        } else {
            return dateName;
        }
    }

}
