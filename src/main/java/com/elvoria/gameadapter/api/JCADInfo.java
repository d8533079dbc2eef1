package com.elvoria.gameadapter.api;

/**
 * What an ad event carries for the analytics reports: the area, the channel and its source adid, the
 * SDK's code and message, and the channel's own code and message.
 */
public class JCADInfo {
    private String areaId = "";
    private String adChannel = "";
    private String sourceAdid = "";
    private int code;
    private String msg = "";
    private int adChannelCode;
    private String adChannelMsg = "";

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public String getSourceAdid() {
        return sourceAdid;
    }

    public void setSourceAdid(String sourceAdid) {
        this.sourceAdid = sourceAdid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAdChannelCode() {
        return adChannelCode;
    }

    public void setAdChannelCode(int adChannelCode) {
        this.adChannelCode = adChannelCode;
    }

    public String getAdChannelMsg() {
        return adChannelMsg;
    }

    public void setAdChannelMsg(String adChannelMsg) {
        this.adChannelMsg = adChannelMsg;
    }
}
