/*
 * Thin static wrappers over one private SharedPreferences file. Every call looks the file up by
 * name, and each put or remove commits its own edit.
 */
package cn.evrorio.allintest.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用全局的SharedPreferences读写，所有键都存放在同一个文件中。
 * A key read with another type than it was written with throws ClassCastException, as
 * SharedPreferences does.
 */
public class PrefsUtil {

    private static final String prefsName = "allintest_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once, so a following get sees them, and writes to
        // disk in the background; a null value removes the key.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Removing a key that is not present does nothing.
     */
    public static void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}
