package com.elvoria.base.api.agent;

import android.app.Activity;
import android.view.View;

import com.elvoria.base.api.callback.ChannelBannerEventListener;

/**
 * A loaded banner. Its show, click and close events go to mChannelBannerEventListener when set.
 */
public abstract class PluginBannerAgent<T> extends PluginAgent<T> {
    public ChannelBannerEventListener mChannelBannerEventListener;

    protected PluginBannerAgent(T agent) {
        super(agent);
    }

    /** Puts the banner on the activity; strLocalJson holds width, height, location and topmargin. */
    public abstract void show(Activity activity, String strLocalJson);

    public abstract View getBannerView();

    public abstract void visible();

    public abstract void gone();

    public abstract void destroy();
}
