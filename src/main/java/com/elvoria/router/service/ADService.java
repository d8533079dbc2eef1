package com.elvoria.router.service;

import android.app.Activity;

import com.elvoria.gameadapter.api.JCNativeAd;
import com.elvoria.gameadapter.listener.JCNativeListener;

/**
 * The SDK's ads for other parts of the SDK (JCRouter.getADService).
 */
public interface ADService {
    /** A native ad of the area; its events go to the listener once loadNativeAd is called. */
    JCNativeAd createNativeAd(Activity activity, String areaId, JCNativeListener listener);
}
