package com.calvedor.taiwanvpn.util;

import android.content.SharedPreferences;

/**
 * The app's settings. LoaderActivity hands in the preferences once at start.
 */
public class PropertiesService {
    private static SharedPreferences preferences;

    public static void init(SharedPreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    /** Whether getRandomServer searches only the selected country; false when unset. */
    public static boolean getCountryPriority() {
        return preferences.getBoolean("countryPriority", false);
    }

    /** The selected country's short code, null when unset. */
    public static String getSelectedCountry() {
        return preferences.getString("selectedCountry", null);
    }
}
