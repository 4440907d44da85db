/*
 * Stand-in for the host platform's stored settings (com.tenma.ventures.bean.utils.TMSharedPUtil).
 * It only reads what the host stored in the shared preferences "tm_shared": the signed-in user as
 * JSON under "tm_user" and the theme colour under "theme_color".
 */
package com.tenma.ventures.bean.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tenma.ventures.bean.TMUser;

public class TMSharedPUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tm_shared", Context.MODE_PRIVATE);
    }

    /**
     * The user the host stored at sign-in, or null when nobody is signed in.
     */
    public static TMUser getTMUser(Context context) {
        String json = prefs(context).getString("tm_user", null);
        return json == null ? null : new Gson().fromJson(json, TMUser.class);
    }

    /**
     * The stored theme colour, or the platform's default red; both parse with Color.parseColor.
     */
    public static String getTMThemeColor(Context context) {
        return prefs(context).getString("theme_color", "#E54749");
    }
}
