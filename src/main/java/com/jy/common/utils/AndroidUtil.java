/*
 * Reads the app's manifest meta-data through PackageManager and returns the caller's default when
 * a key is absent. The integer variant builds on the string one.
 */
package com.jy.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 application 的 meta-data
 */
public class AndroidUtil {

    /**
     * meta-data 的值转成字符串(数字或布尔值也一样), 没有时返回 def
     */
    public static String getMetaDataStringApplication(String key, String def, Context ctx) {
        try {
            // GET_META_DATA is needed, otherwise metaData comes back empty.
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // Bundle.get returns the stored typed value, so String.valueOf yields, say, "123"
                // for an integer or "true" for a boolean.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Raised only when the package name is not found; the error is logged and def
            // returned.
            SLog.i("AndroidUtil", "meta-data " + key + " error:" + e.getMessage());
        }
        return def;
    }

    /**
     * meta-data 的整数值, 没有或不是整数时返回 def
     */
    public static int getMetaDataStringApplicationNum(String key, int def, Context ctx) {
        // Passing null as the default separates an absent key from a present one.
        String value = getMetaDataStringApplication(key, null, ctx);
        if (value == null) {
            return def;
        }
        try {
            // "42" gives 42; "4.2" or "true" throws and falls back to def, and an integer
            // meta-data goes 42 → "42" → 42.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
