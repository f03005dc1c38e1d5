/*
 * Receives callbacks from the JPush SDK, turns custom messages into system notifications and
 * routes message payloads to app helpers. Both getBundle and onMessageArrived read the same
 * payload shape: an outer JSON object whose "extra" field holds a string. getBundle passes that
 * string on unparsed as "Content" for DispatchActivity, while onMessageArrived parses it as a
 * Push. Notification taps open DispatchActivity with that bundle, and the remaining callbacks only
 * log.
 */
package com.vallavia.patient.module.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.vallavia.patient.module.dispatch.DispatchActivity;
import com.vallavia.patient.module.message.utils.MessageHelper;
import com.vallavia.patient.module.push.model.Push;
import com.vallavia.patient.utils.NotificationHelper;

import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver implements BaseData {

    /**
     * Returns null for empty or malformed input. A missing "extra" field still yields a bundle,
     * with Content set to an empty string, since optString defaults to "".
     */
    private Bundle getBundle(String extra) {
        if (BaseUtils.isEmpty(extra)) {
            return null;
        }
        try {
            JSONObject dataObj = new JSONObject(extra);
            Bundle bundle = new Bundle();
            bundle.putString("Content", dataObj.optString("extra"));
            return bundle;
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
        }
        return null;
    }

    private void onMessageArrived(String extra) {
        if (BaseUtils.isEmpty(extra))
            return;
        Push push = null;
        try {
            JSONObject dataObj = new JSONObject(extra);
            // A parse failure in either layer leaves push null, and the method returns silently.
            push = JSON.parseObject(dataObj.optString("extra"), Push.class);
        } catch (Exception e) {
            if (IS_DEBUG) e.printStackTrace();
        }
        if (push == null) {
            return;
        }
        // Only MESSAGE payloads are acted on; DEFAULT and any other type fall through with no
        // action.
        switch (PushType.getInstance(push.getType())){
            case MESSAGE:{
                MessageHelper.getInstance().onArrived(push);
                break;
            }
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtil.i("onMessage：" + customMessage);
        // The millisecond clock truncated to int serves as both the notification id and the
        // PendingIntent request code. For example, 4294967396 ms keeps its low 32 bits and becomes
        // 100. Distinct request codes keep FLAG_UPDATE_CURRENT from overwriting the extras of an
        // earlier pending notification.
        int notifyId = (int) System.currentTimeMillis();
        String extra = customMessage.extra;
        String msg = customMessage.message;
        Intent intent = DispatchActivity.getIntent(context, getBundle(extra));
        PendingIntent pi = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = NotificationHelper.getInstance().createSystem()
                .setContentIntent(pi)
                .setTicker(msg)
                .setContentText(msg)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();
        NotificationHelper.getInstance().show(notifyId, notification);
        // The payload is dispatched after the notification is shown, even when getBundle returned
        // null.
        onMessageArrived(extra);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        LogUtil.i("onNotifyMessageArrived：" + notificationMessage);
        // Only the payload is dispatched here; unlike onMessage, no notification is built.
        onMessageArrived(notificationMessage.notificationExtras);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        LogUtil.i("onNotifyMessageOpened：" + notificationMessage);
        String extra = notificationMessage.notificationExtras;
        DispatchActivity.startActivity(context, getBundle(extra));
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        LogUtil.i("onNotifyMessageDismiss：" + notificationMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        LogUtil.i("onMultiActionClicked：" + intent);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        LogUtil.i("onRegister：" + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        LogUtil.i("onConnected：" + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtil.i("onCommandResult：" + cmdMessage);
    }
}
