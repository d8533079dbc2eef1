package com.norsatia.msdk.offerwall.cache;

import com.norsatia.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded campaigns of each unit, waiting for the page to take them.
 */
public class CampaignCache {
	private static final CampaignCache INSTANCE = new CampaignCache();

	private final Map<String, List<CampaignEx>> campaigns = new HashMap<String, List<CampaignEx>>();

	public static CampaignCache getInstance() {
		return INSTANCE;
	}

	public synchronized void addCampaigns(String unitId, List<CampaignEx> list) {
		if (unitId == null || list == null || list.isEmpty()) {
			return;
		}
		List<CampaignEx> cached = campaigns.get(unitId);
		if (cached == null) {
			cached = new ArrayList<CampaignEx>();
			campaigns.put(unitId, cached);
		}
		cached.addAll(list);
	}

	/** @return a copy of the unit's campaigns, or null when it has none */
	public synchronized List<CampaignEx> getCampaigns(String unitId) {
		List<CampaignEx> cached = campaigns.get(unitId);
		return cached == null ? null : new ArrayList<CampaignEx>(cached);
	}

	/** Drops those campaigns from the unit; a unit left with none has none (null) again. */
	public synchronized void removeCampaigns(List<CampaignEx> list, String unitId) {
		List<CampaignEx> cached = campaigns.get(unitId);
		if (cached == null || list == null) {
			return;
		}
		cached.removeAll(list);
		if (cached.isEmpty()) {
			campaigns.remove(unitId);
		}
	}
}
