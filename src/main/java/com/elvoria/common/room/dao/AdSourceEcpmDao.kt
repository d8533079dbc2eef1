package com.elvoria.common.room.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.elvoria.common.room.AppDatabase
import com.elvoria.common.room.entity.AdSourceEcpm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdSourceEcpmDao {
    /** Stores the source's eCPM, replacing the one kept for the same id. */
    suspend fun insert(element: AdSourceEcpm): Unit = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put("id", element.id)
            put("ecpm", element.ecpm)
        }
        AppDatabase.getInstance().writableDatabase
            .insertWithOnConflict("ad_source_ecpm", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The source's eCPM, or null when none is kept. */
    suspend fun query(id: String): AdSourceEcpm? = withContext(Dispatchers.IO) {
        AppDatabase.getInstance().readableDatabase
            .rawQuery("SELECT id, ecpm FROM ad_source_ecpm WHERE id = ?", arrayOf(id)).use { c ->
                if (c.moveToFirst()) AdSourceEcpm(c.getString(0), c.getDouble(1)) else null
            }
    }
}
