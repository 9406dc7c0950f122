package com.obvizo.v2.core.users.v1.profile.utils;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * Fonts and direction shared by the profile fields of a screen: the section's list fonts
 * (own profile, sign-up next step) or its detail fonts (public profile).
 */
public class GBProfileFieldBaseUIParemeters {

    public GBSettingsFont titleFont;
    public GBSettingsFont textFont;
    public boolean isRtl;

    /**
     * List mode, used on the own profile and the sign-up steps.
     */
    public static GBProfileFieldBaseUIParemeters generateParametersForSection(String sectionId) {
        GBProfileFieldBaseUIParemeters params = new GBProfileFieldBaseUIParemeters();
        // The field title takes the section's subtitle font, and the value takes its title font.
        params.titleFont = Settings.getGbsettingsSectionsSubtitlefont(sectionId);
        params.textFont = Settings.getGbsettingsSectionsTitlefont(sectionId);
        params.isRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        return params;
    }

    /**
     * Detail mode, used on public profiles: subtitle and text fonts from the section detail
     * settings.
     */
    public static GBProfileFieldBaseUIParemeters generateParametersForDetail(String sectionId) {
        GBProfileFieldBaseUIParemeters params = new GBProfileFieldBaseUIParemeters();
        params.titleFont = Settings.getGbsettingsSectionDetailSubtitlefont(sectionId);
        params.textFont = Settings.getGbsettingsSectionDetailTextfont(sectionId);
        // The direction comes from the section settings in both modes.
        params.isRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        return params;
    }
}
