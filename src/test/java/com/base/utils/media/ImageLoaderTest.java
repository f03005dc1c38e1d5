/*
 * Serves a PNG from a local MockWebServer and loads it into an ImageView through ImageLoader with
 * an OnImageLoadListener. It pumps the main looper until success or 15 seconds pass. It then
 * checks that progress events came first and reached 100, and that the request carried the client
 * header.
 */
package com.base.utils.media;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.activity.BaseFrameActivity;
import com.base.module.media.photo.PhotoPreviewActivityTest;
import com.base.utils.media.interfaces.OnImageLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 网络图片经 GlideModule 走 NetRequest 的 OkHttpClient，下载进度回调到 OnImageLoadListener
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void webImageReportsDownloadProgress() throws Exception {
        BaseFrameActivity activity = Robolectric.buildActivity(PhotoPreviewActivityTest.Host.class).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 400x400 PNG is encoded so the loader receives decodable bytes.
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 2; i++) {// 原图与缩略图各一次请求
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        }
        // Port 0 lets the system pick a free loopback port; server.url later builds addresses with
        // it.
        server.start(InetAddress.getLoopbackAddress(), 0);

        ImageView img = new ImageView(activity);
        // Gives the view a fixed 100x100 size inside the activity's layout.
        activity.getContentView().addView(img, new LinearLayout.LayoutParams(100, 100));
        final List<Object> events = new ArrayList<>();
        ImageLoader.with(activity).load(server.url("/a.png").toString()).isLoadOriginal(true).listener(new OnImageLoadListener() {
            @Override
            public void onLoading(int progress) {
                events.add(progress);
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }
        }).into(img);
        // Callbacks come back through the paused main looper. The loop sleeps briefly and idles it
        // so they are delivered, stopping at success or after 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (!events.contains("success") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();

        assertTrue(events.toString(), events.contains("success"));
        // The first event must be a progress integer, and 100 must appear at a later position, so
        // progress is reported before and apart from the start.
        assertTrue(events.toString(), events.indexOf(100) > 0 && events.get(0) instanceof Integer);
        // takeRequest returns the first request the server received. Its client header is Android,
        // the same header NetRequestTest expects on NetRequest calls.
        assertEquals("Android", server.takeRequest().getHeader("client"));
    }
}
