/*
 * Keeps the current user in memory as a singleton, filled either from raw JSON or from a classic
 * V3 user. Classic fields come under "userId" and commerce fields under "customer". The raw JSON
 * is kept so the manager can write it back to the cache. Each refresh first compares the old and
 * new JSON, ignoring volatile keys, and sets a LiveData to true when something meaningful changed.
 * Validity holds when any of three profiles is complete, and the getters for login, display name
 * and picture pick among those profiles in fixed priorities.
 */
package com.obvizo.v2.core.users.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GBAppUser{

    private static final String TAG = GBAppUser.class.getSimpleName();
    private static GBAppUser mInstance = null;

    private JSONObject jsonObject;
    private GBClassicUser classicUser = new GBClassicUser();
    private GBCustomer customer = new GBCustomer();

    /**
     * Starts at false, and only onUserUpdate posts to it, always with true; nothing here sets it
     * back to false.
     */
    private MutableLiveData<Boolean> onUserUpdateLiveData = new MutableLiveData<>(false);

    private String userId = null;
    private String email = null;
    private String createdAt = null;
    /**
     * Defaults to true and is not touched by resetUser, so a value from an earlier user persists
     * unless the new data supplies one.
     */
    private boolean is_active = true;

    private GBAppUser() {
    }

    public static synchronized GBAppUser instance(){
        if (mInstance == null) {
            mInstance = new GBAppUser();
        }
        return mInstance;
    }

    /**
     * Leaves jsonObject and is_active as they were and replaces both sub-profiles with empty ones.
     */
    public void resetUser(){
        userId = null;
        email = null;
        createdAt = null;
        customer = new GBCustomer();
        classicUser = new GBClassicUser();
    }

    public void refreshAppUserFromClassicUserV3(GBClassicUserV3 classicUserV3){
        // onUserUpdate runs before resetUser so that the comparison still sees the old JSON and
        // user ID. A null argument leaves the user reset but the old jsonObject in place.
        if(classicUserV3 != null) {
            onUserUpdate(classicUserV3.getJsonObject());
        }
        resetUser();
        if(classicUserV3 != null) {
            jsonObject = classicUserV3.getJsonObject();
            if (classicUserV3.getId() != null) {
                userId = classicUserV3.getId();
            }
            if (classicUserV3.getEmail() != null) {
                email = classicUserV3.getEmail();
            }
            if (classicUserV3.getCreatedAt() != null) {
                createdAt = classicUserV3.getCreatedAt();
            }
            if (classicUserV3.isActive() != null) {
                is_active = classicUserV3.isActive();
            }
        }
    }

    public void refreshUserFromJson(JSONObject userJsonObject){
        // The change check must precede resetUser, because it returns early once userId is null.
        // The argument must be non-null.
        onUserUpdate(userJsonObject);
        resetUser();
        jsonObject = userJsonObject;
        if (userJsonObject.has("id")) {
            userId = userJsonObject.optString("id");
        }
        if (userJsonObject.has("email")) {
            email = userJsonObject.optString("email");
        }
        if(userJsonObject.has("created_at")){
            // created_at is reformatted to a date-only string before it is stored.
            createdAt = Utils.getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_WITHOUT_HOURS, userJsonObject.optString("created_at"));
        }
        // This check runs after "id", so "userId" wins: {"id":"a","userId":"b"} ends with userId
        // "b", and only this path fills the classic profile.
        if(userJsonObject.has("userId")){
            userId = userJsonObject.optString("userId", null);
            classicUser.refreshUserFromJson(userJsonObject);
        }
        if (userJsonObject.has("customer")) {
            refreshCustomerFromJson(userJsonObject.optJSONObject("customer"));
        }
        if (userJsonObject.has("is_active")) {
            is_active = userJsonObject.optBoolean("is_active", true);
        }
    }

    public void refreshCustomerFromJson(JSONObject customerJsonObject) {
        // Needs jsonObject to be set already, which refreshUserFromJson guarantees by assigning it
        // first; the customer JSON is then also part of what gets cached.
        try {
            jsonObject.put("customer", customerJsonObject);
        } catch (JSONException e) {
            GBLog.e(TAG, "Impossible to set customer json");
        }
        customer.refreshCustomerFromJson(customerJsonObject);
    }

    public boolean isValidClassicUserV3() {
        // True only in classic V3 mode and when the V3 user managed by the module bridge has a
        // social user.
        return (userId != null &&
                GBApiUserHelper.INSTANCE.isClassicV3() && GBAppUser.instance().getClassicUserV3().getSocialUser() != null);
    }

    public boolean isValidClassicUser() {
        return userId != null && classicUser.getDisplayName() != null;
    }

    public boolean isValidCustomer() {
        return userId != null && customer.getId() != null;
    }

    public boolean isValid() {
        // Any one complete profile is enough, and the restore path uses this to decide whether a
        // cached session counts.
        return isValidClassicUser() || isValidCustomer() || GBAppUser.instance().isValidClassicUserV3();
    }

    public String getUserId() {
        return userId;
    }

    public GBClassicUser getClassicUser() {
        return classicUser;
    }

    public GBCustomer getCustomer() {
        return customer;
    }

    public GBClassicUserV3 getClassicUserV3() { return GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getClassicUserV3(); }

    public String getJsonString() {
        return jsonObject.toString();
    }

    public String getLogin() {
        // Uses the classic login when the classic profile is valid; otherwise it uses the email,
        // which may be null.
        if(isValidClassicUser()) {
            return classicUser.getLogin();
        }else{
            return email;
        }
    }

    public boolean isAppleLogin() {
        // Apple sign-ins are recognised only by the "apple_" prefix on a valid classic login;
        // every other case is false.
        if(isValidClassicUser()) {
            return classicUser.getLogin().startsWith("apple_");
        }else{
            return false;
        }
    }

    public String getEmail() {
        return email;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDisplayName() {
        // The priority is customer, then V3, then classic. For a customer with no last name the
        // result is the first name followed by " null", and the classic fallback may return null.
        if (isValidCustomer()) {
            return customer.getFirstName() + " " + customer.getLastName();
        }
        else if(GBAppUser.instance().isValidClassicUserV3()) {
            String name = GBAppUser.instance().getClassicUserV3().getDisplayName();
            return Utils.isStringNonNull(name) ? name : "";
        }else{
            return classicUser.getDisplayName();
        }
    }

    public String getProfilePictureUrl(){
        // Checks V3 before classic, which differs from the display-name order. A null V3 thumbnail
        // URL becomes an empty string.
        if(GBAppUser.instance().isValidClassicUserV3()){
            String thumb = GBAppUser.instance().getClassicUserV3().getPicture().getMediaUrl(SettingsConstants.ThumbFormat.PORTRAIT, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH);
            return Utils.isStringNonNull(thumb) ? thumb : "";
        }
        else if (GBAppUser.instance().isValidClassicUser()) {
            return GBAppUser.instance().getClassicUser().getProfilePictureUrl();
        }else{
            return "";
        }
    }

    public LiveData<Boolean> onUserUpdateLiveData() {
        return onUserUpdateLiveData;
    }

    public void onUserUpdate(JSONObject newJsonObject) {
        // Skipped when no user is loaded yet, so the very first load never posts an update.
        if(!Utils.isStringValid(userId) || jsonObject == null || newJsonObject == null) {
            return;
        }

        try {
            // Both objects are copied through toString, so removing keys leaves the stored and
            // incoming JSON unchanged.
            JSONObject oldJsonObjectCopy = new JSONObject(jsonObject.toString());
            JSONObject newJsonObjectCopy = new JSONObject(newJsonObject.toString());

            //remove fields that can be different and should not be taken into account
            oldJsonObjectCopy.remove("created_at");
            oldJsonObjectCopy.remove("date");
            oldJsonObjectCopy.remove("lastLoginDate");
            oldJsonObjectCopy.remove("updated_at");
            oldJsonObjectCopy.remove("consent_prices");
            oldJsonObjectCopy.remove("token");
            oldJsonObjectCopy.remove("refresh_token");
            oldJsonObjectCopy.remove("last_login");
            oldJsonObjectCopy.remove("token_ttl");
            oldJsonObjectCopy.remove("refresh_token_ttl");

            newJsonObjectCopy.remove("created_at");
            newJsonObjectCopy.remove("date");
            newJsonObjectCopy.remove("lastLoginDate");
            newJsonObjectCopy.remove("updated_at");
            newJsonObjectCopy.remove("consent_prices");
            newJsonObjectCopy.remove("token");
            newJsonObjectCopy.remove("refresh_token");
            newJsonObjectCopy.remove("last_login");
            newJsonObjectCopy.remove("token_ttl");
            newJsonObjectCopy.remove("refresh_token_ttl");

            // For example, {"id":"1","token":"x"} against {"id":"1","token":"y"} compares equal
            // once token is removed, so nothing is posted; only a change in a remaining key posts
            // true.
            if(!Utils.jsonEquals(oldJsonObjectCopy.toString(), newJsonObjectCopy.toString())) {
                onUserUpdateLiveData.postValue(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String replaceTagsInString(String inputStr){
        String str = inputStr;
        try {
            // Each placeholder is replaced at every occurrence, and a missing value becomes empty
            // text, so no tag is left in the output.
            str = str.replace("[LOGIN]", Utils.isStringValid(getLogin()) ? getLogin() : "");
            str = str.replace("[MAIL]", Utils.isStringValid(getEmail()) ? getEmail() : "");
            str = str.replace("[DISPLAYNAME]", Utils.isStringValid(getDisplayName()) ? getDisplayName() : "");
            if(isValidClassicUser()) {
                str = str.replace("[LOCATION]", Utils.isStringValid(classicUser.getLocation()) ? classicUser.getLocation() : "");
                str = str.replace("[NAME]", Utils.isStringValid(classicUser.getName()) ? classicUser.getName() : "");
                str = str.replace("[DESCRIPTION]", Utils.isStringValid(classicUser.getDescription()) ? classicUser.getDescription() : "");
                str = str.replace("[LANG]", Utils.isStringValid(classicUser.getLanguage()) ? classicUser.getLanguage() : "");
            }
            else {
                // Without a valid classic profile, [NAME] falls back to the display name and the
                // classic-only tags are blanked.
                str = str.replace("[LOCATION]", "");
                str = str.replace("[NAME]", Utils.isStringValid(getDisplayName()) ? getDisplayName() : "");
                str = str.replace("[DESCRIPTION]", "");
                str = str.replace("[LANG]", "");
            }
        }catch (Exception e) {
            // A failure, such as a null input, is only logged, and the string is returned as far
            // as it was replaced, or null for a null input.
            GBLog.d(TAG, e.getMessage());
        }

        return str;
    }
}
