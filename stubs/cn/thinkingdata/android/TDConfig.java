// Stand-in for the ThinkingData analytics SDK's TDConfig: keeps the app key and server address, logs each call; sends nothing.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

public class TDConfig {
    public enum ModeEnum { NORMAL }

    static final String TAG = "ThinkingAnalyticsSDK";
    final String appId;
    final String serverUrl;
    ModeEnum mode = ModeEnum.NORMAL;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        Log.i(TAG, "TDConfig.getInstance appId=" + appId + " serverUrl=" + serverUrl);
        return new TDConfig(appId, serverUrl);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
        Log.i(TAG, "TDConfig.setMode " + mode);
    }
}
