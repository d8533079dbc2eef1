/*
 * Parses the game's user-info JSON and stores four trimmed ids, which the getters return as they
 * are. Text that fails to parse is only logged and leaves the previous ids in place.
 */
package com.elvoria.router.service.impl;

import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.router.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the ids that the game's syncUserInfo(json) gave; a later call replaces them.
 */
public class UserServiceImpl implements UserService {
    /**
     * volatile makes each id written by syncUserInfo visible to getters on other threads. The four
     * ids are written one after another, so a reader running during a sync may see a mix of old
     * and new ids.
     */
    private volatile String userId = "";
    private volatile String planId = "";
    private volatile String advertiserId = "";
    private volatile String advertiserName = "";

    @Override
    public void syncUserInfo(String json) {
        try {
            JSONObject info = new JSONObject(json);
            // optString gives "" for a missing key, so a sync clears any id it omits. For example,
            // {"user_id":" 42 "} sets userId to "42" and the other three ids to "".
            userId = info.optString("user_id").trim();
            planId = info.optString("plan_id").trim();
            advertiserId = info.optString("advertiser_id").trim();
            advertiserName = info.optString("advertiser_name").trim();
        } catch (JSONException | NullPointerException e) {
            CommonLogUtil.e("JCExtLog", "user info is not json: " + json);
        }
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserPlanId() {
        return planId;
    }

    @Override
    public String getAdvertiserId() {
        return advertiserId;
    }

    @Override
    public String getAdvertiserName() {
        return advertiserName;
    }
}
