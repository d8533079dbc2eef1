/*
 * Opens the process-wide SQLite file and creates the report table the first time the file is made.
 */
package com.norsatia.msdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The offer-wall module's SQLite database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "norsatia_msdk.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the cached helper does not hold on to an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ReportDao.CREATE_TABLE);
    }

    /**
     * DB_VERSION is 1 and nothing runs here, so raising the version leaves existing tables exactly
     * as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
