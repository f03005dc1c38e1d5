/*
 * Stand-in for com.huantansheng.easyphotos.Builder.AlbumBuilder (EasyPhotos).
 * Why: EasyPhotos is not served. Written from the app's caller (com.base.utils.media.MediaSelector):
 * collects the album settings and starts the album (or the camera) for a result, which comes back
 * either to the activity's onActivityResult or to a SelectCallback.
 */
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

public class AlbumBuilder {

    private static final String TAG_RESULT_FRAGMENT = "com.huantansheng.easyphotos.ResultFragment";
    private static final int REQUEST_CODE_CALLBACK = 0x3fe1;

    private final FragmentActivity activity;
    private final Intent intent;

    private AlbumBuilder(FragmentActivity activity, boolean onlyCamera) {
        this.activity = activity;
        this.intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_ONLY_CAMERA, onlyCamera);
    }

    public static AlbumBuilder album(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        EasyPhotosActivity.imageEngine = imageEngine;
        AlbumBuilder builder = new AlbumBuilder(activity, false);
        builder.intent.putExtra(EasyPhotosActivity.EXTRA_SHOW_CAMERA, isShowCamera);
        return builder;
    }

    public static AlbumBuilder camera(FragmentActivity activity) {
        return new AlbumBuilder(activity, true);
    }

    /**
     * FileProvider 的 authority，拍照时用它把输出文件交给相机
     */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        intent.putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, authority);
        return this;
    }

    /**
     * 最多可选数量
     */
    public AlbumBuilder setCount(int count) {
        intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        return this;
    }

    /**
     * 是否列出 gif
     */
    public AlbumBuilder setGif(boolean showGif) {
        intent.putExtra(EasyPhotosActivity.EXTRA_GIF, showGif);
        return this;
    }

    /**
     * 是否列出视频
     */
    public AlbumBuilder setVideo(boolean showVideo) {
        intent.putExtra(EasyPhotosActivity.EXTRA_VIDEO, showVideo);
        return this;
    }

    /**
     * 拼图入口；此替身没有拼图功能，只记下设置，不显示入口
     */
    public AlbumBuilder setPuzzleMenu(boolean showPuzzleMenu) {
        intent.putExtra(EasyPhotosActivity.EXTRA_PUZZLE, showPuzzleMenu);
        return this;
    }

    /**
     * 是否显示“清空”已选按钮
     */
    public AlbumBuilder setCleanMenu(boolean showCleanMenu) {
        intent.putExtra(EasyPhotosActivity.EXTRA_CLEAN, showCleanMenu);
        return this;
    }

    /**
     * 拍照入口在列表中的位置（0 为第一个，其他值为最后一个）
     */
    public AlbumBuilder setCameraLocation(int cameraLocation) {
        intent.putExtra(EasyPhotosActivity.EXTRA_CAMERA_LOCATION, cameraLocation);
        return this;
    }

    /**
     * The result comes back to the activity's onActivityResult with this request code.
     */
    public void start(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result comes back to the callback (only when the user confirmed a choice).
     */
    public void start(SelectCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG_RESULT_FRAGMENT);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG_RESULT_FRAGMENT).commitNowAllowingStateLoss();
        }
        fragment.callback = callback;
        fragment.startActivityForResult(intent, REQUEST_CODE_CALLBACK);
    }

    /**
     * Invisible fragment that receives the album's result and hands it to the callback.
     */
    public static class ResultFragment extends Fragment {

        SelectCallback callback;

        public ResultFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE_CALLBACK) return;
            SelectCallback selectCallback = callback;
            callback = null;
            if (resultCode != Activity.RESULT_OK || data == null || selectCallback == null) return;
            ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            ArrayList<String> paths = data.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
            boolean original = data.getBooleanExtra(EasyPhotos.RESULT_SELECTED_ORIGINAL, false);
            selectCallback.onResult(photos != null ? photos : new ArrayList<>(),
                    paths != null ? paths : new ArrayList<>(), original);
        }
    }
}
