/*
 * Builds click-report URLs from the campaign and SdkController's settings and sends them
 * fire-and-forget through NetworkHelper.getInBackground, so a failed report is only logged.
 */
package com.norsatia.msdk.base.report;

import android.text.TextUtils;

import com.norsatia.msdk.base.common.net.NetworkHelper;
import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.UrlUtils;

/**
 * The SDK's tracking reports, sent to the offer-wall server's report endpoint.
 */
public class TrackingManager {
	private static final TrackingManager INSTANCE = new TrackingManager();

	public static TrackingManager getInstance() {
		return INSTANCE;
	}

	/** Reports a click on the campaign (GET {server}/report?key=click...). */
	public void reportClick(CampaignEx campaign, String unitId) {
		String server = SdkController.getInstance().getOfferWallUrl();
		// When the manifest has no server address, or SdkController.init has not run yet, the
		// report is dropped without any message.
		if (campaign == null || TextUtils.isEmpty(server)) {
			return;
		}
		// Every value is URL-encoded; a null app id or request id becomes an empty parameter, as
		// in app_id=&unit_id=.
		NetworkHelper.getInBackground(server + "/report?key=click&app_id="
				+ UrlUtils.encode(SdkController.getInstance().getAppId()) + "&unit_id=" + UrlUtils.encode(unitId)
				+ "&campaign_id=" + UrlUtils.encode(campaign.getId()) + "&request_id_notice="
				+ UrlUtils.encode(campaign.getRequestIdNotice()));
	}
}
