/*
 * Drives a media picker grid: it keeps a list of picked files, shows it through an adapter, and
 * lets the user add, delete, preview and drag-reorder items. The list ends with a placeholder
 * "add" item whenever fewer than numLimit entries are present. Tapping it opens a selector, and
 * the chosen paths are uploaded one at a time; each returned file is inserted just before the
 * placeholder. Every change to the list goes through refreshAddView, which keeps the placeholder
 * rule and redraws the grid. initData must run before any other data call, because it creates the
 * lists, the placeholder and the adapter.
 */
package com.vallavia.patient.module.media.picker.presenter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.base.model.MFile;
import com.base.utils.BaseUtils;
import com.base.utils.ToastHelper;
import com.base.utils.media.MediaHelper;
import com.base.utils.media.MediaSelector;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.media.picker.adapter.MediaPickerRecyclerAdapter;
import com.vallavia.patient.module.media.picker.interfaces.OnMediaPickerActionListener;
import com.vallavia.patient.module.media.picker.view.IMediaPickerView;
import com.vallavia.patient.module.media.utils.MediaSelectorHelper;
import com.vallavia.patient.module.media.utils.MediaUtils;
import com.vallavia.patient.utils.net.NetUpload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Configuration setters (type, limits, aspect, tips) are meant to be called before initData, since
 * the adapter copies the aspect ratio only once there.
 */
public class MediaPickerPresenter implements IMediaPickerPresenter {

    private final IMediaPickerView mediaPickerView;

    /**
     * Compared against the list size including the placeholder, so it caps the real items at
     * numLimit.
     */
    private int numLimit;// 选择媒体的数量限制
    private int numSelect;// 单次选择数量
    private int aspectX, aspectY;// 宽高比

    private String pickerType;

    private ItemTouchHelper itemTouchHelper;

    private boolean isEdit;// 是否进行了修改操作

    private MediaPickerRecyclerAdapter mediaAdapter;
    private List<MFile> mediaList;// 展示的文件集合
    /**
     * Queue of local paths still waiting for upload; the head is uploaded and then removed on
     * success.
     */
    private List<String> uploadPathList;// 待上传文件路径集合
    private OnMediaPickerActionListener onMediaPickerActionListener;// 交互回调

    /**
     * Placeholder cell for the add button; kept last in mediaList while there is room.
     */
    private MFile addTemp;// 添加用模板
    private String addTips;// 添加提示

    private String photoTitle, photoTips;
    private Object photo;
    /**
     * Number of paths in the current selection batch, used for the "current/total" progress text.
     */
    private int totalSize;

    public MediaPickerPresenter(IMediaPickerView mediaPickerView) {
        this.mediaPickerView = mediaPickerView;
        // Defaults to the photo configuration until a caller picks another type.
        setPickerType("Photo");
    }

    @Override
    public void setPickerType(String pickerType) {
        this.pickerType = pickerType;
        // Any type other than "Video" gets the photo settings: up to 9 items at 1:1, against 1
        // item at 16:9 for video.
        switch (pickerType) {
            case "Video":
                setNumLimit(1);
                setNumSelect(1);
                setAspectXY(16, 9);
                break;
            case "Photo":
            default:
                setNumLimit(9);
                setNumSelect(9);
                setAspectXY(1, 1);
                break;
        }
    }

    @Override
    public void setNumLimit(int numLimit) {
        this.numLimit = numLimit;
    }

    @Override
    public void setNumSelect(int numSelect) {
        this.numSelect = numSelect;
    }

