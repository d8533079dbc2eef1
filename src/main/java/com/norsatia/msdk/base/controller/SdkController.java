package com.norsatia.msdk.base.controller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norsatia.msdk.base.utils.MLog;

/**
 * Keeps the application context and the app's settings. {@link #init(Context)} is called once at the
 * program's start; it reads the app id (meta-data MTG_AppId) and the offer-wall server address
 * (meta-data MTGOfferWall_Url) from the manifest.
 */
public class SdkController {
	private static final String TAG = "SdkController";
	public static final String META_APP_ID = "MTG_AppId";
	public static final String META_OFFER_WALL_URL = "MTGOfferWall_Url";

	private static final SdkController INSTANCE = new SdkController();

	private Context context;
	private String appId;
	private String offerWallUrl;

	private SdkController() {
	}

	public static SdkController getInstance() {
		return INSTANCE;
	}

	public synchronized void init(Context context) {
		this.context = context.getApplicationContext();
		appId = readMetaData(this.context, META_APP_ID);
		offerWallUrl = readMetaData(this.context, META_OFFER_WALL_URL);
		MLog.i(TAG, "init appId:" + appId + " offerWallUrl:" + offerWallUrl);
	}

	private static String readMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public String getOfferWallUrl() {
		return offerWallUrl;
	}
}
