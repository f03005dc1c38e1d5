/*
 * Tests first-start handling between MainActivity and WelcomeActivity, driven by the stored
 * DBHelper flag key_is_first_start. Each test sets the flag, builds MainActivity and uses
 * welcomeOf to find the welcome request among the activities it started. The welcome screen is
 * then either built and clicked through, or its result is fed straight back to MainActivity.
 * Because the flag is persisted, finishing the welcome screen leaves it false, and the second
 * launch in firstStartShowsWelcomeOnce relies on that.
 */
package com.vallavia.patient.module.welcome;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.utils.DBHelper;
import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.view.IndicatorView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首次启动：显示三页欢迎页和指示器，最后一页点进入记下已看过；下次启动直接进入主页面
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Class-level setup, so the backend is running before the first test builds any activity.
     */
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    /**
     * Pops the activities MainActivity started for result, in order, and returns the first one
     * whose explicit component is WelcomeActivity. Intents without a component are skipped, and it
     * returns null once the queue is empty. Popping consumes the queue, so a second call on the
     * same activity cannot see the same requests again.
     */
    private static ShadowActivity.IntentForResult welcomeOf(MainActivity main) {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (request.intent.getComponent() != null
                    && WelcomeActivity.class.getName().equals(request.intent.getComponent().getClassName())) return request;
        }
        return null;
    }

    @Test
    public void firstStartShowsWelcomeOnce() {
        DBHelper.getInstance().setData("key_is_first_start", true);
        ServicesTestSupport.drainStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult request = welcomeOf(main);
        // The welcome screen is opened for result with request code 10006. MainActivity reacts to
        // that result later in the test.
        assertEquals(10006, request.requestCode);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, request.intent).setup().get();
        RecyclerView rv_welcome = welcome.findViewById(R.id.rv_welcome);
        IndicatorView indicator_welcome = welcome.findViewById(R.id.indicator_welcome);
        View layout_enter = welcome.findViewById(R.id.layout_enter);
        // Waits until the RecyclerView has laid out at least one page before the adapter and
        // indicator counts are checked.
        waitFor("pages", () -> rv_welcome.getChildCount() > 0);
        // Three pages and a three-dot indicator. The enter button stays INVISIBLE, still taking
        // layout space, until the last page is shown.
        assertEquals(3, rv_welcome.getAdapter().getItemCount());
        assertEquals(3, indicator_welcome.getCount());
        assertEquals(View.INVISIBLE, layout_enter.getVisibility());

        // Scrolling to index 2, the last of the three pages, must make the enter button visible
        // and move the indicator to 2.
        rv_welcome.smoothScrollToPosition(2);
        waitFor("last page", () -> layout_enter.getVisibility() == View.VISIBLE);
        assertEquals(2, indicator_welcome.getCurrent());
        // Clicking enter finishes the screen with RESULT_OK and stores false under
        // key_is_first_start. Reading the flag with a default of true proves a value was actually
        // written.
        layout_enter.performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
        assertFalse(DBHelper.getInstance().getData("key_is_first_start", true));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());

        // 下次启动
        ServicesTestSupport.drainStarted();
        // With the flag now false, a fresh MainActivity starts no welcome screen, so welcomeOf
        // empties its queue and returns null.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(welcomeOf(next));
    }

    @Test
    public void leavingWelcomeLeavesTheApp() {
        DBHelper.getInstance().setData("key_is_first_start", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult request = welcomeOf(main);
        // A RESULT_CANCELED from the welcome screen finishes MainActivity and leaves the flag
        // true. Reading it with a default of false proves that true is the stored value, so the
        // welcome screen shows again on the next start.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
        assertTrue(DBHelper.getInstance().getData("key_is_first_start", false));
    }
}
