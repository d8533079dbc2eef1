/*
 * Plain holder for one report's fields, filled through setters and read by ReportDao.insert, which
 * stores each field in its own column.
 */
package com.norsatia.msdk.base.entity;

/**
 * One report row, kept by ReportDao until it is sent.
 */
public class ReportData {
    /**
     * Stored in the report_key column.
     */
    private String key;
    /**
     * Stored as INTEGER in network_type; it stays 0 if never set, because int fields default to
     * zero.
     */
    private int networkType;
    private String campaignId;
    private String imageUrl;
    private String requestIdNotice;
    private String templateType;
    /**
     * Free text stored in the message column; a null field is bound as SQL NULL.
     */
    private String message;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRequestIdNotice() {
        return requestIdNotice;
    }

    public void setRequestIdNotice(String requestIdNotice) {
        this.requestIdNotice = requestIdNotice;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
