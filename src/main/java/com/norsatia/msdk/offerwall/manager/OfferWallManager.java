package com.norsatia.msdk.offerwall.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's offer-wall listeners, by unit id: put one in before opening the offer wall for a unit.
 */
public class OfferWallManager {
	public static Map<String, InnerListener> innerListeners = new ConcurrentHashMap<String, InnerListener>();

	/** Told what the offer wall of its unit does (on the main thread). */
	public interface InnerListener {
		void onShowSuccess();

		void onShowFailed(String message);

		void onClick();

		void onClose();
	}
}
