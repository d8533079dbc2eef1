package com.elvoria.gameadapter.api;

import com.elvoria.common.task.SDKTask;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.bean.CustomAd;
import com.elvoria.framework.control.ADConfig;
import com.elvoria.gameadapter.listener.JCNativeListener;
import com.elvoria.router.JCRouter;
import com.elvoria.router.service.TrackService;

/**
 * A native ad of one area (ADService.createNativeAd). It loads through the area's first native
 * entry; no channel here registers a native adapter, so the request ends in
 * onRequestNativeFailure. A load asked for while paused starts on resume.
 */
public class JCNativeAd {
    private final String mAreaId;
    private JCNativeListener mListener;
    private boolean mPaused = false;
    private Runnable mPendingLoad;

    public JCNativeAd(String areaId, JCNativeListener listener) {
        mAreaId = areaId;
        mListener = listener;
    }

    public void loadNativeAd(int widthDp, int heightDp) {
        Runnable load = () -> request(widthDp, heightDp);
        if (mPaused) {
            mPendingLoad = load;
        } else {
            SDKTask.getInstance().runOnMainThread(load);
        }
    }

    private void request(int widthDp, int heightDp) {
        ADConfig config = ADContext.getInstance().getADConfig();
        CustomAd entry = config == null ? null : config.getNativeAdByAreaIdWithPriority(mAreaId);
        track(TrackService.EVENT_JC_REQUEST_NATIVE, entry, 0, widthDp + "x" + heightDp + " dp");
        String code = "-1";
        String message = "no native entry for area " + mAreaId;
        if (entry != null) {
            code = "-2";
            message = "no native adapter for channel " + (entry.getJCChannel() == null ? "unknown" : entry.getJCChannel().getName());
        }
        track(TrackService.EVENT_JC_REQUEST_NATIVE_FAILURE, entry, Integer.parseInt(code), message);
        if (mListener != null) mListener.onRequestNativeFailure(code, message);
    }

    /** Renders the loaded ad into a view for the listener; nothing loads here, so it reports failure. */
    public void render() {
        if (mListener != null) mListener.onRenderFailure("-1", "no native ad loaded for area " + mAreaId);
    }

    public void onResume() {
        mPaused = false;
        Runnable load = mPendingLoad;
        mPendingLoad = null;
        if (load != null) SDKTask.getInstance().runOnMainThread(load);
    }

    public void onPause() {
        mPaused = true;
    }

    /** Drops a waiting load and the listener: no event comes after this. */
    public void destroy() {
        mPendingLoad = null;
        mListener = null;
    }

    private void track(String event, CustomAd entry, int code, String message) {
        try {
            JCADInfo info = new JCADInfo();
            info.setAreaId(mAreaId);
            if (entry != null) {
                info.setAdChannel(entry.getJCChannel() == null ? "" : entry.getJCChannel().getName());
                info.setSourceAdid(entry.getAdid());
            }
            info.setCode(code);
            info.setMsg(message);
            JCRouter.getInstance().getTrackService().upADEvent(event, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
