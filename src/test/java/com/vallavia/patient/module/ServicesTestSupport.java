package com.vallavia.patient.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.base.BaseInfo;
import com.base.utils.DBHelper;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.login.view.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the services / start tests: the backend stand-in, a plain host activity, waiting
 * for the app's network answers on the main looper, and logging in through the login screen.
 */
public final class ServicesTestSupport {

    /** A screen of the app that starts the screen under test, as the app's own screens do. */
    public static class Host extends BaseActivity {
        @Override
        public int getContentViewResId() {
            return 0;
        }

        @Override
        public void initView() {
        }
    }

    private ServicesTestSupport() {
    }

    /** starts (or returns) the backend and points the app at it; call before BaseData loads */
    public static BackendServer backend() {
        return BackendServer.startForApp();
    }

    public static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** runs the main looper (and its clock) until cond holds, at most 20 s */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
                for (ShadowLog.LogItem item : logs.subList(Math.max(0, logs.size() - 40), logs.size())) {
                    System.out.println(item);
                }
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** the next activity the given one started (also for result) */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** forgets the activities started so far */
    public static void drainStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // 丢弃
        }
    }

    /** the next started activity of the given class, skipping others started meanwhile */
    public static Intent nextStarted(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        fail(type.getSimpleName() + " was not started");
        return null;
    }

    /** builds and shows the activity an intent names */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the app's own rows in an LRecyclerView: without the refresh header, added headers and footer */
    public static int rows(LRecyclerView rv) {
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) rv.getAdapter();
        return adapter.getItemCount() - adapter.getHeaderViewsCount() - 2;
    }

    public static void seenWelcome() {
        DBHelper.getInstance().setData("key_is_first_start", false);
    }

    public static void logout() {
        BaseInfo.clearData();
    }

    /** logs in with phone and the sms code the backend issued, on the login screen */
    public static void login(String phone) {
        logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        login.findViewById(R.id.tv_code).performClick();
        waitFor("sms code", () -> backend().lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.edt_code)).setText(backend().lastCode(phone));
        View btn_login = login.findViewById(R.id.btn_login);
        btn_login.performClick();
        waitFor("login", BaseInfo::isLogin);
    }
}
