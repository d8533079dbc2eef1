package com.norsatia.msdk.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The unit settings the offer-wall server gave, per app and unit.
 */
public class SettingManager {
	private static final SettingManager INSTANCE = new SettingManager();

	private final Map<String, UnitSetting> unitSettings = new ConcurrentHashMap<String, UnitSetting>();

	public static SettingManager getInstance() {
		return INSTANCE;
	}

	/** @return the stored setting, or null when the server gave none */
	public UnitSetting getUnitSetting(String appId, String unitId) {
		return unitSettings.get(appId + "_" + unitId);
	}

	public void saveUnitSetting(String appId, UnitSetting setting) {
		unitSettings.put(appId + "_" + setting.getUnitId(), setting);
	}
}
