/*
 * Opens a photo preview through MediaHelper.doPhotoPreview from a bare host activity. It takes the
 * intent the host started, launches PhotoPreviewActivity with it, and checks the item count and
 * the "n/total" tip as the list scrolls one page at a time. The nested Host is an empty
 * BaseFrameActivity that other tests also use as a caller.
 */
package com.base.module.media.photo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.model.MFile;
import com.base.module.media.photo.activity.PhotoPreviewActivity;
import com.base.utils.media.MediaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 图片预览：从 MediaHelper 打开多张图片，左右翻页时计数随之变化
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhotoPreviewActivityTest {

    /**
     * A minimal concrete BaseFrameActivity: no content layout, no back button and nothing built in
     * initView.
     */
    public static class Host extends BaseFrameActivity {
        @Override
        public CharSequence getBackCharSequence() {
            return null;
        }

        @Override
        public int getContentViewResId() {
            return 0;
        }

        @Override
        public void initView() {
        }

        @Override
        public boolean isBackVisible() {
            return false;
        }

        @Override
        public boolean isBackIconVisible() {
            return false;
        }
    }

    private static MFile file(String url) {
        MFile mFile = new MFile();
        mFile.setUrl(url);
        return mFile;
    }

    @Test
    public void opensOnChosenImageAndPages() {
        // setup drives the host through create, start and resume so it can start other activities.
        BaseFrameActivity host = Robolectric.buildActivity(Host.class).setup().get();
        List<MFile> data = new ArrayList<>();
        // The URLs point at port 1 on loopback; the test checks paging and counts only, not image
        // content.
        data.add(file("http://127.0.0.1:1/a.png"));
        data.add(new MFile());// 无预览路径的项不进入预览
        data.add(file("http://127.0.0.1:1/b.png"));
        data.add(file("http://127.0.0.1:1/c.png"));
        // With the URL-less item left out, three images remain, and the preview is expected to
        // open showing the second of them (2/3).
        MediaHelper.getInstance().doPhotoPreview(host, data, 1);

        // Robolectric records started activities instead of launching them, so the intent is read
        // from the host's shadow and the preview is built by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), intent.getComponent().getClassName());
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        RecyclerView rv_photo = preview.findViewById(R.id.rv_photo);
        TextView tv_count_tips = preview.findViewById(R.id.tv_count_tips);
        assertEquals(3, rv_photo.getAdapter().getItemCount());
        assertEquals("2/3", tv_count_tips.getText().toString());

        // Scrolling by one list width moves one page forward (3/3). Scrolling back two widths
        // lands on the first page (1/3).
        rv_photo.scrollBy(rv_photo.getWidth(), 0);
        assertEquals("3/3", tv_count_tips.getText().toString());
        rv_photo.scrollBy(-2 * rv_photo.getWidth(), 0);
        assertEquals("1/3", tv_count_tips.getText().toString());
    }
}
