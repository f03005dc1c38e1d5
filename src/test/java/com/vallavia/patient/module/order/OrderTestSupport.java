/*
 * Shared helpers for the ordering tests. They start the backend if needed and send requests
 * straight to BaseData.URL_REQUEST with OkHttp: admin calls are unsigned, while post signs with
 * the session that login stores in BaseInfo. login runs the RSA exchange and stores the token,
 * secret and user, so signed calls only work after it has run. send asserts that every app reply
 * has code 0. The rest prepares data (patients, temporary orders) and handles the UI: popups,
 * passing activity results back, laying out RecyclerView items, picking from the album and
 * searching view trees.
 */
package com.vallavia.patient.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.BaseData;
import com.base.BaseInfo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.utils.encrypt.MD5Utils;
import com.vallavia.patient.utils.encrypt.RSAUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 下单相关测试的公共部分：登录测试账号、向测试服务端直接发请求（准备数据）、取弹窗、转交页面结果。
 * 同一个 Robolectric 沙箱里 BaseData 只读一次地址，所以这里总是对 BaseData.URL_REQUEST（应用实际连接的
 * 那个服务端）发请求，管理操作走它的 /admin/ 接口。
 */
public final class OrderTestSupport {

    private static final OkHttpClient client = new OkHttpClient();

    private OrderTestSupport() {
    }

    /** 让应用连接测试服务端（在测试类的 @BeforeClass 里调用；TestBaseApplication 已启动时沿用那一个） */
    public static void startBackend() {
        // The app.url.request system property is taken to mean a backend is already running, so a
        // new one is started only when it is unset.
        if (System.getProperty("app.url.request") == null) {
            BackendServer.startForApp();
        }
    }

