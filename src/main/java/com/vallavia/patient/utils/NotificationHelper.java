/*
 * Builds and posts notifications on one fixed "system" channel. createSystem returns a builder
 * that already carries the icon, the app-name title, a timestamp and the channel id; callers add
 * their content, build it, and pass the result to show with an id. The helper keeps no state: the
 * NotificationManager is looked up from the application instance on each use.
 */
package com.vallavia.patient.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.base.BaseData;
import com.vallavia.patient.BaseApplication;
import com.vallavia.patient.R;

/**
 * 通知栏助手类
 */
public class NotificationHelper implements BaseData {

    //系统消息渠道
    private static final String CHANNEL_ID_SYSTEM = "system";

    public static NotificationHelper getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final NotificationHelper instance = new NotificationHelper();
    }

    private NotificationHelper() {
    }

    private NotificationManager getManager() {
        return (NotificationManager) BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 创建系统消息通知，已设置图标、标题和渠道（Android 8.0 及以上）
     */
    public NotificationCompat.Builder createSystem() {
        Context context = BaseApplication.instance;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_SYSTEM,
                    context.getString(R.string.title_notification_channel_system), NotificationManager.IMPORTANCE_DEFAULT);
            // Runs on every createSystem call on Android 8.0 and later; registering an existing
            // channel id again does not add a second channel.
            getManager().createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID_SYSTEM)
                .setSmallIcon(R.drawable.icon_logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis());
    }

    /**
     * 显示通知
     */
    public void show(int id, Notification notification) {
        // Posting again with an id that is already shown replaces that notification instead of
        // adding a new one.
        getManager().notify(id, notification);
    }
}
