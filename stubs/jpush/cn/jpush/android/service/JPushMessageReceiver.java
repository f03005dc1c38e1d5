/*
 * Stand-in for cn.jpush.android.service.JPushMessageReceiver (JPush Android SDK).
 * Why: the Android push SDK is not served (io.github.jpush:jiguang-sdk is a server-side library).
 * Written from the app's subclass (module.push.PushMessageReceiver): a BroadcastReceiver for the
 * action cn.jpush.android.intent.RECEIVE_MESSAGE that turns each delivery (see PushDelivery) into
 * the matching callback. The callbacks do nothing unless overridden.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * This stub reacts only to intents that carry PushDelivery's kind and payload extras. Unlike the
 * SDK's receiver, it has no callbacks for tag or alias operation results, so a subclass that
 * overrides those will not compile against it.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !PushDelivery.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String kind = intent.getStringExtra(PushDelivery.EXTRA_KIND);
        if (kind == null) return;
        switch (kind) {
            case PushDelivery.KIND_MESSAGE:
                onMessage(context, (CustomMessage) intent.getSerializableExtra(PushDelivery.EXTRA_PAYLOAD));
                break;
            case PushDelivery.KIND_NOTIFICATION_ARRIVED:
                onNotifyMessageArrived(context, (NotificationMessage) intent.getSerializableExtra(PushDelivery.EXTRA_PAYLOAD));
                break;
            case PushDelivery.KIND_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, (NotificationMessage) intent.getSerializableExtra(PushDelivery.EXTRA_PAYLOAD));
                break;
            case PushDelivery.KIND_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, (NotificationMessage) intent.getSerializableExtra(PushDelivery.EXTRA_PAYLOAD));
                break;
            case PushDelivery.KIND_MULTI_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case PushDelivery.KIND_REGISTER:
                onRegister(context, intent.getStringExtra(PushDelivery.EXTRA_PAYLOAD));
                break;
            case PushDelivery.KIND_CONNECTED:
                onConnected(context, intent.getBooleanExtra(PushDelivery.EXTRA_PAYLOAD, false));
                break;
            case PushDelivery.KIND_COMMAND:
                onCommandResult(context, (CmdMessage) intent.getSerializableExtra(PushDelivery.EXTRA_PAYLOAD));
                break;
            default:
                break;
        }
    }

    /**
     * 收到自定义消息
     */
    public void onMessage(Context context, CustomMessage customMessage) {
    }

    /**
     * 通知已显示
     */
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    /**
     * 用户点击了通知
     */
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
    }

    /**
     * 用户清除了通知
     */
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    /**
     * 点击了通知上的按钮
     */
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    /**
     * 注册成功，得到注册 id
     */
    public void onRegister(Context context, String registrationId) {
    }

    /**
     * 与推送服务的连接状态
     */
    public void onConnected(Context context, boolean isConnected) {
    }

    /**
     * 内部命令的结果
     */
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
