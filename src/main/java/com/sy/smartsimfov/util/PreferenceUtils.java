/*
 * Reads and writes strings in one private SharedPreferences file. Every call fetches the file
 * again through MyApplication's static context, so the application must already have been created.
 */
package com.sy.smartsimfov.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值, keys as in Constance.
 */
public class PreferenceUtils {
    private static final String NAME = "smartsimfov";

    private static SharedPreferences getPreferences() {
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as "".
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getString
        // right after it in the same process already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }
}
