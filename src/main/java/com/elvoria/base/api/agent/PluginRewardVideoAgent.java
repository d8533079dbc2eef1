package com.elvoria.base.api.agent;

import android.app.Activity;

import com.elvoria.base.api.callback.ChannelRewardVideoEventListener;

/**
 * A loaded reward video. Its events go to mChannelRewardVideoEventListener when set.
 */
public abstract class PluginRewardVideoAgent<T> extends PluginAgent<T> {
    public ChannelRewardVideoEventListener mChannelRewardVideoEventListener;

    protected PluginRewardVideoAgent(T agent) {
        super(agent);
    }

    /** Shows on the top activity. */
    public abstract void show();

    public abstract void show(Activity activity);
}
