package com.elvoria.framework.bean;

import com.elvoria.base.api.JCChannel;
import com.elvoria.common.constants.ADStatus;
import com.elvoria.common.constants.ADType;

/**
 * One waterfall entry of an area, as ADConfig parses it: channel, placement id (adid), type,
 * priority, ext info, waterfall id, pool size, load state and time, and (for banner, native and
 * splash, after SortUtil.linkCustomAd) the next entry to try.
 */
public class CustomAd {
    private JCChannel jcChannel;
    private String extInfo = "";
    private ADType adType = ADType.Unknown;
    private int priority;
    private long loadTime;
    private String adid = "";
    private String waterfallId = "";
    private int poolSize = 1;
    private ADStatus adStatus = ADStatus.FREE;
    private CustomAd next;

    public JCChannel getJCChannel() {
        return jcChannel;
    }

    public void setJCChannel(JCChannel jcChannel) {
        this.jcChannel = jcChannel;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setADType(ADType adType) {
        this.adType = adType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getWaterfallId() {
        return waterfallId;
    }

    public void setWaterfallId(String waterfallId) {
        this.waterfallId = waterfallId;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public ADStatus getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(ADStatus adStatus) {
        this.adStatus = adStatus;
    }

    /** The entry to try when this one fails, or null. */
    public CustomAd getNext() {
        return next;
    }

    public void setNext(CustomAd next) {
        this.next = next;
    }
}
