/*
 * Holds the shared data of a content item, filled either from a JSON object from the server or
 * from a Parcel, and turns it into display text. The JSON constructor keeps the raw JSON text,
 * which is also written into the Parcel and returned by getItemJsonString so the item can be
 * rebuilt elsewhere. Date strings are parsed only when needed through Utils.parseDate, and the
 * result feeds the formatted date, the relative "ago" text and the placeholder expansion in
 * replaceTagsInString. Thumbnail getters fall back from a missing larger size to the next smaller
 * one, and the density variants pick a size from the screen's densityDpi.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GBItem class is the base class for all items in the app.
 * An item is built from its JSON representation or restored from a Parcel,
 * and all fields should be accessed by their getX method.
 */
public abstract class GBItem implements Parcelable {
    
    private static final String TAG = GBItem.class.getSimpleName();

    /**
     * Kinds of item; extractItemTypeFromId looks for the lowercase form of these names inside an
     * id.
     */
    public enum GBItemType {
        ARTICLE,
        PHOTO,
        VIDEO,
        SOUND,
        COMMENT,
        EVENT,
        LINK,
        SOUNDCLOUD,
        STATUS,
        TWITTER,
        LIVE,
        MAPS,
        USER,
        MESSAGE,
        ;
    }
    
    /**
     * Built as type followed by the raw server id: type "article" and id "42" give "article42",
     * while unformattedId keeps "42".
     */
    protected String id;
    protected String unformattedId;
    protected String type;
    protected String subtype;
    protected String url;
    protected String title;
    protected String date;
    protected String endDate;
    protected String author;
    protected String[] categories;
    protected String authorAvatarUrl;
    protected String extendedAttributes;
    protected String parentSectionId;
    protected String thumbnail;
    protected String smallThumbnail;
    protected String largeThumbnail;
    protected String xLargeThumbnail;
    protected String xxLargeThumbnail;
    protected String originalThumbnail;
    protected boolean isFullVersion;
    protected String[] availableForSubscriptions;
    /**
     * Set only by the JSON constructor; it is not written to the Parcel, so a restored item keeps
     * only itemJsonString.
     */
    private JSONObject itemJson;
    private String itemJsonString;

