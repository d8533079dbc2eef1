/*
 * Writes ReportData objects as rows of the report table, with each getter bound to one placeholder
 * in column order.
 */
package com.norsatia.msdk.base.db;

import com.norsatia.msdk.base.entity.ReportData;

/**
 * Keeps ReportData rows in the report table.
 */
public class ReportDao {

    public static final String TABLE = "report";
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, report_key TEXT, network_type INTEGER, campaign_id TEXT,"
            + " image_url TEXT, request_id_notice TEXT, template_type TEXT, message TEXT)";
    private static ReportDao instance;

    private final DatabaseHelper helper;

    private ReportDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized ReportDao getInstance(DatabaseHelper helper) {
        // Rebuilds the cached DAO when a different helper is passed, so the instance always writes
        // through the helper from the latest call.
        if (instance == null || instance.helper != helper) {
            instance = new ReportDao(helper);
        }
        return instance;
    }

    /**
     * Values go in as bind arguments rather than into the SQL text, so quotes in a message cannot
     * break the statement. The id column fills itself through AUTOINCREMENT.
     */
    public void insert(ReportData data) {
        // The first getWritableDatabase call may create the file and run DatabaseHelper.onCreate,
        // so that call can touch disk.
        helper.getWritableDatabase().execSQL("INSERT INTO " + TABLE
                        + " (report_key, network_type, campaign_id, image_url, request_id_notice, template_type, message)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{data.getKey(), data.getNetworkType(), data.getCampaignId(), data.getImageUrl(),
                        data.getRequestIdNotice(), data.getTemplateType(), data.getMessage()});
    }
}
