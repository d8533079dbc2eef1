package com.norsatia.msdk.setting;

import org.json.JSONObject;

/**
 * A unit's setting from the offer-wall server: its page, the text shown when there is no offer, and
 * the cb_type sent with its clicks.
 */
public class UnitSetting {
	public static final int DEFAULT_CB_TYPE = 3;

	private String unitId;
	private String htmlUrl;
	private String noOfferText;
	private int cbType = DEFAULT_CB_TYPE;

	public static UnitSetting getDefault(String unitId) {
		UnitSetting setting = new UnitSetting();
		setting.unitId = unitId;
		return setting;
	}

	public static UnitSetting parse(String unitId, JSONObject json) {
		UnitSetting setting = getDefault(unitId);
		setting.htmlUrl = json.optString("html_url");
		setting.noOfferText = json.optString("no_offer_text");
		setting.cbType = json.optInt("cb_type", DEFAULT_CB_TYPE);
		return setting;
	}

	public String getUnitId() {
		return unitId;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public String getNoOfferText() {
		return noOfferText;
	}

	public int getCbType() {
		return cbType;
	}
}
