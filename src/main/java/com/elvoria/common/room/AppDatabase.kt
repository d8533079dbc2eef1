package com.elvoria.common.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.elvoria.common.framework.SDKContext
import com.elvoria.common.room.dao.AdLogDao
import com.elvoria.common.room.dao.AdSourceEcpmDao
import com.elvoria.common.room.dao.DownloadMediaDao

/**
 * The SDK's database (jc_sdk.db): ad logs, ad source eCPMs and downloaded media. Made ready at SDK
 * start by init(context); getInstance() before that opens it on SDKContext's context. The DAOs ask
 * getInstance() for the database on every call.
 */
class AppDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    private val appContext: Context = context

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE ad_log (id INTEGER PRIMARY KEY AUTOINCREMENT, ad_platform TEXT, ad_type TEXT, " +
                "ad_scenes TEXT, ad_event_name TEXT, req_id TEXT, pos_id TEXT, ad_count INTEGER, " +
                "code INTEGER, net_code INTEGER, create_time INTEGER)"
        )
        db.execSQL("CREATE TABLE ad_source_ecpm (id TEXT PRIMARY KEY, ecpm REAL)")
        db.execSQL(
            "CREATE TABLE download_media (id TEXT PRIMARY KEY, apk_file_name TEXT, ad_source_unit_id TEXT, " +
                "ad_type INTEGER, ecpm REAL, status INTEGER, apk_install_counts INTEGER, " +
                "ad_source_install_counts INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ad_log")
        db.execSQL("DROP TABLE IF EXISTS ad_source_ecpm")
        db.execSQL("DROP TABLE IF EXISTS download_media")
        onCreate(db)
    }

    fun getAdLogDao() = AdLogDao()

    fun getAdSourceEcpmDao() = AdSourceEcpmDao()

    fun getDownloadMediaDao() = DownloadMediaDao()

    companion object {
        private const val DB_NAME = "jc_sdk.db"
        private const val DB_VERSION = 1

        @Volatile
        private var instance: AppDatabase? = null

        /** Opens the database for the application of this context (again, if it is another one). */
        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            val app = context.applicationContext ?: context
            if (instance?.appContext !== app) {
                instance?.close()
                instance = AppDatabase(app)
            }
        }

        @JvmStatic
        fun getInstance(): AppDatabase {
            instance?.let { return it }
            init(SDKContext.getInstance().context)
            return instance!!
        }
    }
}
