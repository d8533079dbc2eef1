package com.norsatia.msdk.out;

/**
 * The SDK's listeners for campaigns.
 */
public interface NativeListener {

	/**
	 * Told what happens after a click: the click URL's redirects and their end.
	 */
	interface NativeTrackingListener {
		void onStartRedirection(Campaign campaign, String url);

		void onFinishRedirection(Campaign campaign, String url);

		void onRedirectionFailed(Campaign campaign, String url);

		void onDownloadStart(Campaign campaign);

		void onDownloadFinish(Campaign campaign);

		void onDownloadProgress(int progress);

		void onShowLoading(Campaign campaign);

		void onDismissLoading(Campaign campaign);

		boolean onInterceptDefaultLoadingDialog();
	}
}
