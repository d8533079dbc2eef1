/*
 * Reads the device's ANDROID_ID from secure settings, turning a null result or any thrown
 * exception into an empty string.
 */
package com.elvoria.common.utils;

import android.content.Context;
import android.provider.Settings;

public class CommonDeviceUtil {
    /** The device's ANDROID_ID, or "" when it has none. */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
