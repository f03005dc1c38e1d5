/*
 * Opens the photo-picker library's album or camera screen through a fluent Option from with().
 * Results come back through a Callback when one is set, or else through the activity result under
 * a request code that MediaHelper.getMediaSelectResult reads. The album uses GlideEngine to show
 * images and the FileProvider AUTHORITY for captured photos.
 */
package com.base.utils.media;

import com.base.BaseData;
import com.base.activity.BaseFrameActivity;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: MediaSelector.<br>
 * Description: 多媒体选择器.<br>
 */
public class MediaSelector implements BaseData {

    private MediaSelector() {
    }

    /**
     * Each call returns a new Option with default settings.
     */
    public static Option with(BaseFrameActivity activity) {
        return new Option(activity);
    }

    public enum Type {
        Image, Video
    }

    public static class Option {

        private final BaseFrameActivity activity;
        private boolean isShowCamera = true;
        private int maxNum = 1;
        /**
         * The default matches MediaHelper.getMediaSelectResult's default code.
         */
        private int requestCode = 10001;
        private Callback callback;

        private Option(BaseFrameActivity activity) {
            this.activity = activity;
        }

        /**
         * 设置是否显示相机
         *
         * @param isShowCamera
         */
        public Option showCamera(boolean isShowCamera) {
            this.isShowCamera = isShowCamera;
            return this;
        }

        /**
         * 设置最大文件选择数量
         *
         * @param maxNum
         */
        public Option maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        /**
         * 开始拉起列表选择界面
         *
         * @param requestCode 下次通过{@link MediaHelper#getMediaSelectResult(int, int, android.content.Intent, int)}
         *                    获取选择结果
         */
        public void start(int requestCode) {
            // If a callback was set on the same Option earlier, it still takes priority and this
            // request code is not used.
            this.requestCode = requestCode;
            start();
        }

        /**
         * 开始拉起列表选择界面
         *
         * @param callback
         */
        public void start(Callback callback) {
            this.callback = callback;
            start();
        }

        /**
         * 开始拉起列表选择界面
         */
        public void start() {
            // The album shows images and GIFs but not videos, hides the puzzle menu, shows the
            // clean menu, and allows at most maxNum selections.
            AlbumBuilder albumBuilder = EasyPhotos.createAlbum(activity, isShowCamera, GlideEngine.getInstance())
                    .setFileProviderAuthority(AUTHORITY)
                    .setCount(maxNum)
                    .setGif(true)
                    .setVideo(false)
                    .setPuzzleMenu(false)
                    .setCleanMenu(true)
                    .setCameraLocation(0);
            if (callback != null) {
                albumBuilder.start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        // Only the paths are forwarded; the Photo objects and the original-image
                        // flag are dropped.
                        callback.onResult(paths);
                    }
                });
            } else {
                // The result arrives in the activity's onActivityResult under requestCode.
                albumBuilder.start(requestCode);
            }
        }

        /**
         * 开始拉起相机界面
         *
         * @param requestCode 下次通过{@link MediaHelper#getMediaSelectResult(int, int, android.content.Intent, int)}
         *                    获取拍摄结果
         */
        public void startCamera(int requestCode) {
            this.requestCode = requestCode;
            startCamera();
        }

        /**
         * 开始拉起相机界面
         *
         * @param callback
         */
        public void startCamera(Callback callback) {
            this.callback = callback;
            startCamera();
        }

        /**
         * 开始拉起相机界面
         */
        public void startCamera() {
            // The camera ignores maxNum and showCamera; only the FileProvider authority is
            // configured.
            AlbumBuilder albumBuilder = EasyPhotos.createCamera(activity)
                    .setFileProviderAuthority(AUTHORITY);
            if (callback != null) {
                albumBuilder.start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        callback.onResult(paths);
                    }
                });
            } else {
                albumBuilder.start(requestCode);
            }
        }

    }

    /**
     * An abstract class with an empty default, so a subclass overrides only onResult.
     */
    public static abstract class Callback {
        public void onResult(List<String> resultList) {

        }
    }

}
