/*
 * One test walks the photo picker on the first order-edit step. It opens OrderEditFirstActivity
 * from a TestHost, then uses the first photo list to show the add cell's popup, take photos from
 * the EasyPhotos album, wait for the uploads, delete one, open the preview and drag items. Three
 * images are first written to device storage so the album has cells to pick. mediaList is fetched
 * once from the presenter and read at every later step, so the assertions depend on the presenter
 * changing that same list.
 */
package com.vallavia.patient.module.media.picker.presenter;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.model.MFile;
import com.base.module.media.photo.activity.PhotoPreviewActivity;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.media.utils.MediaUtils;
import com.vallavia.patient.module.order.edit.view.OrderEditFirstActivity;
import com.vallavia.patient.module.service.model.ServiceDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.vallavia.patient.module.order.OrderTestSupport.find;
import static com.vallavia.patient.module.order.OrderTestSupport.isPopupShowing;
import static com.vallavia.patient.module.order.OrderTestSupport.item;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.pickFromAlbum;
import static com.vallavia.patient.module.order.OrderTestSupport.popupContent;
import static com.vallavia.patient.module.order.OrderTestSupport.putImages;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 添加照片：添加格提供拍照/相册；选中的照片逐张上传（带进度）并排在添加格前；可删除、预览、拖动换位
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerPresenterTest {

    @BeforeClass
    public static void backend() {
        // startBackend starts a server only when the app has no request address configured yet.
        startBackend();
    }

    @Test
    public void addsUploadsRemovesPreviewsAndDrags() throws Exception {
        // A fresh random account keeps this test's orders and uploads apart from other tests.
        login(newPhone());
        // Three images are enough for the two picks and then the one pick below.
        putImages(3);
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        OrderEditFirstActivity.startActivity(host, JSON.parseObject("{\"id\":\"101\",\"type\":\"1002\"}", ServiceDetail.class));
        // The edit activity is built from the intent the host started for result, so it gets the
        // parsed ServiceDetail exactly as it was passed.
        OrderEditFirstActivity activity = Robolectric.buildActivity(OrderEditFirstActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rv_photo_1 = activity.findViewById(R.id.rv_photo_1);
        // An item count of 1 means only the add cell is present before anything is picked.
        TestHost.waitFor(() -> rv_photo_1.getAdapter() != null && rv_photo_1.getAdapter().getItemCount() == 1);
        List<MFile> mediaList = activity.getMediaPickerPresenter1().getMediaList();

        // 添加格：显示标题，点开拍照/相册
        assertEquals("医嘱/病历", ((TextView) item(rv_photo_1, 0).findViewById(R.id.tv_add)).getText().toString());
        item(rv_photo_1, 0).performClick();
        assertTrue(isPopupShowing(R.id.layout_album));
        assertEquals("医嘱/病历", ((TextView) popupContent().findViewById(R.id.tv_title)).getText().toString());
        // 示例图：服务给出的图片地址加载到弹窗里
        ImageView img_tips = popupContent().findViewById(R.id.img_tips);
        // The tip image counts as loaded once its drawable is a TransitionDrawable whose second
        // layer is a BitmapDrawable; until then the check keeps polling.
        TestHost.waitFor(() -> img_tips.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) img_tips.getDrawable()).getDrawable(1) instanceof BitmapDrawable);
        popupContent().findViewById(R.id.layout_camera).performClick();
        // Choosing the camera must start EasyPhotos with the only-camera flag set; the default of
        // false makes a missing flag fail.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getBooleanExtra(EasyPhotosActivity.EXTRA_ONLY_CAMERA, false));

        // 相册选两张：逐张上传，显示进度，排在添加格前
        item(rv_photo_1, 0).performClick();
        popupContent().findViewById(R.id.layout_album).performClick();
        // pickFromAlbum takes the album request started by the tap above, picks its first two
        // cells and hands the result back to the activity.
        pickFromAlbum(activity, 2);
        // 进度框延迟 100ms 出现
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress text ends with "/2", the size of the batch, so this finds the counter
        // whatever its current index is.
        assertNotNull(find(progress.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("/2")));
        // Size 3 means two uploaded photos plus the add cell, and the dialog must be closed once
        // uploading ends.
        TestHost.waitFor(() -> mediaList.size() == 3 && !progress.isShowing());
        assertTrue(MediaUtils.isRealMedia(mediaList.get(0)) && MediaUtils.isRealMedia(mediaList.get(1)));
        assertTrue(MediaUtils.isAddTemp(mediaList.get(2)));
        assertEquals(View.VISIBLE, item(rv_photo_1, 0).findViewById(R.id.layout_delete).getVisibility());
        // Only real photos get a delete button; the add cell at position 2 keeps it hidden.
        assertEquals(View.GONE, item(rv_photo_1, 2).findViewById(R.id.layout_delete).getVisibility());

        // 第三张：满三张后添加格消失
        item(rv_photo_1, 2).performClick();
        popupContent().findViewById(R.id.layout_album).performClick();
        EasyPhotosActivity album = pickFromAlbum(activity, 1);
        // The album is limited to one pick because two of the three slots are already used.
        assertEquals(1, album.getIntent().getIntExtra(EasyPhotosActivity.EXTRA_COUNT, 0));
        // The size stays 3 because the add cell drops out once all three slots hold photos,
        // leaving a real photo at position 2.
        TestHost.waitFor(() -> mediaList.size() == 3 && MediaUtils.isRealMedia(mediaList.get(2)));

        // 删除第二张：添加格回来
        MFile first = mediaList.get(0), third = mediaList.get(2);
        // Deleting position 1 moves the third photo up to index 1, and the add cell returns at
        // index 2.
        item(rv_photo_1, 1).findViewById(R.id.layout_delete).performClick();
        assertEquals(3, rv_photo_1.getAdapter().getItemCount());
        assertEquals(third, mediaList.get(1));
        assertTrue(MediaUtils.isAddTemp(mediaList.get(2)));

        // 预览
        item(rv_photo_1, 0).performClick();
        // Tapping a real photo, unlike the add cell, starts the photo preview.
        assertEquals(PhotoPreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 长按开始拖动，拖到第二格：两张换位；添加格不能作为落点
        View dragged = item(rv_photo_1, 0);
        assertTrue(dragged.performLongClick());
        // Long-pressing starts the drag and dims the dragged item to an alpha of 0.6.
        assertEquals(0.6f, dragged.getAlpha(), 0.01f);
        ItemTouchHelper.Callback callback = dragCallback(rv_photo_1);
        RecyclerView.ViewHolder h0 = rv_photo_1.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder h1 = rv_photo_1.findViewHolderForAdapterPosition(1);
        // The add cell at position 2 must refuse to be a drop target.
        assertFalse(callback.canDropOver(rv_photo_1, h0, rv_photo_1.findViewHolderForAdapterPosition(2)));
        // onMove is called directly because no real touch drag runs here; moving position 0 onto 1
        // should swap the first and third photos.
        callback.onMove(rv_photo_1, h0, h1);
        assertEquals(new ArrayList<>(java.util.Arrays.asList(third, first)), new ArrayList<>(mediaList.subList(0, 2)));
        // Reordering counts as an edit of the picker's contents.
        assertTrue(activity.getMediaPickerPresenter1().isEdit());
    }

    /**
     * ItemTouchHelper registers itself as an item decoration, so the decorations are scanned for
     * it and its private mCallback field is read by reflection. The test fails with an
     * AssertionError if no helper is attached.
     */
    private static ItemTouchHelper.Callback dragCallback(RecyclerView rv) throws Exception {
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                return (ItemTouchHelper.Callback) field.get(rv.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no ItemTouchHelper");
    }
}
