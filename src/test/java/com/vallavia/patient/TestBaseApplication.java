package com.vallavia.patient;

import android.app.Activity;

import com.base.utils.LocalActivityManager;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;

import stub.backend.BackendServer;

/**
 * Robolectric 以同包的 "Test" + 应用类名代替清单中的 BaseApplication。
 * 测试中的应用类只加载一次（各测试类共用），BaseData.URL_REQUEST 在首次加载时读取系统属性
 * app.url.request；此处在应用与 BaseData 加载之前启动服务器替身（stubs/backend）并设置该属性，
 * 测试类再调用 BackendServer.startForApp() 得到的即是同一个服务器。
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {

    static {
        // The static block runs when the class loads, before the application's onCreate.
        BackendServer.startForApp();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * 每个测试结束后销毁它打开而未销毁的页面：LocalActivityManager 等单例在整个测试运行中共用，
     * 留下的页面（如 MainActivity）会在后面的测试里被找到（登录后刷新首页）并显示它的进度框
     */
    @Override
    public void afterTest(Method method) {
        LocalActivityManager manager = LocalActivityManager.getInstance();
        // Counting down keeps lower indexes unaffected while pages are removed.
        for (int i = manager.getActivityCount() - 1; i >= 0; i--) {
            Activity activity = manager.getActivityByIndex(i);
            // Each page is removed before it is destroyed, so a failing destroy still leaves it
            // out of the manager.
            manager.removeActivity(activity);
            try {
                // Pages already destroyed are skipped.
                if (!activity.isDestroyed()) {
                    ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
                }
            } catch (RuntimeException ignore) {
                // 销毁时出错的页面：已从管理中移除
            }
        }
    }
}
