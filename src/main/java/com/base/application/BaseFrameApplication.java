/*
 * Application base class. On start it publishes itself as the static instance, opens the database
 * and installs the crash handler with the launcher Activity a subclass names. It then runs
 * onInitData on the main thread and onInitDataThread on a new background thread. Subclasses
 * override only the hooks they need.
 */
package com.base.application;

import android.app.Application;

import com.base.BaseData;
import com.base.utils.CrashHandler;
import com.base.utils.DBHelper;

/**
 * Application 基类：保存实例、打开数据库、安装崩溃处理，再调用初始化钩子
 */
public abstract class BaseFrameApplication extends Application implements BaseData {

    /**
     * Null until onCreate runs; SizeUtils checks for that case.
     */
    public static BaseFrameApplication instance;

    public static BaseFrameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 须最先赋值：BaseData 的静态字段初始化依赖它
        instance = this;
        // BaseInfo 的静态块读取数据库，须在其首次使用之前打开
        DBHelper.getInstance().init();
        // Crash reports are forwarded to the overridable uncaughtException hook below.
        CrashHandler.getInstance().init(getCrashLauncherActivity(), new CrashHandler.OnActionListener() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                BaseFrameApplication.this.uncaughtException(thread, ex);
            }
        });
        onInitData();
        // Started only after onInitData returns, so background init can rely on it. The thread is
        // never joined and runs alongside the rest of startup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                onInitDataThread();
            }
        }).start();
    }

    /**
     * 崩溃处理对应的启动Activity
     */
    protected abstract Class getCrashLauncherActivity();

    /**
     * 崩溃回调：所有Activity已关闭，进程退出之前
     */
    protected void uncaughtException(Thread thread, Throwable ex) {

    }

    /**
     * 主线程初始化
     */
    protected void onInitData() {

    }

    /**
     * 后台线程初始化
     */
    protected void onInitDataThread() {

    }
}
