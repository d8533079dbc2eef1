package com.norsatia.msdk.mtgjscommon.windvane;

import android.content.Context;

/**
 * A plug-in of the JavaScript bridge. The page calls one of its methods by name; the method has the
 * form {@code method(Object callback, String params)} and answers through
 * {@link JsResponder#sendResult(Object, String)} with the callback it was given.
 */
public abstract class WindVanePlugin {
	/** The context of the web view the plug-in serves (its activity). */
	protected Context mContext;

	public void initialize(Context context) {
		mContext = context;
	}
}
