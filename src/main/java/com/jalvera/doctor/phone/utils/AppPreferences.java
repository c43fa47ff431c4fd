/*
 * Static facade over one PreferenceStore bound to the application context and the file
 * "sp_doctor_phone". Every call passes through unchanged, so all callers share the same stored
 * values.
 */
package com.jalvera.doctor.phone.utils;

import com.jalvera.doctor.phone.SRApplication;

public class AppPreferences {
    /**
     * Created on the first use of this class, so SRApplication.getInstance() must already return a
     * context by then.
     */
    private static PreferenceStore store = new PreferenceStore(SRApplication.getInstance()
            , "sp_doctor_phone");

    public static String getString(String key) {
        return store.getString(key);
    }

    public static void putString(String key, String value) {
        store.putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return store.getStringOrDefault(key, defaultValue);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return store.getBooleanOrDefault(key, defaultValue);
    }
}
