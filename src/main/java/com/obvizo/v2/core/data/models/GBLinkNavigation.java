/*
 * Holds the target of a settings link: a kind and the ids or addresses that kind may need. The
 * JsonNode constructor reads each key through Settings.getString with a null default and maps the
 * "type" text to an enum constant with fromTypeValue. isLinkValid then decides from the type and
 * the url whether the link can be opened. The no-argument constructor gives an UNKNOWN link with
 * every field null, and setters exist only for the type, section id and category index.
 */
package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * Where a link of the settings leads (GBLinkNavigationController opens it), read from a node
 * such as {"type": "GBLinkTypeSection", "sectionId": "...", "categoryIndex": "2",
 * "itemId": "...", "itemUrl": "...", "url": "...", "urlAndroid": "..."}.
 * A missing or unknown type is UNKNOWN, which the controller opens as a url.
 */
public class GBLinkNavigation implements Serializable {

    /**
     * These are the JSON keys read by the JsonNode constructor, one for each field.
     */
    private static final String JSON_TYPE = "type";
    private static final String JSON_SECTION_ID = "sectionId";
    private static final String JSON_CATEGORY_INDEX = "categoryIndex";
    private static final String JSON_ITEM_ID = "itemId";
    private static final String JSON_ITEM_URL = "itemUrl";
    private static final String JSON_URL = "url";
    private static final String JSON_URL_ANDROID = "urlAndroid";

    /**
     * The kinds of links, with the value that names them in the settings.
     */
    public enum GBLinkNavigationType {
        /**
         * The empty value of UNKNOWN is never matched, because fromTypeValue skips this constant.
         */
        UNKNOWN(""),
        GBLINK_TYPE_URL("GBLinkTypeUrl"),
        GBLINK_TYPE_SECTION("GBLinkTypeSection"),
        GBLINK_TYPE_CATEGORY("GBLinkTypeCategory"),
        GBLINK_TYPE_ITEM("GBLinkTypeItem"),
        GBLINK_TYPE_HOME("GBLinkTypeHome"),
        GBLINK_TYPE_STORES("GBLinkTypeStores"),
        GBLINK_TYPE_ACTION_CALLUS("GBLinkTypeActionCallus"),
        GBLINK_TYPE_ACTION_SMS("GBLinkTypeActionSms"),
        GBLINK_TYPE_ACTION_MAIL("GBLinkTypeActionMail"),
        GBLINK_TYPE_ACTION_LOGOUT("GBLinkTypeActionLogout"),
        GBLINK_TYPE_ACTION_SUBSCRIBE("GBLinkTypeActionSubscribe"),
        GBLINK_TYPE_ACTION_RESTORE_PURCHASE("GBLinkTypeActionRestorePurchase"),
        GBLINK_TYPE_SCREEN_CHATMESSAGES("GBLinkTypeScreenChatmessages"),
        GBLINK_TYPE_SCREEN_CHATNEWMESSAGE("GBLinkTypeScreenChatnewmessage"),
        GBLINK_TYPE_SCREEN_SAVEDCOUPONS("GBLinkTypeScreenSavedcoupons"),
        GBLINK_TYPE_SCREEN_COUPONSHISTORY("GBLinkTypeScreenCouponshistory"),
        GBLINK_TYPE_SCREEN_GIFTSHISTORY("GBLinkTypeScreenGiftshistory"),
        GBLINK_TYPE_SCREEN_MYGIFTS("GBLinkTypeScreenMygifts"),
        GBLINK_TYPE_SCREEN_CLUBCARD("GBLinkTypeScreenClubcard"),
        GBLINK_TYPE_SCREEN_PUSHHISTORY("GBLinkTypeScreenPushhistory"),
        GBLINK_TYPE_SCREEN_PUSHSETTINGS("GBLinkTypeScreenPushsettings"),
        GBLINK_TYPE_MYADDRESSES("GBLinkTypeMyaddresses"),
        GBLINK_TYPE_MYCARDS("GBLinkTypeMycards"),
        GBLINK_TYPE_MYINFOS("GBLinkTypeMyinfos"),
        GBLINK_TYPE_MYORDERS("GBLinkTypeMyorders"),
        GBLINK_TYPE_MYREWARDS("GBLinkTypeMyrewards");

        /**
         * This is the text that names the constant in the settings, compared without regard to
         * case.
         */
        private final String typeValue;

        GBLinkNavigationType(String typeValue) {
            this.typeValue = typeValue;
        }

        public String getTypeValue() {
            return typeValue;
        }

        /**
         * The type a settings value names; UNKNOWN for null or an unknown value.
         */
        static GBLinkNavigationType fromTypeValue(String typeValue) {
            // Constants are tried in declaration order, and the first one whose value equals the
            // text ignoring case wins. For example, "gblinktypesection" gives GBLINK_TYPE_SECTION,
            // while "" or "Foo" gives UNKNOWN.
            if (typeValue != null) {
                for (GBLinkNavigationType type : values()) {
                    if (type != UNKNOWN && type.typeValue.equalsIgnoreCase(typeValue)) {
                        return type;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The type starts as UNKNOWN, and it stays so for the no-argument constructor until setType is
     * called.
     */
    private GBLinkNavigationType type = GBLinkNavigationType.UNKNOWN;
    private String sectionid;
    /**
     * The category index is kept as text, as read; it is not parsed into a number here.
     */
    private String categoryIndex;
    private String itemId;
    private String itemUrl;
    private String url;
    private String urlAndroid;

    public GBLinkNavigation() {
    }

    public GBLinkNavigation(JsonNode node) {
        // A missing "type" key reaches fromTypeValue as null and so gives UNKNOWN.
        type = GBLinkNavigationType.fromTypeValue(Settings.getString(node, JSON_TYPE, null));
        sectionid = Settings.getString(node, JSON_SECTION_ID, null);
        categoryIndex = Settings.getString(node, JSON_CATEGORY_INDEX, null);
        itemId = Settings.getString(node, JSON_ITEM_ID, null);
        itemUrl = Settings.getString(node, JSON_ITEM_URL, null);
        url = Settings.getString(node, JSON_URL, null);
        urlAndroid = Settings.getString(node, JSON_URL_ANDROID, null);
    }

    /**
     * A link can be opened when it has a known type, or a url to open.
     */
    public boolean isLinkValid() {
        // Only url is checked; urlAndroid and itemUrl are not. An UNKNOWN link with a url is
        // valid, and any known type is valid even with every id null.
        return type != GBLinkNavigationType.UNKNOWN || Utils.isStringNonNull(url);
    }

    public GBLinkNavigationType getType() {
        return type;
    }

    public void setType(GBLinkNavigationType type) {
        this.type = type;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(String categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlAndroid() {
        return urlAndroid;
    }
}
