package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Account of the classic users API, read from the user JSON returned by that API (the object that
 * carries a "userId" key). Every field stays null, or false, when its key is absent.
 */
public class GBClassicUser {

    // keys
    private static final String LOGIN = "login";
    private static final String DISPLAY_NAME = "displayName";
    private static final String NAME = "name";
    private static final String LOCATION = "location";
    private static final String LANGUAGE = "lang";
    private static final String DESCRIPTION = "description";
    private static final String PICTURE = "picture";
    private static final String LOCALIZATION = "localization";
    private static final String ATTRIBS = "attribs";
    private static final String AUTHORIZED_SECTIONS = "authorizedSections";
    private static final String ALLOW_USER = "allowUser";
    private static final String SOCIAL_ACCOUNTS = "socialAccounts";
    private static final String GROUPS = "groups";
    private static final String GEOLOC = "geoloc";

    private String login = null;
    private String displayName = null;
    private String name = null;
    private String location = null;
    private String language = null;
    private String description = null;
    private String profilePictureUrl = null;
    private String localization = null;
    private JSONObject internAttribs = null;
    /**
     * Never null. It is empty when the JSON has no authorized sections.
     */
    private List<String> authorizedSections = new ArrayList<>();
    private boolean allowUser = false;
    private JSONArray socialAccounts = null;
    private JSONArray groups = null;
    private JSONObject geoloc = null;

    public GBClassicUser() {
    }

    /**
     * Replaces every field with the values of the given JSON; keys missing from it reset their
     * field.
     */
    public void refreshUserFromJson(JSONObject json) {
        // Each field is reassigned, so a key missing from this JSON clears what an earlier refresh
        // stored.
        login = optString(json, LOGIN);
        displayName = optString(json, DISPLAY_NAME);
        name = optString(json, NAME);
        location = optString(json, LOCATION);
        language = optString(json, LANGUAGE);
        description = optString(json, DESCRIPTION);
        profilePictureUrl = optString(json, PICTURE);
        localization = optString(json, LOCALIZATION);
        internAttribs = json.optJSONObject(ATTRIBS);
        allowUser = json.optBoolean(ALLOW_USER, false);
        socialAccounts = json.optJSONArray(SOCIAL_ACCOUNTS);
        groups = json.optJSONArray(GROUPS);
        geoloc = json.optJSONObject(GEOLOC);

        // The list is replaced rather than cleared, so a list obtained earlier keeps its old
        // content.
        authorizedSections = new ArrayList<>();
        JSONArray sections = json.optJSONArray(AUTHORIZED_SECTIONS);
        if (sections != null) {
            for (int i = 0; i < sections.length(); i++) {
                // Non-string entries are stored as their text.
                authorizedSections.add(sections.optString(i));
            }
        }
    }

    private static String optString(JSONObject json, String key) {
        // optString would turn a JSON null into the text "null".
        if (json.has(key) && !json.isNull(key)) {
            return json.optString(key);
        }
        return null;
    }

    /**
     * A section that is not restricted is open to every user; a restricted one only to users whose
     * JSON lists it among their authorized sections.
     */
    public boolean hasAuthorizationForSection(String sectionId) {
        // The restriction is checked first, so open sections are allowed even with no authorized
        // sections.
        if (!Settings.getGbsettingsSectionsIsrestricted(sectionId)) {
            return true;
        }
        return sectionId != null && authorizedSections.contains(sectionId);
    }

    /**
     * Value of one of the user's own profile fields, or null when the user has not filled it.
     */
    public String getInternAttribWithId(String fieldId) {
        // A JSON null counts as not filled.
        if (internAttribs == null || !Utils.isStringValid(fieldId) || internAttribs.isNull(fieldId)) {
            return null;
        }
        // Non-string values, such as numbers, are returned as text.
        return internAttribs.optString(fieldId, null);
    }

    public String getLogin() {
        return login;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getLanguage() {
        return language;
    }

    public String getDescription() {
        return description;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getLocalization() {
        return localization;
    }

    public boolean getAllowUser() {
        return allowUser;
    }

    /**
     * Url of the user's account on a social network ("service" of his socialAccounts), or null.
     */
    public String getAccountUrlWithSocialService(String service) {
        if (socialAccounts != null && service != null) {
            for (int i = 0; i < socialAccounts.length(); i++) {
                JSONObject account = socialAccounts.optJSONObject(i);
                // Case is ignored and the first matching account wins.
                if (account != null && service.equalsIgnoreCase(account.optString("service"))) {
                    // A missing or JSON-null "url" gives null.
                    return optString(account, "url");
                }
            }
        }
        return null;
    }

    public JSONObject getInternAttribsJson() {
        // The stored object itself is returned, so changes to it change this user. When there is
        // none, a new empty object is returned and changes to it are not kept.
        return internAttribs != null ? internAttribs : new JSONObject();
    }

    public JSONArray getGroupsJson() {
        // The stored array itself is returned. When there is none, a new empty array is returned
        // each call.
        return groups != null ? groups : new JSONArray();
    }

    public JSONObject getGelocJson() {
        // The stored object itself is returned. When there is none, a new empty object is returned
        // each call.
        return geoloc != null ? geoloc : new JSONObject();
    }
}
