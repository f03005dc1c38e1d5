/*
 * Stand-in for cn.jpush.android.api.JPushInterface (JPush Android SDK).
 * Why: the Android push SDK is not served (io.github.jpush:jiguang-sdk is a server-side library),
 * and there is no push server here. Written from the app's callers (BaseApplication, BaseActivity):
 * init gives this installation a registration id (kept in SharedPreferences) and, as the push
 * service does, tells the app's receiver about the registration and the connection.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

import cn.jpush.android.service.PushDelivery;

public class JPushInterface {

    static final String TAG = "JPush";
    private static final String PREFS = "cn.jpush.android.prefs";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_CHANNEL = "channel";

    private static boolean debugMode;

    private JPushInterface() {
    }

    /**
     * 调试模式下输出日志
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 初始化推送：首次初始化时生成注册 id，并通知应用的接收器 onRegister / onConnected
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = prefs(app);
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
        boolean fresh = registrationId == null;
        if (fresh) {
            registrationId = newRegistrationId();
            prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
        if (debugMode) Log.d(TAG, "init, registrationId=" + registrationId);
        if (fresh) {
            PushDelivery.deliverRegister(app, registrationId);
        }
        PushDelivery.deliverConnected(app, true);
    }

    /**
     * 设置渠道
     */
    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString(KEY_CHANNEL, channel).apply();
        if (debugMode) Log.d(TAG, "channel=" + channel);
    }

    public static String getChannel(Context context) {
        return prefs(context).getString(KEY_CHANNEL, null);
    }

    /**
     * 注册 id；未初始化时为空字符串
     */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String newRegistrationId() {
        byte[] bytes = new byte[10];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
