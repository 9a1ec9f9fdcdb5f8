package cn.misatix.data.http.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import basecore.AppHolder;

/**
 * App-wide settings in SharedPreferences. A value is read back in the type of the default given.
 */
public class SPCommonUtil {

    private static final String FILE_NAME = "sp_common";

    public static <T> T get(String key, T defaultValue) {
        return get(FILE_NAME, key, defaultValue);
    }

    public static void set(String key, Object value) {
        set(FILE_NAME, key, value);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(String fileName, String key, T defaultValue) {
        SharedPreferences sp = prefs(fileName);
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            value = sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
        return (T) value;
    }

    static void set(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = prefs(fileName).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    static void clear(String fileName) {
        prefs(fileName).edit().clear().apply();
    }

    private static SharedPreferences prefs(String fileName) {
        return AppHolder.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
