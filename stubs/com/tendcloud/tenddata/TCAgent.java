// Stand-in for the TalkingData analytics SDK's TCAgent: logs each call with its arguments (tag TCAgent); sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class TCAgent {
    public static boolean LOG_ON = true;
    private static final String TAG = "TCAgent";

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        Log.i(TAG, "setReportUncaughtExceptions " + enabled);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> map) {
        Log.i(TAG, "onEvent " + eventId + " label=" + label + " " + new TreeMap<>(map));
    }
}
