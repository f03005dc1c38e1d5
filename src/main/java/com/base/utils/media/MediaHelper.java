/*
 * Media tasks for the app: asking the system media scanner to index files, opening the photo
 * preview screen, and reading results returned by the photo picker and the crop screen. Preview
 * calls go from MFile to preview paths to an ArrayList passed to PhotoPreviewActivity. The result
 * readers return null unless the request code matches and the result is OK; their default request
 * codes match MediaSelector's default and UCrop's crop code.
 */
package com.base.utils.media;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.base.BaseData;
import com.base.activity.BaseFrameActivity;
import com.base.application.BaseFrameApplication;
import com.base.model.MFile;
import com.base.module.media.photo.activity.PhotoPreviewActivity;
import com.base.utils.BaseUtils;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: MediaHelper.<br>
 * Description: 多媒体工具类.<br>
 */
public class MediaHelper implements BaseData {

    /**
     * Lazy holder singleton shared by all callers.
     */
    public static MediaHelper getInstance() {
        return MediaHelper.InstanceHolder.instance;
    }

    private MediaHelper() {
    }

    //---刷新指定路径的媒体文件到相册中去

    public void refresh(String... path) {
        // Uses the application context; null MIME types make the scanner infer each type from the
        // file, and no completion callback is registered.
        MediaScannerConnection.scanFile(BaseFrameApplication.getInstance(), path, null, null);
    }

    //---跳转到图片预览页面

    public void doPhotoPreview(BaseFrameActivity activity, MFile mFile) {
        // A single file is wrapped in a one-item list and opened at position 0.
        if (mFile == null) {
            return;
        }
        List<MFile> list = new ArrayList<>();
        list.add(mFile);
        doPhotoPreview(activity, list, 0);
    }

    public void doPhotoPreview(BaseFrameActivity activity, List<MFile> data, int index) {
        // An empty list opens nothing. Files with an empty preview path are left out of the path
        // list, and the index is passed on unchanged.
        if (BaseUtils.isEmpty(data)) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (MFile mFile : data) {
            String path = mFile.getPreviewPath();
            if (!BaseUtils.isEmpty(path)) {
                list.add(path);
            }
        }
        doPhotoPreviewPath(activity, list, index);
    }

    public void doPhotoPreviewPath(BaseFrameActivity activity, List<String> data, int index) {
        ArrayList<String> paths;
        // An ArrayList is passed on as is; any other List is copied, because the preview screen
        // takes an ArrayList.
        if (data instanceof ArrayList) {
            paths = (ArrayList<String>) data;
        } else {
            paths = new ArrayList<>(data);
        }
        PhotoPreviewActivity.startActivity(activity, paths, index);
    }

    //---选择器回调

    public List<String> getMediaSelectResult(int requestCode, int resultCode, Intent data) {
        // 10001 is also MediaSelector's default request code, so this form reads results from a
        // picker started without an explicit code.
        return getMediaSelectResult(requestCode, resultCode, data, 10001);
    }

    public List<String> getMediaSelectResult(int requestCode, int resultCode, Intent data, int requestCodeCustom) {
        if (requestCode == requestCodeCustom && resultCode == Activity.RESULT_OK) {
            // Returns the picker's result paths under its result key; any other request code, or a
            // cancelled result, gives null.
            return data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
        }
        return null;
    }

    //---裁剪回调

    public List<String> getPhotoCropResult(int requestCode, int resultCode, Intent data) {
        return getPhotoCropResult(requestCode, resultCode, data, UCrop.REQUEST_CROP);
    }

    public List<String> getPhotoCropResult(int requestCode, int resultCode, Intent data, int requestCodeCustom) {
        // A matching OK result returns a list, which is empty if UCrop gives no output Uri; a
        // mismatch or a cancellation returns null.
        if (requestCode == requestCodeCustom && resultCode == Activity.RESULT_OK) {
            List<String> list = new ArrayList<>();
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                String path = resultUri.getPath();
                //刷新图片到相册
                refresh(path);
                list.add(path);
            }
            return list;
        }
        return null;
    }

    private static class InstanceHolder {
        private static final MediaHelper instance = new MediaHelper();
    }

}
