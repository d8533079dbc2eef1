/*
 * Initialises the Mobrain channel by checking the app config JSON. Both appid and appname must be
 * non-empty; the outcome sets the shared JCMobrainAdHelper.isWork flag read by the other Mobrain
 * adapters and is then reported to the framework callback. The parsed values are only checked, not
 * passed anywhere.
 */
package com.elvoria.platform.mobrain;

import android.text.TextUtils;

import com.elvoria.base.api.JCChannel;
import com.elvoria.base.api.adapter.PluginSDKAdapter;
import com.elvoria.base.api.callback.ChannelSDKNotifyInterface;
import com.elvoria.common.framework.SDKContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：Mobrain初始化处理
 */
public class JCMobrainInitAdapter extends PluginSDKAdapter {
    @Override
    public boolean isWork() {
        return JCMobrainAdHelper.isWork;
    }

    @Override
    public JCChannel getAdChannel() {
        return JCChannel.CHANNEL_MOBRAIN;
    }

    @Override
    public String getAdChannelVersion() {
        return null;
    }

    @Override
    public void startInitAdChannelSDK(String appinfo, ChannelSDKNotifyInterface pChannelSDKNotifyInterface) {
        try {
            SDKContext.getInstance().getTaskTopActivity();
            JSONObject jsonObject = new JSONObject(appinfo);

            String appidString = jsonObject.optString("appid");
            String appnameString = jsonObject.optString("appname");
            // For example {"appid":"x"} with no appname fails with code -1 and leaves isWork
            // false.
            if(TextUtils.isEmpty(appidString) || TextUtils.isEmpty(appnameString)){
                JCMobrainAdHelper.isWork = false;
                pChannelSDKNotifyInterface.sendChannelSDKInitFailureCallback("-1", "appid or appname is null");
                return;
            }

            JCMobrainAdHelper.isWork = true;
            pChannelSDKNotifyInterface.sendChannelSDKInitSuccessCallback(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adChannelExitGame() {

    }
}
