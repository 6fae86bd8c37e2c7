/*
 * Static getters and setters over one SharedPreferences file, each fetching the file from the
 * given context on every call. Writes use apply, which updates memory at once and saves to disk in
 * the background, so a read right after a set already sees the new value.
 */
package jalbetia.cartalk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session values, all kept in one private SharedPreferences file.
 */
public class PrefUtils {

    private static final String PREF_NAME = "cartalk_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void removeString(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }

    /**
     * Missing keys read as false for booleans and 0 for ints, so a stored false or 0 cannot be
     * told apart from an absent key.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Stored with putLong, so it must be read back as a long; getInt on the same key would throw
     * ClassCastException.
     */
    public static void setAppCloseTime(Context context, String key, long timeInMillis) {
        getPrefs(context).edit().putLong(key, timeInMillis).apply();
    }
}