    @Override
    public void setAspectXY(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    @Override
    public void setOnMediaPickerActionListener(OnMediaPickerActionListener onMediaPickerActionListener) {
        this.onMediaPickerActionListener = onMediaPickerActionListener;
    }

    @Override
    public void setTips(String photoTitle, String photoTips, Object photo, String addTips) {
        this.photoTitle = photoTitle;
        this.photoTips = photoTips;
        this.photo = photo;
        this.addTips = addTips;
    }

    @Override
    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public boolean isEmpty() {
        return MediaUtils.isEmptyList(mediaList);
    }

    @Override
    public List<MFile> getMediaList() {
        // Returns the live list, which may still contain the add placeholder.
        return mediaList;
    }

    @Override
    public void onDestroy() {
        // Stops any upload in progress so no callback touches the view after it is gone.
        NetUpload.getInstance().cancel();
    }

    @Override
    public void initData() {
        setDragListener();
        uploadPathList = new ArrayList<>();
        // 设置页面数据
        mediaList = new ArrayList<>();
        addTemp = MediaUtils.getAddTemp();
        // Runs before the adapter exists, which is why refreshAddView checks mediaAdapter for
        // null; on the empty list it adds the placeholder.
        refreshAddView();
        // 设置适配器
        mediaAdapter = new MediaPickerRecyclerAdapter(mediaPickerView.getBaseActivity(), mediaList);
        mediaAdapter.setAspectXY(aspectX, aspectY);
        setAdapterListener();
        mediaPickerView.setMediaPickerAdapter(mediaAdapter);
    }

    private void setDragListener() {
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Swipe flags stay zero, so items can only be dragged, never swiped away.
                int dragFlags = 0;
                int swipeFlags = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Grids allow dragging in all four directions; a linear list only along its own
                // orientation.
                if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else if (layoutManager instanceof LinearLayoutManager) {
                    final int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                    if (orientation == OrientationHelper.VERTICAL) {
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    } else if (orientation == OrientationHelper.HORIZONTAL) {
                        dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    }
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps shift every item between the two positions by one and keep their
                // order. For example, moving 0 to 2 swaps (0,1) then (1,2).
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mediaList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mediaList, i, i - 1);
                    }
                }
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) { // 更新视图
                    adapter.notifyItemMoved(fromPosition, toPosition);
                }
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                mediaAdapter.notifyItemRemoved(position);
                mediaList.remove(position);
                // 媒体数据改变回调
                if (onMediaPickerActionListener != null) {
                    onMediaPickerActionListener.onMediaDataChange(mediaList);
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Dims the item while it is being dragged; clearView restores full opacity.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.6f);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long press does not start a drag; onDragStart in the adapter listener calls
                // startDrag itself.
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return super.isItemViewSwipeEnabled();
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                // Refuses drops onto the placeholder, so it cannot be moved away from the end.
                MFile file = mediaAdapter.getItem(target.getAdapterPosition());
                return MediaUtils.isRealMedia(file);
            }
        });
        mediaPickerView.setDragListener(itemTouchHelper);
    }

    private void setAdapterListener() {
        mediaAdapter.setOnActionListener(new MediaPickerRecyclerAdapter.OnActionListener() {
            @Override
            public void onAddClick(MediaPickerRecyclerAdapter.ViewHolder holder) {
                doAddClick();
            }

            @Override
            public void onDeleteClick(MediaPickerRecyclerAdapter.ViewHolder holder) {
                // Removing an item can bring the count back under the limit, so refreshAddView may
                // re-add the placeholder and redraw.
                mediaList.remove(holder.getAdapterPosition());
                refreshAddView();
                if (onMediaPickerActionListener != null) {
                    onMediaPickerActionListener.onMediaDataChange(mediaList);
                }
                isEdit = true;
            }

            @Override
            public void onViewClick(MediaPickerRecyclerAdapter.ViewHolder holder) {
                int position = holder.getAdapterPosition();
                MediaHelper.getInstance().doPhotoPreview(mediaPickerView.getBaseActivity(), mediaList, position);
            }

            @Override
            public void onDragStart(MediaPickerRecyclerAdapter.ViewHolder holder) {
                MFile file = mediaAdapter.getItem(holder.getAdapterPosition());
                // Only real media can be dragged; a drag on the placeholder does nothing.
                if (itemTouchHelper != null && MediaUtils.isRealMedia(file)) {
                    itemTouchHelper.startDrag(holder);
                    isEdit = true;
                }
            }
        });
    }

    private void doAddClick() {
        doSelectMedia();
    }

    /**
     * 选择媒体
     */
    private void doSelectMedia() {
        // The +1 offsets the placeholder counted in the list size. For example, with a limit of 9
        // and 3 photos plus the placeholder: 9 - 4 + 1 = 6 free slots, then capped by numSelect.
        int size = numLimit - BaseUtils.getSize(mediaList) + 1;
        size = size < numSelect ? size : numSelect;
        if (size <= 0) {
            return;
        }
        BaseActivity activity = mediaPickerView.getBaseActivity();
        // Only the photo branch opens a selector.
        switch (pickerType) {
            case "Video":
                break;
            case "Photo":
            default:
                MediaSelectorHelper.getInstance().show(activity, photoTitle, photoTips, photo, size, new MediaSelector.Callback() {
                    @Override
                    public void onResult(List<String> pathList) {
                        super.onResult(pathList);
                        if (BaseUtils.isEmpty(pathList)) {
                            return;
                        }
                        // The new selection replaces any queued paths, and totalSize restarts the
                        // progress counter for this batch.
                        uploadPathList.clear();
                        uploadPathList.addAll(pathList);
                        totalSize = BaseUtils.getSize(uploadPathList);
                        doUploadFile();
                    }
                });
                break;
        }
    }

    /**
     * The size includes the placeholder itself. With a limit of 9: 8 photos plus the placeholder
     * is 9, so it stays; 9 photos plus the placeholder is 10, so it is removed; an empty list is
     * 0, so it is added.
     */
    private void refreshAddView() {
        int size = BaseUtils.getSize(mediaList);
        if (mediaList.contains(addTemp)) {
            if (size > numLimit) {
                mediaList.remove(addTemp);
            }
        } else if (size < numLimit) {
            mediaList.add(addTemp);
        }
        refreshAddTips();
        if (mediaAdapter != null) {
            // 更新全部
            mediaAdapter.notifyDataSetChanged();
        }
    }

    private void refreshAddTips() {
        // A caller-supplied tip wins; otherwise the label is built from a resource format filled
        // with the localised word for photo or video.
        if (!BaseUtils.isEmpty(addTips)) {
            addTemp.setRemark(addTips);
            return;
        }
        int strRes;
        switch (pickerType) {
            case "Photo":
            default:
                strRes = R.string.photo;
                break;
            case "Video":
                strRes = R.string.video;
                break;
        }
        BaseActivity activity = mediaPickerView.getBaseActivity();
        addTemp.setRemark(activity.getString(R.string.title_media_picker_add, activity.getString(strRes)));
    }

    /**
     * 上传文件
     */
    private void doUploadFile() {
        // Uploads run one after another: each success removes its path and calls this method
        // again, and an empty queue ends the chain by hiding the progress dialog.
        int size = BaseUtils.getSize(uploadPathList);
        if (size <= 0) {
            mediaPickerView.dismissProgress();
            return;
        }
        BaseActivity activity = mediaPickerView.getBaseActivity();
        // Position of the file now uploading within the batch. For example, with 3 total and 2
        // still queued: 3 - 2 + 1 = 2, shown as "2/3".
        int currentNum = totalSize - size + 1;
        String progressNum = "\n" + currentNum + "/" + totalSize;
        mediaPickerView.showProgress(activity.getString(R.string.tips_upload_prepare) + progressNum);
        String uploadPath = uploadPathList.get(0);
        NetUpload.getInstance().doUpload(activity, uploadPath, new NetRequestCallBack() {
            @Override
            public void onLoading(int progress) {
                super.onLoading(progress);
                String loadingTips = NetUpload.getInstance().getLoadingTips(activity, progress);
                mediaPickerView.showProgress(loadingTips + progressNum);
            }

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                MFile file = responseInfo.getmFile();
                // Inserted at size - 1, which puts the file just before the placeholder at the
                // end.
                mediaList.add(BaseUtils.getSize(mediaList) - 1, file);
                refreshAddView();
                // 媒体数据改变回调
                if (onMediaPickerActionListener != null) {
                    onMediaPickerActionListener.onMediaDataChange(mediaList);
                }
                // The path is removed by value only after the file is added, so the recursive call
                // picks up the next queued path.
                uploadPathList.remove(uploadPath);
                doUploadFile();
                isEdit = true;
            }
        }, null);
    }

    @Override
    public void addData(List<MFile> resultList) {
        if (BaseUtils.isEmpty(resultList)) {
            return;
        }
        // No placeholder means the list is already full, so nothing is added and the user is told
        // so.
        if (!mediaList.contains(addTemp)) {
            ToastHelper.getInstance().showShort(R.string.tips_media_picker_add_limit_all);
            return;
        }
        int sizeNew = BaseUtils.getSize(resultList);
        // 最多添加个数
        int size = numLimit - BaseUtils.getSize(mediaList) + 1;
        if (sizeNew > size) {
            ToastHelper.getInstance().showShort(R.string.tips_media_picker_add_limit);
        }
        for (int i = 0; i < sizeNew && i < size; i++) {
            // Each item goes before the placeholder while it is present; refreshAddView afterwards
            // removes the placeholder if the limit has been reached.
            if (mediaList.contains(addTemp)) {
                mediaList.add(BaseUtils.getSize(mediaList) - 1, resultList.get(i));
            } else {
                mediaList.add(resultList.get(i));
            }
        }
        refreshAddView();
        // 媒体数据改变回调
        if (onMediaPickerActionListener != null) {
            onMediaPickerActionListener.onMediaDataChange(mediaList);
        }
    }

    @Override
    public void clearData() {
        // Clearing leaves the list empty, so refreshAddView adds the placeholder back; isEdit is
        // not changed here.
        mediaList.clear();
        refreshAddView();
    }

}
