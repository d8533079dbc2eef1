/*
 * Turns a JSON ad configuration string into per-area lists of Banner, NativeAd, Splash, Inter and
 * RewardVideo entries, keyed by area id. The constructor reads the "init" object into per-channel
 * init parameters, then treats every other top-level key as an area: it records the area's ad
 * types and waterfall id, builds one entry per waterfall item through placementHandler, and then
 * lets areaHandler link the lists or store waterfall conditions. Lookups later pick entries by
 * list position, by adid, or by FREE status and lowest load time, putting LOADING entries whose
 * load time is 30 seconds or more old back to FREE. refreshWaterfall replaces an Inter or RVideo
 * area's entries from a new waterfall array.
 */
package com.elvoria.framework.control;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.elvoria.base.api.JCChannel;
import com.elvoria.common.constants.ADStatus;
import com.elvoria.common.constants.ADType;
import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.common.utils.DensityUtil;
import com.elvoria.framework.ADContext;
import com.elvoria.framework.bean.Banner;
import com.elvoria.framework.bean.Inter;
import com.elvoria.framework.bean.NativeAd;
import com.elvoria.framework.bean.RewardVideo;
import com.elvoria.framework.bean.Splash;
import com.elvoria.framework.factory.ADProducerFactory;
import com.elvoria.framework.producer.CustomProducer;
import com.elvoria.framework.utils.SortUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADConfig {
    /**
     * Maps each resolved channel to the JSON text of its object under "init"; names that resolve
     * to no channel are dropped.
     */
    private Map<JCChannel, String> channelInitMap = new ConcurrentHashMap<>();
    /**
     * Normal inter waterfall entries per area, in config order; entries with priority 999 go to
     * lastInterEntryMap instead.
     */
    private Map<String, List<Inter>> interEntryMap = new ConcurrentHashMap<>();
    /**
     * At most one inter per area with priority 999, kept out of the normal list; a later 999 entry
     * for the same area replaces the earlier one.
     */
    private Map<String, Inter> lastInterEntryMap = new ConcurrentHashMap<>();
    private Map<String, List<Banner>> bannerEntryMap = new ConcurrentHashMap<>();
    /**
     * Normal reward video entries per area; priority 999 entries go to lastRewardVideoEntryMap,
     * exactly as with inters.
     */
    private Map<String, List<RewardVideo>> rewardVideoEntryMap = new ConcurrentHashMap<>();
    private Map<String, RewardVideo> lastRewardVideoEntryMap = new ConcurrentHashMap<>();
    private Map<String, List<Splash>> splashEntryMap = new ConcurrentHashMap<>();
    private Map<String, List<NativeAd>> nativeAdEntryMap = new ConcurrentHashMap<>();
    //用于存储场景数据(Inter|Splash|Native),key为AreaId
    private final Map<String, String> scenarioMap = new ConcurrentHashMap<>();

    /**
     * Type from "ad_type" per area; it alone decides which structure method builds the entries,
     * and the first value stored for an area wins.
     */
    private Map<String, ADType> areaRealADType = new HashMap<>();
    /**
     * Type from "area_ad_type" per area; it is only stored and returned, never used to build
     * entries here.
     */
    private Map<String, ADType> areaADType = new HashMap<>();

    /**
     * A string that is not JSON logs and leaves every map empty; an exception partway through ends
     * parsing there, so areas already handled keep their entries and later ones are missing.
     */
    public ADConfig(String config) {
        try {
            JSONObject jsonObject = new JSONObject(config);

            //init
            JSONObject initObject = jsonObject.optJSONObject("init");
            if (initObject != null) {
                Iterator<String> iterator = initObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JCChannel channel = JCChannel.getChannelByName(key);
                    // optJSONObject gives null when the value under a channel key is not an
                    // object, so toString throws NullPointerException, which the catch at the end
                    // turns into a log line and stops the whole parse.
                    String adChannelValue = initObject.optJSONObject(key).toString();
                    if (channel != null) {
                        channelInitMap.put(channel, adChannelValue);
                    }
                }
            }

            //ad config
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The trimmed id becomes the area key while the untrimmed key is still used to
                // read the object, so " a" and "a" feed the same area.
                String areaId = key.trim();
                JSONObject object = jsonObject.optJSONObject(key);
                if (TextUtils.isEmpty(areaId)) continue;
                //init ext
                if(areaId.equals("init")) continue;
                if(object == null) continue;

                ADType realadType = ADType.getADTypeByName(object.optString("ad_type"));
                // Both types go through first-wins setters, so when two keys trim to the same id
                // the first key's types stay.
                setAreaRealADType(areaId, realadType);

                ADType areaadType = ADType.getADTypeByName(object.optString("area_ad_type"));
                setAreaADType(areaId, areaadType);

                //Area Ext做为扩展信息
                JSONObject areaObject = object.optJSONObject("info");

                JSONArray adArray = object.optJSONArray("waterfall");

                // With no "info" object the ext info is the empty string, which makes every later
                // new JSONObject(extInfo) throw and fall back to defaults.
                String areaExt = areaObject == null ? "" : areaObject.toString();

                String waterfallId = object.optString("waterfall_id");
                ADContext.getInstance().refreshWaterfallId(areaId, waterfallId);

                //加载全部广告数据,放入自定义Adv集合中
                placementHandler(adArray, getRealADTypeByAreaId(areaId), areaExt, areaId, waterfallId);
                //填充其它需要处理的Area数据,不仅仅是Ad
                areaHandler(areaId, areaObject);
            }

        } catch (JSONException e) {
            CommonLogUtil.e("JCExtLog", "AD config is not json!!!");
        } catch (NullPointerException e) {
            CommonLogUtil.e("JCExtLog", "AD config map is null!!!");
        }
    }

    /***
     * 将下发广告结构化
     */
    private void placementHandler(JSONArray adArray, ADType adType, String extInfo, String areaId, String waterfallId) {
        // A missing or non-array "waterfall" leaves the area with no entries, yet its types and
        // waterfall id are still recorded.
        if (adArray == null) return;
        for (int i = 0; i < adArray.length(); i++) {
            JSONObject jsonObject = adArray.optJSONObject(i);
            if(jsonObject == null) continue;
            // Missing fields give priority 0 and empty strings for channel, ad type and placement
            // id, so entries are still built.
            int priority = jsonObject.optInt("priority");
            String channel = jsonObject.optString("ad_channel");
            String type = jsonObject.optString("ad_type");
            String id = jsonObject.optString("placement_id");
            // Unknown and any other area type fall through to default and build nothing.
            switch (adType) {
                case Native:
                    structureNativeAd(channel, type, extInfo, priority, id, areaId, waterfallId);
                    break;
                case Splash:
                    structureSplash(channel, type, extInfo, priority, id, areaId, waterfallId);
                    break;
                case Banner:
                    structureBanner(channel, type, extInfo, priority, id, areaId, waterfallId);
                    break;
                case Inter:
                    structureInter(channel, type, extInfo, priority, id, areaId, waterfallId);
                    break;
                case RVideo:
                    structureRVideo(channel, type, extInfo, priority, id, areaId, waterfallId);
                    break;
                default:
                    break;
            }
        }

    }

    /***
     * Banner/Native/Splash做连表处理,Inter/RVideo设置瀑布流高级控制
     */
    private void areaHandler(String areaId, JSONObject areaObject) {
        // Banner, Native and Splash lists are passed to SortUtil.linkCustomAd; for an area with no
        // entries the value passed is null.
        ADType realadType = getRealADTypeByAreaId(areaId);

        if (realadType == ADType.Banner) {
            SortUtil.linkCustomAd(bannerEntryMap.get(areaId));
        }

        if (realadType == ADType.Native) {
            SortUtil.linkCustomAd(nativeAdEntryMap.get(areaId));
        }

        if (realadType == ADType.Splash) {
            SortUtil.linkCustomAd(splashEntryMap.get(areaId));
        }

        if (realadType == ADType.Inter || realadType == ADType.RVideo) {
            // Without an "info" object an Inter or RVideo area gets no waterfall condition, config
            // or next-to-show setup.
            if(areaObject == null) return;

            //高级控制的列名条件
            String wfCondition = areaObject.optString("waterfall_condition");
            Waterfall.setAreaWaterfallCondition(areaId, wfCondition);

            //高级控制的列表
            JSONArray wfConfig = areaObject.optJSONArray("waterfall_config");
            // A missing "waterfall_config" is stored as the empty string, not null.
            Waterfall.setAreaWaterfallConfig(areaId, wfConfig != null ? wfConfig.toString() : "");
            //高级控制的Next配置
            NextToShow.setNextToShowConfig(areaId);
        }

    }

    /***
     * 记录AreaId对应的实际广告类型,仅首次设置生效
     */
    private void setAreaRealADType(String areaId, ADType adType) {
        // Empty ids are never stored, so lookups for them return Unknown.
        if(TextUtils.isEmpty(areaId)) return;
        // First-wins: later calls, including those caused by a duplicate trimmed id, never change
        // the stored type; refreshWaterfall does not change it either.
        if (!areaRealADType.containsKey(areaId)) {
            areaRealADType.put(areaId, adType);
        }
    }

    /**
     * Returns Unknown for any area never parsed, which makes placementHandler build nothing for
     * it.
     */
    public ADType getRealADTypeByAreaId(String areaId) {
        if (areaRealADType.containsKey(areaId)) {
            return areaRealADType.get(areaId);
        }
        return ADType.Unknown;
    }

    private void setAreaADType(String areaId, ADType adType) {
        if(TextUtils.isEmpty(areaId)) return;
        if (!areaADType.containsKey(areaId)) {
            areaADType.put(areaId, adType);
        }
    }

    public ADType getAreaADTypeByAreaId(String areaId){
        if (areaADType.containsKey(areaId)) {
            return areaADType.get(areaId);
        }
        return ADType.Unknown;
    }

    /**
     * Returns null both for a null channel and for a channel that had no object under "init";
     * otherwise the JSON text of that object.
     */
    public String getADChannelInitParams(JCChannel channel) {
        String channelValue = null;
        if(channel != null && channelInitMap.containsKey(channel)){
            channelValue = channelInitMap.get(channel);
        }
        return channelValue;
    }

    /**
     * Example of the weight: waterfall priority 3, item type Banner and area info
     * "banner_priority": 2 give priority 2003 and load time 2004; an item of any type other than
     * Banner, Native or NativeBanner keeps priority 3.
     */
    private void structureBanner(String channel, String type, String extInfo, int priority, String placeId, String areaId, String waterId) {
        Banner banner = new Banner();
        banner.setJCChannel(JCChannel.getChannelByName(channel));
        try {
            // The area info is parsed again for each banner, and the width is rewritten, so each
            // banner stores its own copy of the ext info with the adjusted width.
            JSONObject extObj = new JSONObject(extInfo);
            int width = extObj.optInt("width");
            int cacWidth = getRealBannerWidth(SDKContext.getInstance().getTaskTopActivity(), width);
            extObj.put("width", cacWidth);
            extInfo = extObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        banner.setExtInfo(extInfo);

        ADType adType = ADType.getADTypeByName(type);
        banner.setADType(adType);

        //banner,native根据不同的类型设置广告的权重
        try {
            JSONObject jsonObject = new JSONObject(extInfo);
            // The three ternaries choose which key weights this item: banner_priority,
            // native_priority or nativebanner_priority, by the item's own ad type, not the area
            // type.
            int adPriority = adType == ADType.Banner ? jsonObject.optInt("banner_priority") : 0;
            adPriority = adType == ADType.Native ? jsonObject.optInt("native_priority") : adPriority;
            adPriority = adType == ADType.NativeBanner ? jsonObject.optInt("nativebanner_priority") : adPriority;
            priority += adPriority * 1000;
        } catch (JSONException e) {
            CommonLogUtil.e("JCExtLog", "Banner AreaId[" + areaId + "] no adtype priority configured.");
        }
        banner.setPriority(priority);
        // Load time starts at priority + 1, so it is never 0 even for priority 0; the lookups
        // treat a load time of 0 as no candidate picked yet.
        banner.setLoadTime(++priority);
        banner.setAdid(placeId);

        banner.setWaterfallId(waterId);

        // Lists are CopyOnWriteArrayList, so lookups iterating them are not broken by entries
        // added during a refresh.
        if (!bannerEntryMap.containsKey(areaId)) {
            List<Banner> banners = new CopyOnWriteArrayList<>();
            bannerEntryMap.put(areaId, banners);
        }
        bannerEntryMap.get(areaId).add(banner);

    }

    /**
     * On a portrait screen (height greater than width), for example 1080 by 1920 pixels, it
     * returns DensityUtil.px2dip of the 1080 pixel width; on landscape it returns the configured
     * width unchanged.
     */
    private int getRealBannerWidth(Activity activity, int width) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        return displayHeight > displayWidth ? DensityUtil.px2dip(activity, displayWidth) : width;
    }

    /**
     * configure inter
     */
    private void structureInter(String channel, String type, String extInfo, int priority, String placeId, String areaId, String waterId) {
        Inter inter = new Inter();
        inter.setJCChannel(JCChannel.getChannelByName(channel));
        inter.setExtInfo(extInfo);
        inter.setPriority(priority);
        inter.setLoadTime(priority + 1);
        inter.setAdid(placeId);
        inter.setADType(ADType.getADTypeByName(type));
        inter.setWaterfallId(waterId);

        try {
            JSONObject jsonObject = new JSONObject(extInfo);
            // pool_size defaults to 1 when the key is missing; if the area info is not JSON,
            // setPoolSize is never called.
            int pool_size = jsonObject.optInt("pool_size", 1);
            inter.setPoolSize(pool_size);
        } catch (JSONException e) {
            CommonLogUtil.e("JCExtLog", "Inter AreaId[" + areaId + "] no pool size configured.");
        }

        // Priority 999 marks the held-apart entry: it is not added to the list and, unlike list
        // entries, does not update the scenario data.
        if (priority == 999) {
            lastInterEntryMap.put(areaId, inter);
        } else {
            if (!interEntryMap.containsKey(areaId)) {
                List<Inter> inters = new CopyOnWriteArrayList<>();
                interEntryMap.put(areaId, inters);
            }
            interEntryMap.get(areaId).add(inter);
            handleScenario(areaId, ADType.Inter.getTypeKey(), extInfo);
        }

    }

    /***
     * configure video
     */
    private void structureRVideo(String channel, String type, String extInfo, int priority, String placeId, String areaId, String waterId) {
        RewardVideo rewardVideo = new RewardVideo();
        rewardVideo.setJCChannel(JCChannel.getChannelByName(channel));
        rewardVideo.setExtInfo(extInfo);
        rewardVideo.setPriority(priority);
        rewardVideo.setLoadTime(priority + 1);
        rewardVideo.setAdid(placeId);
        rewardVideo.setADType(ADType.getADTypeByName(type));
        rewardVideo.setWaterfallId(waterId);
        try {
            JSONObject jsonObject = new JSONObject(extInfo);
            int pool_size = jsonObject.optInt("pool_size", 1);
            rewardVideo.setPoolSize(pool_size);
        } catch (JSONException e) {
            CommonLogUtil.e("JCExtLog", "RewardVideo AreaId[" + areaId + "] no pool size configured.");
        }

        if (priority == 999) {
            lastRewardVideoEntryMap.put(areaId, rewardVideo);
        } else {
            if (!rewardVideoEntryMap.containsKey(areaId)) {
                List<RewardVideo> rewardVideos = new CopyOnWriteArrayList<>();
                rewardVideoEntryMap.put(areaId, rewardVideos);
            }
            rewardVideoEntryMap.get(areaId).add(rewardVideo);
        }

    }

    private void structureSplash(String channel, String type, String extInfo, int priority, String placeId, String areaId, String waterId) {
        Splash splash = new Splash();
        splash.setJCChannel(JCChannel.getChannelByName(channel));
        splash.setExtInfo(extInfo);
        splash.setPriority(priority);
        // Uses the raw waterfall priority, so splash load times follow config priorities directly.
        splash.setLoadTime(++priority);
        splash.setAdid(placeId);
        splash.setADType(ADType.getADTypeByName(type));
        splash.setWaterfallId(waterId);
        if (!splashEntryMap.containsKey(areaId)) {
            List<Splash> splashes = new CopyOnWriteArrayList<>();
            splashEntryMap.put(areaId, splashes);
        }
        splashEntryMap.get(areaId).add(splash);

        // Called once per splash entry with the same area info, so the stored scenario is
        // rewritten with identical values.
        handleScenario(areaId, ADType.Splash.getTypeKey(), extInfo);
    }

    private void structureNativeAd(String channel, String type, String extInfo, int priority, String placeId, String areaId, String waterId) {
        NativeAd nativeAd = new NativeAd();
        nativeAd.setJCChannel(JCChannel.getChannelByName(channel));
        nativeAd.setExtInfo(extInfo);
        nativeAd.setPriority(priority);
        nativeAd.setLoadTime(++priority);
        nativeAd.setAdid(placeId);
        nativeAd.setADType(ADType.getADTypeByName(type));
        nativeAd.setWaterfallId(waterId);
        if (!nativeAdEntryMap.containsKey(areaId)) {
            List<NativeAd> nativeAds = new CopyOnWriteArrayList<>();
            nativeAdEntryMap.put(areaId, nativeAds);
        }
        nativeAdEntryMap.get(areaId).add(nativeAd);

        // Native areas record scenario data from the area info, tagged with the Native type key.
        handleScenario(areaId, ADType.Native.getTypeKey(), extInfo);
    }

    /***
     * 公开化场景数据
     */
    private void handleScenario(String areaId, int adType, String extInfo) {
        try {
            JSONObject extObj = new JSONObject(extInfo);
            int scenario = extObj.optInt("scenario", 0);
            //scenario大于1时才记录场景数据
            if (scenario > 1) {
                JSONObject scenarioObj = new JSONObject();
                scenarioObj.put("native_pacing", extObj.optInt("native_pacing", 0));
                scenarioObj.put("native_refresh_status", extObj.optInt("native_refresh_status", 0));
                scenarioObj.put("scenario", extObj.optInt("scenario", 0));
                scenarioObj.put("external_status", extObj.optInt("external_status", 0));
                scenarioObj.put("external_delay", extObj.optInt("external_delay", 0));
                scenarioObj.put("ad_type", adType);

                // Keyed only by area id, so the last entry handled for an area decides the stored
                // value.
                scenarioMap.put(areaId, scenarioObj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map, so callers see later changes, including those made through
     * refreshWaterfall.
     */
    public Map<String, String> getScenarioMap() {
        return scenarioMap;
    }

    /**
     * Takes the pool size of the first normal entry only; an area with no normal inters, even one
     * with a priority 999 entry, yields 0.
     */
    public int getInterPoolSizeByAreaId(String areaId) {
        int size = 0;
        List<Inter> inters = getIntersByAreaId(areaId);
        if(inters != null && inters.size() > 0){
            Inter inter = inters.get(0);
            size = inter.getPoolSize();
        }
        return size;
    }

    /**
     * Same rule as for inters: first list entry's pool size, or 0 when the area has no reward
     * video list.
     */
    public int getRewardVideoPoolSizeByAreaId(String areaId) {
        int size = 0;
        List<RewardVideo> rvs = getRewardVideosByAreaId(areaId);
        if(rvs != null && rvs.size() > 0){
            RewardVideo rv = rvs.get(0);
            size = rv.getPoolSize();
        }
        return size;
    }

    /**
     * Returns the live channel map built from "init".
     */
    public Map<JCChannel, String> getAllAdChannelMap() {
        return channelInitMap;
    }

    /*****************************************************************
     * Banner
     ****************************************************************/

    /**
     * Banner集合
     * @return 获取AreaId下的Banner集合
     */
    private List<Banner> getBannersByAreaId(String areaId) {
        // Empty ids and areas without banner entries give null, which the public lookups below
        // turn into null results.
        if (!TextUtils.isEmpty(areaId) && bannerEntryMap.containsKey(areaId)) {
            return bannerEntryMap.get(areaId);
        }
        return null;
    }

    /**
     * Returns whichever banner is first in the list as it stands, with no status or load-time
     * check.
     */
    public Banner getBannerByAreaIdWithPriority(String areaId) {
        List<Banner> banners = getBannersByAreaId(areaId);
        if (banners != null && banners.size() > 0) {
            return banners.get(0);
        }
        return null;
    }

    public Banner getBannerByAreaIdAndAdid(String areaId, String adid) {
        List<Banner> banners = getBannersByAreaId(areaId);
        Banner ad = null;
        if (banners != null && banners.size() > 0) {
            for (Banner banner : banners) {
                // Placement ids come from optString, which gives "" rather than null for a missing
                // key, so the equals call has a non-null receiver.
                if (banner.getAdid().equals(adid)) {
                    ad = banner;
                    break;
                }
            }
        }
        return ad;
    }

    /**
     * The returned ext info is the first banner's copy, which holds the width adjusted by
     * getRealBannerWidth.
     */
    public String getBannerInfo(String areaId) {
        List<Banner> banners = getBannersByAreaId(areaId);
        String info = null;
        if (banners != null && banners.size() > 0) {
            info = banners.get(0).getExtInfo();
        }
        return info;
    }

    /*****************************************************************
     * Native
     ****************************************************************/

    /**
     * Native集合
     * @return 获取AreaId下的Native集合
     */
    private List<NativeAd> getNativeAdsByAreaId(String areaId) {
        if (!TextUtils.isEmpty(areaId) && nativeAdEntryMap.containsKey(areaId)) {
            return nativeAdEntryMap.get(areaId);
        }
        return null;
    }

    /**
     * First native entry in list order, or null when the area has none.
     */
    public NativeAd getNativeAdByAreaIdWithPriority(String areaId) {
        List<NativeAd> nativeAds = getNativeAdsByAreaId(areaId);
        if (nativeAds != null && nativeAds.size() > 0) {
            return nativeAds.get(0);
        }
        return null;
    }

    /**
     * Linear scan by placement id; when two entries share an id, the earlier one is returned.
     */
    public NativeAd getNativeAdByAreaIdAndAdid(String areaId, String adid) {
        List<NativeAd> nativeAds = getNativeAdsByAreaId(areaId);
        NativeAd ad = null;
        if (nativeAds != null) {
            for (NativeAd nativeAd : nativeAds) {
                if (nativeAd.getAdid().equals(adid)) {
                    ad = nativeAd;
                    break;
                }
            }
        }
        return ad;
    }


    /*****************************************************************
     * Inter
     ****************************************************************/

    /**
     * 插屏广告集合
     * @return 插屏广告集合
     */
    public Map<String, List<Inter>> getAllAreaInters() {
        return interEntryMap;
    }

    private List<Inter> getIntersByAreaId(String areaId) {
        if (!TextUtils.isEmpty(areaId) && interEntryMap.containsKey(areaId)) {
            return interEntryMap.get(areaId);
        }
        return null;
    }

    /**
     * Returns null only when the area has no inter list; otherwise a placeholder Inter marked
     * ERROR comes back when no entry is FREE, so callers must check its status.
     */
    public Inter getInterByAreaIdWithTimeAndFree(String areaId) {
        List<Inter> inters = getIntersByAreaId(areaId);
        if (inters != null) {
            Inter ad = new Inter();
            for (Inter inter : inters) {
                // Any entry stuck in LOADING for 30 seconds or more since its load time is put
                // back to FREE in place, changing the shared entry.
                if (inter.getAdStatus() == ADStatus.LOADING && (System.currentTimeMillis() - inter.getLoadTime() >= 30 * 1000)) {
                    inter.setAdStatus(ADStatus.FREE);
                }

                // Keeps the FREE entry with the smallest load time; for example FREE entries with
                // load times 7 and 4 pick the second, and a placeholder still at 0 accepts the
                // first FREE entry seen.
                if (inter.getAdStatus() == ADStatus.FREE && (inter.getLoadTime() < ad.getLoadTime() || ad.getLoadTime() == 0)) {
                    ad = inter;
                }
            }
            // An empty adid means no entry replaced the placeholder, so it is marked ERROR.
            if (TextUtils.isEmpty(ad.getAdid()))
                ad.setAdStatus(ADStatus.ERROR);
            return ad;
        }
        return null;
    }

    /**
     * The returned entry is the stored object itself, so status changes made through it apply to
     * the list or to the held-apart entry.
     */
    public Inter getInterByAreaIdAndAdid(String areaId, String adid) {
        List<Inter> inters = getIntersByAreaId(areaId);
        // An area whose only inter is the priority 999 one has no list, so this returns null
        // before the held-apart entry is checked.
        if (inters != null) {
            Inter ad = null;
            for (Inter inter : inters) {
                if (inter.getAdid().equals(adid)) {
                    ad = inter;
                    break;
                }
            }
            if (ad == null) {
                //通过引用拿变向执行setAdStatus,来同步到lastInter集合
                ad = getLastInterByAreaId(areaId);
                if (ad == null) return null;
                //兼容性判断,确保已经同步过广告ID
                if (!ad.getAdid().equals(adid)) return null;
            }

            return ad;
        }
        return null;
    }

    /**
     * Counts entries currently LOADING without first resetting stale ones, unlike the
     * time-and-free lookup.
     */
    public int getLoadingInterByAreaId(String areaId) {
        List<Inter> inters = getIntersByAreaId(areaId);
        int num = 0;
        if (inters == null) return num;

        for (Inter inter : inters) {
            if (inter.getAdStatus() == ADStatus.LOADING) num++;
        }
        return num;
    }

    public Inter getLastInterByAreaId(String areaId) {
        if (!TextUtils.isEmpty(areaId) && lastInterEntryMap.containsKey(areaId)) {
            Inter inter = lastInterEntryMap.get(areaId);
            if (inter == null) return null;
            // Resets a LOADING held-apart entry to FREE only after strictly more than 30 seconds,
            // where the list lookup uses 30 seconds or more.
            if (inter.getAdStatus() == ADStatus.LOADING) {//显示,点击都有可能,锁死30s
                if (System.currentTimeMillis() - inter.getLoadTime() > 30 * 1000) {
                    inter.setAdStatus(ADStatus.FREE);
                }
            }
            return inter;
        }
        return null;
    }


    /**
     * 激励视频广告集合
     * @return 激励视频广告集合
     */
    public Map<String, List<RewardVideo>> getAllAreaRewardVideos() {
        return rewardVideoEntryMap;
    }

    /**
     * Public and returns the live list, so callers can see and change entry states directly.
     */
    public List<RewardVideo> getRewardVideosByAreaId(String areaId) {
        if (!TextUtils.isEmpty(areaId) && rewardVideoEntryMap.containsKey(areaId)) {
            return rewardVideoEntryMap.get(areaId);
        }
        return null;
    }

    /**
     * Returns null only for an area with no reward video list; when no entry is FREE, the
     * placeholder comes back marked ERROR.
     */
    public RewardVideo getRewardVideoByAreaIdWithTimeAndFree(String areaId) {
        List<RewardVideo> rewardVideos = getRewardVideosByAreaId(areaId);
        if (rewardVideos != null) {
            RewardVideo ad = new RewardVideo();
            for (RewardVideo rewardVideo : rewardVideos) {

                if (rewardVideo.getAdStatus() == ADStatus.LOADING && (System.currentTimeMillis() - rewardVideo.getLoadTime() >= 30 * 1000)) {
                    rewardVideo.setAdStatus(ADStatus.FREE);
                }

                // The load-time test and the FREE test together keep the FREE entry with the
                // lowest load time, the same choice the inter lookup makes.
                if (rewardVideo.getLoadTime() < ad.getLoadTime()
                        || ad.getLoadTime() == 0) {
                    if (rewardVideo.getAdStatus() == ADStatus.FREE) {
                        ad = rewardVideo;
                    }
                }
            }
            if (TextUtils.isEmpty(ad.getAdid()))
                ad.setAdStatus(ADStatus.ERROR);
            return ad;
        }
        return null;
    }

    /**
     * Counts LOADING reward videos as they stand, with no 30-second reset.
     */
    public int getLoadingRewardVideoByAreaId(String areaId) {
        List<RewardVideo> rewardVideos = getRewardVideosByAreaId(areaId);
        int num = 0;
        if (rewardVideos == null) return num;

        for (RewardVideo rewardVideo : rewardVideos) {
            if (rewardVideo.getAdStatus() == ADStatus.LOADING) num++;
        }
        return num;
    }


    /**
     * Falls back to the held-apart priority 999 entry only when no list entry has this adid, and
     * only if the area has a list at all.
     */
    public RewardVideo getRewardVideoByAreaIdAndAdid(String areaId, String adid) {
        List<RewardVideo> rewardVideos = getRewardVideosByAreaId(areaId);
        if (rewardVideos != null) {
            RewardVideo ad = null;
            for (RewardVideo rewardVideo : rewardVideos) {
                if (rewardVideo.getAdid().equals(adid)) {
                    ad = rewardVideo;
                    break;
                }
            }
            if (ad == null) {
                //通过引用拿变向执行setAdStatus,来同步到lastReward集合
                ad = getLastRewardVideoByAreaId(areaId);
                if (ad == null) return null;
                //兼容性判断,确保已经同步过广告ID
                if (!ad.getAdid().equals(adid)) return null;
            }

            return ad;
        }
        return null;
    }

    /**
     * Stale LOADING is reset after strictly more than 30 seconds, in place on the stored entry.
     */
    public RewardVideo getLastRewardVideoByAreaId(String areaId) {
        if (!TextUtils.isEmpty(areaId) && lastRewardVideoEntryMap.containsKey(areaId)) {
            RewardVideo rewardVideo = lastRewardVideoEntryMap.get(areaId);
            if(rewardVideo == null) return null;
            if (rewardVideo.getAdStatus() == ADStatus.LOADING) {
                if (System.currentTimeMillis() - rewardVideo.getLoadTime() > 30 * 1000) {
                    rewardVideo.setAdStatus(ADStatus.FREE);
                }
            }
            return rewardVideo;
        }
        return null;
    }

    /**
     * 开屏广告集合
     * @return 开屏广告集合
     */
    private List<Splash> getSplashByAreaId(String areaId) {
        if (!TextUtils.isEmpty(areaId) && splashEntryMap.containsKey(areaId)) {
            return splashEntryMap.get(areaId);
        }
        return null;
    }

    public Splash getSplashByAreaIdWithPriority(String areaId) {
        List<Splash> splashes = getSplashByAreaId(areaId);
        if (splashes != null && splashes.size() > 0) {
            return splashes.get(0);
        }
        return null;
    }



    /***
     * 瀑布流配置变化队获取相应瀑布流进行刷新
     */
    public void refreshWaterfall(String areaId, String wfId, JSONArray array) {
        String extInfo = "";
        ADType adType = getRealADTypeByAreaId(areaId);
        if(adType == ADType.RVideo){
            // The area's producer is stopped before its entries are dropped from the maps.
            CustomProducer producer = ADProducerFactory.getRewardVideoProducerByAreaId(areaId);
            if(producer != null){
                producer.stop();
            }
            List<RewardVideo> rvs = rewardVideoEntryMap.get(areaId);
            // Ext info is taken from the first old entry; if the area had no list, extInfo stays
            // empty and the held-apart 999 entry is kept.
            if(rvs != null && rvs.size() > 0){
                RewardVideo rewardVideo = rvs.get(0);
                extInfo = rewardVideo.getExtInfo();
                rewardVideoEntryMap.remove(areaId);
                lastRewardVideoEntryMap.remove(areaId);
            }
        }

        if(adType == ADType.Inter){
            CustomProducer producer = ADProducerFactory.getInterProducerByAreaId(areaId);
            if(producer != null){
                producer.stop();
            }
            List<Inter> inters = interEntryMap.get(areaId);
            if(inters != null && inters.size() > 0){
                Inter inter = inters.get(0);
                extInfo = inter.getExtInfo();
                interEntryMap.remove(areaId);
                lastInterEntryMap.remove(areaId);
            }
        }
        //重新加载新的广告集合
        placementHandler(array, getRealADTypeByAreaId(areaId), extInfo, areaId, wfId);
    }

}
