/*
 * Reads and writes app-level settings (server address, staging flag, welcome-screen flag, stored
 * coordinates) in the private "settings" SharedPreferences file, which is opened again on every
 * call. An instance holds nothing but the context. Each setter's apply updates memory at once and
 * writes to disk in the background.
 */
package com.norvodex.noa.data.shared_prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

    private static final String SETTINGS_KEY = "settings";
    private static final String IP_ADDRESS_KEY = "ip_address";
    private static final String IS_STAGING = "is_staging";
    private static final String SEEN_WELCOME_SCREENS = "seen_welcome_screens";
    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";
    private Context context;

    private Settings() {}

    /**
     * Each call builds a new instance, and none caches values, so every instance reads the current
     * file.
     */
    public static Settings currentSettings(Context context) {
        Settings settings = new Settings();
        settings.context = context;

        return settings;
    }

    public String getIpAddress() {
        return this.context.getSharedPreferences(SETTINGS_KEY, Context.MODE_PRIVATE).getString(IP_ADDRESS_KEY, "");
    }

    public void setIpAddress(String ipAddress) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_KEY, Context.MODE_PRIVATE).edit();
        editor.putString(IP_ADDRESS_KEY, ipAddress);
        editor.apply();
    }

    // The stored coordinates, or null when none are stored.
    public Double getLatitude() {
        return getCoordinate(LATITUDE_KEY);
    }

    public Double getLongitude() {
        return getCoordinate(LONGITUDE_KEY);
    }

    private Double getCoordinate(String key) {
        SharedPreferences preferences = this.context.getSharedPreferences(SETTINGS_KEY, Context.MODE_PRIVATE);
        // contains tells "never stored" apart from a stored 0.0. The value is kept as a float and
        // widened, so it carries only float precision. getFloat throws ClassCastException if the
        // key holds another type.
        return preferences.contains(key) ? (double) preferences.getFloat(key, 0f) : null;
    }

    /**
     * Boxed, but never null, because getBoolean returns its false default when the key is unset.
     */
    public Boolean isStaging() {
        return this.context.getSharedPreferences(SETTINGS_KEY, Context.MODE_PRIVATE).getBoolean(IS_STAGING, false);
    }

    public void setIsStaging(Boolean isStaging) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_STAGING, isStaging);
        editor.apply();
    }

    public void setSeenWelcomeScreens(boolean hasSeenWelcomeScreens) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SEEN_WELCOME_SCREENS, hasSeenWelcomeScreens);
        editor.apply();
    }
}
