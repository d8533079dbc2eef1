/*
 * Maps the active connection to a small code: wifi, a mobile generation guessed from the radio
 * subtype, or none.
 */
package com.norsatia.msdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_2G = 2;
    public static final int NETWORK_TYPE_3G = 3;
    public static final int NETWORK_TYPE_4G = 4;
    public static final int NETWORK_TYPE_WIFI = 9;

    /**
     * The connection in use: wifi, the mobile generation, or none.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not connected counts as none.
            if (info == null || !info.isConnected()) {
                return NETWORK_TYPE_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_TYPE_WIFI;
            }
            // Only four subtypes map to 2G and only LTE maps to 4G. Every other subtype, unknown
            // or newer ones included, falls to 3G; NETWORK_TYPE_HSPA, for example, returns 3.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return NETWORK_TYPE_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NETWORK_TYPE_4G;
                default:
                    return NETWORK_TYPE_3G;
            }
        } catch (Exception e) {
            // Any failure here, such as the SecurityException thrown without the network-state
            // permission, ends at NETWORK_TYPE_NONE below.
            e.printStackTrace();
        }
        return NETWORK_TYPE_NONE;
    }
}
