/*
 * Callbacks for the outcomes of banner, interstitial and video ads. Each request, refresh or show
 * outcome arrives as a success method with no arguments or as a failure method with an error code
 * and a message, both strings. Clicks, closes, the end of a video and rewards each have their own
 * method.
 */
package com.elvoria.plugin.listener;

/**
 * The SDK's ad events, as the SDK entry hands them to the listener given to setProxyADListener.
 */
public interface JCProxyADListener {
    void onRequestBannerSuccess();

    void onRequestBannerFailure(String errCode, String errorMsg);

    void onRefreshBannerSuccess();

    void onRefreshBannerFailure(String errCode, String errorMsg);

    void onShowBannerSuccess();

    void onShowBannerFailure(String errCode, String errorMsg);

    void onClickBanner(String adFormat);

    void onRequestInterSuccess();

    void onRequestInterFailure(String errCode, String errorMsg);

    void onShowInterSuccess();

    void onShowInterFailure(String errCode, String errorMsg);

    void onShowInterVideoSuccess();

    void onShowInterVideoFailure(String errCode, String errorMsg);

    /**
     * An interstitial close carries a reward flag with it. Video reports its reward through
     * onRewarded and its close through onVideoClosed.
     */
    void onClosedInter(boolean isRewarded);

    void onClickInter();

    void onShowVideoSuccess();

    void onShowVideoFailure(String errCode, String errorMsg);

    void onShowVideoEnd();

    void onRequestVideoSuccess();

    void onRequestVideoFailure(String errCode, String errorMsg);

    void onRewarded(boolean isRewarded);

    void onVideoClick();

    void onVideoClosed();
}
