/*
 * Sets the static instance in attachBaseContext, which runs before onCreate. It forwards attach,
 * create, configuration changes and terminate to ELVORIAProxy after the platform's own handling.
 * Lifecycle callbacks are registered before onProxyCreate, so activities created from then on are
 * recorded. The current activity is held weakly and is replaced on each creation or resume.
 */
package com.jc.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvoria.common.framework.callback.SDKActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;

/**
 * The host's application class: hands its start and its configuration and terminate events to the
 * facade, and keeps the current activity for init calls that pass none.
 */
public class ELVORIAApplication extends Application {
    /**
     * This is assigned in attachBaseContext, so getInstance returns null before the platform
     * attaches this application.
     */
    private static ELVORIAApplication instance;
    /**
     * The weak reference does not keep an activity alive, so get() may return null after that
     * activity is gone.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static ELVORIAApplication getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        ELVORIAProxy.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new SDKActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume record the activity. After the user returns to an
                // earlier activity, the resumed one becomes current again.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is still the current
                // one. Destroying an activity in the background keeps the foreground one recorded.
                if (currentActivity.get() == activity) currentActivity = new WeakReference<>(null);
            }
        });
        ELVORIAProxy.onProxyCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ELVORIAProxy.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate when it kills the process on a device, so this hook
        // may never run.
        ELVORIAProxy.onProxyTerminate();
    }
}
