/*
 * Sets up third-party analytics from a JSON strategy and sends events to them. init parses the
 * strategy into static keys and a channel, falling back to manifest values, then starts
 * TalkingData and ThinkingData and sends two startup events. initUmeng runs separately and reads
 * the umengkey that init stored, so calling it after init lets the strategy key win over the
 * manifest. upJinChanADEvent and upJinChanNormalEvent send each event to Umeng and TalkingData,
 * and to ThinkingData only once it has been created. trackMsLog posts a batch of events through
 * TrackLogLoader.
 */
package com.elvoria.track;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.framework.callback.SDKActivityLifecycleCallbacks;
import com.elvoria.common.net.OnHttpLoaderAdapter;
import com.elvoria.common.utils.CommonDeviceUtil;
import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.common.utils.CommonUtil;
import com.elvoria.common.utils.Retryer;
import com.elvoria.gameadapter.api.JCADInfo;
import com.elvoria.router.JCRouter;
import com.elvoria.router.service.CallbackService;
import com.elvoria.router.service.UserService;
import com.elvoria.track.adlog.TrackAdLog;
import com.elvoria.track.net.TrackLogLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackController {
  private static String channel;
  private static String umengkey;
  private static String talkingkey;
  private static String reyunkey;
  private static String adjustKey;
  private static String thinkingDataKey;
  /**
   * Stays null when no ThinkingData key is found; the event methods check for this before
   * tracking.
   */
  private static ThinkingAnalyticsSDK thinkingAnalyticsSdk;

  public static void init(Context context) {
    initAdLogTracker();
    // Any exception is swallowed, so keys parsed before the failure remain set. A missing "stat"
    // array gives a null jsonArray, which ends parsing here.
    try{
      String strategyJson = JCRouter.getInstance().getInAppService().getInAppStrategy();
      JSONObject strategyJsonObject = new JSONObject(strategyJson);

      //渠道策略
      channel = strategyJsonObject.optString("stat_channel").trim();
      JSONArray jsonArray = strategyJsonObject.optJSONArray("stat");
      // Entries with an unknown platform are ignored. A repeated platform overwrites the key taken
      // from the earlier entry.
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject itemJson = jsonArray.optJSONObject(i);
        String platform = itemJson.optString("platform");
        if (platform.equals("umeng")) {
          umengkey = itemJson.optString("key").trim();
        }
        if (platform.equals("talkingdata")) {
          talkingkey = itemJson.optString("key").trim();
        }
        if (platform.equals("reyun")) {
          reyunkey = itemJson.optString("key").trim();
        }
        if (platform.equals("adjust")) {
          adjustKey = itemJson.optString("key").trim();
        }
        if (platform.equals("thinkingdata")) {
          thinkingDataKey = itemJson.optString("key").trim();
        }
      }
    }catch (Exception e){

    }
    if (TextUtils.isEmpty(channel)) {
      channel = CommonUtil.getMainfestParams(context, "JCUmeng_Channel");
    }

    // ThinkingData is initialised before upStartLog, so the startup events also reach ThinkingData
    // and not just Umeng and TalkingData.
    initTalking(context, talkingkey, channel);
    initReyun(context, reyunkey, channel);
    initAdjust(context, adjustKey, channel);
    initThinkingData(context, thinkingDataKey, channel);
    upStartLog();
  }

  private static void upStartLog() {
    HashMap<String, String> mapInfo = new HashMap<>();
    // Both events share one empty map. With a retention of 3 the name is "EVENT_JC_RETENTION_3".
    upJinChanNormalEvent("EVENT_JC_RETENTION_" + SDKContext.getInstance().getRetentionAll(), mapInfo);
    upJinChanNormalEvent("EVENT_JC_START_COUNTS_" + SDKContext.getInstance().getStartCounts(), mapInfo);
  }

  private static void initAdjust(Context context, String appkey, String channel) {
  }

  private static void initReyun(Context context, String appKey, String channel) {
  }

  public static void onPause() {
  }

  public static void onResume() {
  }


  /**
   * 初始化广告日志上报
   */
  private static void initAdLogTracker() {
    TrackAdLog.Companion.init();
  }

  /**
   * 上报日志
   *
   * @param events 上报事件
   * @param extend 扩展字段
   */
  public static void trackMsLog(JSONArray events, Map<String, Object> extend) {
    // The app id, channel and sub-channel come from SDKContext and not from the strategy-derived
    // channel field.
    Context context = SDKContext.getInstance().getContext();
    String appid = SDKContext.getInstance().getAppid();
    String jchannel = SDKContext.getInstance().getChannel();
    String subchannel = SDKContext.getInstance().getSubChannel();

    String advertiserId = "";
    String advertiserName = "";
    // If the user service cannot be reached, both advertiser fields stay empty strings and the log
    // is still sent.
    try {
      UserService userService = JCRouter.getInstance().getUserService();
      advertiserId = userService.getAdvertiserId();
      advertiserName = userService.getAdvertiserName();
    } catch (Exception e) {
      e.printStackTrace();
    }

    TrackLogLoader trackLogLoader = new TrackLogLoader(context, appid, jchannel, subchannel, advertiserId, advertiserName);
    trackLogLoader.setLogParams(events);
    trackLogLoader.setExtParams(extend);
    trackLogLoader.start(0, new OnHttpLoaderAdapter() {
      @Override
      public void onLoadFinish(int why, Object result) {
        try {
          // The response is logged as a JSON string; a result that is not valid JSON is dropped
          // silently.
          JSONObject resultJson = new JSONObject(result.toString());
          CommonLogUtil.e("JCExtLog", "JCTrack stat failure ==> " + resultJson.toString());
        } catch (JSONException e) {
        }
      }
    });
  }

  public static void initUmeng() {
    Context context = SDKContext.getInstance().getContext();
    // umengkey is only filled if init ran first and the strategy had a "umeng" entry; otherwise
    // the manifest key is used.
    if (TextUtils.isEmpty(umengkey)) {
      umengkey = CommonUtil.getMainfestParams(context, "JCUmeng_Key");
    }

    // With no key from either source, Umeng is not configured and no lifecycle callbacks are
    // registered.
    if (!TextUtils.isEmpty(umengkey)) {
      UMConfigure.setLogEnabled(true);
      UMConfigure.init(context, umengkey, channel,
          UMConfigure.DEVICE_TYPE_PHONE, null);

      // Forwards every activity resume and pause to MobclickAgent, so Umeng session tracking works
      // without changes to each activity.
      SDKContext.getInstance().registerActivityLifecycleCallbacks(new SDKActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
          super.onActivityResumed(activity);
          MobclickAgent.onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
          super.onActivityPaused(activity);
          MobclickAgent.onPause(activity);
        }
      });
    }
  }

  /**
   * 初始化TalkingData
   *
   * @param context
   */
  private static void initTalking(Context context, String appKey, String channel) {
    // The key from the strategy wins; the manifest value is only a fallback. If both are empty,
    // TalkingData is never initialised.
    if (TextUtils.isEmpty(appKey)) {
      appKey = CommonUtil.getMainfestParams(context, "JCTalking_AppKey");
    }
    if (!TextUtils.isEmpty(appKey)) {
      TCAgent.LOG_ON = false;
      TCAgent.init(context, appKey, channel);
      TCAgent.setReportUncaughtExceptions(true);
    }
  }

  /**
   * 初始化TA
   *
   * @param context
   */
  private static void initThinkingData(Context context, String appKey, String channel) {
    if (TextUtils.isEmpty(appKey)) {
      appKey = CommonUtil.getMainfestParams(context, "JCThinkingData_Key");
    }
    // Returning here leaves thinkingAnalyticsSdk null, which the event methods check before
    // tracking.
    if (TextUtils.isEmpty(appKey)) {
      return;
    }
    // The server URL always comes from the manifest, even when the key came from the strategy.
    TDConfig config = TDConfig.getInstance(context, appKey, CommonUtil.getMainfestParams(context, "JCThinkingData_Url"));
    config.setMode(TDConfig.ModeEnum.NORMAL);
    //创建Sdk实例
    thinkingAnalyticsSdk = ThinkingAnalyticsSDK.sharedInstance(config);

    JSONObject superProperty = new JSONObject();
    try {
      // Super properties are attached to every later ThinkingData event, so each one carries the
      // channel and SDK version.
      superProperty.put("channel", channel);
      superProperty.put("jc_sdk_version", "2.1.9");

      //设置公共属性
      thinkingAnalyticsSdk.setSuperProperties(superProperty);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    setThinkingDataUserId(channel);
  }

  private static void setThinkingDataUserId(String channel) {
    Context context = SDKContext.getInstance().getContext();
    // Falls back to the ThinkingData SDK's own device id when the device utility returns an empty
    // id.
    String deviceId = CommonDeviceUtil.getDeviceId(context);
    if (TextUtils.isEmpty(deviceId)) {
      deviceId =  thinkingAnalyticsSdk.getDeviceId();
    }

    thinkingAnalyticsSdk.identify(deviceId);
    setThinkingDataAutoTrack();

    // Waits for a plan id: the callback reports true while the id is still empty and false on an
    // exception. The after-task stores the id as a super property and a user property.
    Retryer upPlanIdEvent = new Retryer()
            .setRetryCallback(() -> {
              try {
                String planId = JCRouter.getInstance().getUserService().getUserPlanId();
                return TextUtils.isEmpty(planId);
              } catch (Exception e) {
                e.printStackTrace();
                return false;
              }
            })
            .setAfterRetryerTask(() -> {
              JSONObject ta_plan_id = new JSONObject();
              try {
                ta_plan_id.put("plan_id",
                        JCRouter.getInstance().getUserService().getUserPlanId());
                thinkingAnalyticsSdk.setSuperProperties(ta_plan_id);
                // user_setOnce writes user properties without overwriting values already set on
                // the ThinkingData user.
                thinkingAnalyticsSdk.user_setOnce(ta_plan_id);
              } catch (Exception e) {
                e.printStackTrace();
              }
            })
            .setRetryCounts(5)
            .setDelayTime(1000);

    // Waits for a user id under the same 5-count, 1000-delay settings. The after-task logs in with
    // that id and records the channel and user_id together.
    Retryer bindUserId = new Retryer()
            .setRetryCallback(() -> {
              try {
                String userId = JCRouter.getInstance().getUserService().getUserId();
                return TextUtils.isEmpty(userId);
              } catch (Exception e) {
                e.printStackTrace();
                return false;
              }
            })
            .setAfterRetryerTask(() -> {
              try {
                String userId = JCRouter.getInstance().getUserService().getUserId();
                thinkingAnalyticsSdk.login(userId);

                JSONObject taUserId = new JSONObject();
                taUserId.put("channel", channel);
                taUserId.put("user_id", userId);
                thinkingAnalyticsSdk.setSuperProperties(taUserId);
                thinkingAnalyticsSdk.user_setOnce(taUserId);
              } catch (Exception e) {
                e.printStackTrace();
              }
            })
            .timeout(() -> {
              try{
                JSONObject taUserId = new JSONObject();
                taUserId.put("channel", channel);

                thinkingAnalyticsSdk.setSuperProperties(taUserId);
                thinkingAnalyticsSdk.user_setOnce(taUserId);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            })
            .setRetryCounts(5)
            .setDelayTime(1000)
            .setNextRetryer(upPlanIdEvent);
    bindUserId.start();
  }

  private static void setThinkingDataAutoTrack() {
    //自动采集事件
    List<ThinkingAnalyticsSDK.AutoTrackEventType> eventList = new ArrayList<>();
    // Turns on six automatic event types, covering install, start, end, screen views, clicks and
    // crashes.
    eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
    eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
    eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
    eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
    eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
    eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
    thinkingAnalyticsSdk.enableAutoTrack(eventList);
  }

  private static Map<String, String> getJcADBaseParams(JCADInfo adInfo) {
    Map<String, String> params = new HashMap<>();

    // With areaId 3 and ad channel "x", "code" becomes "AreaId【3】; ADChannel【x】;". "msg" starts
    // with the same text and adds the ad id, codes and messages. Null getters format as "null".
    String baseCodeKey = "AreaId【%s】; ADChannel【%s】;";
    baseCodeKey = String.format(baseCodeKey, adInfo.getAreaId(), adInfo.getAdChannel());

    String baseMsgKey = "Adid【%s】; JCCode【%s】; JCMsg【%s】; ChannelCode【%s】; ChannelMsg【%s】;";
    baseMsgKey = String.format(baseCodeKey + baseMsgKey, adInfo.getSourceAdid(),
            adInfo.getCode(), adInfo.getMsg(), adInfo.getAdChannelCode(), adInfo.getAdChannelMsg());

    params.put("code", baseCodeKey);
    params.put("msg", baseMsgKey);
    return params;
  }

  private static Map<String, Object> getTalkingMap(Map<String, String> mapData) {
    // TCAgent.onEvent takes a Map<String, Object>, so the string map is copied into one with
    // Object values.
    Map<String, Object> talkingMap = new HashMap<>();
    for (Map.Entry<String, String> entry : mapData.entrySet()) {
      talkingMap.put(entry.getKey(), entry.getValue());
    }
    return talkingMap;
  }

  private static JSONObject getThinkingData(Map<String, String> mapData) {
    JSONObject jsonObject = new JSONObject();
    // On a JSONException the loop stops, and the entries added before it remain in the returned
    // object.
    try {
      for (Map.Entry<String, String> entry : mapData.entrySet()) {
        jsonObject.put(entry.getKey(), entry.getValue());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  /**
   * 上报事件
   *
   * @param eventName
   * @param adInfo
   */
  public static void upJinChanADEvent(String eventName, JCADInfo adInfo) {
    Context context = SDKContext.getInstance().getContext();

    Map<String, String> mapData = getJcADBaseParams(adInfo);
    // All three back ends receive the same code/msg map. The Umeng call does not check whether
    // initUmeng has run.
    MobclickAgent.onEvent(context, eventName, mapData);

    // The empty string is passed as the TalkingData event label.
    TCAgent.onEvent(context, eventName, "", getTalkingMap(mapData));

    if (thinkingAnalyticsSdk != null) {
      JSONObject jsonObject = getThinkingData(mapData);
      thinkingAnalyticsSdk.track(eventName, jsonObject);
    }
  }

  /**
   * 上报普通事件
   *
   * @param eventName
   * @param mapData
   */
  public static void upJinChanNormalEvent(String eventName, Map<String, String> mapData) {
    Context context = SDKContext.getInstance().getContext();

    // The caller's map is passed on unchanged. upStartLog relies on this with an empty map.
    MobclickAgent.onEvent(context, eventName, mapData);

    TCAgent.onEvent(context, eventName, "", getTalkingMap(mapData));

    if (thinkingAnalyticsSdk != null) {
      JSONObject jsonObject = getThinkingData(mapData);
      thinkingAnalyticsSdk.track(eventName, jsonObject);
    }
  }

  public static void upReyunEvent(String eventName, String value) {
    try {
      // Hands the event to CallbackService instead of the Reyun SDK. adPlatform and fill are fixed
      // at "csj" and "1", and value is passed as adId.
      CallbackService callbackService = JCRouter.getInstance().getCallbackService();

      Map<String, String> mapData = new HashMap<>();
      mapData.put("eventName", eventName);
      mapData.put("adPlatform", "csj");
      mapData.put("adId", value);
      mapData.put("fill", "1");

      callbackService.eventReport(mapData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
