package com.elvoria.framework.producer;

import com.elvoria.base.api.adapter.PluginInterAdapter;
import com.elvoria.base.api.adapter.PluginRewardVideoAdapter;
import com.elvoria.base.api.agent.PluginAgent;
import com.elvoria.base.api.agent.PluginInterAgent;
import com.elvoria.base.api.agent.PluginRewardVideoAgent;
import com.elvoria.base.api.callback.ChannelInterLoadAdListener;
import com.elvoria.base.api.callback.ChannelRewardVideoLoadListener;
import com.elvoria.common.constants.ADStatus;
import com.elvoria.common.constants.ADType;
import com.elvoria.common.task.SDKTask;
import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.bean.CustomAd;
import com.elvoria.framework.control.ADConfig;
import com.elvoria.framework.factory.ADProducerFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps up to an Inter or RVideo area's pool size of loaded agents (ADContext's config): takes the
 * area's free entry with the earliest load time (the 999 entry when none is free), marks it
 * LOADING with load time now and asks its channel's adapter; a loaded agent joins the pool and
 * its entry is freed; a failed entry is freed and the next one is tried. When every entry has
 * failed in a row it tries again after 30 s. {@link #take()} hands a ready agent out and refills.
 */
public class CustomProducer {
    private static final String TAG = "JCExtLog";
    private static final long RETRY_MILLIS = 30 * 1000;

    private final String areaId;
    private final ADType adType;
    private final List<PluginAgent<?>> pool = new CopyOnWriteArrayList<>();
    private volatile boolean running;
    private int failuresInRow;
    private boolean retryScheduled;

    /** A producer for an area of type ADType.Inter or ADType.RVideo. */
    public CustomProducer(String areaId, ADType adType) {
        this.areaId = areaId;
        this.adType = adType;
    }

    /** Starts (or resumes) filling the pool. */
    public synchronized void start() {
        running = true;
        failuresInRow = 0;
        produce();
    }

    /** Ends filling: no new requests; agents already loaded stay in the pool. */
    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** True when the pool holds an agent ready to show. */
    public boolean hasReadyAgent() {
        for (PluginAgent<?> agent : pool) {
            if (agent.isReady()) return true;
        }
        return false;
    }

    /** Takes a ready agent out of the pool (null when none) and refills the pool. */
    public synchronized PluginAgent<?> take() {
        PluginAgent<?> taken = null;
        for (PluginAgent<?> agent : pool) {
            if (agent.isReady()) {
                taken = agent;
                break;
            }
        }
        pool.remove(taken);
        failuresInRow = 0;
        produce();
        return taken;
    }

    private synchronized void produce() {
        ADConfig config = ADContext.getInstance().getADConfig();
        if (!running || config == null) return;
        pool.removeIf(agent -> !agent.isReady());
        boolean inter = adType == ADType.Inter;
        int poolSize = inter ? config.getInterPoolSizeByAreaId(areaId) : config.getRewardVideoPoolSizeByAreaId(areaId);
        List<? extends CustomAd> entries = inter ? config.getAllAreaInters().get(areaId) : config.getRewardVideosByAreaId(areaId);
        while (running && failuresInRow < count(entries, last(config)) && pool.size() + loading(config) < poolSize) {
            CustomAd entry = inter ? config.getInterByAreaIdWithTimeAndFree(areaId) : config.getRewardVideoByAreaIdWithTimeAndFree(areaId);
            if (entry == null || entry.getAdStatus() != ADStatus.FREE) {
                entry = last(config);
                if (entry == null || entry.getAdStatus() != ADStatus.FREE) break;
            }
            entry.setAdStatus(ADStatus.LOADING);
            entry.setLoadTime(System.currentTimeMillis());
            request(entry);
        }
        if (running && failuresInRow > 0 && failuresInRow >= count(entries, last(config)) && !retryScheduled) {
            retryScheduled = true;
            SDKTask.getInstance().runOnMainThreadDelay(() -> {
                synchronized (CustomProducer.this) {
                    retryScheduled = false;
                    failuresInRow = 0;
                    produce();
                }
            }, RETRY_MILLIS);
        }
    }

    private CustomAd last(ADConfig config) {
        return adType == ADType.Inter ? config.getLastInterByAreaId(areaId) : config.getLastRewardVideoByAreaId(areaId);
    }

    private static int count(List<? extends CustomAd> entries, CustomAd last) {
        return (entries == null ? 0 : entries.size()) + (last == null ? 0 : 1);
    }

    private int loading(ADConfig config) {
        int loading = adType == ADType.Inter ? config.getLoadingInterByAreaId(areaId) : config.getLoadingRewardVideoByAreaId(areaId);
        CustomAd last = last(config);
        return loading + (last != null && last.getAdStatus() == ADStatus.LOADING ? 1 : 0);
    }

    private void request(CustomAd entry) {
        CustomProducer.ProducerListener listener = ADProducerFactory.getProducerListener();
        if (listener != null) listener.onRequest(areaId, entry);
        if (adType == ADType.Inter) {
            PluginInterAdapter adapter = ADContext.getInstance().getInterAdapter(entry.getJCChannel());
            if (adapter == null || !adapter.isWork()) {
                onFailure(entry, "-1", "channel not working");
                return;
            }
            // the inter agent takes its second argument as its waterfall id
            adapter.requestInterAd(entry.getAdid(), entry.getWaterfallId(), entry.getExtInfo(), new ChannelInterLoadAdListener() {
                @Override
                public void sendChannelRequestSuccess(PluginInterAgent<?> agent) {
                    onSuccess(entry, agent);
                }

                @Override
                public void sendChannelRequestFailure(PluginInterAdapter failed, String errorCode, String errorMsg) {
                    onFailure(entry, errorCode, errorMsg);
                }
            });
        } else {
            PluginRewardVideoAdapter adapter = ADContext.getInstance().getRewardVideoAdapter(entry.getJCChannel());
            if (adapter == null || !adapter.isWork()) {
                onFailure(entry, "-1", "channel not working");
                return;
            }
            adapter.requestVideo(entry.getAdid(), entry.getWaterfallId(), entry.getExtInfo(), new ChannelRewardVideoLoadListener() {
                @Override
                public void sendChannelRequestSuccess(PluginRewardVideoAgent<?> agent) {
                    onSuccess(entry, agent);
                }

                @Override
                public void sendChannelRequestFailure(PluginRewardVideoAdapter failed, String errorCode, String errorMsg) {
                    onFailure(entry, errorCode, errorMsg);
                }
            });
        }
    }

    private synchronized void onSuccess(CustomAd entry, PluginAgent<?> agent) {
        pool.add(agent);
        entry.setAdStatus(ADStatus.FREE);
        failuresInRow = 0;
        CustomProducer.ProducerListener listener = ADProducerFactory.getProducerListener();
        if (listener != null) listener.onRequestSuccess(areaId, entry, agent);
        produce();
    }

    private synchronized void onFailure(CustomAd entry, String errorCode, String errorMsg) {
        CommonLogUtil.e(TAG, "area " + areaId + " entry " + entry.getAdid() + " failed: " + errorCode + " " + errorMsg);
        entry.setAdStatus(ADStatus.FREE);
        failuresInRow++;
        CustomProducer.ProducerListener listener = ADProducerFactory.getProducerListener();
        if (listener != null) listener.onRequestFailure(areaId, entry, errorCode, errorMsg);
        produce();
    }

    /** Hears every request a producer makes and its result (the SDK entry forwards them to tracking). */
    public interface ProducerListener {
        void onRequest(String areaId, CustomAd entry);

        void onRequestSuccess(String areaId, CustomAd entry, PluginAgent<?> agent);

        void onRequestFailure(String areaId, CustomAd entry, String errorCode, String errorMsg);
    }
}
