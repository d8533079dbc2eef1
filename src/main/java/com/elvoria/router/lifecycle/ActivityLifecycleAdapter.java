package com.elvoria.router.lifecycle;

import android.app.Activity;

import com.elvoria.common.framework.SDKContext;
import com.jc.plugin.adapter.ChannelPluginActivityAdapter;

/**
 * Base of the SDK's activity adapters, registered with com.jc.plugin.ELVORIAProxy.setActivityCallback.
 */
public class ActivityLifecycleAdapter extends ChannelPluginActivityAdapter {
    /**
     * The top activity that SDKContext tracks: the game's activity while it runs its callbacks.
     */
    public Activity getELVORIAMainActivity() {
        return SDKContext.getInstance().getTaskTopActivity();
    }
}
