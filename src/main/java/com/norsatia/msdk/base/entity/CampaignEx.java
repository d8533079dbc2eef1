package com.norsatia.msdk.base.entity;

import com.norsatia.msdk.out.Campaign;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A campaign with what the SDK needs to show, track and play it. Parsed from the campaign JSON of
 * the offer-wall server and of the page; {@link #toJson()} writes the same keys back, so a campaign
 * sent to the page and returned by it parses to the same values.
 */
public class CampaignEx extends Campaign {
	private static final long serialVersionUID = 1L;

	public static final String JSON_KEY_ID = "id";
	public static final String JSON_KEY_TITLE = "title";
	public static final String JSON_KEY_IMAGE_URL = "image_url";
	public static final String JSON_KEY_CLICK_URL = "click_url";
	public static final String JSON_KEY_NOTICE_URL = "notice_url";
	public static final String JSON_KEY_OFFER_TYPE = "offer_type";
	public static final String JSON_KEY_VIDEO_URL = "video_url";
	public static final String JSON_KEY_REQUEST_ID_NOTICE = "request_id_notice";
	public static final String JSON_KEY_ONLY_IMPRESSION_URL = "only_impression_url";
	public static final String JSON_KEY_HTML_URL = "html_url";
	public static final String JSON_KEY_END_SCREEN_URL = "end_screen_url";

	private String clickURL;
	private String noticeUrl;
	private int offerType;
	private String videoUrlEncode;
	private String requestIdNotice;
	private String onlyImpressionURL;
	private String htmlUrl;
	private String endScreenUrl;

	/**
	 * Reads one campaign object. The three URLs are those of the answer that carried it (the server
	 * gives them once per answer, the page once per campaign). The last two arguments are accepted
	 * as the callers pass them and change nothing here.
	 *
	 * @return null for a null object or one without an id
	 */
	public static CampaignEx parseCampaign(JSONObject json, String onlyImpressionUrl, String htmlUrl,
			String endScreenUrl, boolean fromPage, Object extra) {
		if (json == null || json.optString(JSON_KEY_ID).length() == 0) {
			return null;
		}
		CampaignEx campaign = new CampaignEx();
		campaign.setId(json.optString(JSON_KEY_ID));
		campaign.setAppName(json.optString(JSON_KEY_TITLE));
		campaign.setImageUrl(json.optString(JSON_KEY_IMAGE_URL));
		campaign.setClickURL(json.optString(JSON_KEY_CLICK_URL));
		campaign.setNoticeUrl(json.optString(JSON_KEY_NOTICE_URL));
		campaign.setOfferType(json.optInt(JSON_KEY_OFFER_TYPE));
		campaign.setVideoUrlEncode(json.optString(JSON_KEY_VIDEO_URL));
		campaign.setRequestIdNotice(json.optString(JSON_KEY_REQUEST_ID_NOTICE));
		campaign.setOnlyImpressionURL(onlyImpressionUrl);
		campaign.setHtmlUrl(htmlUrl);
		campaign.setEndScreenUrl(endScreenUrl);
		return campaign;
	}

	public static JSONArray parseCamplistToJson(List<CampaignEx> list) throws JSONException {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (CampaignEx campaign : list) {
				if (campaign != null) {
					array.put(campaign.toJson());
				}
			}
		}
		return array;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(JSON_KEY_ID, getId());
		json.put(JSON_KEY_TITLE, getAppName());
		json.put(JSON_KEY_IMAGE_URL, getImageUrl());
		json.put(JSON_KEY_CLICK_URL, clickURL);
		json.put(JSON_KEY_NOTICE_URL, noticeUrl);
		json.put(JSON_KEY_OFFER_TYPE, offerType);
		json.put(JSON_KEY_VIDEO_URL, videoUrlEncode);
		json.put(JSON_KEY_REQUEST_ID_NOTICE, requestIdNotice);
		json.put(JSON_KEY_ONLY_IMPRESSION_URL, onlyImpressionURL);
		json.put(JSON_KEY_HTML_URL, htmlUrl);
		json.put(JSON_KEY_END_SCREEN_URL, endScreenUrl);
		return json;
	}

	public String getClickURL() {
		return clickURL;
	}

	public void setClickURL(String clickURL) {
		this.clickURL = clickURL;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public int getOfferType() {
		return offerType;
	}

	public void setOfferType(int offerType) {
		this.offerType = offerType;
	}

	public String getVideoUrlEncode() {
		return videoUrlEncode;
	}

	public void setVideoUrlEncode(String videoUrlEncode) {
		this.videoUrlEncode = videoUrlEncode;
	}

	public String getRequestIdNotice() {
		return requestIdNotice;
	}

	public void setRequestIdNotice(String requestIdNotice) {
		this.requestIdNotice = requestIdNotice;
	}

	public void setOnlyImpressionURL(String onlyImpressionURL) {
		this.onlyImpressionURL = onlyImpressionURL;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getEndScreenUrl() {
		return endScreenUrl;
	}

	public void setEndScreenUrl(String endScreenUrl) {
		this.endScreenUrl = endScreenUrl;
	}
}
