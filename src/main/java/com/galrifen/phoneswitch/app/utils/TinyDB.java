/*
 * Thin wrapper over the default SharedPreferences. getInstance builds a new wrapper on each call,
 * but all of them use the same preference file, so a value written through one is read through any
 * other.
 */
package com.galrifen.phoneswitch.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** The app/ screens' saved settings (onboarding seen, premium, chosen language), in the default preferences. */
public class TinyDB {
    private final SharedPreferences preferences;

    private TinyDB(Context context) {
        // Uses the application context, so no reference to the calling activity is kept.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static TinyDB getInstance(Context context) {
        return new TinyDB(context);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but a read made straight after already sees the
        // new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false here and as the empty string in getString.
        return preferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
