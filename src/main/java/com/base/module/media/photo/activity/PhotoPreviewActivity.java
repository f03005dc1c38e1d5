/*
 * Shows a black full-screen gallery of image paths that the user swipes through one page at a
 * time, with a counter for the page on screen. Callers launch it with startActivity, which puts
 * the path list and a clamped start index in the Intent. onCreate then adds the scroll listener
 * and reads the Intent to fill the adapter and jump to the start page. The scroll listener and
 * initData share lastPosition, and only a change of the snapped page updates the counter and
 * resets zoom.
 */
package com.base.module.media.photo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.module.media.photo.adapter.PhotoPreviewRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.base.utils.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class PhotoPreviewActivity extends BaseFrameActivity {

    private static final String KEY_PATH_LIST = "PathList";
    private static final String KEY_CURRENT_INDEX = "CurrentIndex";

    private RecyclerView rv_photo;
    private TextView tv_count_tips;

    private List<String> photoList;

    private PhotoPreviewRecyclerAdapter photoAdapter;

    private LinearLayoutManager layoutManager;

    private PagerSnapHelper snapHelper;

    private int currentIndex;
    private int lastPosition = 0;

    /**
     * Does nothing for an empty list; otherwise clamps the index into range, so with three paths
     * an index of -1 opens page 0 and an index of 5 opens page 2 (size - 1).
     */
    public static void startActivity(BaseFrameActivity activity, ArrayList<String> pathList, int currentIndex) {
        if (BaseUtils.isEmpty(pathList)) return;

        // 保证currentIndex在0到pathList.size() - 1之间
        if (currentIndex < 0) currentIndex = 0;

        final int size = BaseUtils.getSize(pathList);
        if (currentIndex >= size) currentIndex = size - 1;

        final Intent i = new Intent(activity, PhotoPreviewActivity.class);
        i.putStringArrayListExtra(KEY_PATH_LIST, pathList);
        i.putExtra(KEY_CURRENT_INDEX, currentIndex);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setInterceptFastDoubleClick(false);
        super.setStatusBarColor(R.color.black);
        super.setTitleBarContentOverlap();
        super.setTitleBarBackground(R.color.transparent);
        super.setRootViewBackground(R.color.black);

        // Both calls read rv_photo, layoutManager and snapHelper, which initView assigns, so they
        // depend on it having run first.
        setListener();
        initData();
    }

    @Override
    public boolean isBackVisible() {
        return true;
    }

    @Override
    public boolean isBackIconVisible() {
        return true;
    }

    @Override
    public CharSequence getBackCharSequence() {
        return null;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    public void initView() {
        rv_photo = findViewById(R.id.rv_photo);
        tv_count_tips = findViewById(R.id.tv_count_tips);

        rv_photo.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        // A horizontal LinearLayoutManager with the PagerSnapHelper attached below makes each
        // swipe settle on a single page, which findSnapView reads in the scroll listener.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        snapHelper = new PagerSnapHelper();

        rv_photo.setLayoutManager(layoutManager);

        snapHelper.attachToRecyclerView(rv_photo);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        rv_photo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View view = snapHelper.findSnapView(layoutManager);
                if (view == null) return;

                int position = layoutManager.getPosition(view);

                // onScrolled fires many times during one swipe; comparing with lastPosition limits
                // the counter update and zoom reset to one per page change.
                if (lastPosition == position) return;

                lastPosition = position;

                refreshCountTips(lastPosition);
                // The reset targets the page that has just become current, so a photo left zoomed
                // earlier is shown at scale 1 when the user comes back to it.
                PhotoPreviewRecyclerAdapter.ViewHolder holder = (PhotoPreviewRecyclerAdapter.ViewHolder) rv_photo.getChildViewHolder(view);
                if (holder == null || holder.img_content == null) return;

                if (holder.img_content.getScale() != 1.0f) {
                    // 重置图片缩放比例
                    holder.img_content.setScale(1.0f, true);
                }

            }
        });
    }

    private void initData() {
        final Intent intent = getIntent();
        final ArrayList<String> dataList = intent.getStringArrayListExtra(KEY_PATH_LIST);
        currentIndex = intent.getIntExtra(KEY_CURRENT_INDEX, 0);
        // Seeding lastPosition with the start index keeps the jump to that page from counting as a
        // page change in the listener.
        lastPosition = currentIndex;

        photoList = new ArrayList<>();
        if (!BaseUtils.isEmpty(dataList)) photoList.addAll(dataList);

        photoAdapter = new PhotoPreviewRecyclerAdapter(activity, photoList);
        rv_photo.setAdapter(photoAdapter);

        RecyclerViewHelper.getInstance().scrollToPosition(rv_photo, currentIndex);

        // The counter is set here for the start page because the listener only updates it when the
        // snapped page differs from lastPosition.
        refreshCountTips(lastPosition);
    }

    /**
     * Shows the position 1-based against the total, so index 0 in a list of 4 fills tips_limit
     * with "1" and "4".
     */
    private void refreshCountTips(int currentIndex) {
        tv_count_tips.setText(getString(R.string.tips_limit, String.valueOf(currentIndex + 1), String.valueOf(photoList.size())));
    }
}
