package com.elvoria.common.room.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.elvoria.common.room.AppDatabase
import com.elvoria.common.room.entity.DownloadMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadMediaDao {
    /** Stores the media, replacing the row with the same id. */
    suspend fun insertDownloadMedia(element: DownloadMedia): Unit = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put("id", element.id)
            put("apk_file_name", element.apkFileName)
            put("ad_source_unit_id", element.adSourceUnitId)
            put("ad_type", element.adType)
            put("ecpm", element.ecpm)
            put("status", element.status)
            put("apk_install_counts", element.apkInstallCounts)
            put("ad_source_install_counts", element.adSourceInstallCounts)
        }
        // CONFLICT_REPLACE deletes the old row with the same id and inserts this one, so no column
        // of the old row survives.
        AppDatabase.getInstance().writableDatabase
            .insertWithOnConflict("download_media", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The to-install media of this ad type, highest eCPM first. */
    suspend fun getDownloadMediaToInstallByAdType(adType: Int): List<DownloadMedia> = query(
        "SELECT * FROM download_media WHERE status = ? AND ad_type = ? ORDER BY ecpm DESC",
        DownloadMedia.STATUS_TO_INSTALL.toString(), adType.toString()
    )

    /** All to-install media, highest eCPM first. */
    suspend fun getDownloadMediaToInstallByEcpm(): List<DownloadMedia> = query(
        "SELECT * FROM download_media WHERE status = ? ORDER BY ecpm DESC",
        DownloadMedia.STATUS_TO_INSTALL.toString()
    )

    /** Sets both install counts of the media with this apk file from this ad source unit. */
    suspend fun updateDownloadMediaInstallCounts(
        apkFileName: String, adSourceUnitId: String, apkInstallCounts: Int, adSourceInstallCounts: Int
    ): Unit = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put("apk_install_counts", apkInstallCounts)
            put("ad_source_install_counts", adSourceInstallCounts)
        }
        // Matches on both apk_file_name and ad_source_unit_id, so the same apk from another unit
        // keeps its counts; when no row matches, nothing changes.
        AppDatabase.getInstance().writableDatabase.update(
            "download_media", values, "apk_file_name = ? AND ad_source_unit_id = ?", arrayOf(apkFileName, adSourceUnitId)
        )
    }

    /** Sets the status of every media with this apk file. */
    suspend fun updateDownloadMediaStatus(apkFileName: String, status: Int): Unit = withContext(Dispatchers.IO) {
        val values = ContentValues().apply { put("status", status) }
        // Only the apk file name is matched, so the rows from every ad source unit for that apk
        // get the status.
        AppDatabase.getInstance().writableDatabase.update("download_media", values, "apk_file_name = ?", arrayOf(apkFileName))
    }

    /**
     * The id is the primary key, so the list holds at most one row.
     */
    suspend fun getDownloadMediaById(id: String): DownloadMedia? =
        query("SELECT * FROM download_media WHERE id = ?", id).firstOrNull()

    /**
     * Arguments are bound as text, and SQLite converts them to the INTEGER affinity of status and
     * ad_type, so those comparisons stay numeric. Rows with equal ecpm come back in no fixed
     * order.
     */
    private suspend fun query(sql: String, vararg args: String): List<DownloadMedia> = withContext(Dispatchers.IO) {
        AppDatabase.getInstance().readableDatabase.rawQuery(sql, args).use { c ->
            val list = ArrayList<DownloadMedia>()
            while (c.moveToNext()) list.add(c.toDownloadMedia())
            list
        }
    }

    /**
     * Columns are looked up by name, so the mapping holds whatever order SELECT * returns them in.
     */
    private fun Cursor.toDownloadMedia() = DownloadMedia(
        id = getString(getColumnIndexOrThrow("id")),
        apkFileName = getString(getColumnIndexOrThrow("apk_file_name")),
        adSourceUnitId = getString(getColumnIndexOrThrow("ad_source_unit_id")),
        adType = getInt(getColumnIndexOrThrow("ad_type")),
        ecpm = getDouble(getColumnIndexOrThrow("ecpm")),
        status = getInt(getColumnIndexOrThrow("status")),
        apkInstallCounts = getInt(getColumnIndexOrThrow("apk_install_counts")),
        adSourceInstallCounts = getInt(getColumnIndexOrThrow("ad_source_install_counts"))
    )
}
