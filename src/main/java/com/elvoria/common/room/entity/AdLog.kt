package com.elvoria.common.room.entity

/**
 * One ad event that TrackService reported, kept until TrackAdLog flushes it. id 0 means not stored
 * yet (the database numbers the rows).
 */
data class AdLog(
    val id: Long = 0,
    val adPlatform: String = "",
    val adType: String = "",
    val adScenes: String = "",
    val adEventName: String = "",
    val reqId: String = "",
    val posId: String = "",
    val adCount: Int = 0,
    val code: Int = 0,
    val netCode: Int = 0,
    val createTime: Long = System.currentTimeMillis()
)
