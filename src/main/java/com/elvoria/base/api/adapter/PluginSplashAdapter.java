package com.elvoria.base.api.adapter;

import android.app.Activity;
import android.content.Intent;

import com.elvoria.base.api.callback.ChannelSplashEventListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A channel's splash: one object (made with the game's activity) runs showSplash, which stores the
 * listener under the adid and opens the channel's splash activity (this class, started with the
 * extra "splash_adid_tag"); that activity finds the listener by its adid.
 */
public abstract class PluginSplashAdapter extends Activity {
    public static final String SPLASH_ADID_TAG = "splash_adid_tag";

    /** Splash listeners by adid, shared by the adapter object and the activity it opens. */
    protected static final Map<String, ChannelSplashEventListener> mChannelSplashNotifyListenerMap = new ConcurrentHashMap<>();

    /** The game's activity (adapter object) or the splash activity itself. */
    protected Activity mActivity;
    protected String mAdid;
    /** The splash activity, passed in its events. */
    protected PluginSplashAdapter mSplashAdapter;
    private PluginSDKAdapter mSDKAdapter;

    /** Ties this adapter to its channel's init adapter. */
    protected void init(PluginSDKAdapter adapter) {
        mSDKAdapter = adapter;
    }

    public PluginSDKAdapter getSDKAdapter() {
        return mSDKAdapter;
    }

    protected abstract boolean isWork();

    /** Opens the splash for the adid; events go to the listener (empty adid: show failure). */
    public abstract void showSplash(String mAdid, String waterfallId, String customData, ChannelSplashEventListener events);

    /** Loads the ad in the splash activity and shows it in its container. */
    protected abstract void loadSplashAd();

    protected ChannelSplashEventListener getChannelSplashNotifyListener() {
        return mAdid == null ? null : mChannelSplashNotifyListenerMap.get(mAdid);
    }

    /** Sends close to this adid's listener once: the listener leaves the map. */
    protected void sendChannelClose() {
        ChannelSplashEventListener listener = mAdid == null ? null : mChannelSplashNotifyListenerMap.remove(mAdid);
        if (listener != null) {
            listener.sendChannelClose(mSplashAdapter);
        }
    }

    /** Opens the splash activity of that class from mActivity, with the adid as extra. */
    protected void startSplashActivity(String adid, String waterfallId, String customData,
                                       Class<? extends PluginSplashAdapter> splashClass) {
        Intent intent = new Intent(mActivity, splashClass);
        intent.putExtra(SPLASH_ADID_TAG, adid);
        mActivity.startActivity(intent);
    }
}
