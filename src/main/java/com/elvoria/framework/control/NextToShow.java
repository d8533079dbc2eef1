package com.elvoria.framework.control;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each Inter/RVideo area's next-to-show setting: the area's waterfall config as it stood when
 * the area was parsed.
 */
public class NextToShow {
    private static final Map<String, String> nextToShowConfigs = new ConcurrentHashMap<>();

    /** Takes the area's next-to-show setting from its waterfall config (Waterfall). */
    public static void setNextToShowConfig(String areaId) {
        String config = Waterfall.getAreaWaterfallConfig(areaId);
        nextToShowConfigs.put(areaId, config == null ? "" : config);
    }
}
