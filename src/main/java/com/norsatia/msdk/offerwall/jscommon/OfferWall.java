/*
 * Answers JavaScript bridge calls from the offer-wall web page, and shapes each reply by which
 * activity hosts the plugin: the offer wall (call state 1) or the reward-video end screen (call
 * state 2). getInfo replies through JsResponder with a Base64 campaign list. On the offer wall it
 * reads the list from CampaignCache, or on a cache miss starts OfferWallLoader.loadMore; the
 * loader then calls back onLoadCompaginSuccess or onLoadCompaginFailed, which read the cache again
 * or reply with an empty result. install and playVideo parse a campaign from the page's JSON, fire
 * the click listener and report the click. infoCallback is shared state: getInfo stores it, and
 * notifyNoData and the load callbacks reply to it, so getInfo must run before those replies mean
 * anything.
 */
package com.norsatia.msdk.offerwall.jscommon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.norsatia.msdk.base.report.TrackingManager;
import com.norsatia.msdk.base.entity.CampaignEx;
import com.norsatia.msdk.base.utils.MLog;
import com.norsatia.msdk.base.utils.UrlUtils;
import com.norsatia.msdk.mtgjscommon.listener.CampaignLoadListener;
import com.norsatia.msdk.mtgjscommon.windvane.JsResponder;
import com.norsatia.msdk.mtgjscommon.windvane.WindVanePlugin;
import com.norsatia.msdk.offerwall.loader.OfferWallLoader;
import com.norsatia.msdk.offerwall.cache.CampaignCache;
import com.norsatia.msdk.offerwall.report.ClickTracker;
import com.norsatia.msdk.offerwall.view.MTGOfferWallActivity;
import com.norsatia.msdk.offerwall.view.MTGOfferWallRewardVideoActivity;
import com.norsatia.msdk.setting.UnitSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * oferwallJs插件类
 *
 */
public class OfferWall extends WindVanePlugin implements CampaignLoadListener {

	/**
	 * Static, so it is shared by every instance of this plugin, and each playVideo call overwrites
	 * it with that call's page callback.
	 */
	public static Object videoCallback = null;

	private static final String TAG = "com.norsatia.msdk.offerwall.jscommon.OfferWall";

	/**
	 * Holds the callback of the most recent getInfo call. A reply to a server load started by an
	 * earlier getInfo goes to whatever callback is stored when the load finishes.
	 */
	private Object infoCallback;

