/*
 * put picks the editor method from the value's runtime type, and get picks the getter from the
 * default's type. A key must therefore be read with a default of the same type it was written
 * with, or SharedPreferences throws ClassCastException. The shorter overloads pass FILE_NAME.
 */
package com.talnerex.licaifan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnerex.licaifan.constant.Constant;

/**
 * SharedPreferences by value type. Without a file name the user file (Constant.LCF_SP) is used;
 * APP_SP_FILE_NAME holds the app's own data (server time offset, RSA key, device id...).
 */
public class SPUtils {

    public static final String FILE_NAME = Constant.LCF_SP;
    public static final String APP_SP_FILE_NAME = Constant.LCF_SP_NAME;

    public static void put(Context context, String key, Object object) {
        put(context, FILE_NAME, key, object);
    }

    public static void put(Context context, String fileName, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // For example, 5 is saved by putInt and 5L by putLong, and reading 5L back needs a Long
        // default.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, such as Double, is saved as its toString(), and passing null to
            // putString removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates memory at once and writes the file in the background, reporting no
        // failure.
        editor.apply();
    }

    /**
     * Reads the value with the type of the default.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, FILE_NAME, key, defaultObject);
    }

    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null or unsupported default, such as a Double, returns null without reading anything.
        return null;
    }
}
