/*
 * Stores string and boolean values in one private SharedPreferences file named config, so every
 * key shares that single file and clear removes all of them at once.
 */
package cn.gardetor.geriatrics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：SharedPreferences存取，全部存在同一个文件里
 */
public class PrefUtil {
    private static final String PREF_NAME = "config";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    //没有该key时返回defValue
    public static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves to disk in the background and returns at once, but a getString right after
        // already sees the new value.
        getPref(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    //清除全部数据
    public static void clear(Context context) {
        getPref(context).edit().clear().apply();
    }
}
