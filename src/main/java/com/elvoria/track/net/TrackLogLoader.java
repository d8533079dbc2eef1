/*
 * Holds the app id, channels and advertiser ids from the constructor, plus an event array and an
 * ext map that are set before start. start builds the JSON body on the calling thread, then POSTs
 * it on a thread from HttpUtil.execute. The listener gets the answer on that thread. The body text
 * is fixed when start runs, so setters called afterwards do not change a request already started.
 */
package com.elvoria.track.net;

import android.content.Context;

import com.elvoria.common.net.HttpUtil;
import com.elvoria.common.net.OnHttpLoaderAdapter;
import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.common.utils.CommonUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs tracking events, with the ext params and the app's ids, as JSON to the track-log server
 * (meta-data JCTrackLog_Url), and hands the answer to the listener on the worker thread.
 */
public class TrackLogLoader {
    private final Context context;
    private final String appid;
    private final String channel;
    private final String subchannel;
    private final String advertiserId;
    private final String advertiserName;
    /**
     * Starts as an empty array, so a body built without setLogParams still carries an events key.
     */
    private JSONArray logParams = new JSONArray();
    /**
     * Stays null until setExtParams is called, and buildBody then sends an empty ext object.
     */
    private Map<String, Object> extParams;

    public TrackLogLoader(Context context, String appid, String channel, String subchannel,
                          String advertiserId, String advertiserName) {
        this.context = context;
        this.appid = appid;
        this.channel = channel;
        this.subchannel = subchannel;
        this.advertiserId = advertiserId;
        this.advertiserName = advertiserName;
    }

    public void setLogParams(JSONArray events) {
        logParams = events;
    }

    public void setExtParams(Map<String, Object> extend) {
        extParams = extend;
    }

    public void start(int why, OnHttpLoaderAdapter listener) {
        String address = CommonUtil.getMainfestParams(context, "JCTrackLog_Url");
        String body;
        try {
            body = buildBody().toString();
        } catch (JSONException e) {
            CommonLogUtil.e("JCExtLog", "track log not sent: " + e.getMessage());
            // If the body cannot be built, nothing is sent and the listener is never called.
            return;
        }
        HttpUtil.execute(() -> {
            try {
                String answer = HttpUtil.postJson(address, body);
                // The listener gets the caller's why code unchanged, together with the server's
                // answer.
                if (listener != null) listener.onLoadFinish(why, answer);
            } catch (Exception e) {
                // A failed POST is only logged. The listener gets no call, so it cannot tell a
                // failure from a request still in flight.
                CommonLogUtil.e("JCExtLog", "track log to " + address + " failed: " + e);
            }
        });
    }

    private JSONObject buildBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("appid", appid);
        body.put("channel", channel);
        body.put("subchannel", subchannel);
        // The advertiser id and name go out under the keys adidcardid and bnumberid.
        body.put("adidcardid", advertiserId);
        body.put("bnumberid", advertiserName);
        body.put("events", logParams);
        body.put("ext", extParams == null ? new JSONObject() : new JSONObject(extParams));
        return body;
    }
}
