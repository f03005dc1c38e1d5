/*
 * Drives NetRequest against a MockWebServer to pin down its reply rules. A JSON body with code 0
 * reaches onSuccess with parsed data, and any other code reaches onFailure with that code and
 * message. A body without code, a non-JSON body and an HTTP error status all become
 * CODE_SYSTEM_ERROR with BaseData.TIPS_NET_ERROR. Each test gets a fresh server, and request
 * blocks until a callback arrives.
 */
package com.base.utils.net;

import android.os.Looper;

import com.base.BaseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * NetRequest 的应答规则：code 0 成功，其余失败；无 code、非 JSON、HTTP 错误均为系统错误
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    /**
     * A Retrofit interface that takes a full URL, so each call can target the mock server's random
     * port.
     */
    interface Service {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * 返回 [是否成功, 应答信息]
     */
    private Object[] request(MockResponse response) throws Exception {
        server.enqueue(response);
        // Slot 0 stays null until a callback runs; the wait loop uses that as its signal.
        final Object[] result = new Object[2];
        NetRequest netRequest = NetRequest.getInstance();
        netRequest.request(netRequest.create(Service.class).get(server.url("/api").toString()), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                result[0] = true;
                result[1] = netResponseInfo;
            }

            @Override
            public void onFailure(NetRequestInfo netRequestInfo, NetResponseInfo netResponseInfo) {
                result[0] = false;
                result[1] = netResponseInfo;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Callbacks are delivered on the main looper, which Robolectric keeps paused. It is idled
        // every 10 ms until one arrives or 10 seconds pass.
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A missing callback fails here with a clear message rather than as a null cast in the
        // test.
        assertNotNull("no callback", result[0]);
        return result;
    }

    /**
     * MockResponse defaults to status 200, so only the body varies.
     */
    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    @Test
    public void codeZeroGivesSuccessWithData() throws Exception {
        Object[] r = request(json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"张三\"}}"));
        assertEquals(true, r[0]);
        assertEquals("张三", ((NetResponseInfo) r[1]).getDataObj().optString("name"));
        // takeRequest returns the request just served, confirming NetRequest sends client:
        // Android.
        assertEquals("Android", server.takeRequest().getHeader("client"));
    }

    @Test
    public void otherCodeGivesFailureWithItsMessage() throws Exception {
        Object[] r = request(json("{\"code\":-2001,\"msg\":\"请先登录\"}"));
        assertEquals(false, r[0]);
        assertEquals(-2001, ((NetResponseInfo) r[1]).getCode());
        assertEquals("请先登录", ((NetResponseInfo) r[1]).getMessage());
    }

    @Test
    public void missingCodeNonJsonAndHttpErrorAreSystemErrors() throws Exception {
        MockResponse[] responses = {
                json("{\"data\":{}}"),
                json("<html>not json</html>"),
                new MockResponse().setResponseCode(500).setBody("{\"code\":0}"),
        };
        // Each case enqueues one response and makes one request, so responses are consumed in
        // order.
        for (MockResponse response : responses) {
            Object[] r = request(response);
            assertEquals(false, r[0]);
            assertEquals(NetRequest.CODE_SYSTEM_ERROR, ((NetResponseInfo) r[1]).getCode());
            assertEquals(BaseData.TIPS_NET_ERROR, ((NetResponseInfo) r[1]).getMessage());
        }
    }
}
