/*
 * Runs real NetLoader calls against an in-process BackendServer that records each request, so the
 * tests can check both the reply and what was sent. setUp clears login data and builds a fresh
 * host activity. login() signs in through LoginActivity using the code the server generated, and
 * call() turns the callback API into a blocking call that returns the reply. The server is static
 * and shared by all tests, so each test logs in with its own phone number to keep sessions and
 * messages apart.
 */
package com.vallavia.patient.utils.net;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseInfo;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.login.view.LoginActivity;
import com.vallavia.patient.utils.LoginHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 请求与服务器（stubs/backend）的约定：未登录只发明文 parameters；登录后带 time、sign 并加密；
 * -2001 退出登录；lastId 分页到 hasMore=false 为止
 */
@RunWith(RobolectricTestRunner.class)
public class NetLoaderBackendTest {

    /**
     * Started once for the class. Tests read recorded requests, verification codes and session
     * state from it.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.startForApp();
    }

    private TestHost host;

    @Before
    public void setUp() {
        // Clears any session left by a previous test, so each test starts logged out.
        LoginHelper.getInstance().clearData();
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    /** 通过登录页登录（验证码从服务器读取） */
    private static void login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        login.findViewById(R.id.tv_code).performClick();
        // The verification code can be read back only after the send-code request has reached the
        // server, hence the wait.
        TestHost.waitFor(() -> server.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.edt_code)).setText(server.lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // Returns only once LoginHelper reports a logged-in user, so later calls carry the new
        // token.
        TestHost.waitFor(() -> LoginHelper.getInstance().isLogin());
    }

    /** 发起请求并等待回调，返回应答（code 0 为成功） */
    private static NetResponseInfo call(Consumer<NetRequestCallBack> request) {
        // A one-element array lets the anonymous callback hand the reply out. Success and failure
        // both store it, so callers judge the outcome by getCode rather than by which callback
        // ran.
        final NetResponseInfo[] result = new NetResponseInfo[1];
        request.accept(new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                result[0] = responseInfo;
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                result[0] = responseInfo;
            }
        });
        TestHost.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void loggedOutSendsPlainParametersLoggedInSignsAndEncrypts() {
        String path = "app/order/listUserOrder.json";
        // Logged out, the order list returns CODE_LOGIN_ERROR, but the request still reaches the
        // server. Its form holds exactly two keys: parameters as plain JSON and encrypt=0, with no
        // time or sign.
        NetResponseInfo out = call(cb -> NetLoader.getInstance().getOrderList(host, "101", null, cb, null));
        assertEquals(NetCallBack.CODE_LOGIN_ERROR, out.getCode());
        JSONObject form = server.lastRequest(path).getJSONObject("form");
        assertEquals(new HashSet<>(java.util.Arrays.asList("parameters", "encrypt")), form.keySet());
        assertEquals("0", form.getString("encrypt"));
        assertEquals("101", JSON.parseObject(form.getString("parameters")).getString("orderStatus"));

        // After login the same call returns code 0. The form now carries encrypt=1, a time field
        // and a sign the server verified, and parameters is ciphertext. orderStatus therefore
        // appears only in the server's decrypted copy, together with a page size of 16, and the
        // token travels as the sessionId header.
        login("13800000001");
        NetResponseInfo in = call(cb -> NetLoader.getInstance().getOrderList(host, "101", null, cb, null));
        assertEquals(0, in.getCode());
        JSONObject request = server.lastRequest(path);
        form = request.getJSONObject("form");
        assertEquals("1", form.getString("encrypt"));
        assertNotNull(form.getString("time"));
        assertTrue(request.getBooleanValue("signChecked"));
        assertFalse(form.getString("parameters").contains("orderStatus"));// 密文
        JSONObject sent = request.getJSONObject("parameters");
        assertEquals("101", sent.getString("orderStatus"));
        assertEquals(16, sent.getIntValue("size"));
        assertEquals(BaseInfo.token, request.getJSONObject("headers").getString("sessionId"));
    }

    @Test
    public void sessionGoneLogsOut() {
        login("13800000002");
        // Ending the session on the server makes the next authenticated call return
        // CODE_LOGIN_ERROR and show a dialog. Clicking btn_left must clear the login state and set
        // token, secret and user in BaseInfo to null.
        server.endSession(BaseInfo.token);

        NetResponseInfo r = call(cb -> NetLoader.getInstance().getCouponList(host, "1", null, cb, null));
        assertEquals(NetCallBack.CODE_LOGIN_ERROR, r.getCode());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();

        assertFalse(LoginHelper.getInstance().isLogin());
        assertNull(BaseInfo.token);
        assertNull(BaseInfo.secret);
        assertNull(BaseInfo.user);
    }

    @Test
    public void listPagesOnWithLastIdUntilNoMore() throws Exception {
        login("13800000003");
        // Pushes 20 messages to this user's phone.
        for (int i = 0; i < 20; i++) {
            server.pushMessage("13800000003", "101", "消息" + i, "内容" + i);
        }
        // 新用户另有一条新人礼包消息，共 21 条
        NetResponseInfo first = call(cb -> NetLoader.getInstance().getMessageList(host, null, cb, null));
        // With 16 per page, the 21 messages split as 16 then 5. The first reply has hasMore true
        // and a lastId. The second, requested with that lastId, has hasMore false or missing,
        // which optBoolean reads as false.
        assertTrue(first.getDataObj().getBoolean("hasMore"));
        String lastId = first.getDataObj().getString("lastId");
        NetResponseInfo second = call(cb -> NetLoader.getInstance().getMessageList(host, lastId, cb, null));
        assertFalse(second.getDataObj().optBoolean("hasMore"));

        // Collecting ids in a set checks that the two pages do not overlap: 16 plus 5 distinct ids
        // must give 21.
        Set<String> ids = new HashSet<>();
        JSONArray page1 = first.getDataObj().getJSONArray("list"), page2 = second.getDataObj().getJSONArray("list");
        for (int i = 0; i < page1.length(); i++) ids.add(page1.getJSONObject(i).getString("id"));
        for (int i = 0; i < page2.length(); i++) ids.add(page2.getJSONObject(i).getString("id"));
        assertEquals(16, page1.length());
        assertEquals(5, page2.length());
        assertEquals(21, ids.size());
    }
}
