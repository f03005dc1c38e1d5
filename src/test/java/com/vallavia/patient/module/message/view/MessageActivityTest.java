/*
 * Robolectric tests for the message list. In the first test a logged-in account gets 17 pushed
 * order messages on top of the one a new account has. The test checks that opening the list resets
 * MessageHelper's unread count to 0, that the first page shows 16 rows, that load-more brings the
 * rest, and that pull-to-refresh goes back to one page with the newest message on top. The second
 * test checks that a logged-out user is sent to LoginActivity and that the list closes when login
 * is cancelled. pullDown fakes the refresh gesture with raw touch events.
 */
package com.vallavia.patient.module.message.view;

import java.util.concurrent.TimeUnit;

import android.os.Looper;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.login.view.LoginActivity;
import com.vallavia.patient.module.message.interfaces.OnMessageListener;
import com.vallavia.patient.module.message.utils.MessageHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.vallavia.patient.module.ServicesTestSupport.backend;
import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 消息：需登录；打开时未读数清零；列表可下拉刷新、上拉加载更多
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    private static int count(LRecyclerView rv) {
        return ServicesTestSupport.rows(rv);
    }

    /**
     * Builds one gesture sharing down time t: a press at y 100, sixteen moves from y 150 to 900 in
     * 50 px steps with event times t+150 to t+900, then a release at y 900 and time t+1000, so the
     * event times only go up.
     */
    private static void pullDown(LRecyclerView rv) {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    @Test
    public void listsMessagesWithRefreshAndLoadMore() {
        String phone = "13822220001";
        ServicesTestSupport.login(phone);// 新用户有一条“新人礼包”消息
        for (int i = 1; i <= 17; i++) {
            backend().pushMessage(phone, "201", "订单消息" + i, "内容" + i);
        }
        // A one-element array lets the anonymous listener write the value back; -1 means no
        // callback has come yet.
        final int[] unread = {-1};
        // The count is set to 5 first, so a later 0 shows that opening the activity reset it
        // rather than it never having been set.
        MessageHelper.getInstance().refreshCountUnread(5);
        OnMessageListener listener = new OnMessageListener() {
            @Override
            public void onCountChange(int countUnread) {
                unread[0] = countUnread;
            }
        };
        MessageHelper.getInstance().addActionListener(listener);

        ServicesTestSupport.Host host = ServicesTestSupport.host();
        MessageActivity.startActivity(host);
        MessageActivity message = ServicesTestSupport.open(ServicesTestSupport.nextStarted(host));
        // MessageHelper is a shared instance, so the listener is removed at once to stop it
        // receiving later counts.
        MessageHelper.getInstance().removeActionListener(listener);
        assertEquals(0, unread[0]);

        LRecyclerView rv_message = message.findViewById(R.id.rv_message);
        // The account has 18 messages, 1 from the start plus 17 pushed, and the first page shows
        // 16 of them.
        waitFor("first page", () -> count(rv_message) == 16);
        assertTrue(message.findViewById(R.id.layout_error).getVisibility() != View.VISIBLE);
        // The last message pushed is expected to be the first message row, at adapter position 1.
        assertEquals("订单消息17", ((TextView) rv_message.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());

        // 滑到底部停下时加载更多
        rv_message.scrollToPosition(rv_message.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        rv_message.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page brings the count to all 18 messages.
        waitFor("second page", () -> count(rv_message) == 18);

        // 下拉刷新回到第一页
        backend().pushMessage(phone, "301", "账户消息", "内容");
        rv_message.scrollToPosition(0);
        // The list must be back at the top and laid out before the drag, or the gesture would
        // scroll instead of refresh.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        pullDown(rv_message);
        // Refresh replaces the list with the first page again: 16 rows, with the newly pushed
        // message first.
        waitFor("refreshed", () -> count(rv_message) == 16 && "账户消息".contentEquals(
                ((TextView) rv_message.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText()));
    }

    @Test
    public void loggedOutOpensLoginAndClosesWhenCancelled() {
        ServicesTestSupport.logout();
        ServicesTestSupport.Host host = ServicesTestSupport.host();
        MessageActivity.startActivity(host);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class,
                ServicesTestSupport.nextStarted(host)).setup();
        MessageActivity message = controller.get();
        // When logged out, the activity starts LoginActivity for result as soon as it is set up.
        ShadowActivity.IntentForResult login = shadowOf(message).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // Cancelling the login result has to finish the message activity.
        shadowOf(message).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(message.isFinishing());
    }
}
