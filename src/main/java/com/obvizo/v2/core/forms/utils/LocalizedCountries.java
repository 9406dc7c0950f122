package com.obvizo.v2.core.forms.utils;

import java.util.Locale;

/**
 * Country names in the device language, from ISO codes.
 */
public class LocalizedCountries {

    private static LocalizedCountries sInstance;

    /**
     * Synchronized, so two threads cannot create two instances.
     */
    public static synchronized LocalizedCountries getInstance() {
        if (sInstance == null) {
            sInstance = new LocalizedCountries();
        }
        return sInstance;
    }

    /** An empty or unknown code gives back the code itself. */
    public String getCountryNameByCode(String code) {
        // Null or empty gives an empty string, not the code.
        if (code == null || code.isEmpty()) {
            return "";
        }
        // The name is in the default locale. For example, "FR" gives "France" under English. An
        // empty name falls back to the code.
        String name = new Locale("", code).getDisplayCountry();
        return name.isEmpty() ? code : name;
    }
}
