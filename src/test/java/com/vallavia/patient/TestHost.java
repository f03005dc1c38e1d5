package com.vallavia.patient;

import android.os.Looper;

import com.base.BaseData;

import org.json.JSONObject;
import org.junit.Assert;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用的空白页面（充当调用方），以及后端替身和等待网络回调的工具
 */
public class TestHost extends BaseActivity {

    /**
     * One OkHttpClient is shared by all admin calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    public int getContentViewResId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    /**
     * 启动后端替身并把应用指向它（在测试类的静态块里、应用联网之前调用）
     */
    public static void startBackend() {
        BackendServer.startForApp();
    }

    /**
     * 应用实际连接的那个后端替身的管理接口。同一个 Robolectric 沙箱里 BaseData 只读一次地址，
     * 所以总是对 BaseData.URL_REQUEST 发请求
     */
    public static JSONObject admin(String action, String phone) {
        // Always built on BaseData.URL_REQUEST, the address the app already uses, with the phone
        // sent as a form field.
        Request request = new Request.Builder().url(BaseData.URL_REQUEST + "/admin/" + action)
                .post(new FormBody.Builder().add("phone", phone).build()).build();
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            // Any network or JSON failure becomes an unchecked exception, so the calling test
            // fails immediately.
            throw new RuntimeException(e);
        }
    }

    /**
     * 服务器最后发给该手机号的验证码，没有时为 null
     */
    public static String lastCode(String phone) {
        // optString with a null default yields null when the reply has no code key.
        return admin("code", phone).optString("code", null);
    }

    /**
     * 反复处理主线程消息，直到条件成立（网络请求在后台线程完成后回到主线程）
     */
    public static void waitFor(BooleanSupplier condition) {
        // The 15 s deadline is checked after each idle, so the condition is always tested at least
        // once before a timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                Assert.fail("timeout");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs anything posted by the callback that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
