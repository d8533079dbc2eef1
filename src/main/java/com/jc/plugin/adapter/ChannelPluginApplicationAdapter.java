package com.jc.plugin.adapter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application callbacks that com.jc.plugin.ELVORIAProxy fans out to registered adapters. Every
 * method is empty; a subclass overrides what it needs.
 */
public class ChannelPluginApplicationAdapter {
    public void onProxyAttachBaseContext(Context base) {
    }

    public void onProxyCreate(Application application) {
    }

    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    public void onProxyTerminate() {
    }
}
