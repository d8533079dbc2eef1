/*
 * Registers the Mobrain channel with the ad framework. One init adapter is created and shared with
 * the interstitial, reward video, banner and splash adapters, and all five are added to an
 * ADBuilder for CHANNEL_MOBRAIN and built.
 */
package com.elvoria.platform.mobrain;

import android.app.Activity;

import com.elvoria.base.api.JCChannel;
import com.elvoria.framework.ADBuilder;

public class JCMobrainAdHelper {
    static final String LOGGER = "JCMobrainAdHelper";

    /**
     * Set by JCMobrainInitAdapter.startInitAdChannelSDK and returned by isWork of the init, banner
     * and interstitial adapters.
     */
    public static boolean isWork;

    public static boolean isDebug = true;
    public static void initSDK(Activity activity) {
        // The same instance goes to every ad-type adapter; the banner and interstitial adapters
        // pass it to init and later read the channel from it.
        JCMobrainInitAdapter pluginSDKAdapter = new JCMobrainInitAdapter();
        JCMobrainInterAdapter interAdapter = new JCMobrainInterAdapter(activity,pluginSDKAdapter);
        JCMobrainRewardVideoAdapter rewardVideoAdapter = new JCMobrainRewardVideoAdapter(activity,pluginSDKAdapter);
        JCMobrainBannerAdapter bannerAdapter = new JCMobrainBannerAdapter(activity,pluginSDKAdapter);
        JCMobrainSplashAdapter splashAdapter = new JCMobrainSplashAdapter(activity,pluginSDKAdapter);

        ADBuilder.Builder adBuilder = new ADBuilder.Builder(JCChannel.CHANNEL_MOBRAIN);
        adBuilder.addPluginSDKAdapter(pluginSDKAdapter)
                .addPluginInterAdapter(interAdapter)
                .addPluginSplashAdapter(splashAdapter)
                .addPluginRewardVideoAdapter(rewardVideoAdapter)
                .addPluginBannerAdapter(bannerAdapter)
                .builder();
    }
}
