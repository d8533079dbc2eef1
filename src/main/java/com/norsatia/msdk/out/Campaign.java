/*
 * Serializable holder of a campaign's id, app name and image URL, passed to the tracking listener
 * callbacks. Each field stays null until its setter runs.
 */
package com.norsatia.msdk.out;

import java.io.Serializable;

/**
 * A campaign as the SDK hands it to its listeners.
 */
public class Campaign implements Serializable {
	/**
	 * A fixed value keeps serialized instances readable across compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String appName;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
