/*
 * Holds process-wide SDK state in one eagerly built singleton. init takes the application context
 * once, reads three manifest ids, updates the start count and retention days in SharedPreferences,
 * and registers lifecycle callbacks that keep a weak reference to the latest created or resumed
 * activity. Before init, the getters return empty strings, zero counts and null activities.
 * setELVORIAMainActivity records the game's main activity, and it also fills the top activity when
 * none is known yet.
 */
package com.elvoria.common.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.elvoria.common.framework.callback.SDKActivityLifecycleCallbacks;
import com.elvoria.common.utils.CommonUtil;

import java.lang.ref.WeakReference;

/**
 * The SDK's application context: app ids from the manifest meta-data, the top activity, the game's
 * main activity, and the start counts and retention days kept in SharedPreferences.
 */
public class SDKContext {
    public static final String META_APPID = "JC_AppId";
    public static final String META_CHANNEL = "JC_Channel";
    public static final String META_SUBCHANNEL = "JC_SubChannel";
    private static final String PREFS = "jc_sdk_context";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final SDKContext INSTANCE = new SDKContext();

    private Context context;
    private String appid = "";
    private String channel = "";
    private String subChannel = "";
    private int startCounts;
    private int retentionAll;
    /**
     * Weak references let a finished activity be collected; the getters then return null.
     */
    private WeakReference<Activity> taskTopActivity = new WeakReference<>(null);
    private WeakReference<Activity> mainActivity = new WeakReference<>(null);

    public static SDKContext getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the application context once: reads the ids, counts this start and the days since the
     * first one, and starts tracking the top activity.
     */
    public synchronized void init(Context base) {
        // A second call does nothing, so the start count moves only once per process even if init
        // is reached from several places.
        if (context != null) return;
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
        appid = CommonUtil.getMainfestParams(context, META_APPID);
        channel = CommonUtil.getMainfestParams(context, META_CHANNEL);
        subChannel = CommonUtil.getMainfestParams(context, META_SUBCHANNEL);

        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // On the first start the default now is stored as first_start, so retentionAll begins at
        // 0.
        long firstStart = prefs.getLong("first_start", now);
        startCounts = prefs.getInt("start_counts", 0) + 1;
        // Whole days by integer division: a first start 36 hours ago gives 1, and 23 hours ago
        // gives 0.
        retentionAll = (int) ((now - firstStart) / DAY_MILLIS);
        prefs.edit().putLong("first_start", firstStart).putInt("start_counts", startCounts).apply();

        registerActivityLifecycleCallbacks(new SDKActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                taskTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle savedInstanceState) {
                taskTopActivity = new WeakReference<>(activity);
            }
        });
    }

    public void registerActivityLifecycleCallbacks(SDKActivityLifecycleCallbacks callbacks) {
        // Only an Application accepts the callbacks; with any other context, or before init while
        // context is null, the registration is dropped.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppid() {
        return appid;
    }

    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public int getStartCounts() {
        return startCounts;
    }

    public int getRetentionAll() {
        return retentionAll;
    }

    public Activity getTaskTopActivity() {
        return taskTopActivity.get();
    }

    public Activity getELVORIAMainActivity() {
        return mainActivity.get();
    }

    public void setELVORIAMainActivity(Activity activity) {
        mainActivity = new WeakReference<>(activity);
        // Fills the top activity only when the lifecycle callbacks have not set one yet.
        if (taskTopActivity.get() == null) {
            taskTopActivity = new WeakReference<>(activity);
        }
    }
}
