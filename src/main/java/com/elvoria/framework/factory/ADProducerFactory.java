package com.elvoria.framework.factory;

import com.elvoria.base.api.agent.PluginInterAgent;
import com.elvoria.base.api.agent.PluginRewardVideoAgent;
import com.elvoria.common.constants.ADType;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.control.ADConfig;
import com.elvoria.framework.producer.CustomProducer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One CustomProducer per Inter and per RVideo area of ADContext's config.
 */
public class ADProducerFactory {
    private static final Map<String, CustomProducer> interProducers = new ConcurrentHashMap<>();
    private static final Map<String, CustomProducer> rewardVideoProducers = new ConcurrentHashMap<>();
    private static volatile CustomProducer.ProducerListener producerListener;

    /** The Inter area's producer, or null before {@link #startProducers()}. */
    public static CustomProducer getInterProducerByAreaId(String areaId) {
        return areaId == null ? null : interProducers.get(areaId);
    }

    /** The RVideo area's producer, or null before {@link #startProducers()}. */
    public static CustomProducer getRewardVideoProducerByAreaId(String areaId) {
        return areaId == null ? null : rewardVideoProducers.get(areaId);
    }

    /**
     * Makes (once) and starts the producer of every Inter and RVideo area of ADContext's config;
     * the SDK entry calls it when a channel's init succeeds.
     */
    public static void startProducers() {
        ADConfig config = ADContext.getInstance().getADConfig();
        if (config == null) return;
        for (String areaId : config.getAllAreaInters().keySet()) {
            interProducers.computeIfAbsent(areaId, id -> new CustomProducer(id, ADType.Inter)).start();
        }
        for (String areaId : config.getAllAreaRewardVideos().keySet()) {
            rewardVideoProducers.computeIfAbsent(areaId, id -> new CustomProducer(id, ADType.RVideo)).start();
        }
    }

    /** True when the Inter area's pool holds a ready agent. */
    public static boolean isInterReady(String areaId) {
        CustomProducer producer = getInterProducerByAreaId(areaId);
        return producer != null && producer.hasReadyAgent();
    }

    /** True when the RVideo area's pool holds a ready agent. */
    public static boolean isRewardVideoReady(String areaId) {
        CustomProducer producer = getRewardVideoProducerByAreaId(areaId);
        return producer != null && producer.hasReadyAgent();
    }

    /** Takes a ready agent of the Inter area for showing (the producer refills), or null. */
    public static PluginInterAgent<?> takeInterAgent(String areaId) {
        CustomProducer producer = getInterProducerByAreaId(areaId);
        return producer == null ? null : (PluginInterAgent<?>) producer.take();
    }

    /** Takes a ready agent of the RVideo area for showing (the producer refills), or null. */
    public static PluginRewardVideoAgent<?> takeRewardVideoAgent(String areaId) {
        CustomProducer producer = getRewardVideoProducerByAreaId(areaId);
        return producer == null ? null : (PluginRewardVideoAgent<?>) producer.take();
    }

    /** Hears every producer's requests and results (for tracking); null for none. */
    public static void setProducerListener(CustomProducer.ProducerListener listener) {
        producerListener = listener;
    }

    public static CustomProducer.ProducerListener getProducerListener() {
        return producerListener;
    }
}
