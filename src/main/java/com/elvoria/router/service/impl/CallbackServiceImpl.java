/*
 * Turns the event map into a JSON object and hands it to HttpUtil's async POST. The server address
 * is read from the manifest meta-data on every call.
 */
package com.elvoria.router.service.impl;

import com.elvoria.common.framework.SDKContext;
import com.elvoria.common.net.HttpUtil;
import com.elvoria.common.utils.CommonUtil;
import com.elvoria.router.service.CallbackService;

import java.util.Map;

import org.json.JSONObject;

/**
 * POSTs each event's map as JSON to the callback server (meta-data JCCallback_Url).
 */
public class CallbackServiceImpl implements CallbackService {
    @Override
    public void eventReport(Map<String, String> mapData) {
        String address = CommonUtil.getMainfestParams(SDKContext.getInstance().getContext(), "JCCallback_Url");
        // Each map key becomes a JSON key with its string value, and the body text is built on the
        // calling thread.
        HttpUtil.postJsonAsync(address, new JSONObject(mapData).toString());
    }
}
