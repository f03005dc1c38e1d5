/*
 * Stand-in for cn.jpush.android.api.NotificationMessage (JPush Android SDK).
 * Why: the Android push SDK is not served (io.github.jpush:jiguang-sdk is a server-side library).
 * Written from the app's caller (module.push.PushMessageReceiver.onNotifyMessage*).
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * 通知消息：由推送服务显示为系统通知
 */
public class NotificationMessage implements Serializable {

    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /**
     * 附加字段（JSON 字符串）
     */
    public String notificationExtras;

    public NotificationMessage() {
    }

    public NotificationMessage(String msgId, int notificationId, String notificationTitle,
                               String notificationContent, String notificationExtras) {
        this.msgId = msgId;
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
