package com.elvoria.router.service;

/**
 * The user's ids, as the game gave them with syncUserInfo. Each getter gives "" until then.
 */
public interface UserService {
    /** Keeps the ids of the game's JSON: user_id, plan_id, advertiser_id, advertiser_name. */
    void syncUserInfo(String json);

    String getUserId();

    String getUserPlanId();

    String getAdvertiserId();

    String getAdvertiserName();
}
