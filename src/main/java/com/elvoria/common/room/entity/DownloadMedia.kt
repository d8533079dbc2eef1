package com.elvoria.common.room.entity

/**
 * An app that an ad downloaded: its apk file, the ad source unit and ad type it came from, the
 * source's eCPM, the download status and the two install counts.
 */
data class DownloadMedia(
    val id: String,
    val apkFileName: String,
    val adSourceUnitId: String,
    val adType: Int,
    val ecpm: Double,
    val status: Int = STATUS_DOWNLOADING,
    val apkInstallCounts: Int = 0,
    val adSourceInstallCounts: Int = 0
) {
    companion object {
        const val STATUS_DOWNLOADING = 0
        /** Downloaded, not installed yet: the "to install" status. */
        const val STATUS_TO_INSTALL = 1
        const val STATUS_INSTALLED = 2
    }
}
