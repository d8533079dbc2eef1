/*
 * Small app-level helpers: dp-to-pixel conversion through DensityUtil, the application icon, and
 * manifest meta-data lookup.
 */
package com.elvoria.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

public class CommonUtil {
    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static Drawable getIconDrawable(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /** An application meta-data value as text, or "" when missing. */
    public static String getMainfestParams(Context context, String key) {
        try {
            // Without the GET_META_DATA flag the returned ApplicationInfo carries no metaData
            // bundle.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the raw stored value, so a numeric meta-data entry such as 5
            // comes back as the text "5"; a missing key or bundle gives "".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            CommonLogUtil.e("CommonUtil", "meta-data " + key + ": " + e.getMessage());
            return "";
        }
    }
}
