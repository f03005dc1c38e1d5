/*
 * Acts as a transparent entry activity with no content. It routes an incoming launch, such as from
 * a push, to the right screen and always finishes itself. Callers use startActivity or getIntent,
 * which wrap an optional Bundle under "Bundle". If another page sits below this one in
 * LocalActivityManager's stack, the intent goes straight to DispatchHelper with isRestart false.
 * Otherwise MainActivity is started, and a one-shot lifecycle listener dispatches with isRestart
 * true once it is created.
 */
package com.vallavia.patient.module.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.utils.LocalActivityManager;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.interfaces.OnActivityLifecycleListener;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.utils.ActivityHelper;

/**
 * 该类只做跳转，任何情况下finish
 */
public class DispatchActivity extends BaseActivity {

    public static Intent getIntent(Context context, Bundle outBundle) {
        Intent intent = new Intent(context, DispatchActivity.class);
        if (outBundle != null) {
            intent.putExtra("Bundle", outBundle);
        }
        // NEW_TASK lets the intent be started from a non-activity context. CLEAR_TOP reuses an
        // existing instance of this activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void startActivity(Context context, Bundle outBundle) {
        context.startActivity(getIntent(context, outBundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleBarVisibility(false);
        super.setRootViewBackground(R.color.transparent);
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return -1;
    }

    @Override
    public void initView() {}

    private void setListener() {}


    private OnActivityLifecycleListener listener;
    /** 跳转的逻辑*/
    private void initData() {
        Intent intent = getIntent();

        int count = LocalActivityManager.getInstance().getActivityCount();
        BaseActivity activityTop = null;
        // The top entry (count - 1) is skipped, so the page used is the one just below it. With
        // fewer than two entries, none is picked and the restart branch runs.
        if (count >= 2) {
            activityTop = (BaseActivity) LocalActivityManager.getInstance().getActivityByIndex(count - 2);
        }

        if (activityTop != null) {//存在主页面，直接跳转
            DispatchHelper.getInstance().dispatch(activityTop, intent, false);
        } else {
            //不存在主页面时先启动主页，
            //添加一个生命周期监听器，等待主页创建后跳转
            MainActivity.startActivity(activity);

            listener = new OnActivityLifecycleListener() {
                @Override
                public void onActivityCreated(BaseActivity activity, Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);
                    if (activity instanceof MainActivity) {//当前页面为主页，进行跳转
                        DispatchHelper.getInstance().dispatch(activity, intent, true);
                    }
                    // The listener removes itself on the first activity creation of any kind.
                    // Dispatch therefore happens only if that first activity is MainActivity.
                    ActivityHelper.getInstance().removeActivityLifecycleListener(listener);
                }
            };
            ActivityHelper.getInstance().addActivityLifecycleListener(listener);
        }

        // Runs in both branches. The intent stays captured by the listener after this activity has
        // finished.
        this.finish();
    }

}
