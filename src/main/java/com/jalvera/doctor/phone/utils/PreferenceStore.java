/*
 * Wraps one SharedPreferences file opened in private mode. Reads go straight to it, and writes go
 * through a single Editor kept for the object's lifetime.
 */
package com.jalvera.doctor.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Each put applies at once in memory and saves to disk in the background, so a read right
        // after a put already returns the new value.
        editor = prefs.edit();
        editor.apply();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return getStringOrDefault(key, null);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public String getStringOrDefault(String key, String defalutValue) {
        return prefs.getString(key, defalutValue);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
