/*
 * Event names and reporting calls for ad and app analytics, declared as constants plus methods
 * that implementations fill in. Most constants are complete event names, but a few values end in
 * an underscore and act as prefixes that get a number or suffix appended. The report methods split
 * ad reporting into request, response, show, click and close stages. Generic upADEvent and
 * upNormalEvent calls sit beside them.
 */
package com.elvoria.router.service;

import com.elvoria.gameadapter.api.JCADInfo;

import java.util.Map;

/**
 * Constants declared in an interface are implicitly public static final, so callers can read them
 * as TrackService.EVENT_... without an instance.
 */
public interface TrackService {
    /**
     * Each value is the literal event name sent to analytics. Renaming a value changes the name
     * recorded for that event, so keep existing values when adding new ones.
     */
    String EVENT_JC_CALLBACK_ATTRIBUTE_ERROR = "event_jc_callback_attribute_error";
    String EVENT_JC_ATTRIBUTE = "event_jc_attribute";
    String EVENT_JC_ATTRIBUTE_CHANGE = "event_jc_attribute_change";
    String EVENT_JC_INITSDK_SUCCESS = "event_jc_initsdk_success";
    String EVENT_JC_INITSDK_FAILURE = "event_jc_initsdk_failure";
    String EVENT_JC_LOW_USER = "event_jc_low_user";
    /**
     * Prefix rather than a full name. TrackController builds names like "EVENT_JC_RETENTION_3" by
     * appending the retention count to this same text.
     */
    String EVENT_JC_RETENTION = "EVENT_JC_RETENTION_";
    /**
     * Prefix as well. TrackController appends the start count to it, so a third start is recorded
     * as "EVENT_JC_START_COUNTS_2" or "_3" depending on how the count is kept.
     */
    String EVENT_JC_START_COUNTS = "EVENT_JC_START_COUNTS_";
    String EVENT_JC_TICK_END = "event_jc_tick_end";
    String EVENT_JC_REQUEST_NATIVE = "event_jc_request_native";
    String EVENT_JC_REQUEST_NATIVE_SUCCESS = "event_jc_request_native_success";
    String EVENT_JC_REQUEST_NATIVE_FAILURE = "event_jc_request_native_failure";
    String EVENT_JC_SHOW_NATIVE_SUCCESS = "event_jc_show_native_success";
    String EVENT_JC_SHOW_NATIVE_FAILURE = "event_jc_show_native_failure";
    String EVENT_JC_CLICK_NATIVE = "event_jc_click_native";
    String EVENT_JC_CLOSE_NATIVE = "event_jc_close_native";
    String EVENT_JC_REQUEST_SPLASH = "event_jc_request_splash";
    String EVENT_JC_SHOW_SPLASH_SUCCESS = "event_jc_show_splash_success";
    String EVENT_JC_SHOW_SPLASH_FAILURE = "event_jc_show_splash_failure";
    String EVENT_JC_CLICK_SPLASH = "event_jc_click_splash";
    String EVENT_JC_CLOSE_SPLASH = "event_jc_close_splash";
    String EVENT_JC_REQUEST_BANNER = "event_jc_request_banner";
    String EVENT_JC_REQUEST_BANNER_SUCCESS = "event_jc_request_banner_success";
    String EVENT_JC_REQUEST_BANNER_FAILURE = "event_jc_request_banner_failure";
    String EVENT_JC_REFRESH_BANNER_SUCCESS = "event_jc_refresh_banner_success";
    String EVENT_JC_REFRESH_BANNER_FAILURE = "event_jc_refresh_banner_failure";
    String EVENT_JC_SHOW_BANNER_SUCCESS = "event_jc_show_banner_success";
    String EVENT_JC_SHOW_BANNER_FAILURE = "event_jc_show_banner_failure";
    String EVENT_JC_VISIBILITY_BANNER = "event_jc_visibility_banner";
    String EVENT_JC_CLICK_BANNER = "event_jc_click_banner";
    String EVENT_JC_CLOSE_BANNER = "event_jc_close_banner";
    String EVENT_JC_REQUEST_INTER = "event_jc_request_inter";
    String EVENT_JC_REQUEST_INTER_SUCCESS = "event_jc_request_inter_success";
    String EVENT_JC_REQUEST_INTER_FAILURE = "event_jc_request_inter_failure";
    String EVENT_JC_SHOW_INTER_SUCCESS = "event_jc_show_inter_success";
    String EVENT_JC_SHOW_INTER_FAILURE = "event_jc_show_inter_failure";
    String EVENT_JC_CLICK_INTER = "event_jc_click_inter";
    String EVENT_JC_CLOSE_INTER = "event_jc_close_inter";

