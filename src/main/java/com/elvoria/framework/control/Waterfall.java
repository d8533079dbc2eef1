/*
 * Static per-area store of a waterfall condition string and a config string; NextToShow reads the
 * config when an area is parsed.
 */
package com.elvoria.framework.control;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each Inter/RVideo area's waterfall control: the condition (column name) and the config list.
 */
public class Waterfall {
    /**
     * ConcurrentHashMap rejects null keys and values, so a null areaId throws in every method and
     * a null condition or config throws in the setters.
     */
    private static final Map<String, String> areaConditions = new ConcurrentHashMap<>();
    private static final Map<String, String> areaConfigs = new ConcurrentHashMap<>();

    public static void setAreaWaterfallCondition(String areaId, String condition) {
        areaConditions.put(areaId, condition);
    }

    public static String getAreaWaterfallCondition(String areaId) {
        return areaConditions.get(areaId);
    }

    public static void setAreaWaterfallConfig(String areaId, String config) {
        areaConfigs.put(areaId, config);
    }

    public static String getAreaWaterfallConfig(String areaId) {
        return areaConfigs.get(areaId);
    }
}
