/*
 * Checks the start-up work of the application Robolectric creates from the manifest. It covers the
 * default channel, WeChat registration seen through its SDK log, JPush registration with that
 * channel, the Umeng call and an open database. It also checks ActivityHelper's lifecycle
 * listeners, including one that removes itself while being notified.
 */
package com.vallavia.patient;

import android.app.Application;
import android.os.Bundle;

import com.base.BaseInfo;
import com.base.utils.DBHelper;
import com.umeng.commonsdk.UMConfigure;
import com.vallavia.patient.activity.TextEditShortActivity;
import com.vallavia.patient.interfaces.OnActivityLifecycleListener;
import com.vallavia.patient.utils.ActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 应用按清单启动：渠道、微信注册、推送与统计初始化、数据库打开；生命周期分发
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startsFromManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        // R.string.channel 为空 -> OFFICE
        assertEquals("", app.getString(R.string.channel));
        // With an empty channel resource, the channel name falls back to OFFICE.
        assertEquals("OFFICE", BaseInfo.channel_name);
        // 微信：真实 SDK 尝试注册，本机没有微信 App
        boolean wechatTried = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            // The |= keeps the flag true once any log line matches, while every line is still
            // scanned.
            wechatTried |= item.msg.contains("register app");
        }
        assertTrue(wechatTried);
        // 推送：已注册并带渠道
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertEquals("OFFICE", JPushInterface.getChannel(app));
        // 统计：真实 SDK 已被调用（缺 umeng-asms 库时它报告初始化失败）
        boolean umengCalled = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) {
            umengCalled |= item.msg.contains("SDK 初始化失败") || item.msg.contains("common version");
        }
        // Passes if the SDK either logged an init outcome or reports init done; either shows it
        // was called.
        assertTrue(umengCalled || UMConfigure.getInitStatus());
        // 数据库已打开
        DBHelper.getInstance().setData("key_app_test", "v");
        assertEquals("v", DBHelper.getInstance().getData("key_app_test", null));
    }

    @Test
    public void lifecycleListenerMayRemoveItself() {
        final List<String> calls = new ArrayList<>();
        OnActivityLifecycleListener once = new OnActivityLifecycleListener() {
            @Override
            public void onActivityCreated(BaseActivity activity, Bundle savedInstanceState) {
                calls.add("once");
                // Removing itself during dispatch must neither break the loop nor skip the next
                // listener. The expected list shows once running for the first activity only and
                // always running for both.
                ActivityHelper.getInstance().removeActivityLifecycleListener(this);
            }
        };
        OnActivityLifecycleListener always = new OnActivityLifecycleListener() {
            @Override
            public void onActivityCreated(BaseActivity activity, Bundle savedInstanceState) {
                calls.add("always");
            }
        };
        ActivityHelper.getInstance().addActivityLifecycleListener(once);
        ActivityHelper.getInstance().addActivityLifecycleListener(always);

        Robolectric.buildActivity(TextEditShortActivity.class).setup();
        Robolectric.buildActivity(TextEditShortActivity.class).setup();

        assertEquals("[once, always, always]", calls.toString());
        // ActivityHelper is a singleton shared across tests, so the remaining listener is removed
        // to keep it out of later tests.
        ActivityHelper.getInstance().removeActivityLifecycleListener(always);
    }
}