    /**
     * The rewarded-video group adds entrance events, for the ready and shown states, before the
     * usual request, show and close sequence.
     */
    String EVENT_JC_RVIDEO_READY_ENTRANCE = "event_jc_rvideo_ready_entrance";
    String EVENT_JC_RVIDEO_SHOW_ENTRANCE = "event_jc_rvideo_show_entrance";
    String EVENT_JC_REQUEST_RVIDEO = "event_jc_request_rvideo";
    String EVENT_JC_REQUEST_RVIDEO_SUCCESS = "event_jc_request_rvideo_success";
    String EVENT_JC_REQUEST_RVIDEO_FAILURE = "event_jc_request_rvideo_failure";
    String EVENT_JC_REWARDED = "event_jc_rewarded";
    String EVENT_JC_SHOW_RVIDEO_SUCCESS = "event_jc_show_rvideo_success";
    String EVENT_JC_SHOW_RVIDEO_FAILURE = "event_jc_show_rvideo_failure";
    String EVENT_JC_SHOW_RVIDEO_END = "event_jc_show_rvideo_end";
    String EVENT_JC_CLICK_RVIDEO = "event_jc_click_rvideo";
    String EVENT_JC_CLOSE_RVIDEO = "event_jc_close_rvideo";

    /**
     * Interstitial-video events have show, failure and end only, with no request or click names.
     */
    String EVENT_JC_SHOW_INTERVIDEO = "event_jc_show_interVideo";
    String EVENT_JC_SHOW_INTERVIDEO_FAILURE = "event_jc_show_interVideo_failure";
    String EVENT_JC_SHOW_INTERVIDEO_END = "event_jc_show_intervideo_end";

    /**
     * 静默机锁屏页相关
     */
    String EVENT_JC_EXTRA_SCREEN_ON = "event_jc_extra_screen_on";
    String EVENT_JC_EXTRA_SCREEN_OFF = "event_jc_extra_screen_off";
    String EVENT_JC_EXTRA_USER_PRESENT = "event_jc_extra_user_present";
    String EVENT_JC_EXTRA_LOCK_ACTIVITY = "event_jc_extra_lock_activity";
    String EVENT_JC_EXTRA_POWER_LOCK_ACTIVITY = "event_jc_extra_powerlock_activity";
    String EVENT_JC_EXTRA_LOCK_NATIVE_SHOW = "event_jc_extra_lock_native_show";
    String EVENT_JC_EXTRA_LOCK_NATIVE_CLICK = "event_jc_extra_lock_native_click";
    String EVENT_JC_EXTRA_NETWORK_ACTIVITY = "event_jc_extra_network_activity";
    String EVENT_JC_EXTRA_ACTIVE_START = "event_jc_extra_active_start";
    String EVENT_JC_EXTRA_ACTIVE_INSTALLED = "event_jc_extra_active_installed";
    String EVENT_JC_EXTRA_NOTIFICATION_NOTIFY = "event_jc_extra_notification_notify";
    String EVENT_JC_EXTRA_NOTIFICATION_CLICK = "event_jc_extra_notification_click";
    /**
     * These four extra ad constants end with an underscore and are prefixes, unlike the other
     * lock-screen names above them, which are complete.
     */
    String EVENT_JC_EXTRA_INTERSTITIAL = "event_jc_extra_interstitial_";
    String EVENT_JC_EXTRA_VIDEO = "event_jc_extra_video_";
    String EVENT_JC_EXTRA_SPLASH = "event_jc_extra_splash_";
    String EVENT_JC_EXTRA_NATIVE = "event_jc_extra_native_";

    /**
     * The request stage carries no posId or reqId. It does carry an ad count and a result code.
     */
    void reportRequest(String adPlatform, String adType, String adScenes,String adEventName,int adCount,int code);

    /**
     * The response stage is the only report that takes a reqId, alongside the posId that the later
     * stages also carry.
     */
    void reportResponse(String adPlatform, String adType, String adScenes,String adEventName,String reqId,String posId,int adCount,int code);

    /**
     * Show, click and close share one parameter list, which adds netCode to the posId and code
     * used by the response stage.
     */
    void reportShow(String adPlatform, String adType, String adScenes,String adEventName,int adCount,String posId,int code,int netCode);

    void reportClick(String adPlatform, String adType, String adScenes,String adEventName,int adCount,String posId,int code,int netCode);

    void reportClose(String adPlatform, String adType, String adScenes,String adEventName,int adCount,String posId,int code,int netCode);

    /**
     * Takes only a code string, with no platform or ad details.
     */
    void reportStartCallback(String code);

    /**
     * Passes ad details as a JCADInfo object instead of separate string and int parameters.
     */
    void upADEvent(String code, JCADInfo jcadInfo);

    /**
     * Free-form event with caller-supplied string key/value pairs.
     */
    void upNormalEvent(String code, Map<String,String> mapInfo);

    /**
     * Takes no arguments, so any key or channel it needs must come from state the implementation
     * already holds.
     */
    void eventInitUmeng();
}
