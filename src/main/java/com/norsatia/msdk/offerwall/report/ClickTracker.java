/*
 * Sends the offer wall's click report as a background GET to the offer-wall server, with the app
 * id, unit id, campaign id and offer type in the query. Nothing is sent for a null campaign or an
 * empty server address.
 */
package com.norsatia.msdk.offerwall.report;

import android.content.Context;
import android.text.TextUtils;

import com.norsatia.msdk.base.common.net.NetworkHelper;
import com.norsatia.msdk.base.controller.SdkController;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.UrlUtils;

/**
 * The offer wall's own click report, sent for every offer type.
 */
public class ClickTracker {

	/** Reports the click (GET {server}/report?key=offerwall_click...). */
	public void report(CampaignEx campaign, Context context, String unitId) {
		String server = SdkController.getInstance().getOfferWallUrl();
		if (campaign == null || TextUtils.isEmpty(server)) {
			return;
		}
		// No answer is read from the request.
		NetworkHelper.getInBackground(server + "/report?key=offerwall_click&app_id="
				+ UrlUtils.encode(SdkController.getInstance().getAppId()) + "&unit_id=" + UrlUtils.encode(unitId)
				+ "&campaign_id=" + UrlUtils.encode(campaign.getId()) + "&offer_type=" + campaign.getOfferType());
	}
}
