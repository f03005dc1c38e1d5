/*
 * Receives lifecycle events of a BaseActivity, state saving included. Every method has an empty
 * body, so a subclass overrides only the events it cares about; being abstract, the class must be
 * subclassed to be used.
 */
package com.vallavia.patient.interfaces;

import android.os.Bundle;

import com.vallavia.patient.BaseActivity;

/**
 * BaseActivity 生命周期监听，按需重写
 */
public abstract class OnActivityLifecycleListener {

    public void onActivityCreated(BaseActivity activity, Bundle savedInstanceState) {

    }

    public void onActivityStarted(BaseActivity activity) {

    }

    public void onActivityResumed(BaseActivity activity) {

    }

    public void onActivityPaused(BaseActivity activity) {

    }

    public void onActivityStopped(BaseActivity activity) {

    }

    public void onActivitySaveInstanceState(BaseActivity activity, Bundle outState) {

    }

    public void onActivityDestroyed(BaseActivity activity) {

    }
}
