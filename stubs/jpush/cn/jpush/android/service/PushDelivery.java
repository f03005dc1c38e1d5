/*
 * Part of the JPush stand-in (no counterpart in the JPush SDK; its service does this internally).
 * Why: the Android push SDK is not served and there is no push server here, so this class plays
 * the push service's last step: it finds the app's receiver (the manifest's receiver for the action
 * cn.jpush.android.intent.RECEIVE_MESSAGE in the app's package) and delivers a custom message, a
 * notification, a registration or a connection change to it. Like a broadcast, the receiver runs
 * later on the main thread (under Robolectric: when the main looper is idled).
 * A notification is also shown in the status bar; tapping or clearing it reaches the receiver's
 * onNotifyMessageOpened / onNotifyMessageDismiss.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Serializable;
import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public final class PushDelivery {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "cn.jpush.android.KIND";
    static final String EXTRA_PAYLOAD = "cn.jpush.android.PAYLOAD";

    static final String KIND_MESSAGE = "message";
    static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    static final String KIND_NOTIFICATION_DISMISSED = "notification_dismissed";
    static final String KIND_MULTI_ACTION = "multi_action";
    static final String KIND_REGISTER = "register";
    static final String KIND_CONNECTED = "connected";
    static final String KIND_COMMAND = "command";

    private static final String CHANNEL_ID = "jpush_default";
    private static final String TAG = "JPush";

    private PushDelivery() {
    }

    /**
     * 透传自定义消息给应用的接收器（onMessage）
     *
     * @return false when the app declares no receiver for the push action
     */
    public static boolean deliverCustomMessage(Context context, CustomMessage message) {
        return deliver(context, KIND_MESSAGE, message);
    }

    /**
     * 显示通知并告知接收器（onNotifyMessageArrived）
     *
     * @return false when the app declares no receiver for the push action
     */
    public static boolean deliverNotification(Context context, NotificationMessage message) {
        ComponentName receiver = findReceiver(context);
        if (receiver == null) return false;
        showNotification(context, receiver, message);
        return deliver(context, KIND_NOTIFICATION_ARRIVED, message);
    }

    /**
     * 用户点击通知：通知被移除，接收器收到 onNotifyMessageOpened
     */
    public static boolean openNotification(Context context, NotificationMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(message.notificationId);
        return deliver(context, KIND_NOTIFICATION_OPENED, message);
    }

    /**
     * An intent that starts the app's push service (JCommonService) with a custom message to deliver.
     * Returns null when the app declares no such service.
     */
    public static Intent serviceIntent(Context context, CustomMessage message) {
        return serviceIntent(context, KIND_MESSAGE, message);
    }

    /**
     * As {@link #serviceIntent(Context, CustomMessage)}, for a notification.
     */
    public static Intent serviceIntent(Context context, NotificationMessage message) {
        return serviceIntent(context, KIND_NOTIFICATION_ARRIVED, message);
    }

    public static boolean deliverRegister(Context context, String registrationId) {
        return deliver(context, KIND_REGISTER, registrationId);
    }

    public static boolean deliverConnected(Context context, boolean connected) {
        return deliver(context, KIND_CONNECTED, connected);
    }

    static void deliverFromServiceIntent(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        Serializable payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if (KIND_NOTIFICATION_ARRIVED.equals(kind) && payload instanceof NotificationMessage) {
            deliverNotification(context, (NotificationMessage) payload);
        } else if (kind != null && payload != null) {
            deliver(context, kind, payload);
        }
    }

    private static Intent serviceIntent(Context context, String kind, Serializable payload) {
        Intent query = new Intent().setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (android.content.pm.ServiceInfo service : info.services) {
                    if (isSubclass(service.name, JCommonService.class)) {
                        return query.setClassName(context.getPackageName(), service.name)
                                .putExtra(EXTRA_KIND, kind)
                                .putExtra(EXTRA_PAYLOAD, payload);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    /**
     * The intent a receiver gets for one delivery.
     */
    private static Intent receiverIntent(Context context, ComponentName receiver, String kind, Serializable payload) {
        return new Intent(ACTION_RECEIVE_MESSAGE)
                .addCategory(context.getPackageName())
                .setComponent(receiver)
                .putExtra(EXTRA_KIND, kind)
                .putExtra(EXTRA_PAYLOAD, payload);
    }

    private static boolean deliver(Context context, String kind, Serializable payload) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ComponentName receiver = findReceiver(app);
        if (receiver == null) {
            if (JPushInterface.isDebugMode()) Log.w(TAG, "no receiver for " + ACTION_RECEIVE_MESSAGE);
            return false;
        }
        final Intent intent = receiverIntent(app, receiver, kind, payload);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JPushMessageReceiver instance = (JPushMessageReceiver) Class.forName(receiver.getClassName())
                        .getDeclaredConstructor().newInstance();
                instance.onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create push receiver " + receiver.getClassName(), e);
            }
        });
        return true;
    }

    /**
     * The app's receiver for the push action: first as the package manager resolves the action (with
     * the package as category, as the manifest declares it), else the declared receiver that
     * extends JPushMessageReceiver.
     */
    static ComponentName findReceiver(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        Intent query = new Intent(ACTION_RECEIVE_MESSAGE).addCategory(pkg).setPackage(pkg);
        List<ResolveInfo> resolved = pm.queryBroadcastReceivers(query, 0);
        if (resolved != null) {
            for (ResolveInfo info : resolved) {
                if (info.activityInfo != null && isSubclass(info.activityInfo.name, JPushMessageReceiver.class)) {
                    return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
        }
        try {
            PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    if (isSubclass(receiver.name, JPushMessageReceiver.class)) {
                        return new ComponentName(pkg, receiver.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    private static boolean isSubclass(String className, Class<?> base) {
        try {
            return base.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    private static void showNotification(Context context, ComponentName receiver, NotificationMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送通知", NotificationManager.IMPORTANCE_DEFAULT));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Tapping / clearing the notification sends the matching delivery to the receiver.
        PendingIntent open = PendingIntent.getBroadcast(context, message.notificationId * 2,
                receiverIntent(context, receiver, KIND_NOTIFICATION_OPENED, message), flags);
        PendingIntent dismiss = PendingIntent.getBroadcast(context, message.notificationId * 2 + 1,
                receiverIntent(context, receiver, KIND_NOTIFICATION_DISMISSED, message), flags);
        CharSequence title = message.notificationTitle != null ? message.notificationTitle
                : context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification notification = builder
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message.notificationContent)
                .setContentIntent(open)
                .setDeleteIntent(dismiss)
                .setAutoCancel(true)
                .build();
        nm.notify(message.notificationId, notification);
    }
}
