package com.elvoria.common.room.entity

/** The eCPM of one ad source, by its id. */
data class AdSourceEcpm(
    val id: String,
    val ecpm: Double
)
