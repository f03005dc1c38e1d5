/*
 * Shows a bottom popup that lets the user take a photo or pick from the album, reusing one
 * inflated layout per activity. show fetches the cached view from viewMap or inflates a new one,
 * fills in the title, tips and image, and wires one click listener to the camera, album and cancel
 * rows. It then hands the view to PopWindowHelper to build and display. A click on any row starts
 * the matching MediaSelector flow with the caller's callback and then dismisses the popup. cancel
 * drops an activity's cached view, so its next show inflates a fresh layout.
 */
package com.vallavia.patient.module.media.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseData;
import com.base.utils.PopWindowHelper;
import com.base.utils.media.ImageLoader;
import com.base.utils.media.MediaSelector;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

import java.util.HashMap;
import java.util.Map;

public class MediaSelectorHelper implements BaseData {

    /**
     * Inflated selector layouts, keyed by activity; an entry stays until cancel removes it.
     */
    private static final Map<BaseActivity, View> viewMap = new HashMap<>();

    /**
     * The holder class is loaded on the first call, which gives a lazily created single instance
     * without explicit locking.
     */
    public static MediaSelectorHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final MediaSelectorHelper instance = new MediaSelectorHelper();
    }

    private MediaSelectorHelper() {
    }

    public void cancel(BaseActivity activity) {
        if (viewMap != null) viewMap.remove(activity);
    }

    public void show(BaseActivity activity, CharSequence title, CharSequence tips, Object imgObj, int selectNum, MediaSelector.Callback callback) {
        // With a reused view, the texts, image and click listeners set below replace those from
        // the earlier call instead of adding to them.
        View view = viewMap.get(activity);
        if (view == null) {
            view = View.inflate(activity, R.layout.layout_media_selector, null);
            viewMap.put(activity, view);
        }

        //控件
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        ImageView img_tips = (ImageView) view.findViewById(R.id.img_tips);
        View layout_camera = view.findViewById(R.id.layout_camera);
        View layout_album = view.findViewById(R.id.layout_album);
        View layout_cancel = view.findViewById(R.id.layout_cancel);

        //数据
        tv_title.setText(title);
        tv_tips.setText(tips);
        ImageLoader.with(activity).load(imgObj).placeholder(R.color.transparent)
                .error(R.color.transparent).into(img_tips);

        //监听器
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_camera: //相机
                    MediaSelector.with(activity).startCamera(callback);
                    break;
                case R.id.layout_album: //相册
                    // selectNum caps how many album items can be chosen, and showCamera(false)
                    // keeps a camera entry out of the album picker.
                    MediaSelector
                            .with(activity)
                            .showCamera(false)
                            .maxNum(selectNum)
                            .start(callback);
                    break;
                case R.id.layout_cancel: //取消
                    break;
            }

            //dismiss
            PopWindowHelper.getInstance().dismiss(activity);
        };
        layout_camera.setOnClickListener(onClickListener);
        layout_album.setOnClickListener(onClickListener);
        layout_cancel.setOnClickListener(onClickListener);

        //build
        PopWindowHelper.getInstance().build(activity, view, true);
        PopWindowHelper.getInstance().setHeight(activity, -1);
        PopWindowHelper.getInstance().setClippingEnabled(activity, false);
        PopWindowHelper.getInstance().show(activity, activity.getRootView(), Gravity.BOTTOM);
    }
}
