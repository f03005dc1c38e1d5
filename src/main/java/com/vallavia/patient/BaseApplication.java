/*
 * Configures app-wide services at startup and relays activity lifecycle events. onInitData
 * resolves the channel name, registers with WeChat, and initializes JPush and UMeng with that
 * channel. It then registers one callback object that reports resume and pause of every activity
 * to MobclickAgent. For BaseActivity instances only, each event goes first to that activity's own
 * listener and then to every non-null listener in ActivityHelper's global list. After a crash,
 * MainActivity is launched, and the analytics agent is told the process is being killed after the
 * base crash handling.
 */
package com.vallavia.patient;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.base.BaseInfo;
import com.base.application.BaseFrameApplication;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.vallavia.patient.interfaces.OnActivityLifecycleListener;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.utils.ActivityHelper;
import com.vallavia.patient.utils.wechat.WechatHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

/**
 * @描述 Application 基类
 */
public class BaseApplication extends BaseFrameApplication {

    @Override
    protected Class getCrashLauncherActivity() {
        // Handed to the base crash handling as the activity to launch after an uncaught exception.
        return MainActivity.class;
    }

    @Override
    protected void uncaughtException(Thread thread, Throwable ex) {
        super.uncaughtException(thread, ex);
        // Runs after the base handling and tells MobclickAgent the process is about to die.
        MobclickAgent.onKillProcess(instance);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        LogUtil.i("BaseApplication onInitData");
        // Resolved first because both JPush and UMConfigure below take it. A blank channel
        // resource yields OFFICE, so that build reports the OFFICE channel to both services.
        BaseInfo.channel_name = getString(R.string.channel);
        if (BaseUtils.isEmpty(BaseInfo.channel_name)) {
            BaseInfo.channel_name = "OFFICE";
        }
        WechatHelper.getInstance().registerApp(instance);

        //设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(IS_DEBUG);
        // 初始化 JPush
        JPushInterface.init(instance);
        // Tags this device's push registration with the same channel name that UMeng receives.
        JPushInterface.setChannel(instance, BaseInfo.channel_name);

        //第一个参数是上下文对象，第二个参数是申请的友盟appkey，第三个参数是渠道名称
        UMConfigure.init(instance, "YOUR_UMENG_APP_KEY", BaseInfo.channel_name, UMConfigure.DEVICE_TYPE_PHONE, null);

        // Automatic page collection is off. The callbacks below still call onResume and onPause
        // for every activity, BaseActivity or not, because those two calls sit outside the
        // instanceof check.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setLogEnabled(IS_DEBUG);

        // One callback object serves all activities; each method skips activities that are not
        // BaseActivity, so plain Activity subclasses never reach the listeners.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseActivity) {
                    BaseActivity temp = (BaseActivity) activity;
                    OnActivityLifecycleListener listener = temp.getOnActivityLifecycleListener();
                    if (listener != null) {
                        // The activity's own listener is called before the global ones.
                        // onActivityCreated is delivered while the activity's onCreate chain runs,
                        // so a listener set after super.onCreate never receives it.
                        listener.onActivityCreated(temp, savedInstanceState);
                    }
                    // Global listeners registered through ActivityHelper see every BaseActivity;
                    // null entries in the list are skipped rather than failing the loop.
                    List<OnActivityLifecycleListener> listenerList = ActivityHelper.getInstance().getListenerList();
                    for (OnActivityLifecycleListener listenerTemp : listenerList) {
                        if (listenerTemp != null) {
                            listenerTemp.onActivityCreated(temp, savedInstanceState);
                        }
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof BaseActivity) {
                    BaseActivity temp = (BaseActivity) activity;
                    OnActivityLifecycleListener listener = temp.getOnActivityLifecycleListener();
                    if (listener != null) {
                        // Each of the seven callbacks repeats this two-step order: first the
                        // activity's own listener, then the global list.
                        listener.onActivityStarted(temp);
                    }
                    List<OnActivityLifecycleListener> listenerList = ActivityHelper.getInstance().getListenerList();
                    for (OnActivityLifecycleListener listenerTemp : listenerList) {
                        if (listenerTemp != null) {
                            listenerTemp.onActivityStarted(temp);
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Reported before the instanceof check, so analytics covers every activity.
                MobclickAgent.onResume(activity);
                if (activity instanceof BaseActivity) {
                    BaseActivity temp = (BaseActivity) activity;
                    OnActivityLifecycleListener listener = temp.getOnActivityLifecycleListener();
                    if (listener != null) {
                        listener.onActivityResumed(temp);
                    }
                    List<OnActivityLifecycleListener> listenerList = ActivityHelper.getInstance().getListenerList();
                    for (OnActivityLifecycleListener listenerTemp : listenerList) {
                        if (listenerTemp != null) {
                            listenerTemp.onActivityResumed(temp);
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Paired with the onResume call above; like it, this runs for all activities.
                MobclickAgent.onPause(activity);
                if (activity instanceof BaseActivity) {
                    BaseActivity temp = (BaseActivity) activity;
                    OnActivityLifecycleListener listener = temp.getOnActivityLifecycleListener();
                    if (listener != null) {
                        listener.onActivityPaused(temp);
                    }
                    List<OnActivityLifecycleListener> listenerList = ActivityHelper.getInstance().getListenerList();
                    for (OnActivityLifecycleListener listenerTemp : listenerList) {
                        if (listenerTemp != null) {
                            listenerTemp.onActivityPaused(temp);
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof BaseActivity) {
                    BaseActivity temp = (BaseActivity) activity;
                    OnActivityLifecycleListener listener = temp.getOnActivityLifecycleListener();
                    if (listener != null) {
                        listener.onActivityStopped(temp);
                    }
                    List<OnActivityLifecycleListener> listenerList = ActivityHelper.getInstance().getListenerList();
                    for (OnActivityLifecycleListener listenerTemp : listenerList) {
                        if (listenerTemp != null) {
                            listenerTemp.onActivityStopped(temp);
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (activity instanceof BaseActivity) {
                    BaseActivity temp = (BaseActivity) activity;
                    OnActivityLifecycleListener listener = temp.getOnActivityLifecycleListener();
                    if (listener != null) {
                        // outState is the same Bundle for both kinds of listener, so values one of
                        // them writes are visible to the next.
                        listener.onActivitySaveInstanceState(temp, outState);
                    }
                    List<OnActivityLifecycleListener> listenerList = ActivityHelper.getInstance().getListenerList();
                    for (OnActivityLifecycleListener listenerTemp : listenerList) {
                        if (listenerTemp != null) {
                            listenerTemp.onActivitySaveInstanceState(temp, outState);
                        }
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof BaseActivity) {
                    BaseActivity temp = (BaseActivity) activity;
                    OnActivityLifecycleListener listener = temp.getOnActivityLifecycleListener();
                    if (listener != null) {
                        // Reached from Activity.onDestroy, which BaseActivity calls only after
                        // cancelling its media, pay and share callbacks.
                        listener.onActivityDestroyed(temp);
                    }
                    List<OnActivityLifecycleListener> listenerList = ActivityHelper.getInstance().getListenerList();
                    for (OnActivityLifecycleListener listenerTemp : listenerList) {
                        if (listenerTemp != null) {
                            listenerTemp.onActivityDestroyed(temp);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onInitDataThread() {
        super.onInitDataThread();
        // Adds only a log line after the base work.
        LogUtil.i("BaseApplication onInitDataThread");
    }

}
