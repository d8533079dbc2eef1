// Stand-in for the ThinkingData analytics SDK's ThinkingAnalyticsSDK: logs each call with its arguments (tag ThinkingAnalyticsSDK); sends nothing.
package cn.thinkingdata.android;

import android.util.Log;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH }

    /** One id for the life of the process. */
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private final TDConfig config;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /**
     * Each call builds a new instance here, whereas the ThinkingData SDK's sharedInstance hands
     * back the same instance for the same app id.
     */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        Log.i(TDConfig.TAG, "sharedInstance appId=" + config.appId + " serverUrl=" + config.serverUrl + " mode=" + config.mode);
        return new ThinkingAnalyticsSDK(config);
    }

    public String getDeviceId() {
        return DEVICE_ID;
    }

    public void identify(String distinctId) {
        log("identify " + distinctId);
    }

    public void login(String accountId) {
        log("login " + accountId);
    }

    public void setSuperProperties(JSONObject properties) {
        log("setSuperProperties " + properties);
    }

    public void user_setOnce(JSONObject properties) {
        log("user_setOnce " + properties);
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        log("enableAutoTrack " + eventTypes);
    }

    public void track(String eventName, JSONObject properties) {
        log("track " + eventName + " " + properties);
    }

    private void log(String call) {
        Log.i(TDConfig.TAG, "[" + config.appId + "] " + call);
    }
}
