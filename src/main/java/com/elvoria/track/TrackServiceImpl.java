/*
 * Each ad report saves one AdLog row through AdLogRepository, filling the fields the report lacks
 * with "" or 0. The row stays stored until TrackAdLog sends it and deletes it. The event and Umeng
 * methods pass straight to TrackController's static methods. Every row is stamped with the current
 * time in milliseconds.
 */
package com.elvoria.track;

import com.elvoria.common.room.entity.AdLog;
import com.elvoria.common.room.repository.AdLogRepository;
import com.elvoria.gameadapter.api.JCADInfo;
import com.elvoria.router.service.TrackService;

import java.util.Map;

/**
 * The reports become AdLog rows, which TrackAdLog flushes to the track-log server; the events go to
 * the analytics SDKs through TrackController.
 */
public class TrackServiceImpl implements TrackService {
    @Override
    public void reportRequest(String adPlatform, String adType, String adScenes, String adEventName, int adCount, int code) {
        // A request stores a blank reqId and posId and a net code of 0. Of the ad reports, only
        // reportResponse fills reqId.
        save(adPlatform, adType, adScenes, adEventName, "", "", adCount, code, 0);
    }

    @Override
    public void reportResponse(String adPlatform, String adType, String adScenes, String adEventName, String reqId, String posId, int adCount, int code) {
        save(adPlatform, adType, adScenes, adEventName, reqId, posId, adCount, code, 0);
    }

    @Override
    public void reportShow(String adPlatform, String adType, String adScenes, String adEventName, int adCount, String posId, int code, int netCode) {
        // Show, click and close save the same columns and differ only in the event name the caller
        // passes. All three leave reqId blank.
        save(adPlatform, adType, adScenes, adEventName, "", posId, adCount, code, netCode);
    }

    @Override
    public void reportClick(String adPlatform, String adType, String adScenes, String adEventName, int adCount, String posId, int code, int netCode) {
        save(adPlatform, adType, adScenes, adEventName, "", posId, adCount, code, netCode);
    }

    @Override
    public void reportClose(String adPlatform, String adType, String adScenes, String adEventName, int adCount, String posId, int code, int netCode) {
        save(adPlatform, adType, adScenes, adEventName, "", posId, adCount, code, netCode);
    }

    /** The SDK's start result, by its event name. */
    @Override
    public void reportStartCallback(String code) {
        // The result code goes into the event-name column. For example, reportStartCallback("x")
        // saves a row whose only non-blank string is adEventName "x", with its counts and codes at
        // 0.
        save("", "", "", code, "", "", 0, 0, 0);
    }

    @Override
    public void upADEvent(String code, JCADInfo jcadInfo) {
        TrackController.upJinChanADEvent(code, jcadInfo);
    }

    @Override
    public void upNormalEvent(String code, Map<String, String> mapInfo) {
        TrackController.upJinChanNormalEvent(code, mapInfo);
    }

    @Override
    public void eventInitUmeng() {
        TrackController.initUmeng();
    }

    private static void save(String adPlatform, String adType, String adScenes, String adEventName, String reqId,
                             String posId, int adCount, int code, int netCode) {
        AdLogRepository.INSTANCE.insert(new AdLog(0, str(adPlatform), str(adType), str(adScenes), str(adEventName),
                str(reqId), str(posId), adCount, code, netCode, System.currentTimeMillis()));
    }

    /**
     * Maps null to "", so every string column this class stores is non-null.
     */
    private static String str(String value) {
        return value == null ? "" : value;
    }
}
