package com.elvoria.base.api.agent;

import android.app.Activity;

import com.elvoria.base.api.callback.ChannelInterEventListener;

/**
 * A loaded interstitial. Its events go to mChannelInterEventListener when set.
 */
public abstract class PluginInterAgent<T> extends PluginAgent<T> {
    public ChannelInterEventListener mChannelInterEventListener;

    protected PluginInterAgent(T agent) {
        super(agent);
    }

    /** Shows on the top activity. */
    public abstract void show();

    public abstract void show(Activity activity);
}
