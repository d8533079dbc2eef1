package com.elvoria.base.api.agent;

import com.elvoria.base.api.JCChannel;

/**
 * A loaded ad of a channel: the network's ad object (mAgent) with its adid, waterfall id and
 * channel.
 */
public abstract class PluginAgent<T> {
    protected T mAgent;
    private String adid = "";
    private String waterfallId = "";
    private JCChannel jcChannel;

    protected PluginAgent(T agent) {
        mAgent = agent;
    }

    /** True while the ad can be shown. */
    public abstract boolean isReady();

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getWaterfallId() {
        return waterfallId;
    }

    public void setWaterfallId(String waterfallId) {
        this.waterfallId = waterfallId;
    }

    public JCChannel getJCChannel() {
        return jcChannel;
    }

    public void setJCChannel(JCChannel jcChannel) {
        this.jcChannel = jcChannel;
    }
}
