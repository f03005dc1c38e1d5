/*
 * Pauses and resumes image requests while a list scrolls, and clears Glide's caches, all through
 * one shared instance. The scroll listeners pause every request of the activity's request manager
 * while the list is moving and resume them once it is idle.
 */
package com.base.utils.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.base.BaseData;
import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.bumptech.glide.Glide;

/***
 * Title: ImageLoaderHelper.<br>
 * Description: 图片加载工具类.<br>
 */
public class ImageLoaderHelper implements BaseData {

    /**
     * Lazy holder singleton: the instance is created on first access and then reused.
     */
    public static ImageLoaderHelper getInstance() {
        return ImageLoaderHelper.ImageLoaderHelperHolder.instance;
    }

    private ImageLoaderHelper() {
    }

    /**
     * 监听控件滑动，停止滑动的时候才加载图片
     */
    public void setScrollLoadListener(BaseFrameActivity activity, RecyclerView rcv_content) {
        if (rcv_content == null) {
            return;
        }
        // addOnScrollListener adds to any existing listeners, so calling this twice registers two
        // listeners that do the same thing.
        rcv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // After the activity stops running, scroll changes no longer touch its requests.
                if (!BaseUtils.isActivityRunning(activity)) {
                    return;
                }
                // Pausing acts on the activity's whole request manager, so loads outside this list
                // also wait until scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动
                    ImageLoader.getGlide(activity).resumeRequests();
                } else {
                    //非停止状态
                    ImageLoader.getGlide(activity).pauseRequests();
                }
            }
        });
    }

    /**
     * 监听控件滑动，停止滑动的时候才加载图片
     */
    public void setScrollLoadListener(BaseFrameActivity activity, AbsListView abs_content) {
        if (abs_content == null) {
            return;
        }
        // setOnScrollListener replaces any listener already on the AbsListView, unlike the
        // RecyclerView variant, which adds one.
        abs_content.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!BaseUtils.isActivityRunning(activity)) {
                    return;
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    //停止滚动
                    ImageLoader.getGlide(activity).resumeRequests();
                } else {
                    //非停止状态
                    ImageLoader.getGlide(activity).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Glide清除内存缓存
     *
     * @param context
     */
    public void clearMemoryCache(Context context) {
        LogUtil.i("clearMemoryCache：" + context.getClass().getName());
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * Glide清除磁盘缓存，需要在子线程中调用
     *
     * @param context
     */
    public void clearDiskCache(Context context) {
        LogUtil.i("clearDiskCache：" + context.getClass().getName());
        // Glide requires clearDiskCache to run off the main thread, because it deletes files.
        Glide.get(context).clearDiskCache();
    }

    private static class ImageLoaderHelperHolder {
        private static final ImageLoaderHelper instance = new ImageLoaderHelper();
    }

}
