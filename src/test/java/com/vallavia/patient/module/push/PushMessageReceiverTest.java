/*
 * Checks push-message handling. A custom message delivered through the push library's PushDelivery
 * must post one system notification and raise the unread badge. The notification's content intent,
 * replayed into DispatchActivity, must finish that activity and open MessageActivity. One test
 * runs with the main screen already up. The other clears every activity first, so dispatch must
 * start MainActivity before the message page, with the homepage item selected.
 */
package com.vallavia.patient.module.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.base.utils.LocalActivityManager;
import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.dispatch.DispatchActivity;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.module.main.view.MainScreen;
import com.vallavia.patient.module.message.utils.MessageHelper;
import com.vallavia.patient.module.message.view.MessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.PushDelivery;

import static com.vallavia.patient.module.ServicesTestSupport.nextStarted;
import static com.vallavia.patient.module.ServicesTestSupport.open;
import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 推送消息：自定义消息显示系统通知并增加未读数；点开通知经DispatchActivity打开消息页（应用运行中、冷启动先启动主页）
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    /** the push stand-in delivers a message of type 101 and the notification it led to is returned */
    private static Notification deliverMessage() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counting notifications first lets the wait spot exactly one new notification, even if
        // earlier tests left some behind.
        int before = shadowOf(nm).getAllNotifications().size();
        // The extra field is itself an escaped JSON string carrying type 101 inside the outer
        // JSON. deliverCustomMessage must return true for the message to count as accepted.
        assertTrue(PushDelivery.deliverCustomMessage(app, new CustomMessage("1", "您的订单已接单", "{\"extra\":\"{\\\"type\\\":\\\"101\\\"}\"}")));
        waitFor("notification", () -> shadowOf(nm).getAllNotifications().size() == before + 1);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The newest notification is the last one in the shadow's list.
        return all.get(all.size() - 1);
    }

    @Test
    public void messageNotifiesRaisesUnreadAndOpensMessages() {
        MainScreen main = MainScreen.launch();
        main.homepageLoaded();
        // Seeding the unread count with 2 makes the expected badge text after one delivered
        // message "3".
        MessageHelper.getInstance().refreshCountUnread(2);

        Notification notification = deliverMessage();
        assertEquals("您的订单已接单", shadowOf(notification).getContentText().toString());
        TextView tv_badge_message = main.page().getView().findViewById(R.id.tv_badge_message);
        assertEquals("3", tv_badge_message.getText().toString());

        // 点开通知
        ServicesTestSupport.drainStarted();
        // getSavedIntent recovers the intent wrapped in the PendingIntent, so DispatchActivity can
        // be built exactly as a tap on the notification would start it.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class, intent).setup().get();
        assertTrue(dispatch.isFinishing());
        nextStarted(MessageActivity.class);
    }

    @Test
    public void coldStartOpensMainFirstThenMessages() {
        Notification notification = deliverMessage();
        // With the activity stack emptied, dispatch has no running main screen. It must start
        // MainActivity and then MessageActivity, in that order, as the two nextStarted calls
        // check.
        LocalActivityManager.getInstance().clearActivity();
        ServicesTestSupport.seenWelcome();
        ServicesTestSupport.drainStarted();

        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        DispatchActivity dispatch = Robolectric.buildActivity(DispatchActivity.class, intent).setup().get();
        assertTrue(dispatch.isFinishing());
        MainActivity main = open(nextStarted(MainActivity.class));
        nextStarted(MessageActivity.class);
        assertEquals(MainActivity.PAGE_ID_HOMEPAGE, MainScreen.of(main).layout_bnv.getSelectedItemId());
    }
}
