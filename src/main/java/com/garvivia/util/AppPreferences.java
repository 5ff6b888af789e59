/*
 * Stores the app's settings in a single private SharedPreferences file, reached through the
 * Application singleton. Every call therefore needs Alwathbacoop.onCreate to have run first.
 */
package com.garvivia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvivia.Alwathbacoop;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "app_preferences";
    private static AppPreferences instance;

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Looked up on every call. Android hands back the same SharedPreferences object for a given
     * name within a process.
     */
    private SharedPreferences preferences() {
        return Alwathbacoop.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBooleanSharedPreferences(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void setBooleanSharedpreferences(String key, boolean value) {
        // apply writes to disk in the background, but a read made straight afterwards already sees
        // the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" for a key that holds nothing.
     */
    public String getStringSharedPreferences(String key) {
        return preferences().getString(key, "");
    }

    public void setStringSharedPreferences(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void clearPreferences() {
        // Removes every key in this file, after which the string reads return "".
        preferences().edit().clear().apply();
    }
}