    public GBItem(Parcel in) {
        getFromParcel(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one method must be
     * mirrored in the other, or every later field receives the wrong value. Thumbnail fields and
     * itemJson are not read here.
     */
    public void getFromParcel(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        url = in.readString();
        categories = in.createStringArray();
        date = in.readString();
        author = in.readString();
        authorAvatarUrl = in.readString();
        subtype = in.readString();
        unformattedId = in.readString();
        extendedAttributes = in.readString();
        parentSectionId = in.readString();
        itemJsonString = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false.
        isFullVersion = in.readByte() == 1;
        availableForSubscriptions = in.createStringArray();
        endDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeStringArray(categories);
        dest.writeString(date);
        dest.writeString(author);
        dest.writeString(authorAvatarUrl);
        dest.writeString(subtype);
        dest.writeString(unformattedId);
        dest.writeString(extendedAttributes);
        dest.writeString(parentSectionId);
        dest.writeString(itemJsonString);
        dest.writeByte((byte)(isFullVersion ? 1 : 0));
        dest.writeStringArray(availableForSubscriptions);
        dest.writeString(endDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * The id and type keys are required: getString throws JSONException when either is absent, and
     * the catch then leaves the later fields at their defaults (null, or false for isFullVersion)
     * instead of failing. The raw JSON is stored first, so it is kept even then.
     */
    public GBItem(JSONObject itemJSON) {
        try {
            itemJson = itemJSON;
            itemJsonString = itemJSON.toString();
            unformattedId = itemJSON.getString("id");
            id = itemJSON.getString("type") + itemJSON.getString("id");
            type = itemJSON.getString("type");
            // The explicit isNull check turns a JSON null title into a Java null rather than text.
            title = itemJSON.isNull("title")? null:itemJSON.optString("title", null);
            GBLog.d(TAG, "Title "+ title);
            url = itemJSON.optString("url", "");
            JSONArray jsonArray;
            // categories stays null when the key is missing or does not hold an array.
            if ((jsonArray = itemJSON.optJSONArray("categories")) != null){
                categories = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    categories[i] = jsonArray.getString(i);
                }
            }
            date = itemJSON.optString("date", null);
            endDate = itemJSON.optString("endDate", null);
            author = itemJSON.optString("author", "");
            authorAvatarUrl = itemJSON.optString("authorAvatarUrl", "");
            subtype = itemJSON.optString("subtype", null);
            extendedAttributes = itemJSON.optString("extendedAttributes", "");
            // optString without a fallback yields "" when the key is missing.
            parentSectionId = itemJSON.optString("parentSectionId");

            // A missing flag counts as full version.
            isFullVersion = itemJSON.optBoolean("isFullVersion", true);
            JSONArray subArray;

            // Left null when absent; getAvailableSubscriptions then returns an empty array and
            // isAvailableForSubscription returns false.
            if ((subArray = itemJSON.optJSONArray("availableForSubscriptions")) != null) {
                availableForSubscriptions = new String[subArray.length()];
                for (int i = 0; i < subArray.length(); i++) {
                    availableForSubscriptions[i] = subArray.getString(i);
                }
            }

        } catch (JSONException e) {
            // The item is left with the fields read so far
        }
    }

    /**
     * Leaves every field at its default for subclasses to fill.
     */
    public GBItem() {
    }
    
    // Abstract Methods 
    public abstract GBItemType getItemType();
    public String getId() {
        return id;
    }

    public String getUnformattedId(){
        return unformattedId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
    
    public void setDate(String date){
        this.date = date;
    }

    /**
     * The result may be null, so callers such as getFormattedDate and getAgoString check for it
     * before use.
     */
    public Date getDateObject() {
        return getDateObject(getDate());
    }

    public String getEndDate(){
        return endDate;
    }

    public Date getEndDateObject(){
        return getDateObject(getEndDate());
    }

    public Date getDateObject(String dateString) {
        return Utils.parseDate(dateString, CommonConstants.FORMATERS);
    }

    /**
     * The output format depends on the language code: "jp" and "de" each have their own formatter,
     * and any other language uses the ddMMyyyy one.
     */
    public String getFormattedDate() {
        CommonConstants.CommonFormater cf = "jp".contentEquals(Settings.getLang()) ? CommonConstants.DATE_OUTPUT_FORMATTER_yyyyMMdd :
                            "de".contentEquals(Settings.getLang()) ? CommonConstants.DATE_OUTPUT_FORMATTER_ddMMMMyyyy_HHmmUhr :
                            CommonConstants.DATE_OUTPUT_FORMATTER_ddMMyyyy;

        return getFormattedDate(
                cf,
                getDate());
    }

    /**
     * Returns "" rather than null when the date is missing, cannot be parsed, or formatting
     * throws; each of these cases is logged.
     */
    public String getFormattedDate(CommonConstants.CommonFormater formater, String date) {
        String formatedDate = "";
        Date dateObject = getDateObject(date);
        if (dateObject == null) {
            GBLog.e(TAG, "Date object doesn't exist");
        } else {
            try {
                formatedDate = formater.getDateFormat().format(dateObject);
            } catch (Exception e) {
                GBLog.e(TAG, "Date impossible to format", e);
            }
        }
        return formatedDate;
    }

    public String getAuthor() {
        return author;
    }
    
    public String getSubtype() {
        return subtype;
    }

    /**
     * Fills the [DATE] slot of the localized "posted on" text, calling getFormattedDate a second
     * time for the value.
     */
    public String getPostedOnString() {
        final String date = getFormattedDate();
        //If we can't define a date, the string shall be ""
        return  (date != null && date.length() != 0) ? Languages.getPostedOn().replace("[DATE]", getFormattedDate()) : "";
    }

    public String getExtendedAttributes(){
        return extendedAttributes;
    }

    /**
     * Picks a localized template from the number of seconds since the item date and puts a count
     * into its [X] slot. For example, 5400 s (1.5 h) falls below 7200 and uses the one-hour text,
     * while 10800 s uses the hours text with 10800 / 3600 = 3.
     */
    public String getAgoString() {
        int divider;
        long difference;
        if (getDateObject() == null) {
            return "";
        }
        // A date in the future gives a negative difference, which selects the "now" text.
        difference = ((new Date()).getTime() - getDateObject().getTime()) / 1000;
        String template;
        if (difference < 0) {
            template = Languages.getAgoNow();
            divider = 1;
        } else if (difference < 60) {
            // With divider 1, [X] becomes the raw number of seconds.
            template = Languages.getAgoSeconds();
            divider = 1;
        } else if (difference < 120) {
            template = Languages.getAgoOneMinute();
            divider = 1;
        } else if (difference < 60 * 60) {
            template = Languages.getAgoMinutes();
            divider = 60;
        } else if (difference < 2 * 60 * 60) {
            template = Languages.getAgoOneHour();
            divider = 1;
        } else if (difference < 24 * 60 * 60) {
            template = Languages.getAgoHours();
            divider = 3600;
        } else if (difference < 2 * 24 * 60 * 60) {
            template = Languages.getAgoYesterday();
            divider = 1;
        } else if (difference < 7 * 24 * 60 * 60) {
            // Between two and seven days the weekday name of the date is used directly as the
            // text.
            template = CommonConstants.DATE_OUTPUT_FORMATTER_EEEE.getDateFormat().format(getDateObject());
            divider = 1;
        } else if (difference < 31 * 24 * 60 * 60) {
            template = Languages.getAgoDays();
            divider = 60 * 60 * 24;
        } else if (difference < 2 * 31 * 24 * 60 * 60) {
            template = Languages.getAgoOneMonth();
            divider = 1;
        } else if (difference < 12 * 31 * 24 * 60 * 60) {
            // A month is counted as 31 days here, so 100 days gives 8640000 / 2678400 = 3.
            template = Languages.getAgoMonths();
            divider = 60 * 60 * 24 * 31;
        } else if (difference < 2 * 365 * 24 * 60 * 60) {
            template = Languages.getAgoOneYear();
            divider = 1;
        } else {
            template = Languages.getAgoYears();
            // A year is counted as 12 months of 31 days (372 days), so 800 days gives 69120000 /
            // 32140800 = 2.
            divider = 60 * 60 * 24 * 31 * 12;
        }
        long iteration = difference / divider;
        // Pattern.quote makes the brackets literal for replaceAll, and the count is cast to int.
        return template.replaceAll(Pattern.quote("[X]"), String.valueOf((int) iteration));
        
    }

    private static final String DEFAULT_LANGUAGE = "us";

    /**
     * Expands bracketed placeholders in a template with this item's data. Date tags are replaced
     * only when the start date parses; otherwise they stay in the string.
     */
    public String replaceTagsInString(String string) {
        string = string.replace("[ID]", (this.id == null) ? "" : getUnformattedId());
        string = string.replace("[TITLE]", (this.title == null) ? "" : this.title);
        Date date = getDateObject();
        if (date != null) {
            for (CommonConstants.DateTag dt : CommonConstants.DateTag.values()) {
                try {
                    // When the language key mode is on, a tag is replaced by its formatter's
                    // pattern text instead of the formatted date. Any exception for one tag is
                    // logged, and the loop goes on with the next tag.
                    string = Languages.isLanguagueKeyEnabled() && dt.formater != null ? string.replaceAll(Pattern.quote(dt.tag), dt.formater.mPattern) :
                            string.replaceAll(Pattern.quote(dt.tag), dt.formater.getDateFormat().format(date));
                } catch (Exception e) {
                    GBLog.e(TAG, "Date impossible to format", e);
                }
            }
            // [GBTH] receives a day-of-month suffix only when the language is "us"; for other
            // languages it is left as is.
            if (Settings.getLang().contentEquals(DEFAULT_LANGUAGE) && string.indexOf("[GBTH]") != -1) {
                String day = Utils.getDayOfMonth(date);
                if (day != null) {
                    string = string.replace("[GBTH]", Utils.getSuffixDateStringForUs(Integer.parseInt(day)));
                } else {
                    string = string.replace("[GBTH]", "");
                }
            }
        }

        // End tag
        if (string.contains("[EXPIRATION_DATE]")) {
            // The expiration text appears only when endDate is a valid string that also parses.
            if (Utils.isStringValid(endDate) && getEndDateObject()!=null){
                string = string.replace("[EXPIRATION_DATE]", Languages.getContentPublicationEnd());
            } else {
                string = string.replace("[EXPIRATION_DATE]", "");
            }
        }
        // End-date tokens are always handed to Utils.replaceTokensWithFormattedDate, with a null
        // date when there is no usable end date.
        string = (Utils.isStringValid(endDate) && (getEndDateObject()!=null)) ? Utils.replaceTokensWithFormattedDate(string, getEndDateObject(), CommonConstants.DATE_TYPE.END) :
                                                           Utils.replaceTokensWithFormattedDate(string, null, CommonConstants.DATE_TYPE.END);

        // [AGO] and [ILYA] get the same text, as do [AUTHOR] and [AUTEUR] below.
        string = string.replace("[AGO]", getAgoString() + "");
        string = string.replace("[ILYA]", getAgoString() + "");
        string = string.replace("[AUTHOR]", (getAuthor() != null ? getAuthor() : "" ));
        string = string.replace("[AUTEUR]", (getAuthor() != null ? getAuthor() : "" ));
        // Appending "" turns a null url into the text "null".
        string = string.replace("[URL_ITEM]", getUrl() + "");
        string = string.replace("[URL]", getUrl()+ "");

        // [CATEGORY] always becomes a single space.
        string = string.replace("[CATEGORY]" , " ");

        return string;
    }
    
    public String getAuthorAvatarUrl() {
        return authorAvatarUrl;
    }

    /**
     * Never returns null; a value rejected by Utils.isStringNonNull becomes "".
     */
    public String getParentSectionId() {

        return Utils.isStringNonNull(parentSectionId) ? parentSectionId : "";
    }

    @Override
    public String toString() {
        return "ID " + this.id + "," + 
            "TYPE " + this.type + "," + 
            "TITLE " + this.title + "," + 
            "URL " + this.url + "," + 
            "CATEGORIES " + Arrays.toString(this.categories) + "," +
            "DATE " + this.date + "," + 
            "AUTHOR " + this.author + "," + 
            "SUBTYPE " + this.subtype + " ";
    }

    /**
     * Returns the default both for a missing key and for an explicit JSON null.
     */
    protected static String retrieveStringValueFromJsonObject(JSONObject jsonObject, String key, String defaultValue) {
        return !jsonObject.isNull(key) ? jsonObject.optString(key, defaultValue) : defaultValue;
    }

    public String getItemJsonString() {
        return itemJsonString;
    }

    /**
     * Extract item type value from GBItem itemId.
     * @param itemId the item id to look into
     * @return the name of the longest item type found in the id, or null if none matches
     */
    public static String extractItemTypeFromId(String itemId){
        // Keeps the longest matching name, so "soundcloud12" matches both SOUND and SOUNDCLOUD and
        // returns "SOUNDCLOUD".
        String found = null;
        for(GBItemType value : GBItemType.values()){
            if(itemId.contains(value.name().toLowerCase()) && (found == null || value.name().length() > found.length())){
                found = value.name();
            }
        }
        return found;
    }

    public String[] getAvailableSubscriptions() {
        return availableForSubscriptions == null ? new String[0] : availableForSubscriptions;
    }

    /**
     * Uses the raw field, not isFullVersion(), so it is true only when the JSON flag is set and at
     * least one subscription is listed.
     */
    public boolean isPremium() {
        return isFullVersion && isAvailableForSubscription();
    }

    public boolean isFullVersion() {
        // Always full version unless the classic V3 user API is in use
        return isFullVersion || !GBApiUserHelper.INSTANCE.isClassicV3();
    }

    public boolean isAvailableForSubscription() {
        return availableForSubscriptions != null && availableForSubscriptions.length != 0;
    }

    public String getThumbnail(){
        return thumbnail;
    }


    /**
     * Falls back to the plain thumbnail when no small one is valid.
     */
    public String getSmallThumbnail(){
        return Utils.isStringValid(smallThumbnail) ? smallThumbnail : getThumbnail();
    }

    public String getLargeThumbnail(){
        return Utils.isStringValid(largeThumbnail) ? largeThumbnail : thumbnail;
    }

    public String getxLargeThumbnail(){
        return Utils.isStringValid(xLargeThumbnail) ? xLargeThumbnail : getLargeThumbnail();
    }

    public String getXxLargeThumbnail(){
        return Utils.isStringValid(xxLargeThumbnail) ? xxLargeThumbnail : getxLargeThumbnail();
    }

    /**
     * Fallback chain: original, then xx-large, then x-large, then large, then the plain thumbnail.
     */
    public String getOriginalThumbnail(){
        return Utils.isStringValid(originalThumbnail) ? originalThumbnail : getXxLargeThumbnail();
    }

    /**
     * On a 320 dpi screen this returns the plain thumbnail, and getLargeThumbnailByDensity also
     * returns it, since 320 is not above 320.
     */
    public String getMediumThumbnailByDensity(){
        return GBApplication.getAppResources().getDisplayMetrics().densityDpi > 240 ? getThumbnail() : getSmallThumbnail();
    }

    public String getLargeThumbnailByDensity(){
        return GBApplication.getAppResources().getDisplayMetrics().densityDpi > 320 ? getLargeThumbnail() : getThumbnail();
    }

    public String getXLargeThumbnailByDensity(){
        return GBApplication.getAppResources().getDisplayMetrics().densityDpi > 400 ? getxLargeThumbnail() : getLargeThumbnail();
    }

    public String getXXLargeThumbnailByDensity(){
        // Below the 480 threshold this defers to the x-large density choice, which applies its own
        // 400 dpi check.
        return GBApplication.getAppResources().getDisplayMetrics().densityDpi > 480 ? getXxLargeThumbnail() : getXLargeThumbnailByDensity();
    }
}
