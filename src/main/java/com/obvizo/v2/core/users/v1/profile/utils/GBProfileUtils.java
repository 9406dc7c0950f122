/*
 * Builds the field views used by the profile, edit-profile, public-profile and next-step screens,
 * and provides two data helpers: reformatting a date string and ordering push-setting sections.
 * Each factory reads the field's type from Settings, picks a matching view class (with an
 * empty-field fallback for unlisted types), then calls initField on it before returning. The four
 * factories differ only in the view classes chosen, the section used to look up the type, and the
 * extra boolean given to initField. The ordering helper returns a new LinkedHashMap whose
 * insertion order is the sorted order, and it sorts the caller's lists in place along the way.
 */
package com.obvizo.v2.core.users.v1.profile.utils;

import android.content.Context;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.GBPushSetting;
import com.obvizo.v2.core.users.v1.login.views.GBNextstepFieldBasic;
import com.obvizo.v2.core.users.v1.login.views.GBNextstepFieldDate;
import com.obvizo.v2.core.users.v1.login.views.GBNextstepFieldDropdown;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldDate;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldDropdown;
import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldEmpty;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldBasic;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldCommon;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldDate;
import com.obvizo.v2.core.users.v1.profile.fields.GBPublicProfileFieldEmpty;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purpose of this class is to provide various utilities used by various Profile activities.
 */
public class GBProfileUtils {

    /**
     * Log tag used when a date string cannot be parsed.
     */
    private final static String TAG = GBProfileUtils.class.getSimpleName();

    /**
     * Factory method which creates a read-only Profile field view matching the field type.
     *
     * @param context
     * @param sectionId
     * @param fieldIndex
     * @param params
     * @return
     */
    public static GBProfileFieldCommon createProfileField(Context context, String sectionId, int fieldIndex, GBProfileFieldBaseUIParemeters params)
    {
        // The type comes from the settings entry for this section and field index; the switch
        // below groups all text-like types under the basic field view.
        SettingsConstants.ProfileFieldType fieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, fieldIndex);
        GBProfileFieldCommon profileField = null;

        switch (fieldType) {
            case PHONE:
            case NUMBER:
            case LOCATION:
            case TEXT:
            case PARAGRAPH:
            case NAME:
            case MAIL:
            case DESCRIPTION:
            case EXTERNAL_LINK:
                profileField = new GBProfileFieldBasic(context);
                break;
            case DROPDOWN:
                profileField = new GBProfileFieldDropdown(context);
                break;
            case DATE:
                profileField = new GBProfileFieldDate(context);
                break;
            // Every branch assigns a view, so initField below always has an object to call.
            default:
                profileField = new GBProfileFieldEmpty(context);
                break;
        }
        // The false argument is the only difference from createEditProfileField, which passes
        // true.
        profileField.initField(sectionId, fieldIndex, false, params);


