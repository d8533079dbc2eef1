package com.norsatia.msdk.mtgjscommon.listener;

/**
 * Told on the main thread when a campaign load ends.
 */
public interface CampaignLoadListener {
	void onLoadCompaginSuccess();

	void onLoadCompaginFailed(String message);
}
