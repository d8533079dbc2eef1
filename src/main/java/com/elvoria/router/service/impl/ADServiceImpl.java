/*
 * Creates a new JCNativeAd from the area id and the listener on each call, so no ad object is
 * shared between callers.
 */
package com.elvoria.router.service.impl;

import android.app.Activity;

import com.elvoria.gameadapter.api.JCNativeAd;
import com.elvoria.gameadapter.listener.JCNativeListener;
import com.elvoria.router.service.ADService;

public class ADServiceImpl implements ADService {
    @Override
    public JCNativeAd createNativeAd(Activity activity, String areaId, JCNativeListener listener) {
        return new JCNativeAd(areaId, listener);
    }
}
