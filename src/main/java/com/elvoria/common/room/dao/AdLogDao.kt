/*
 * Reads and writes ad_log rows for AdLog values, and each call moves to Dispatchers.IO and fetches
 * the database from AppDatabase.getInstance(). insert adds one row, getAllAdLog returns every row,
 * and deleteList removes the given rows by id in a single transaction.
 */
package com.elvoria.common.room.dao

import android.content.ContentValues
import com.elvoria.common.room.AppDatabase
import com.elvoria.common.room.entity.AdLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdLogDao {
    suspend fun insert(element: AdLog): Long = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            // An id of 0 is left out so SQLite's AUTOINCREMENT assigns the next one; a nonzero id
            // is written as given.
            if (element.id != 0L) put("id", element.id)
            put("ad_platform", element.adPlatform)
            put("ad_type", element.adType)
            put("ad_scenes", element.adScenes)
            put("ad_event_name", element.adEventName)
            put("req_id", element.reqId)
            put("pos_id", element.posId)
            put("ad_count", element.adCount)
            put("code", element.code)
            put("net_code", element.netCode)
            put("create_time", element.createTime)
        }
        // Returns the new row id, or -1 when SQLite reports an error.
        AppDatabase.getInstance().writableDatabase.insert("ad_log", null, values)
    }

    /** Every row, oldest first. */
    suspend fun getAllAdLog(): List<AdLog> = withContext(Dispatchers.IO) {
        // Ordering by the autoincrement id gives insertion order; null text columns become empty
        // strings below.
        AppDatabase.getInstance().readableDatabase.rawQuery("SELECT * FROM ad_log ORDER BY id", null).use { c ->
            val list = ArrayList<AdLog>()
            while (c.moveToNext()) {
                list.add(
                    AdLog(
                        id = c.getLong(c.getColumnIndexOrThrow("id")),
                        adPlatform = c.getString(c.getColumnIndexOrThrow("ad_platform")) ?: "",
                        adType = c.getString(c.getColumnIndexOrThrow("ad_type")) ?: "",
                        adScenes = c.getString(c.getColumnIndexOrThrow("ad_scenes")) ?: "",
                        adEventName = c.getString(c.getColumnIndexOrThrow("ad_event_name")) ?: "",
                        reqId = c.getString(c.getColumnIndexOrThrow("req_id")) ?: "",
                        posId = c.getString(c.getColumnIndexOrThrow("pos_id")) ?: "",
                        adCount = c.getInt(c.getColumnIndexOrThrow("ad_count")),
                        code = c.getInt(c.getColumnIndexOrThrow("code")),
                        netCode = c.getInt(c.getColumnIndexOrThrow("net_code")),
                        createTime = c.getLong(c.getColumnIndexOrThrow("create_time"))
                    )
                )
            }
            list
        }
    }

    /** Deletes the rows with these elements' ids. */
    suspend fun deleteList(element: List<AdLog>): Unit = withContext(Dispatchers.IO) {
        val db = AppDatabase.getInstance().writableDatabase
        // One transaction: if any delete throws, endTransaction runs without
        // setTransactionSuccessful and every delete in the batch is rolled back; an empty list
        // commits nothing.
        db.beginTransaction()
        try {
            // An id that is not in the table deletes nothing and is not an error.
            for (log in element) db.delete("ad_log", "id = ?", arrayOf(log.id.toString()))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