    /** 测试服务端的管理接口（code、markPaid、advance、state、order、user ...） */
    public static JSONObject admin(String action, String key, String value) throws Exception {
        // Admin replies are parsed as JSON directly, with no session header, no signature and no
        // code check.
        Request request = new Request.Builder().url(BaseData.URL_REQUEST + "/admin/" + action)
                .post(new FormBody.Builder().add(key, value).build()).build();
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** 用验证码登录 phone，并把会话写入 BaseInfo（与 LoginHelper.doAccountBind 相同的三项） */
    public static void login(String phone) throws Exception {
        // Clearing the old session first means the requests before login go out unsigned and
        // without a sessionId header.
        BaseInfo.clearData();
        post("app/emg/sedVerifiCode.json", new JSONObject().put("tel", phone));
        // requestAuth returns the server's public key pk and a ticket, and both are needed to
        // build the login body.
        JSONObject auth = post("app/sso/requestAuth", null).getJSONObject("data");

        // A new key pair is made for each login; its public key goes inside the parameters so the
        // reply can be decrypted below. The verification code is read from the admin endpoint.
        Map<String, Object> keyMap = RSAUtils.genKeyPair();
        JSONObject p = new JSONObject().put("type", "0").put("pk", RSAUtils.getPublicKey(keyMap))
                .put("tel", phone).put("code", admin("code", "phone", phone).getString("code"));
        // The parameters are encrypted with the server's key while the ticket goes in plain text,
        // so send is used here rather than post.
        FormBody body = new FormBody.Builder()
                .add("parameters", RSAUtils.encryptByPublicKey(p.toString(), auth.getString("pk")))
                .add("ticket", auth.getString("ticket")).build();
        JSONObject reply = send("app/sso/login", body);
        // The reply's data is decrypted with this login's private key and yields sessionId,
        // apiSecret and userInfo.
        JSONObject result = new JSONObject(RSAUtils.decryptByPrivateKey(reply.getString("data"), RSAUtils.getPrivateKey(keyMap)));

        BaseInfo.setToken(result.getString("sessionId"));
        BaseInfo.setSecret(result.getString("apiSecret"));
        BaseInfo.setUser(result.getJSONObject("userInfo"));
    }

    /** 以当前会话发请求（明文参数，带签名），返回整个应答 */
    public static JSONObject post(String path, JSONObject parameters) throws Exception {
        FormBody.Builder builder = new FormBody.Builder();
        // With no parameters the signed text is just the time followed by the secret, and no
        // parameters field is sent.
        String ps = parameters == null ? "" : parameters.toString();
        if (parameters != null) {
            builder.add("parameters", ps);
        }
        builder.add("encrypt", "0");
        // Only a logged-in session adds time and sign; sign is the MD5 of the parameters string,
        // then the time, then the secret.
        if (BaseInfo.isLogin()) {
            String time = String.valueOf(System.currentTimeMillis());
            builder.add("time", time).add("sign", MD5Utils.encrypt(ps + time + BaseInfo.secret));
        }
        return send(path, builder.build());
    }

    private static JSONObject send(String path, FormBody body) throws Exception {
        Request.Builder request = new Request.Builder().url(BaseData.URL_REQUEST + "/" + path).post(body);
        // The sessionId header is added whenever a token exists, even when post did not sign the
        // request.
        if (BaseInfo.token != null) {
            request.header("sessionId", BaseInfo.token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            // The reply text is the assertion message, so a failure shows what the server
            // answered.
            assertEquals(reply.toString(), 0, reply.getInt("code"));
            return reply;
        }
    }

    /** 新建一个就诊人（服务对象），返回服务端列表里的那条（即 AddressListActivity 返回的 JSON） */
    public static JSONObject addPatient(String name, String phone) throws Exception {
        post("app/patient/setPatient.json", new JSONObject().put("idName", name).put("idNo", "110101199001011234")
                .put("phone", phone).put("province", "北京市").put("city", "北京市").put("district", "东城区")
                .put("latitude", 39.91).put("longitude", 116.40).put("address", "东城区卫生服务中心")
                .put("building", "1号楼101").put("isDefault", "Y"));
        JSONArray list = post("app/patient/getPatient.json", null).getJSONArray("data");
        // Returns the last element of the list, which is the position the newly added patient is
        // expected to take.
        return list.getJSONObject(list.length() - 1);
    }

    /** 明天 hh:mm 的服务时间（服务端要求 "yyyy-MM-dd HH:mm"） */
    public static String tomorrow(String hhmm) {
        // LocalDate.toString gives yyyy-MM-dd, so the result has the form "yyyy-MM-dd hh:mm" for
        // tomorrow's date.
        return java.time.LocalDate.now().plusDays(1).toString() + " " + hhmm;
    }

    /** 为 phone 建就诊人并生成护理服务 serviceId 的临时订单（第一步“下一步”的结果），返回其 data */
    public static JSONObject createTempOrder(String serviceId, String suitId, String toolId) throws Exception {
        JSONObject patient = addPatient("张三", "13800000000");
        return post("app/order/submitTemOrder.json", new JSONObject().put("orderType", "0").put("serviceId", serviceId)
                .put("patientId", patient.getString("id")).put("serviceTime", tomorrow("10:00")).put("priceCode", suitId)
                .put("materialPackCode", toolId).put("describe", "术后换药")).getJSONObject("data");
    }

    /** phone 最新一个订单的订单号，没有时为 null */
    public static String lastOrderId(String phone) {
        try {
            // The user's orders array is optional; when it is missing or empty this returns null,
            // and otherwise element 0 is taken as the newest.
            JSONArray orders = admin("user", "phone", phone).optJSONArray("orders");
            return orders == null || orders.length() == 0 ? null : orders.getString(0);
        } catch (Exception e) {
            // Checked exceptions from admin are wrapped so that callers without a throws clause
            // can use this method.
            throw new RuntimeException(e);
        }
    }

    /** 是否正显示含 id 这个控件的弹窗 */
    public static boolean isPopupShowing(int id) {
        // The latest popup may already be dismissed, so it also has to be showing and contain the
        // id.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() && pop.getContentView().findViewById(id) != null;
    }

    /** 当前显示的弹窗内容 */
    public static View popupContent() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", pop);
        return pop.getContentView();
    }

    /** 把子页面 child 的结果交回启动它的 parent（它以 request 启动） */
    public static void deliverResult(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        ShadowActivity shadowChild = shadowOf(child);
        shadowOf(parent).receiveResult(request.intent, shadowChild.getResultCode(), shadowChild.getResultIntent());
        TestHost.waitFor(() -> true);
    }

    /** 列表第 position 项（必要时先让列表完成布局），用于点击 */
    public static View item(RecyclerView rv, int position) {
        TestHost.waitFor(() -> true);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // A null holder means the item is not laid out yet. The list is scrolled to it and forced
        // to measure and lay out at exactly 1080×1920, then asked again; if the holder is still
        // null, the assertion names the position.
        if (holder == null) {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            holder = rv.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no item " + position, holder);
        return holder.itemView;
    }

    /** 随机的测试手机号，各测试互不影响 */
    public static String newPhone() {
        // Math.random times 10^8 gives 0 to 99999999, padded to eight digits: for example 1230
        // becomes "00001230", so the number is 13900001230.
        return "139" + String.format("%08d", (long) (Math.random() * 100000000L));
    }

    /** 在设备存储里放 count 张图片（相册里能看到的文件） */
    public static void putImages(int count) throws Exception {
        // The files go into DCIM/Camera under external storage; mkdirs has no effect if the folder
        // already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // nanoTime plus the loop index keeps file names within one call distinct.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "IMG_" + System.nanoTime() + "_" + i + ".png"))) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3, 4});
            }
        }
    }

    /** host 刚打开的相册（EasyPhotos）里选前 count 张并完成，结果交回 host */
    public static EasyPhotosActivity pickFromAlbum(Activity host, int count) {
        // Takes the next activity the host started for result, which must be EasyPhotos.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), request.intent.getComponent().getClassName());
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class, request.intent).setup().get();
        View root = album.getWindow().getDecorView();
        GridView grid = (GridView) find(root, v -> v instanceof GridView);
        for (int i = 0; i < count; i++) {
            // Clicks the first count grid cells by position, with a null view and the position
            // used as the id.
            grid.performItemClick(null, i, i);
        }
        // The confirm button is found by text starting with "完成", not by id.
        find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("完成")).performClick();
        // The album's result code and intent are passed to the host by hand, since a
        // Robolectric-built activity does not send its result back by itself.
        shadowOf(host).receiveResult(request.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        return album;
    }

    /** 控件树里第一个满足条件的控件 */
    public static View find(View root, java.util.function.Predicate<View> condition) {
        // Depth-first search that tests the root itself first and then each child in order,
        // returning null if nothing matches.
        if (condition.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), condition);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 页面结果里 "Bundle" 中的内容 */
    public static Bundle resultBundle(Activity child) {
        Intent data = shadowOf(child).getResultIntent();
        assertNotNull("no result", data);
        // Only the result intent is asserted; the returned Bundle is null when the intent has no
        // "Bundle" extra.
        return data.getBundleExtra("Bundle");
    }
}
