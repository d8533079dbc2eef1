package com.norsatia.msdk.base.utils;

import android.content.Context;

public final class ResourceUtil {
	private ResourceUtil() {
	}

	/**
	 * The id of the app's resource of that name and type ("layout", "id", "drawable", ...); -1 when
	 * there is none.
	 */
	public static int getResId(Context context, String name, String type) {
		try {
			int id = context.getResources().getIdentifier(name, type, context.getPackageName());
			return id == 0 ? -1 : id;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
