/*
 * Stand-in for cn.jpush.android.service.JCommonService (JPush Android SDK).
 * Why: the Android push SDK is not served (io.github.jpush:jiguang-sdk is a server-side library).
 * Written from the app's subclass (module.push.PushService, declared in the manifest): the push
 * service. Started with an intent made by PushDelivery.serviceIntent, it hands the message it
 * carries to the app's receiver, then stops.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            PushDelivery.deliverFromServiceIntent(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
