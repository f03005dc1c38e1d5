/*
 * Stand-in for cn.jpush.android.api.CustomMessage (JPush Android SDK).
 * Why: the Android push SDK is not served (io.github.jpush:jiguang-sdk is a server-side library).
 * Written from the app's caller (module.push.PushMessageReceiver.onMessage).
 */
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * 自定义消息（透传消息），不自动显示通知
 */
public class CustomMessage implements Serializable {

    public String messageId;
    /**
     * 消息内容
     */
    public String message;
    /**
     * 附加字段（JSON 字符串）
     */
    public String extra;

    public CustomMessage() {
    }

    public CustomMessage(String messageId, String message, String extra) {
        this.messageId = messageId;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', message='" + message + "', extra='" + extra + "'}";
    }
}
