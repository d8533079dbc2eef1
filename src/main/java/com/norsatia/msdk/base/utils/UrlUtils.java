package com.norsatia.msdk.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {
	private UrlUtils() {
	}

	/**
	 * The value encoded for a URL's query (UTF-8); "" for null.
	 */
	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
