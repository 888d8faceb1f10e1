/*
 * Each getter and setter works on one key and reopens the file by name each time. A missing key
 * yields the default given in the getter, so a fresh install reads every switch as off, the clock
 * colour as white, the style as 0 and the code as empty. Setters use apply, which updates the
 * in-memory values at once and writes the file in the background.
 */
package com.obvovia.lockscreen.os13.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/** The app's settings in one SharedPreferences file. */
public class MyShare {

    private static SharedPreferences get(Context context) {
        // Private mode keeps the file readable only by this app.
        return context.getSharedPreferences("my_share", Context.MODE_PRIVATE);
    }

    public static boolean isEna(Context context) {
        return get(context).getBoolean("ena", false);
    }

    public static void putEna(Context context, boolean ena) {
        get(context).edit().putBoolean("ena", ena).apply();
    }

    public static String getPass(Context context) {
        // MyService reads an empty string as "no code set", and ViewPass stores it to remove a
        // code.
        return get(context).getString("pass", "");
    }

    public static void putPass(Context context, String pass) {
        get(context).edit().putString("pass", pass).apply();
    }

    public static boolean isSound(Context context) {
        return get(context).getBoolean("sound", false);
    }

    public static void putSound(Context context, boolean sound) {
        get(context).edit().putBoolean("sound", sound).apply();
    }

    public static boolean isVibration(Context context) {
        return get(context).getBoolean("vibration", false);
    }

    public static void putVibration(Context context, boolean vibration) {
        get(context).edit().putBoolean("vibration", vibration).apply();
    }

    public static boolean getShowNum(Context context) {
        return get(context).getBoolean("show_num", false);
    }

    public static void putShowNum(Context context, boolean showNum) {
        get(context).edit().putBoolean("show_num", showNum).apply();
    }

    public static int getColorTime(Context context) {
        // Clock colour used when none has been picked.
        return get(context).getInt("color_time", Color.WHITE);
    }

    public static void putColorTime(Context context, int color) {
        get(context).edit().putInt("color_time", color).apply();
    }

    public static String getImage(Context context) {
        return get(context).getString("image", "");
    }

    public static void putImage(Context context, String image) {
        get(context).edit().putString("image", image).apply();
    }

    public static int getStyle(Context context) {
        return get(context).getInt("style", 0);
    }

    public static void putStyle(Context context, int style) {
        get(context).edit().putInt("style", style).apply();
    }

    public static boolean isPhotoStyle(Context context) {
        int style = getStyle(context);
        // The styles listed here are the ones on which ViewPass draws digit photos on its keys.
        return style == 2 || style == 3 || style == 4 || style == 6;
    }
}
