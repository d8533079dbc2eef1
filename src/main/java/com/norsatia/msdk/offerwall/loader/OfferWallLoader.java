package com.norsatia.msdk.offerwall.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norsatia.msdk.base.common.net.NetworkHelper;
import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.MLog;
import com.norsatia.msdk.base.utils.UrlUtils;
import com.norsatia.msdk.mtgjscommon.listener.CampaignLoadListener;
import com.norsatia.msdk.offerwall.cache.CampaignCache;
import com.norsatia.msdk.setting.SettingManager;
import com.norsatia.msdk.setting.UnitSetting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a unit's offer wall from the offer-wall server (SdkController's address): the unit's setting
 * with its page URL (GET {server}/setting) into SettingManager, and its campaigns
 * (GET {server}/campaigns) into CampaignCache. The HTTP calls run on a worker thread; the listener is
 * told on the main thread.
 */
public class OfferWallLoader {
	private static final String TAG = "OfferWallLoader";

	private final String unitId;
	private final String userId;
	private final String category;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The context and the flag are taken as the callers pass them; the server address and app id
	 * come from SdkController.
	 */
	public OfferWallLoader(Context context, String unitId, String userId, String category, boolean preload) {
		this.unitId = unitId;
		this.userId = userId;
		this.category = category;
	}

	/** The unit's page URL from its stored setting; "" when no load has given one. */
	public String getHtmlUrl() {
		UnitSetting setting = SettingManager.getInstance().getUnitSetting(SdkController.getInstance().getAppId(), unitId);
		return setting == null || setting.getHtmlUrl() == null ? "" : setting.getHtmlUrl();
	}

	/** Loads the unit's setting, then its campaigns leaving out those ids. */
	public void loadCampaigns(List<String> excludeIds, CampaignLoadListener listener) {
		load(true, excludeIds, listener);
	}

	/** Loads more campaigns for the page, leaving out those ids. */
	public void loadMore(List<String> excludeIds, CampaignLoadListener listener) {
		load(false, excludeIds, listener);
	}

	private void load(final boolean withSetting, final List<String> excludeIds, final CampaignLoadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String error = null;
				try {
					String server = SdkController.getInstance().getOfferWallUrl();
					String appId = SdkController.getInstance().getAppId();
					if (TextUtils.isEmpty(server) || TextUtils.isEmpty(unitId)) {
						throw new IllegalStateException("no offer wall server or unit id");
					}
					String query = "?app_id=" + UrlUtils.encode(appId) + "&unit_id=" + UrlUtils.encode(unitId);
					if (withSetting) {
						JSONObject setting = request(server + "/setting" + query);
						SettingManager.getInstance().saveUnitSetting(appId, UnitSetting.parse(unitId, setting));
					}
					String excludes = excludeIds == null ? "" : TextUtils.join(",", excludeIds);
					JSONObject answer = request(server + "/campaigns" + query + "&user_id=" + UrlUtils.encode(userId)
							+ "&category=" + UrlUtils.encode(category) + "&exclude_ids=" + UrlUtils.encode(excludes));
					JSONArray array = answer.optJSONArray("campaigns");
					List<CampaignEx> list = new ArrayList<CampaignEx>();
					for (int i = 0; array != null && i < array.length(); i++) {
						CampaignEx campaign = CampaignEx.parseCampaign(array.optJSONObject(i),
								answer.optString("only_impression_url"), getHtmlUrl(),
								answer.optString("end_screen_url"), false, null);
						if (campaign != null) {
							list.add(campaign);
						}
					}
					CampaignCache.getInstance().addCampaigns(unitId, list);
					MLog.i(TAG, "loaded " + list.size() + " campaigns for " + unitId);
				} catch (Exception e) {
					error = e.getMessage() == null ? e.toString() : e.getMessage();
					MLog.warn(TAG, "load failed: " + error);
				}
				final String message = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener == null) {
							return;
						}
						if (message == null) {
							listener.onLoadCompaginSuccess();
						} else {
							listener.onLoadCompaginFailed(message);
						}
					}
				});
			}
		}).start();
	}

	/** GETs an answer of the server; one with a code other than 0 is a failure with its message. */
	private static JSONObject request(String url) throws Exception {
		JSONObject answer = new JSONObject(NetworkHelper.get(url));
		if (answer.optInt("code", -1) != 0) {
			throw new IllegalStateException(answer.optString("msg", "server error"));
		}
		return answer;
	}
}