	/**
	 * 获取数据 h5
	 * 
	 * @param callback
	 * @param params
	 */
	public void getInfo(Object callback, String params) {
		try {
			MLog.info(TAG, "======前端调用 getInfo() 获取campaign数据 params:" + params);
			// 全局变量赋值
			infoCallback = callback;
			// The callback is stored before this check so that notifyNoData can still answer this
			// call when there is no context.
			if (mContext == null) {
				MLog.warn(TAG, "getInfo() context 为空 return");
				notifyNoData();
				return;
			}
			// 获取callstate
			int callState = getCallState(mContext);
			// 获取unitid
			String unitid = getUnitId();
			if (TextUtils.isEmpty(unitid)) {
				MLog.warn(TAG, "getInfo() unitid is null");
				notifyNoData();
				return;
			}
			MLog.info(TAG, "getInfo() mCurrentCallState:" + callState + " unitid:" + unitid);
			// State 1 means the context is an MTGOfferWallActivity and 2 means an
			// MTGOfferWallRewardVideoActivity. State -1 falls into default, which sends the page
			// no reply at all.
			switch (callState) {
			case 1: // offer wall
				try {
					// 隐藏加载进度条
					hideLoading();

					// 打开显示webview
					if (mContext != null) {
						// The state is checked again before the cast, so a context of another type
						// is never cast to MTGOfferWallActivity.
						int state = getCallState(mContext);
						if (state == 1) {
							MTGOfferWallActivity activity = (MTGOfferWallActivity) mContext;
							if (activity != null) {
								activity.showWebView();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Offer-wall path: it answers from the cache when it can, and otherwise asks the
				// server for more campaigns and answers later from the load callbacks.
				try {
					// 获取context
					if (mContext == null) {
						MLog.info(TAG, "offerWallGetInfo context 为空 通知前端没有数据");
						notifyNoData();
						return;
					}
					// 获取callstate
					int _callState = getCallState(mContext);
					if (_callState != 1) {
						MLog.warn(TAG, "offerWallGetInfo mCurrentCallState!=OFFER_WALL_CALL");
						notifyNoData();
						return;
					}

					if (mContext instanceof MTGOfferWallActivity) {
						// 已经到达MTG页面
						((MTGOfferWallActivity) mContext).mIsMtgPage = true;
						MLog.info(TAG, "set mIsMtgPage true");
					}
					// 获取unitid
					String utid = getUnitId();
					if (TextUtils.isEmpty(utid)) {
						// unitid为空 通知前端没有数据
						MLog.warn(TAG, "offerWallGetInfo unitid is null");
						notifyNoData();
						return;
					}

					// 获取userid
					String userId = getUserId();
					// A user id is required even on a cache hit, because the server load below
					// needs it and both branches share this check.
					if (TextUtils.isEmpty(userId)) {
						// userid为空 通知前端没有数据
						MLog.warn(TAG, "offerWallGetInfo userid is null");
						notifyNoData();
						return;
					}
					// 首先从缓存中取
					List<CampaignEx> campaigns = getCachedCampaigns(utid);

					MLog.info(TAG, "getInfo() 开始从缓存里取数据");

					// A null list is the only cache miss. An empty but non-null list takes this
					// branch, and buildCampaignListJson then returns "", so the page gets no data
					// and the empty list is not removed.
					if (campaigns != null) {
						MLog.warn(TAG, "getInfo() 从缓存里取到的数据 不为空 size：" + campaigns.size());
						// 缓存里有数据 转化成html 的json串 通知webview
						String campListJson = buildCampaignListJson(campaigns);
						if (TextUtils.isEmpty(campListJson)) {
							MLog.warn(TAG, "offerWallGetInfo() unitid 为空 return");
							notifyNoData();
							return;
						}
						// The reply is sent before removal starts. clearCache works on a
						// background thread, so removing the campaigns does not delay the reply.
						JsResponder.getInstance().sendResult(callback, campListJson);
						// 清除当前的数据
						clearCache(campaigns, utid);
						return;
					} else {
						MLog.info(TAG, "getInfo() 从缓存里取到的数据 为空");
						MLog.warn(TAG, "getInfo()-->loadmore开始从服务器拿数据");
						// This plugin is passed as the CampaignLoadListener, so the result comes
						// back through onLoadCompaginSuccess or onLoadCompaginFailed, not through
						// a return value.
						OfferWallLoader loader = new OfferWallLoader(this.mContext, utid, userId, getCategory(), false);
						loader.loadMore(getExcludeIdList(params), this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					notifyNoData();
				}
				break;
			// End-screen path: it replies with only the campaign held by the reward-video
			// activity, in the same {"campaignList":[...]} shape as the offer wall.
			case 2: // end screen

				try {
					MLog.info(TAG, "endScreenGetInfo params:" + params);
					// 获取context
					if (mContext == null) {
						MLog.warn(TAG, "endScreenGetInfo activity is null");
						notifyNoData();
						return;
					}
					// 获取callstate
					int _callState = getCallState(mContext);
					if (_callState != 2) {
						MLog.warn(TAG, "endScreenGetInfo mCurrentCallState!=END_SCREEN_CALL");
						notifyNoData();
						return;
					}
					if (mContext instanceof MTGOfferWallRewardVideoActivity) {
						MTGOfferWallRewardVideoActivity rewardActivity = (MTGOfferWallRewardVideoActivity) mContext;
						if (rewardActivity.mCampaign == null) {
							MLog.warn(TAG, "endScreenGetInfo campaiing is null return");
							notifyNoData();
							return;
						}
						// The single campaign is wrapped in a one-element list so that it can go
						// through the same encoder as the cached lists.
						List<CampaignEx> camplist = new ArrayList<CampaignEx>();
						camplist.add(rewardActivity.mCampaign);
						String campListJson = buildCampaignListJson(camplist);
						if (TextUtils.isEmpty(campListJson)) {
							MLog.warn(TAG, "endScreenGetInfo campListJson is null return");
							notifyNoData();
							return;
						} else {
							JsResponder.getInstance().sendResult(callback, campListJson);
						}
					} else {
						notifyNoData();
					}
				} catch (Exception e) {
					e.printStackTrace();
					notifyNoData();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyNoData();
		}
	}

	/**
	 * 安装 下载 h5
	 * 
	 * @param callback
	 * @param params
	 */
	public void install(Object callback, String params) {
		try {
			MLog.info(TAG, "======前端调用 install()  params:" + params);
			// With no context this returns without any reply. A missing unit id, by contrast,
			// calls notifyNoData, which answers the callback stored by getInfo, not this call's
			// callback.
			if (mContext == null) {
				MLog.warn(TAG, "install() context 为空 return");
				return;
			}
			// install的时候 先获取unitid
			String utid = getUnitId();
			if (TextUtils.isEmpty(utid)) {
				MLog.warn(TAG, "install()  unitid is null");
				notifyNoData();
				return;
			}
			// 添加点击事件的监听
			MLog.info(TAG, "触发点击监听");
			// The click listener fires before params are checked, so it runs even when params are
			// empty or cannot be parsed.
			notifyOfferWallClick();
			if (TextUtils.isEmpty(params)) {
				MLog.warn(TAG, "======前端调用 install()  params 为null return'");
				return;
			}
			CampaignEx data = parseCampaign(params);
			if (data == null) {
				MLog.warn(TAG, "======前端调用 install()  parse campaign 为null return'");
				return;
			}
			// On the offer wall the click is reported with the URLs as parsed. Only after that are
			// the notice and click URLs rewritten with the extra parameters and handed to the
			// activity's clickTracking.
			if (mContext instanceof MTGOfferWallActivity) {
				// 汇报点击
				reportClick(data, utid);
				String ex_noticeUrl = buildNoticeUrl(data);
				String ex_clickURL = buildClickUrl(data);
				// An empty result means the campaign had no URL or building it failed, and in that
				// case the parsed URL is kept.
				if (!TextUtils.isEmpty(ex_noticeUrl)) {
					data.setNoticeUrl(ex_noticeUrl);
				}
				if (!TextUtils.isEmpty(ex_clickURL)) {
					data.setClickURL(ex_clickURL);
				}
				MTGOfferWallActivity activity = (MTGOfferWallActivity) mContext;
				activity.clickTracking(data);
			} else if (mContext instanceof MTGOfferWallRewardVideoActivity) {
				MTGOfferWallRewardVideoActivity activity = (MTGOfferWallRewardVideoActivity) mContext;
				// The reward-video activity tracks the click for its own campaign. The campaign
				// parsed here is not passed to it.
				activity.clickTracking();

			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when data is null or building throws. install treats "" as a signal to keep the
	 * existing click URL.
	 */
	private String buildClickUrl(CampaignEx data) {
		String url = "";
		try {
			if (data != null) {
				url = appendParams(data.getClickURL(), data.getOfferType(), getUserId(), getCbType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	private String buildNoticeUrl(CampaignEx data) {
		String url = "";
		try {
			if (data != null) {
				url = appendParams(data.getNoticeUrl(), data.getOfferType(), getUserId(), getCbType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * The TrackingManager report is skipped for offer type 1. ClickTracker reports for every offer
	 * type, unless an earlier step in this try throws.
	 */
	private void reportClick(CampaignEx data, String unitid) {
		try {
			MLog.info(TAG, "install() reportClick");
			// 汇报点击
			TrackingManager trackingManager = TrackingManager.getInstance();
			if (trackingManager != null) {
				if (data.getOfferType() != 1) {
					trackingManager.reportClick(data, unitid);
				}
			}
			// 汇报
			new ClickTracker().report(data, mContext, unitid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放视频 h5
	 * 
	 * @param callback
	 * @param params
	 */
	public void playVideo(Object callback, String params) {
		try {
			MLog.info(TAG, "======前端调用 playVideo()  params:" + params);
			// 全局变量赋值
			videoCallback = callback;
			if (mContext == null) {
				MLog.warn(TAG, "======前端调用 playVideo() context 为空 return");
				return;
			}
			// 添加点击事件的监听
			MLog.info(TAG, "触发点击监听");
			notifyOfferWallClick();
			if (TextUtils.isEmpty(params)) {
				MLog.warn(TAG, "======前端调用 playVideo()  params 为null return'");
				return;
			}
			CampaignEx data = parseCampaign(params);
			if (data == null) {
				MLog.warn(TAG, "======前端调用 playVideo()  parse campaign 为null return'");
				return;
			}

			// Sends a broadcast with the action start_video and the campaign under the extra key
			// "camapign". A receiver must read that exact key. The intent names no component, so
			// any receiver registered for that action gets it.
			try {
				Intent intent = new Intent();
				intent.putExtra("camapign", data);
				intent.setAction("start_video");
				if (mContext != null) {
					mContext.sendBroadcast(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 播放视频的时候 先获取unitid
			String utid = getUnitId();
			// The unit id is checked only after the broadcast, so the video still starts when it
			// is missing. Only the click report is skipped.
			if (TextUtils.isEmpty(utid)) {
				MLog.warn(TAG, "install()  unitid is null");
				return;
			}
			// 汇报点击
			reportClick(data, utid);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the three URL fields from the page's JSON and passes them to CampaignEx.parseCampaign.
	 * Malformed JSON is caught here and yields null, which both callers treat as a reason to stop.
	 */
	private static CampaignEx parseCampaign(String params) throws JSONException {
		CampaignEx campaign = null;
		try {
			JSONObject campaignObj = new JSONObject(params);
			String only_impression_url = campaignObj.optString("only_impression_url");
			String html_url = campaignObj.optString("html_url");
			String end_screen_url = campaignObj.optString("end_screen_url");
			campaign = CampaignEx.parseCampaign(campaignObj, only_impression_url, html_url, end_screen_url, true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return campaign;
	}

	/**
	 * Answers with an empty string, which the page reads as "no campaigns". The reply goes to
	 * infoCallback, whichever call is being handled.
	 */
	private void notifyNoData() {
		try {
			MLog.info(TAG, "通知h5 没有数据");
			JsResponder.getInstance().sendResult(infoCallback, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs after a loadMore started by getInfo. The loader's results are read back from
	 * CampaignCache, not received as arguments.
	 */
	@Override
	public void onLoadCompaginSuccess() {
		try {
			// 隐藏加载进度条
			hideLoading();
			// 先判断是否是在offerwall页面
			if (mContext == null) {
				MLog.info(TAG, "onLoadCompaginSuccess context 为空 通知前端没有数据");
				notifyNoData();
				return;
			} else {
				// 获取callstate
				int _callState = getCallState(mContext);
				// Only the offer wall loads from the server, so any other host state answers with
				// no data.
				if (_callState != 1) {
					MLog.warn(TAG, "offerWallGetInfo mCurrentCallState!=OFFER_WALL_CALL");
					notifyNoData();
					return;
				}
			}
			// 获取unitid
			String unitid = getUnitId();
			if (TextUtils.isEmpty(unitid)) {
				MLog.warn(TAG, "offerWallGetInfo unitid is null");
				notifyNoData();
				return;
			}
			List<CampaignEx> campaigns = getCachedCampaigns(unitid);

			MLog.warn(TAG, "前端调用 loadmore 请求完数据之后 开始从缓存里取数据=========");

			if (campaigns != null) {
				MLog.warn(TAG, "loadmore 请求完数据之后 从缓存里取到的数据 不为空 size：" + campaigns.size());
				// 缓存里有数据 转化成html 的json串 通知webview
				String campListJson = buildCampaignListJson(campaigns);
				if (TextUtils.isEmpty(campListJson)) {
					MLog.info(TAG, "loadmore campListJson is null");
					notifyNoData();
					return;
				} else {
					// 清除当前的数据
					clearCache(campaigns, unitid);
					// 通知h5有数据了
					JsResponder.getInstance().sendResult(infoCallback, campListJson);
				}
			} else {
				MLog.info(TAG, "loadmord 没数据");
				notifyNoData();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The failure message is discarded, and the page gets the same empty result as any other miss.
	 */
	@Override
	public void onLoadCompaginFailed(String message) {
		try {
			// 通知前端没有数据
			notifyNoData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null for an empty unit id, a missing cache instance or an exception. Callers treat
	 * every one of these as a cache miss and load from the server.
	 */
	private static List<CampaignEx> getCachedCampaigns(String unitId) {

		try {
			if (!TextUtils.isEmpty(unitId)) {
				CampaignCache cache = CampaignCache.getInstance();
				if (cache != null) {
					return cache.getCampaigns(unitId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removal runs on a new thread, so it can finish after this method returns. Until it does, a
	 * later cache read may still see these campaigns.
	 */
	private void clearCache(final List<CampaignEx> campaigns, final String unitId) {
		try {
			Thread mThread = new Thread(new Runnable() {

				@Override
				public void run() {
					MLog.info(TAG, "清除本地的offer campaign集合");
					CampaignCache cache = CampaignCache.getInstance();
					if (cache != null) {
						cache.removeCampaigns(campaigns, unitId);
					}
				}
			});
			mThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For example, a one-campaign list becomes {"campaignList":[{...}]}, which is then
	 * Base64-encoded with NO_WRAP, so the result has no line breaks. A null or empty list, or any
	 * failure, gives "".
	 */
	private static String buildCampaignListJson(List<CampaignEx> camplist) {
		String encode = "";
		try {
			if (camplist != null && camplist.size() > 0) {
				JSONArray campListArray = CampaignEx.parseCamplistToJson(camplist);
				JSONObject object = new JSONObject();
				object.put("campaignList", campListArray);
				String campListJson = object.toString();
				MLog.info(TAG, "===========campListJson:" + campListJson);
				if (!TextUtils.isEmpty(campListJson)) {
					encode = Base64.encodeToString(campListJson.getBytes(), Base64.NO_WRAP);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return encode;
	}

	/**
	 * 获取过滤的数据
	 * 
	 * @param params
	 * @return
	 */
	public List<String> getExcludeIdList(String params) {
		List<String> list = null;
		try {
			if (TextUtils.isEmpty(params)) {
				return null;
			}
			JSONObject paramsObj = new JSONObject(params);

			// optString also turns a real JSON array value into its text, so exclude_ids works
			// either as an array or as a string that holds one.
			String excludeIds = paramsObj != null ? paramsObj.optString("exclude_ids") : null;
			if (!TextUtils.isEmpty(excludeIds)) {
				JSONArray excludeArr = new JSONArray(excludeIds);
				if (excludeArr.length() > 0) {
					list = new ArrayList<String>();
					for (int j = 0; j < excludeArr.length(); j++) {
						if (!TextUtils.isEmpty(excludeArr.optString(j))) {
							list.add(excludeArr.optString(j));
						}

					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return list;
	}

	/**
	 * 获取目前的实时状态: 1 offer wall, 2 end screen, -1 未知
	 * 
	 * @param context
	 * @return
	 */
	private static int getCallState(Context context) {
		int state = -1;
		if (context != null) {
			if (context instanceof MTGOfferWallActivity) {
				state = 1;
			}
		}
		if (context != null) {
			if (context instanceof MTGOfferWallRewardVideoActivity) {
				state = 2;
			}
		}
		return state;
	}

	/**
	 * 通过当前状态获取当前页面的unitid
	 * 
	 * @return
	 */
	private String getUnitId() {
		try {
			if (mContext == null) {
				return null;
			}
			// 获取callstate
			int callState = getCallState(mContext);

			if (callState == 1) {
				try {
					if (mContext != null && mContext instanceof MTGOfferWallActivity) {
						MTGOfferWallActivity activity = (MTGOfferWallActivity) mContext;
						if (activity != null) {
							return activity.mUnitId;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (callState == 2) {
				try {
					// 获取unitid
					if (callState == 2) {
						if (mContext != null && mContext instanceof MTGOfferWallRewardVideoActivity) {
							MTGOfferWallRewardVideoActivity activity = (MTGOfferWallRewardVideoActivity) mContext;
							if (activity!=null) {
								return activity.mUnitId;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取userid
	 * 
	 * @return
	 */
	private String getUserId() {
		try {
			if (mContext == null) {
				return null;
			}
			// 获取callstate
			int callState = getCallState(mContext);

			if (callState == 1) {
				try {
					if (mContext != null && mContext instanceof MTGOfferWallActivity) {
						MTGOfferWallActivity activity = (MTGOfferWallActivity) mContext;
						if (activity!=null) {
							return activity.mUserId;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (callState == 2) {
				try {
					// 获取unitid
					if (callState == 2) {
						if (mContext != null && mContext instanceof MTGOfferWallRewardVideoActivity) {
							MTGOfferWallRewardVideoActivity activity = (MTGOfferWallRewardVideoActivity) mContext;
							if (activity!=null) {
								return activity.mUnitId;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Only the offer wall has a category. In every other state this returns null, and that value
	 * is passed to OfferWallLoader as it is.
	 */
	private String getCategory(){
		try {
			if (mContext == null) {
				return null;
			}
			// 获取callstate
			int callState = getCallState(mContext);

			if (callState == 1) {
				try {
					if (mContext != null && mContext instanceof MTGOfferWallActivity) {
						MTGOfferWallActivity activity = (MTGOfferWallActivity) mContext;
						if (activity!=null) {
							return activity.mCategory;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 隐藏加载进度条
	 */
	private void hideLoading() {
		try {
			if (mContext == null) {
				return;
			}
			int callState = getCallState(mContext);
			if (callState == 1) {
				try {
					MTGOfferWallActivity activity = (MTGOfferWallActivity) mContext;
					if (activity!=null) {
						activity.hideLoading();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (callState == 2) {
				try {
					MTGOfferWallRewardVideoActivity activity = (MTGOfferWallRewardVideoActivity) mContext;
					if (activity!=null) {
						activity.hideLoading();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知点击
	 */
	private void notifyOfferWallClick() {
		try {
			if (mContext == null) {
				return;
			}
			int callState = getCallState(mContext);
			if (callState == 1) {
				try {
					MTGOfferWallActivity activity = (MTGOfferWallActivity) mContext;
					if (activity!=null) {
						activity.onOfferWallClick();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取当前页面cb_type
	 * @return
	 */
	private int getCbType(){
		try {
			if (mContext == null) {
				// The default cb_type is the fallback whenever no activity supplies one.
				return UnitSetting.DEFAULT_CB_TYPE;
			}
			// 获取callstate
			int callState = getCallState(mContext);

			if (callState == 1) {
				try {
					if (mContext != null && mContext instanceof MTGOfferWallActivity) {
						MTGOfferWallActivity activity = (MTGOfferWallActivity) mContext;
						if (activity!=null) {
							return activity.getCbType();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			if (callState == 2) {
				try {
					if (mContext != null && mContext instanceof MTGOfferWallRewardVideoActivity) {
						MTGOfferWallRewardVideoActivity activity = (MTGOfferWallRewardVideoActivity) mContext;
						if (activity!=null) {
							return activity.getCbType();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return UnitSetting.DEFAULT_CB_TYPE;
	}
	
	/**
	 * For example, "/c?a=1" with offer type 2, user "u1" and cb type 3 gives
	 * "/c?a=1&offer_type=2&user_id=u1&cb_type=3". Without a "?", it gives
	 * "/c?&offer_type=2&user_id=u1&cb_type=3". An empty user id leaves user_id= with no value. Any
	 * "?" in the URL counts, wherever it appears.
	 */
	private static String appendParams(String clickUrl, int offerType, String userId, int cbType) {
		String str = "";
		try {
			if (TextUtils.isEmpty(clickUrl)) {
				return "";
			}
			StringBuffer url = new StringBuffer();
			if (clickUrl.contains("?")) {
				url.append("&offer_type=" + offerType);
			} else {
				url.append("?&offer_type=" + offerType);
			}

			if (TextUtils.isEmpty(userId)) {
				url.append("&user_id=");
			} else {
				url.append("&user_id=" + UrlUtils.encode(userId));
			}
			url.append("&cb_type=" + cbType);
			str = clickUrl + url.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;
	}
}
