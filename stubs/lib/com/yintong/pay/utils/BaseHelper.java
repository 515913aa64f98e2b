// Stand-in for the LianLian pay SDK (com.yintong.pay.utils), written for this project, with only the members the project calls.
package com.yintong.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** JSON and dialog helpers of the payment SDK. */
public class BaseHelper {

    /** The object's non-null fields as a JSON object text. */
    public static String toJSONString(Object obj) {
        JSONObject json = new JSONObject();
        try {
            for (Field f : obj.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(obj);
                if (value != null) {
                    json.put(f.getName(), value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The text parsed as a JSON object; an empty object when it is not one. */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public static void showDialog(Activity context, String title, String msg, int iconRes) {
        new AlertDialog.Builder(context).setIcon(iconRes).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