        return profileField;
    }

    /**
     * Same type-to-view mapping as createProfileField; only the boolean passed to initField
     * changes, to true.
     */
    public static GBProfileFieldCommon createEditProfileField(Context context, String sectionId, int fieldIndex, GBProfileFieldBaseUIParemeters params)
    {
        SettingsConstants.ProfileFieldType fieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(sectionId, fieldIndex);
        GBProfileFieldCommon profileField = null;

        switch (fieldType) {
            case PHONE:
            case NUMBER:
            case LOCATION:
            case TEXT:
            case PARAGRAPH:
            case NAME:
            case MAIL:
            case DESCRIPTION:
            case EXTERNAL_LINK:
                profileField = new GBProfileFieldBasic(context);
                break;
            case DROPDOWN:
                profileField = new GBProfileFieldDropdown(context);
                break;
            case DATE:
                profileField = new GBProfileFieldDate(context);
                break;
            default:
                profileField = new GBProfileFieldEmpty(context);
                break;
        }
        profileField.initField(sectionId, fieldIndex, true, params);


        return profileField;
    }

    /**
     * There is no public dropdown view, so DROPDOWN is shown with the public basic field.
     */
    public static GBPublicProfileFieldCommon createPublicProfileField(Context context, String sectionId, int fieldIndex, GBProfileFieldBaseUIParemeters params){

        // The type is looked up in the section from Settings.getProfileSectionId(), while
        // initField below receives the sectionId argument, so fieldIndex must name the same field
        // in both when the two ids differ.
        SettingsConstants.ProfileFieldType fieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(Settings.getProfileSectionId(), fieldIndex);

        GBPublicProfileFieldCommon publicFieldField = null;

        switch (fieldType){
            //cases for profile field basic
            case PHONE:
            case NUMBER:
            case LOCATION:
            case TEXT:
            case PARAGRAPH:
            case NAME:
            case MAIL:
            case DESCRIPTION:
            case EXTERNAL_LINK:
            case DROPDOWN:
                publicFieldField = new GBPublicProfileFieldBasic(context);
                break;
            case DATE:
                publicFieldField = new GBPublicProfileFieldDate(context);
                break;
            default:
                // create an empty field.
                publicFieldField = new GBPublicProfileFieldEmpty(context);
                break;
        }
        publicFieldField.initField(sectionId, fieldIndex, params);

        return publicFieldField;
    }

    /**
     * Uses the login next-step views for the three main categories, but falls back to the profile
     * GBProfileFieldEmpty, which is why the return type is the common profile field type.
     */
    public static GBProfileFieldCommon createNextStepField(Context context, String sectionId, int fieldIndex, GBProfileFieldBaseUIParemeters params){
        // As in createPublicProfileField, the type comes from the profile section id rather than
        // the sectionId argument.
        SettingsConstants.ProfileFieldType fieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(Settings.getProfileSectionId(), fieldIndex);
        GBProfileFieldCommon nextStepField = null;
        switch (fieldType) {
            case PHONE:
            case NUMBER:
            case LOCATION:
            case TEXT:
            case PARAGRAPH:
            case NAME:
            case MAIL:
            case DESCRIPTION:
            case EXTERNAL_LINK:
                nextStepField = new GBNextstepFieldBasic(context);
                break;
            case DROPDOWN:
                nextStepField = new GBNextstepFieldDropdown(context);
                break;
            case DATE:
                nextStepField = new GBNextstepFieldDate(context);
                break;
            default:
                nextStepField = new GBProfileFieldEmpty(context);
                break;
        }
        // Called with false, like the read-only profile field.
        nextStepField.initField(sectionId, fieldIndex, false, params);
        return nextStepField;
    }

    /**
     * @param str the date
     * @param inputPattern
     * @param outputPattern
     * @return the reformatted date, or the given string if it could not be parsed
     */
    public static String getDateFormattedString(String str, String inputPattern, String outputPattern){
        // Both formatters are built per call with the default locale, so the month and day names
        // in outputPattern follow the device language.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        try {
            Date dateFormatted = inputFormat.parse(str);
            str = outputFormat.format(dateFormatted);
        } catch (ParseException pe) {
            GBLog.e(TAG, "Impossible to parse send date", pe);
        }
        return str;
    }

    /**
     * Orders sections by their settings title and, inside each section, push settings by
     * subsection title ignoring case. The result is a new LinkedHashMap, so iteration follows that
     * order.
     */
    public static Map<String, List<GBPushSetting>> orderPushSettingsAlphabetically(Map<String, List<GBPushSetting>> settingsMap){
        Map<String, List<GBPushSetting>> orderedSettings = new LinkedHashMap<>();

        // Null or empty input yields an empty map, never null.
        if(settingsMap == null || settingsMap.isEmpty()){
            return orderedSettings;
        }

        // first we order sections alphabetically according to their title.
        ArrayList<String> sectionTitles = new ArrayList<>();

        for(String sectionId : settingsMap.keySet()){
            // One title per section; two sections can share a title, so the list may hold
            // duplicates.
            sectionTitles.add(Settings.getGbsettingsSectionsTitle(sectionId));
        }

        // Natural String order is case-sensitive: titles "beta", "Alpha" and "Zulu" sort to
        // "Alpha", "Zulu", "beta".
        Collections.sort(sectionTitles);

        // we look for the corresponding sectionId to add to the order map
        for(String title : sectionTitles){
            // For each sorted title, the first section with that title not yet placed is taken.
            // With two sections both titled "News", the list is ["News", "News"]: the first pass
            // takes one section, and the containsKey check makes the second pass skip it and take
            // the other. The break stops the scan after one section per title entry.
            for(String sectionId : settingsMap.keySet()){
                if(Settings.getGbsettingsSectionsTitle(sectionId).equals(title)){

                    if(!orderedSettings.containsKey(sectionId)){
                        // Sorts the caller's list in place; the same list object is then stored in
                        // the result. A pair where either subsection title is null compares as
                        // equal.
                        Collections.sort(settingsMap.get(sectionId), new Comparator<GBPushSetting>() {
                            @Override
                            public int compare(GBPushSetting lhs, GBPushSetting rhs) {
                                if(lhs.getSubsectionTitle() != null && rhs.getSubsectionTitle() != null){
                                    return lhs.getSubsectionTitle().compareToIgnoreCase(rhs.getSubsectionTitle());
                                } else {
                                    return 0;
                                }
                            }
                        });

                        orderedSettings.put(sectionId, settingsMap.get(sectionId));
                        break;
                    }
                }
            }
        }

        return orderedSettings;
    }
}
