/*
 * On each call, reads the asset jc_sdk_config.json and returns its inapp_strategy object as JSON
 * text. A missing asset or unparseable JSON is logged and yields "", and so does an absent key.
 */
package com.elvoria.router.service.impl;

import android.content.Context;

import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.utils.CommonLogUtil;
import com.elvoria.router.service.InAppService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the "inapp_strategy" part of the configuration asset jc_sdk_config.json.
 */
public class InAppServiceImpl implements InAppService {
    public static final String CONFIG_ASSET = "jc_sdk_config.json";

    @Override
    public String getInAppStrategy() {
        try {
            JSONObject strategy = new JSONObject(readAsset(SDKContext.getInstance().getContext(), CONFIG_ASSET))
                    .optJSONObject("inapp_strategy");
            // optJSONObject gives null when the key is missing or holds a non-object, so for
            // example "inapp_strategy": "x" yields "".
            return strategy == null ? "" : strategy.toString();
        } catch (IOException | JSONException e) {
            CommonLogUtil.e("JCExtLog", "in-app strategy not read: " + e.getMessage());
            return "";
        }
    }

    /** The asset's text (UTF-8). */
    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            // The whole byte array is decoded at once, so a multi-byte UTF-8 character split
            // across two 4096-byte chunks still decodes whole.
            return out.toString("UTF-8");
        }
    }
}
