package com.obvizo.v2.data;

import android.graphics.Color;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBCommerceSource;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIconImage;
import com.obvizo.v2.core.data.models.GBLink;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground;
import com.obvizo.v2.core.data.models.settings.GBSettingsBorder;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBSettingsWalkthroughStep;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.SettingsConstants.AdType;
import com.obvizo.v2.data.SettingsConstants.CategoryTemplate;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.data.SettingsConstants.ExpandableMode;
import com.obvizo.v2.data.SettingsConstants.MinimalArticlesParams;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.ScheduleFrequency;
import com.obvizo.v2.data.SettingsConstants.Service;
import com.obvizo.v2.data.SettingsConstants.StartExpandableMode;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType;
import com.obvizo.v2.data.SettingsConstants.UserApiType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Settings {

    private static final String TAG = "Settings";

    private static JsonNode inMemorySettings = null;
    private static boolean useImages3x;
    /**
     * Invalidate the settings cache which means that
     * the Json will be analyzed again when needed.
     */
    public static void invalidateSettings() {
        inMemorySettings = null;
        CacheSettingsManager.getInstance().cleanCache();
    }

    /**
     * Returns the cached settings, loading them from the DataManager
     * when the cache is empty.
     */
    private static JsonNode getSettings() {
        // A null cache marks the settings as stale; the helper cache is cleaned before reloading
        // so it never holds values derived from the previous JSON.
        if (inMemorySettings == null) {
            CacheSettingsManager.getInstance().cleanCache();
            inMemorySettings = DataManager.instance().getSettings();
            // useImages3x is recomputed together with each reload, so it stays consistent with the
            // settings currently in memory.
            useImages3x = UiUtils.useImages3x();
        }
        return inMemorySettings;
    }

    public static void reset() {
        Settings.invalidateSettings();
        // Cleared after invalidation; the next getSettings() or isUseImages3x() call recomputes
        // it.
        useImages3x = false;
    }

    /**
     * Convert String day of week in JSON to Calendar day of week
     * @param _jSonDayweek day of week like "5"
     * @return Calendar day of week like Calendar#FRIDAY
     */
    private static int converToCalendarDayweek(final String _jSonDayweek) {
        // Any input outside "1" to "7", including null or empty, returns 0, which matches no
        // Calendar day constant (SUNDAY is 1).
        if(Utils.isStringValid(_jSonDayweek)) {
            switch (_jSonDayweek) {
                case "1": {
                    return Calendar.MONDAY;
                }
                case "2": {
                    return Calendar.TUESDAY;
                }
                case "3": {
                    return Calendar.WEDNESDAY;
                }
                case "4": {
                    return Calendar.THURSDAY;
                }
                case "5": {
                    return Calendar.FRIDAY;
                }
                case "6": {
                    return Calendar.SATURDAY;
                }
                case "7": {
                    return Calendar.SUNDAY;
                }
                default: {
                    break;
                }
            }
        }
        return 0;
    }

    public static Set<String> getArrayStringValuesFromJson(JsonNode editor, String key) {
        Set<String> value = new HashSet<>();
        JsonParser parser = editor.traverse();
        try {
            // Walks every token of the whole tree, so a matching key at any depth contributes, not
            // only at the top level. For a scalar value, nextToken moves past it and the inner
            // loop then collects sibling values until the enclosing object or array ends.
            while (parser.nextValue() != null) {
                if (key.equals(parser.getCurrentName())) {
                    JsonToken t = parser.nextToken();
                    // Stops at the first END_OBJECT or END_ARRAY, so an array of objects ends at
                    // the first object's closing brace and later elements are not collected.
                    while (t != JsonToken.END_OBJECT && t != JsonToken.END_ARRAY) {
                        String url = parser.getValueAsString();
                        if (url != null) {
                            value.add(url);
                        }
                        t = parser.nextToken();
                    }
                }
            }
        } catch (Exception e) {
            GBLog.e(TAG, "Problem retrieving items for JSON", e);
        }
        return value;
    }

    public static Set<String> getStringValuesFromJson(JsonNode editor, String key) {
        Set<String> value = new HashSet<>();
        JsonParser p = editor.traverse();
        try {
            while (p.nextValue() != null) {
                String keyIE = p.getCurrentName();
                // Read for every value token, not only matching ones; for container start tokens
                // this is the bracket text, so a matching key holding an object or array adds "{"
                // or "[".
                String url = p.getText();
                if (key.equals(keyIE)) {
                    // Empty strings are dropped, so a key whose values are all "" yields an empty
                    // set rather than an error.
                    if (url != null && url.length() > 0) {
                        value.add(url);
                    }
                }
            }
        } catch (Exception e) {
            GBLog.e(TAG, "Problem retrieving items for JSON", e);
        }
        return value;
    }

    public static Set<String>  getImages3xUrlFromJson(JsonNode node) {
        Set<String> imageUrls = new HashSet<>();
        try {
            if (node.isArray()) {
                for (JsonNode obj : node) {
                    imageUrls.addAll(getImages3xUrlFromJson(obj));
                }
            } else if (node.isObject()) {
                for (Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
                    String fieldName = it.next();

                    JsonNode fieldNodeValue = node.get(fieldName);

                    // If the field corresponds to an image
                    if (fieldName.contentEquals("imageUrl")) {
                        // textValue is null for non-text nodes, so a numeric or object imageUrl is
                        // skipped rather than converted.
                        String imageUrl = fieldNodeValue.textValue();

                        if (imageUrl != null && !imageUrl.isEmpty()) {

                            // path() never returns null, so a missing otherImagesUrl or
                            // iphone6plus falls through to a null textValue and the plain imageUrl
                            // is kept.
                            String imageUrl3x = node.path("otherImagesUrl").path("iphone6plus").textValue();
                            if (imageUrl3x != null && !imageUrl3x.isEmpty()) {
                                imageUrl = imageUrl3x;
                            }

                            imageUrls.add(imageUrl);
                        }
                    }
                    // Or go deeper into the tree if the field is not a simple <String,String> field
                    else if (!fieldNodeValue.isValueNode()) {
                        imageUrls.addAll(getImages3xUrlFromJson(fieldNodeValue));
                    }
                }
            }
        }
        catch (Exception e) {
            GBLog.e(TAG, "Problem retrieving items for JSON", e);
        }

        return imageUrls;
    }

    public static Set<String> getFocalPointImageIdsFromJson(JsonNode node) {
        Set<String> ids = new HashSet<>();
        try {
            if (node.isArray()) {
                for (JsonNode obj : node) {
                    ids.addAll(getFocalPointImageIdsFromJson(obj));
                }
            } else if (node.isObject()) {
                for (Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
                    String fieldName = it.next();

                    JsonNode fieldNodeValue = node.get(fieldName);

                    // If the field corresponds to an image
                    if (fieldName.contentEquals("imageId")) {
                        // textValue may be null here, so the returned set can contain a null entry
                        // when imageId is not a text node.
                        ids.add(fieldNodeValue.textValue());
                    }
                    // Or go deeper into the tree if the field is not a simple <String,String> field
                    else if (!fieldNodeValue.isValueNode()) {
                        ids.addAll(getFocalPointImageIdsFromJson(fieldNodeValue));
                    }
                }
            }
        }
        catch (Exception e) {
            GBLog.e(TAG, "Problem retrieving items for JSON", e);
        }

        return ids;
    }

    /**
     *
     * Retrieves the color value for a JSON node. May throw exceptions,
     * if that happens, defaultColor will be used.
     *
     * @param item The item holding the reference
     * @param name The name of the item
     * @param defaultColor The color to use if an error occurs
     * @return Returns the color value for the given color string
     */
    public static int getColor(final JsonNode item, final String name, final int defaultColor) {
        try {
            // A missing key makes item.get return null and the asText call throws, which lands in
            // the catch and returns defaultColor.
            final String sColor = item.get(name).asText();
            // Checked before parseColor, which does not accept this keyword. Example: "#FF0000"
            // parses to 0xFFFF0000.
            if ("transparent".equals(sColor)) {
                return Color.TRANSPARENT;
            }
            return (sColor.length() != 0) ? Color.parseColor(sColor) : defaultColor;
        } catch (Exception ex) {
            GBLog.v(TAG, "Color '" + name + "' impossible to get, default is '"
                    + defaultColor + "'");
            return defaultColor;
        }
    }

    /**
     * Get the image url 3x value, defaultvalue  if error occurred
     */
    public static String getImage3x(final JsonNode item) {
        final String defaultImageUrl = getImageurl(item);
        // Only when 3x images are enabled; otherwise the plain imageUrl is returned even if a 3x
        // variant exists.
        if (useImages3x) {
            try {
                // Falls back to imageUrl when otherImagesUrl is missing, the iphone6plus key is
                // missing or its value is empty.
                return getString(getOtherimagesurl(item), "iphone6plus", defaultImageUrl);
            } catch (Exception e) {
                return defaultImageUrl;
            }
        }
        return defaultImageUrl;
    }

    public static GBSettingsImage getSettingsImage(final JsonNode parent, final String nodeName) {
        if (parent == null) {
            return null;
        }
        final JsonNode item = getObject(parent, nodeName);
        if (item == null) {
            return null;
        }
        return new GBSettingsImage(item);
    }


    /**
     * Get the value of the key imageUrl
     *
     * @param item
     * @return value of the key imageUrl
     */
    private static String getImageurl(final JsonNode item) {
        return getString(item, "imageUrl", null);
    }

    /**
     * Get the value of the key otherImagesUrl
     *
     * @param item
     * @return value of the key otherImagesUrl
     */
    private static JsonNode getOtherimagesurl(final JsonNode item) {
        return getObject(item, "otherImagesUrl");
    }

    /**
     * @return if 3x images should be used
     */
    public static boolean isUseImages3x() {
        // When settings are not loaded, the flag is refreshed from UiUtils instead of returning a
        // value left over from a previous load or from reset().
        if (inMemorySettings == null) {
            useImages3x = UiUtils.useImages3x();
        }
        return useImages3x;
    }

    /**
     *
     * Retrieves the boolean value for a JSON node. May throw exceptions,
     * if that happens, defaultVal will be used.
     *
     * @param item The item holding the reference
     * @param name The name of the item
     * @param defaultVal The value to use if an error occurs
     * @return Returns the boolean value for the given string
     */
    public static boolean getBool(final JsonNode item, final String name, final boolean defaultVal) {
        try {
            String val = item.get(name).asText();
            // Only the exact text "1" is true; "true", "0" or "yes" all give false, and only an
            // empty string gives defaultVal.
            return (val.length() != 0) ? ("1".equals(val)) : defaultVal;
        } catch (Exception ex) {
            GBLog.v(TAG, "Integer '" + name + "' impossible to get, default is '"
                    + defaultVal + "'");
            return defaultVal;
        }
    }

    /**
     *
     * Retrieves the integer value for a JSON node. May throw exceptions,
     * if that happens, defaultVal will be used.
     *
     * @param item The item holding the reference
     * @param name The name of the item
     * @param defaultVal The value to use if an error occurs
     * @return Returns the integer value for the given string
     */
    public static int getInt(final JsonNode item, final String name, final int defaultVal) {
        try {
            final String sInt = item.get(name).asText();
            // Non-integer text such as "1.5" throws NumberFormatException and yields defaultVal.
            return (sInt.length() != 0) ? Integer.parseInt(sInt) : defaultVal;
        } catch (Exception ex) {
            GBLog.v(TAG, "Integer '" + name + "' impossible to get, default is '"
                    + defaultVal + "'");
            return defaultVal;
        }
    }

    /**
     *
     * Retrieves the float value for a JSON node. May throw exceptions,
     * if that happens, defaultVal will be used.
     *
     * @param item The item holding the reference
     * @param name The name of the item
     * @param defaultVal The value to use if an error occurs
     * @return Returns the float value for the given string
     */
    public static float getFloat(final JsonNode item, final String name,
                                 final float defaultVal) {
        try {
            final String sFloat = item.get(name).asText();
            return (sFloat.length() != 0) ? Float.parseFloat(sFloat) : defaultVal;
        } catch (Exception ex) {
            GBLog.v(TAG, "Float '" + name + "' impossible to get, default is '"
                    + defaultVal + "'");
            return defaultVal;
        }
    }

    /**
     *
     * Retrieves the string value for a JSON node. May throw exceptions,
     * if that happens, defaultVal will be used.
     *
     * @param item The item holding the reference
     * @param name The name of the item
     * @param defaultVal The value to use if an error occurs
     * @return Returns the String for the given string
     */
    public static String getString(final JsonNode item, final String name,
                                   final String defaultVal) {
        try {
            final String sVal = item.get(name).asText();
            // Empty text counts as absent. Container nodes give "" from asText, so an object or
            // array also returns defaultVal.
            return sVal.length() != 0 ? sVal : defaultVal;
        } catch (Exception ex) {
            GBLog.v(TAG, "String '" + name + "' impossible to get, default is '"
                    + defaultVal + "'");
            return defaultVal;
        }
    }

    /**
     *
     * Retrieves the string value for a JSON node. May throw exceptions,
     * if that happens, defaultVal will be used.
     * If the value retrieved is null, then defaultVal will be used.
     *
     * @param item The item holding the reference
     * @param name The name of the item
     * @param defaultVal The value to use if an error occurs
     * @return Returns the String for the given string
     */
    public static String getStringOrSpace(final JsonNode item, final String name,
                                          final String defaultVal) {
        try {
            final String sVal = item.get(name).asText();
            // Unlike getString, an empty value is returned as "" and not replaced by defaultVal;
            // defaultVal is used mainly when the key is missing and an exception is thrown.
            return sVal != null ? sVal : defaultVal;
        } catch (Exception e) {
            GBLog.v(TAG, "String '" + name + "' impossible to get, default is '"
                    + defaultVal + "'");
            return defaultVal;
        }
    }

    /**
     *
     * Retrieves a string array value from a JSON node. May throw
     * exceptions, in which case an empty array will be returned.
     *
     * @param item The item holding the reference
     * @param name The name of the item
     * @return Returns the String[] for the given string
     */
    public static String[] getStringArray(final JsonNode item, final String name) {
        try {
            final JsonNode arrayNode = item.get(name);
            // A missing key throws here and gives an empty array. A scalar node has size 0, so it
            // gives an empty array without logging.
            final String[] values = new String[arrayNode.size()];
            for (int i = 0; i < arrayNode.size(); ++i) {
                values[i] = arrayNode.get(i).asText();
            }
            return values;
        } catch (Exception ex) {
            GBLog.v(TAG, "String array '" + name + "' impossible to get");
            return new String[0];
        }
    }

    /**
     *
     * Like getString, but name2 will be used if name fails
     *
     * @param item The item holding the reference
     * @param name The name of the item
     * @param name2 A second name to use if name can't be retrieved
     * @param defaultVal The value to use if an error occurs
     * @return Returns the String for the given string
     */
    public static String getString2(final JsonNode item, final String name,
                                    final String name2, final String defaultVal) {
        try {
            // null is passed as the default so that an empty or missing first key can be told
            // apart and name2 tried next.
            String result = getString(item, name, null);
            if (result == null) {
                result = getString(item, name2, defaultVal);
            }
            return result;
        } catch (Exception ex) {
            GBLog.v(TAG, "String '" + name + "' or + '" + name2
                    + "' impossible to get, default is '" + defaultVal + "'");
            return defaultVal;
        }
    }

    public static JsonNode getObject(final JsonNode item, final String name) {
        try {
            // Returns null, with no exception, for a missing key, so callers must check for null
            // either way.
            return item.get(name);
        } catch (Exception ex) {
            GBLog.v(TAG, "JsonNode '" + name + "' impossible to get");
            return null;
        }
    }

    /**
     * Out-of-range indexes give null; an exception is thrown only when item is null.
     */
    public static JsonNode getObject(final JsonNode item, final int index) {
        try {
            return item.get(index);
        } catch (Exception ex) {
            GBLog.v(TAG, "JsonNode impossible to get at index " + index);
            return null;
        }
    }

    /**
     * @param item
     * @return the number of element in the array
     */
    public static int getCount(final JsonNode item) {
        try {
            // Scalar nodes report size 0; only a null item reaches the catch.
            return item.size();
        } catch (Exception ex) {
            GBLog.v(TAG, "Impossible to count array");
            return 0;
        }
    }

    /**
     * @param item
     * @param name
     * @param defaultVal
     * @return the separator type for the given item
     */
    public static SettingsConstants.SeparatorType getSeparatorType(final JsonNode item,
                                                                   final String name, final SettingsConstants.SeparatorType defaultVal) {
        String separatorType = null;
        try {
            separatorType = getString(item, name, null);
            // JSON "solid" maps to PLAIN and "dotted" maps to POINT; the names differ between the
            // JSON and the enum.
            if ("solid".equals(separatorType)) {
                return SettingsConstants.SeparatorType.PLAIN;
            } else if ("dashed".equals(separatorType)) {
                return SettingsConstants.SeparatorType.DASHED;
            } else if ("dotted".equals(separatorType)) {
                return SettingsConstants.SeparatorType.POINT;
            }
            return defaultVal;
        } catch (Exception ex) {
            GBLog.v(TAG, "Separator type impossible to get " + separatorType);
            return defaultVal;
        }
    }

    /**
     * @param item
     * @param name
     * @param defaultVal
     * @return the Thumb format for that item
     */
    public static SettingsConstants.ThumbFormat getThumbFormat(final JsonNode item, final String name, final SettingsConstants.ThumbFormat defaultVal) {
        String thumbFormat = null;
        try {
            thumbFormat = getString(item, name, null);
            if ("GBThumbFormat43".equals(thumbFormat)) {
                return SettingsConstants.ThumbFormat.RATIO_43;
            } else if ("GBThumbFormat169".equals(thumbFormat)) {
                return SettingsConstants.ThumbFormat.WIDE;
            } else if ("GBThumbFormatPortrait".equals(thumbFormat)) {
                return SettingsConstants.ThumbFormat.PORTRAIT;
            } else if ("GBThumbFormatSquare".equals(thumbFormat)) {
                return SettingsConstants.ThumbFormat.SQUARE;
            } else if ("GBThumbFormatcircle".equals(thumbFormat)) {
                return SettingsConstants.ThumbFormat.CIRCLE;
            }
            return defaultVal;
        } catch (Exception ex) {
            GBLog.v(TAG, "Thumb format impossible to get " + thumbFormat);
            return defaultVal;
        }
    }

    /**
     *
     * @param item
     * @param name
     * @param defaultVal
     * @return the thumb position for the given item
     */
    public static SettingsConstants.ThumbPosition getThumbPosition(final JsonNode item,
                                                                   final String name, final SettingsConstants.ThumbPosition defaultVal) {
        String s = null;
        try {
            s = getString(item, name, null);
            if ("left".equals(s)) {
                return SettingsConstants.ThumbPosition.LEFT;
            } else if ("right".equals(s)) {
                return SettingsConstants.ThumbPosition.RIGHT;
            }
            return defaultVal;
        } catch (Exception ex) {
            GBLog.v(TAG, "Thumb position impossible to get " + s);
            return defaultVal;
        }
    }

    /**
     * Static helpers that turn template identifier strings from the JSON settings into TemplateType
     * values.
     */
    /**
     * Maps the string at key in node to a TemplateType. The result is never null: a missing, null
     * or unrecognised value, or any exception while reading, gives TemplateType.UNKNOWN.
     */
    public static TemplateType getTemplateType(JsonNode node, String key) {
        // Declared outside the try so the catch block can include the value read so far in its log
        // line. If getString throws, the logged value is null.
        String templateType = null;
        try {
            // The default is null, so an absent value reaches the comparisons as null. Every
            // comparison calls equals on the string literal, so a null value matches nothing and
            // ends at UNKNOWN without a NullPointerException.
            templateType = getString(node, key, null);

            // The checks run top to bottom and the first match returns. A string tested in more
            // than one place always resolves to its earliest entry. For example
            // "GBArticleDetailTemplateTypeToolBarUp" returns ARTICLE_DETAIL_TOOLBARUP here, before
            // any later branch that tests the same string. A new mapping for an existing string
            // must go above the current one to take effect.
            if ("GBArticleDetailTemplateTypeClassic".equals(templateType))
                return TemplateType.ARTICLE_DETAIL_CLASSIC;
            else
                if ("GBArticleDetailTemplateTypeToolBarUp".equals(templateType))
                    return TemplateType.ARTICLE_DETAIL_TOOLBARUP;
                else
                    if ("GBArticleDetailTemplateTypeToolBarSwipe".equals(templateType))
                        return TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE;
                    else
                        if ("GBArticleDetailTemplateTypeToolBarSlide".equals(templateType))
                            return TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID;
                        else
                            if ("GBArticleDetailTemplateTypeToolBarSlideGrenadine".equals(templateType))
                                return TemplateType.ARTICLE_DETAIL_TOOLBAR_SLIDE_GRENADINE;
                            else


                                if ("GBArticleListTemplateTypeClassic".equals(templateType))
                                    return TemplateType.ARTICLE_LIST_CLASSIC;
                                else
                                    if ("GBArticleListTemplateTypeClassicUne".equals(templateType))
                                        return TemplateType.ARTICLE_LIST_CLASSIC_UNE;
                                    else
                                        if ("GBArticleListTemplateTypeGrid".equals(templateType))
                                            return TemplateType.ARTICLE_LIST_GRID_CLASSIC;
                                        else
                                            if ("GBArticleListTemplateTypeVisuels".equals(templateType))
                                                return TemplateType.ARTICLE_LIST_VISUELS;
                                            else
                                                if ("GBArticleListTemplateTypeSlideShow".equals(templateType))
                                                    return TemplateType.ARTICLE_LIST_SLIDESHOW;
                                                else
                                                    if ("GBArticleListTemplateTypeUneGrid".equals(templateType))
                                                        return TemplateType.ARTICLE_LIST_UNEGRID;
                                                    else

                                                        if ("GBArticleListTemplateTypeCheckerboard".equals(templateType))
                                                            return TemplateType.ARTICLE_LIST_CHECKERBOARD;
                                                        else
                                                            if ("GBArticleListTemplateTypeMinimalColor".equals(templateType))
                                                                return TemplateType.ARTICLE_LIST_MINIMAL_COLOR;
                                                            else
                                                                if ("GBArticleListTemplateTypeMinimalPhotos".equals(templateType))
                                                                    return TemplateType.ARTICLE_LIST_MINIMAL_PHOTOS;
                                                                else
                                                                    if ("GBArticleListTemplateTypeImmersive".equals(templateType))
                                                                        return TemplateType.ARTICLE_LIST_IMMERSIVE;
                                                                    else
                                                                        if ("GBArticleListTemplateTypeEnriched".equals(templateType))
                                                                            return TemplateType.ARTICLE_LIST_ENRICHED;
                                                                        else
                                                                            if ("GBArticleListTemplateTypeCondensed".equals(templateType))
                                                                                return TemplateType.ARTICLE_LIST_CONDENSED;
                                                                            else

                                                                                if ("GBPhotoListTemplateTypeClassic".equals(templateType))
                                                                                    return TemplateType.PHOTO_LIST_CLASSIC;
                                                                                else
                                                                                    if ("GBPhotoListTemplateTypeInstagram".equals(templateType))
                                                                                        return TemplateType.PHOTO_LIST_INSTAGRAM;
                                                                                    else
                                                                                        if ("GBPhotoListTemplateTypePinterest".equals(templateType))
                                                                                            return TemplateType.PHOTO_LIST_PINTEREST;
                                                                                        else
                                                                                            if ("GBPhotoListTemplateTypeSquare".equals(templateType))
                                                                                                return TemplateType.PHOTO_LIST_SQUARE;
                                                                                            else
                                                                                                if ("GBPhotoListTemplateTypeEdgetoedge".equals(templateType))
                                                                                                    return TemplateType.PHOTO_LIST_EDGETOEDGE;
                                                                                                else

                                                                                                    //videolists

                                                                                                    if ("GBVideoDetailTemplateTypeClassic".equals(templateType))
                                                                                                        return TemplateType.VIDEO_DETAIL_CLASSIC;
                                                                                                    else
                                                                                                        if ("GBVideoDetailTemplateTypeToolbarSwipe".equals(templateType))
                                                                                                            return TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE;
                                                                                                        else
                                                                                                            if ("GBVideoDetailTemplateTypeToolBarSlide".equals(templateType))
                                                                                                                return TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID;
                                                                                                            else
                                                                                                                if ("GBVideoDetailTemplateTypeToolBarUp".equals(templateType))
                                                                                                                    return TemplateType.VIDEO_DETAIL_TOOLBARUP;
                                                                                                                else



                                                                                                                    if ("GBVideoListTemplateTypeClassic".equals(templateType))
                                                                                                                        return TemplateType.VIDEO_LIST_CLASSIC;
                                                                                                                    else
                                                                                                                        if ("GBVideoListTemplateTypeClassicUne".equals(templateType))
                                                                                                                            return TemplateType.VIDEO_LIST_CLASSIC_UNE;
                                                                                                                        else
                                                                                                                            if ("GBVideoListTemplateTypeGrid".equals(templateType))
                                                                                                                                return TemplateType.VIDEO_LIST_GRID_CLASSIC;
                                                                                                                            else
                                                                                                                                if ("GBVideoListTemplateTypeVisuels".equals(templateType))
                                                                                                                                    return TemplateType.VIDEO_LIST_VISUELS;
                                                                                                                                else
                                                                                                                                    if ("GBVideoListTemplateTypeSlideShow".equals(templateType))
                                                                                                                                        return TemplateType.VIDEO_LIST_SLIDESHOW;
                                                                                                                                    else
                                                                                                                                        if ("GBVideoListTemplateTypeUneGrid".equals(templateType))
                                                                                                                                            return TemplateType.VIDEO_LIST_UNEGRID;
                                                                                                                                        else

                                                                                                                                            if ("GBVideoListTemplateTypeMinimalColor".equals(templateType))
                                                                                                                                                return TemplateType.VIDEO_LIST_MINIMAL_COLOR;
                                                                                                                                            else
                                                                                                                                                if ("GBVideoListTemplateTypeMinimalPhotos".equals(templateType))
                                                                                                                                                    return TemplateType.VIDEO_LIST_MINIMAL_PHOTOS;
                                                                                                                                                else

                                                                                                                        //TwitterList
                                                                                                                        //TwitterDetail


                                                                                                                        // GBTwitterListTemplateTypeClassic
                                                                                                                                                if ("GBTwitterListTemplateTypeClassic".equals(templateType))
                                                                                                                                                    return TemplateType.TWITTER_LIST_CLASSIC;
                                                                                                                                                else
                                                                                                                        // GBTwitterListTemplateTypeProfile
                                                                                                                                                    if ("GBTwitterListTemplateTypeProfile".equals(templateType))
                                                                                                                                                        return TemplateType.TWITTER_LIST_PROFILE;
                                                                                                                                                    else
                                                                                                                        // GBTwitterDetailTemplateTypeClassic
                                                                                                                                                        if ("GBTwitterDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                                            return TemplateType.TWITTER_DETAIL_CLASSIC;
                                                                                                                                                        else
                                                                                                                                                            if ("GBTwitterListTemplateTypeBanner".equals(templateType))
                                                                                                                                                                return TemplateType.TWITTER_LIST_BANNER;
                                                                                                                                                            else
                                                                                                                                                                // FacebookList
                                                                                                                                                                if ("GBFacebookListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                    return TemplateType.FACEBOOK_LIST_COVER;
                                                                                                                                                                else

                                                                                                                    //MapLists

                                                                                                                                                                    if ("GBMapListTemplateTypeClassic".equals(templateType) || "GBMapsListTemplateTypeClassic".equals(templateType))
                                                                                                                    return TemplateType.MAP_LIST_CLASSIC;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBMapListTemplateTypeGrid".equals(templateType) || "GBMapsListTemplateTypeGrid".equals(templateType))
                                                                                                                        return TemplateType.MAP_LIST_GRID;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBMapsListTemplateTypeVisual".equals(templateType))
                                                                                                                        return TemplateType.MAP_LIST_VISUAL;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBMapsListTemplateTypeSplitView".equals(templateType) || "GBMapListTemplateTypeSplitView".equals(templateType))
                                                                                                                        return TemplateType.MAP_LIST_SPLIT;
                                                                                                                                                                else

                                                                                                                        if ("GBMapsDetailTemplateTypeClassic".equals(templateType) || "GBMapsDetailTemplateTypeClassic".equals(templateType))
                                                                                                                            return TemplateType.MAP_DETAIL_CLASSIC;
                                                                                                                        else
                                                                                                                //ContactList
                                                                                                                            if ("GBContactListTemplateTypeClassic".equals(templateType))
                                                                                                                            return TemplateType.CONTACT_LIST_CLASSIC;
                                                                                                                            else
                                                                                                                                if ("GBContactListTemplateTypeButton".equals(templateType))
                                                                                                                return TemplateType.CONTACT_LIST_BUTTON;
                                                                                                                                else
                                                                                                                //SubmitList
                                                                                                                                    if ("GBSubmitListTemplateTypeClassic".equals(templateType))
                                                                                                                                    return TemplateType.SUBMIT_LIST_CLASSIC;
                                                                                                                                    else
                                                                                                                //SubmitDetail
                                                                                                                                        if ("GBSubmitDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                        return TemplateType.SUBMIT_DETAIL_CLASSIC;
                                                                                                                                        else
                                                                                                                //SettingsList
                                                                                                                                            if ("GBSettingsListTemplateTypeClassic".equals(templateType))
                                                                                                                                            return TemplateType.SETTINGS_LIST_CLASSIC;
                                                                                                                                            else
                                                                                                                // GBSettingsDetailTemplateTypeClassic
                                                                                                                                                if ("GBSettingsDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                return TemplateType.SETTINGS_DETAIL_CLASSIC;
                                                                                                                                                else
                                                                                                                //Soundlist
                                                                                                                                                    if ("GBSoundListTemplateTypeClassic".equals(templateType))
                                                                                                                                                    return TemplateType.SOUND_LIST_CLASSIC;
                                                                                                                                                    else
                                                                                                                                                        if ("GBSoundListTemplateTypeGrenadinePodcast".equals(templateType))
                                                                                                                                                        return TemplateType.SOUND_LIST_GRENADINE;
                                                                                                                                                        else
                                                                                                                // GBSoundDetailTemplateTypeClassic
                                                                                                                                                            if ("GBSoundDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                            return TemplateType.SOUND_DETAIL_CLASSIC;
                                                                                                                                                            else

                                                                                                                //Sound detail types named after article detail templates
                                                                                                                                if ("GBArticleDetailTemplateTypeToolBarUp".equals(templateType))
                                                                                                                                                        return TemplateType.SOUND_DETAIL_TOOLBARUP;
                                                                                                                                                            else

                                                                                                                                if ("GBArticleDetailTemplateTypeToolBarUpBanner".equals(templateType))
                                                                                                                                                           return TemplateType.SOUND_DETAIL_TOOLBARUP_BANNER;
                                                                                                                                                            else

                                                                                                                                              if ("GBArticleDetailTemplateTypeToolBarSlide".equals(templateType))
                                                                                                                                                return TemplateType.SOUND_DETAIL_TOOLBAR_SLIDE;
                                                                                                                                                                else

                                                                                                                                               if ("GBSoundDetailTemplateTypeToolBarSlideGrenadine".equals(templateType))
                                                                                                                                                return TemplateType.SOUND_DETAIL_TOOLBAR_SLIDE_GRENADINE;
                                                                                                                                                            else

                                                                                                                                                   if ("GBArticleDetailTemplateTypeToolBarSwipe".equals(templateType))
                                                                                                                                                   return TemplateType.SOUND_DETAIL_TOOLBAR_SWIPE;
                                                                                                                                                                else

                                                                                                                //BookmarkList
                                                                                                                                                    if ("GBBookmarkListTemplateTypeClassic".equals(templateType))
                                                                                                                                                    return TemplateType.BOOKMARK_LIST_CLASSIC;
                                                                                                                                                    else
                                                                                                                //Livelist
                                                                                                                                                        if ("GBLiveListTemplateTypeClassic".equals(templateType))
                                                                                                                                                        return TemplateType.LIVE_LIST_CLASSIC;
                                                                                                                                                        else
                                                                                                                                                            if ("GBLiveListTemplateTypePlus".equals(templateType))
                                                                                                                                                            return TemplateType.LIVE_LIST_PLUS;
                                                                                                                                                            else

                                                                                                                //AgendaList
                                                                                                                                                                if ("GBAgendaListTemplateTypeExpandable".equals(templateType))
                                                                                                                                                                return TemplateType.AGENDA_LIST_EXPANDABLE;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBAgendaListTemplateTypeMap".equals(templateType))
                                                                                                                                                                    return TemplateType.AGENDA_LIST_MAP_EXPANDABLE;
                                                                                                                                                                    else
                                                                                                                //AgendaDetail
                                                                                                                                                                        if ("GBAgendaDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                                                        return TemplateType.AGENDA_DETAIL_CLASSIC;
                                                                                                                                                                        else

                                                                                                                //EventList
                                                                                                                                                                            if ("GBEventListTemplateTypeCondensed".equals(templateType))
                                                                                                                                                                            return TemplateType.EVENT_LIST_CONDENSED;
                                                                                                                                                                            else

                                                                                                                //Profile
                                                                                                                                                                                if ("GBProfileTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                return TemplateType.PROFILE_CLASSIC;
                                                                                                                                                                                else

                                                                                                                //Profile Commerce
                                                                                                                                                                                    if ("GBProfileCommerceTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                    return TemplateType.PROFILE_COMMERCE_CLASSIC;
                                                                                                                                                                                    else
                                                                                                                //Profile Advanced
                                                                                                                                                                                        if ("GBProfileadvancedTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                        return TemplateType.PROFILE_ADVANCED_CLASSIC;
                                                                                                                                                                                        else
                                                                                                                //EventDetail
                                                                                                                                                                                            if ("GBEventContentTemplateTypeBanner".equals(templateType))
                                                                                                                                                                                            return TemplateType.EVENT_DETAIL_BANNER;
                                                                                                                                                                                            else
                                                                                                                                                                                                if ("GBEventContentTemplateTypeCover".equals(templateType))
                                                                                                                                                                                                return TemplateType.EVENT_DETAIL_COVER;
                                                                                                                                                                                                else
                                                                                                                                                                                                    if ("GBEventContentTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                                    return TemplateType.EVENT_DETAIL_CLASSIC;
                                                                                                                                                                                                    else

                                                                                                                //NodeList


                                                                                                                                                                                                        if ("GBNodeListTemplateTypeVisuels".equals(templateType))
                                                                                                                                                                                                            return TemplateType.NODE_LIST_VISUELS;
                                                                                                                                                                                                        else
                                                                                                                                                                                                            if ("GBNodeListTemplateTypeVisuelsColor".equals(templateType))
                                                                                                                                                                                                                return TemplateType.NODE_LIST_VISUELS_COLOR;
                                                                                                                                                                                                            else
                                                                                                                                                                                                            if ("GBNodeListTemplateTypeUneGrid".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.NODE_LIST_UNE_GRID;
                                                                                                                                                                                                            else
                                                                                                                                                                                                                if ("GBNodeListTemplateTypeUneGridColor".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.NODE_LIST_UNE_GRID_COLOR;
                                                                                                                                                                                                                else
                                                                                                                                                                                                                if ("GBNodeListTemplateTypeGrid".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.NODE_LIST_GRID;
                                                                                                                                                                                                                else
                                                                                                                                                                                                                    if ("GBNodeListTemplateTypeGridColor".equals(templateType))
                                                                                                                                                                                                                        return TemplateType.NODE_LIST_GRID_COLOR;
                                                                                                                                                                                                                    else
                                                                                                                                                                                                                if ("GBNodeListTemplateTypeList".equals(templateType))
                                                                                                                                                                                                                        return TemplateType.NODE_LIST_CLASSIC;
                                                                                                                                                                                                                else
                                                                                                                                                                                                                        if ("GBNodeListTemplateTypeListColor".equals(templateType))
                                                                                                                                                                                                                            return TemplateType.NODE_LIST_CLASSIC_COLOR;
                                                                                                                                                                                                                        else
                                                                                                                                                                                                                if ("GBNodeListTemplateTypeSlideShow".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.NODE_LIST_SLIDESHOW;
                                                                                                                                                                                                                else
                                                                                                                                                                                                                    if ("GBNodeListTemplateTypeScratch".equals(templateType))
                                                                                                                                                                                                                        return TemplateType.NODE_LIST_SCRATCH;

                                                                                                                                                                                                                else




                                                                                                                    //AboutList
                                                                                                                        if ("GBAboutListTemplateTypeClassic".equals(templateType))
                                                                                                                        return TemplateType.ABOUT_LIST_CLASSIC;
                                                                                                                                                                                                                        else
                                                                                                                                                                                                                            if ("GBAboutListTemplateTypeBannerImage".equals(templateType))
                                                                                                                                                                                                                                return TemplateType.ABOUT_LIST_BANNER;
                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                if ("GBAboutListTemplateTypeBannerImageAndTitle".equals(templateType))
                                                                                                                                                                                                                                    return TemplateType.ABOUT_LIST_BANNER_TITLE;
                                                                                                                                                                                                                                else
                                                                                                                                                                                                                        //Shoplist
                                                                                                                                                                                                                                    if ("GBShopListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                                                            return TemplateType.SHOP_LIST_CLASSIC;
                                                                                                                                                                                                                                    else


                                                                                                                        if ("GBFormListTemplateTypeClassic".equals(templateType))
                                                                                                                        return TemplateType.FORM_LIST_CLASSIC;
                                                                                                                                                                                                                                    else

                                                                                                                // Userslist
                                                                                                                            if ("GBUserslistTemplateTypeClassic".equals(templateType))
                                                                                                                            return TemplateType.USER_LIST_CLASSIC;
                                                                                                                                                                                                                                    else
                                                                                                                                if ("GBUserslistTemplateTypeGrid".equals(templateType))
                                                                                                                                return TemplateType.USER_LIST_GRID;
                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                        if ("GBChatListTemplateTypeSquare".equals(templateType))
                                                                                                                                                                                                                                        return TemplateType.CHAT_LIST_SQUARE;
                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                            if ("GBChatListTemplateTypeRounded".equals(templateType))
                                                                                                                                                                                                                                            return TemplateType.CHAT_LIST_ROUNDED;
                                                                                                                                                                                                                                            else
                                                                                                                                                                                                                                                if ("GBChatListTemplateTypeNoPhoto".equals(templateType))
                                                                                                                                                                                                                                                return TemplateType.CHAT_LIST_NO_PIC;
                                                                                                                                                                                                                                                else
                                                                                                                                                                                                                                                    if ("GBChatDetailTemplateTypeSquare".equals(templateType))
                                                                                                                                                                                                                                                    return TemplateType.CHAT_DETAIL_SQUARE;
                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                        if ("GBChatDetailTemplateTypeRounded".equals(templateType))
                                                                                                                                                                                                                                                        return TemplateType.CHAT_DETAIL_ROUNDED;
                                                                                                                                                                                                                                                        else
                                                                                                                                                                                                                                                            if ("GBChatDetailTemplateTypeNoPhoto".equals(templateType))
                                                                                                                                                                                                                                                            return TemplateType.CHAT_DETAIL_NO_PIC;
                                                                                                                                                                                                                                                            else

                                                                                                                                // LoyaltyList
                                                                                                                                                if ("GBLoyaltyListTemplateTypeRounded".equals(templateType))
                                                                                                                                                return TemplateType.LOYALTY_LIST_ROUNDED;
                                                                                                                                                                                                                                                                else
                                                                                                                                                    if ("GBLoyaltyListTemplateTypeSquare".equals(templateType))
                                                                                                                                                    return TemplateType.LOYALTY_LIST_SQUARE;
                                                                                                                                                                                                                                                                    else
                                                                                                                                                                                                                                                                        if ("GBLoyaltyListTemplateTypeProgress".equals(templateType))
                                                                                                                                                                                                                                                                        return TemplateType.LOYALTY_LIST_PROGRESS;
                                                                                                                                                                                                                                                                        else

                                                                                                                                // CouponList

                                                                                                                                                                            if ("GBCouponListTemplateTypeVisual".equals(templateType))
                                                                                                                                                                                return TemplateType.COUPONING_LIST_VISUAL;
                                                                                                                                                                            else
                                                                                                                                                                                if ("GBCouponListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                    return TemplateType.COUPONING_LIST_CLASSIC;
                                                                                                                                                                                else
                                                                                                                                                                                    if ("GBCouponListTemplateTypeMinimal".equals(templateType))
                                                                                                                                                                                        return TemplateType.COUPONING_LIST_MINIMAL;
                                                                                                                                                                                    else

                                                                                                                                // CouponDetail

                                                                                                                                                                        if ("GBCouponDetailTemplateTypeClassic".equals(templateType))
                                                                                                                                                                            return TemplateType.COUPONING_DETAIL_BANNER;
                                                                                                                                                                        else
                                                                                                                                                                            if ("GBCouponDetailTemplateTypeMinimal".equals(templateType))
                                                                                                                                                                                return TemplateType.COUPONING_DETAIL_MINIMAL;
                                                                                                                                                                            else

                                                                                                                                // commerce

                                                                                                                                                                // commerceList
                                                                                                                                                                if ("GBCommerceListTemplateTypeCard".equals(templateType))
                                                                                                                                                                    return TemplateType.CATALOG_LIST_CARD;
                                                                                                                                                                else
                                                                                                                                                                    if ("GBCommerceListTemplateTypeGrid".equals(templateType))
                                                                                                                                                                        return TemplateType.CATALOG_LIST_GRID;
                                                                                                                                                                    else
                                                                                                                                                                        if ("GBCommerceListTemplateTypeGrenadineClassic".equals(templateType))
                                                                                                                                                                            return TemplateType.CATALOG_LIST_GRENADINE_CLASSIC;
                                                                                                                                                                        else
                                                                                                                                                                                    if ("GBCommercesearchListTemplateTypeGrid".equals(templateType))
                                                                                                                                                                                        return TemplateType.COMMERCE_SEARCH;
                                                                                                                                                                                    else
                                                                                                                                                                                        if ("GBCommercebagListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                            return TemplateType.COMMERCE_BAG;
                                                                                                                                                                                        else
                                                                                                                                                                                            if ("GBCommercetosTemplateTypeTos".equals(templateType))
                                                                                                                                                                                                return TemplateType.COMMERCE_TOS_TOS;
                                                                                                                                                                                            else
                                                                                                                                                                                                if ("GBCommercetosTemplateTypePrivacy".equals(templateType))
                                                                                                                                                                                                    return TemplateType.COMMERCE_TOS_PRIVACY;
                                                                                                                                                                                                else
                                                                                                                                                                                                    if ("GBCommercetosTemplateTypeRefund".equals(templateType))
                                                                                                                                                                                                        return TemplateType.COMMERCE_TOS_REFUND;
                                                                                                                                                                                                    else
                                                                                                                                                                                                        if ("GBCommercecollectionsListTemplateTypeVisual".equals(templateType))
                                                                                                                                                                                                            return TemplateType.COMMERCE_COLLECTIONS_VISUAL;
                                                                                                                                                                                                        else
                                                                                                                                                                                                            if ("GBCommercecollectionsListTemplateTypeClassic".equals(templateType))
                                                                                                                                                                                                                return TemplateType.COMMERCE_COLLECTIONS_CLASSIC;
                                                                                                                                                                                                            else
                                                                                                                                                                                                                if ("GBCommercecollectionsListTemplateTypeSwipe".equals(templateType))
                                                                                                                                                                                                                    return TemplateType.COMMERCE_COLLECTIONS_SWIPE;
                                                                                                                                                                                                                else
                return TemplateType.UNKNOWN;
        } catch (Exception e) {
            // Any exception is logged at verbose level only and is not rethrown. The caller gets
            // UNKNOWN, the same result as an unrecognised string, and cannot tell the two cases
            // apart.
            GBLog.v(TAG, "Template type impossible to get " + templateType);
        }

        // Reached only after the catch block, because every path through the try returns.
        return TemplateType.UNKNOWN;
    }

    


    /**
     * Get the content template type for a string in JSON
     *
     * @param object
     *            The JSON object containing the content template type
     * @param propertyName
     *            The property name of the content template type
     * @return The content template type of the property
     */
    private static ContentTemplateType getContentTemplateType(JsonNode object, String propertyName) {
        String templateStr = null;
        try {
            // Article, map and sound template names share one mapping. Several names from
            // different families map to the same type, for example BANNER.
            templateStr = getString(object, propertyName, null);

            // Articles
            if ("GBArticleContentTemplateTypeClassic".equals(templateStr)) {
                return ContentTemplateType.CLASSIC;
            } else if ("GBArticleContentTemplateTypeBanner".equals(templateStr)) {
                return ContentTemplateType.BANNER;
            } else if ("GBArticleContentTemplateTypeBannerInfos".equals(templateStr)) {
                return ContentTemplateType.BANNER_INFOS;
            } else if ("GBArticleContentTemplateTypeBannerNoNavBar".equals(templateStr)) {
                return ContentTemplateType.BANNER_NO_NAVBAR;
            }
            // Maps
            else if ("GBMapsContentTemplateTypeBanner".equals(templateStr)) {
                return ContentTemplateType.BANNER;
            } else if ("GBMapsContentTemplateTypeHTML".equals(templateStr)) {
                return ContentTemplateType.HTML;
            } else if ("GBMapsContentTemplateTypeClassicGrenadine".equals(templateStr)) {
                return ContentTemplateType.CLASSIC_GRENADINE;
            }
            // Sound
           else if ("GBSoundContentTemplateTypeBanner".equals(templateStr)) {
                return ContentTemplateType.BANNER;
            } else if ("GBSoundContentTemplateTypeClassic".equals(templateStr)) {
                return ContentTemplateType.CLASSIC;
            } else if ("GBSoundContentTemplateTypeClassicGrenadine".equals(templateStr)) {
                return ContentTemplateType.CLASSIC_GRENADINE;
            }
            else {
                // A missing property reaches this branch because equals on a null string is false.
                // Any name not listed above gives UNKNOWN.
                return ContentTemplateType.UNKNOWN;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + templateStr);
            return ContentTemplateType.UNKNOWN;
        }
    }

    /**
     * Get the event content template type for a string in JSON, CLASSIC by default
     *
     * @param object
     *            The JSON object containing the content template type
     * @param propertyName
     *            The property name of the content template type
     * @return The content template type of the property
     */
    private static ContentTemplateType getEventContentTemplateType(JsonNode object, String propertyName) {
        String templateStr = null;
        try {
            templateStr = getString(object, propertyName, null);
            if ("GBEventContentTemplateTypeBanner".equals(templateStr)) {
                return ContentTemplateType.BANNER;
            } else if ("GBEventContentTemplateTypeCover".equals(templateStr)) {
                return ContentTemplateType.COVER;
            } else {
                // A missing or unrecognised event template defaults to CLASSIC, not UNKNOWN.
                return ContentTemplateType.CLASSIC;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + templateStr);
            return ContentTemplateType.CLASSIC;
        }
    }

    /**
     * Test if a module is present
     *
     * @param type
     *            the type of module to test
     * @return True if the module type is present else False
     */
    
    public static boolean isModulePresent(ModuleType type) {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return false;
        }

        boolean foundModule = false;
        Iterator<String> iterator = sections.fieldNames();
        // The scan stops at the first section of the requested type. An empty sections object
        // gives false.
        while (iterator.hasNext() && !foundModule) {
            final String sectionId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(sectionId);
            if (tempType == type) {
                foundModule = true;
            }
        }
        return foundModule;
    }

    /**
     * Get the ProfileSection id for the right connection type
     * @return the section id, or null if none
     */
    
    public static String getProfileSectionId() {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The loop stops at the first matching section in field-name order. Sections of the wrong
        // profile type are skipped, so only the profile section matching the current login type is
        // returned.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
            case PROFILE:
                // The login type is read again for each profile-type section instead of once
                // before the loop. Each PROFILE variant pairs with exactly one UserApiType.
                if (getGbsettingsLoginType() == UserApiType.CLASSIC) {
                    sectionId = currentId;
                }
                break;
            case PROFILE_ADVANCED:
                if (getGbsettingsLoginType() == UserApiType.CLASSICV3) {
                    sectionId = currentId;
                }
                break;
            case PROFILE_COMMERCE:
                if (getGbsettingsLoginType() == UserApiType.COMMERCE) {
                    sectionId = currentId;
                }
                break;
            default:
                break;

            }
        }
        return sectionId;
    }

    /**
     * Get the loyalty section id
     *
     * @return the section id, or null if none
     */
    public static String getLoyaltyCardPunchSectionId() {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first LOYALTY section in field-name order is returned; later ones are ignored.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
                case LOYALTY:
                    sectionId = currentId;
                    break;
                default:
                    break;

            }
        }
        return sectionId;
    }

    /**
     * Get the commerce section id of a collection
     * @return the section id, or null if none
     */
    public static String getCommerceSectionId(String collectionId) {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first COMMERCE section whose source collection matches wins. Later sections for the
        // same collection are never returned.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
                case COMMERCE:
                    // The collection id is compared as a string, so collectionId must hold the
                    // decimal form of getCollectionId(). For example, "42" matches an id of 42.
                    if(collectionId.equals(String.valueOf(getGbsettingsSectionsCommercesource(currentId).getCollectionId()))) {
                        sectionId = currentId;
                    }
                    break;
                default:
                    break;

            }
        }
        return sectionId;
    }

    /**
     * Get the couponing section id
     *
     * @return the section id, or null if none
     */
    public static String getCouponingSectionId() {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first COUPONING section in field-name order is returned.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
                case COUPONING:
                    sectionId = currentId;
                    break;
                default:
                    break;

            }
        }
        return sectionId;
    }

    /**
     * Get the chat module section id
     * @return the section id
     */
    public static String getChatSectionId() {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first CHAT section in field-name order is returned, or null if there is none.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            switch (tempType) {
                case CHAT:
                    sectionId = currentId;
                    break;
                default:
                    break;

            }
        }
        return sectionId;
    }
    
    /**
     * Get a section id from moduleType
     * @param moduleType the type of module 
     * @return the section id
     */
    public static String getSectionIdForModule(ModuleType moduleType) {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }

        String result = null;
        Iterator<String> iterator = sections.fieldNames();
        // The first section of the given type in field-name order wins. The loop condition also
        // relies on section ids being valid strings, since an empty id would not stop the scan.
        while (iterator.hasNext() && !Utils.isStringValid(result)) {
            final String currentId = iterator.next();
            final ModuleType tempType = getGbsettingsSectionsType(currentId);
            if (tempType == moduleType) {
                result = currentId;
            }
        }
        return result;
    }

    /**
     * Get the module type for a string in JSON
     * 
     * @param object
     *            The JSON object containing the module type
     * @param propertyName
     *            The property name of the module type
     * @return The module type of the property
     */
    public static ModuleType getModuleType(JsonNode object, String propertyName) {
        String moduleTypeStr = null;
        try {
            // The names are matched exactly and case-sensitively. For example, "GBModuleTypeMaps"
            // gives MAPS_DISTANT, while "GBModuleTypeMap" gives MAP.
            moduleTypeStr = getString(object, propertyName, null);

            if ("GBModuleTypeAbout".equals(moduleTypeStr)) {
                return ModuleType.ABOUT;
            } else if ("GBModuleTypeArticle".equals(moduleTypeStr)) {
                return ModuleType.ARTICLE;
            } else if ("GBModuleTypeBookmark".equals(moduleTypeStr)) {
                return ModuleType.BOOKMARK;
            } else if ("GBModuleTypeClickto".equals(moduleTypeStr)) {
                return ModuleType.CLICKTO;
            } else if ("GBModuleTypeCustom".equals(moduleTypeStr)) {
                return ModuleType.CUSTOM;
            } else if ("GBModuleTypeHome".equals(moduleTypeStr)) {
                return ModuleType.HOME;
            } else if ("GBModuleTypePlugin".equals(moduleTypeStr)) {
                return ModuleType.PLUGIN;
            } else if ("GBModuleTypeMap".equals(moduleTypeStr)) {
                return ModuleType.MAP;
            } else if ("GBModuleTypeMaps".equals(moduleTypeStr)) {
                return ModuleType.MAPS_DISTANT;
            } else if ("GBModuleTypeContact".equals(moduleTypeStr)) {
                return ModuleType.CONTACT;
            } else if ("GBModuleTypePhoto".equals(moduleTypeStr)) {
                return ModuleType.PHOTO;
            } else if ("GBModuleTypeProfile".equals(moduleTypeStr)) {
                return ModuleType.PROFILE;
            } else if ("GBModuleTypeCommerceprofile".equals(moduleTypeStr)) {
                return ModuleType.PROFILE_COMMERCE;
            } else if ("GBModuleTypeProfileadvanced".equals(moduleTypeStr)) {
                return ModuleType.PROFILE_ADVANCED;
            } else if ("GBModuleTypeSettings".equals(moduleTypeStr)) {
                return ModuleType.SETTINGS;
            } else if ("GBModuleTypeShop".equals(moduleTypeStr)) {
                return ModuleType.SHOP;
            } else if ("GBModuleTypeSound".equals(moduleTypeStr)) {
                return ModuleType.SOUND;
            } else if ("GBModuleTypeSubmit".equals(moduleTypeStr)) {
                return ModuleType.SUBMIT;
            } else if ("GBModuleTypeTwitter".equals(moduleTypeStr)) {
                return ModuleType.TWITTER;
            } else if ("GBModuleTypeVideo".equals(moduleTypeStr)) {
                return ModuleType.VIDEO;
            } else if ("GBModuleTypeAgenda".equals(moduleTypeStr)) {
                return ModuleType.EVENT;
            } else if ("GBModuleTypeLive".equals(moduleTypeStr)) {
                return ModuleType.LIVE;
            } else if ("GBModuleTypeNode".equals(moduleTypeStr)) {
                return ModuleType.NODE;
            } else if ("GBModuleTypeForm".equals(moduleTypeStr)) {
                return ModuleType.FORM;
            } else if ("GBModuleTypeQrcode".equals(moduleTypeStr)) {
                return ModuleType.QRCODE;
            } else if ("GBModuleTypeUserslist".equals(moduleTypeStr)) {
                return ModuleType.USERLIST;
            } else if ("GBModuleTypeChat".equals(moduleTypeStr)) {
                return ModuleType.CHAT;
            } else if ("GBModuleTypeCouponing".equals(moduleTypeStr)) {
                return ModuleType.COUPONING;
            } else if ("GBModuleTypeLoyalty".equals(moduleTypeStr)) {
                return ModuleType.LOYALTY;
            } else if ("GBModuleTypeSearch".equals(moduleTypeStr)) {
                return ModuleType.SEARCH;
            } else if ("GBModuleTypeTos".equals(moduleTypeStr)) {
                return ModuleType.TOS;
            } 
            // Commerce specific
            else if ("GBModuleTypeCommerce".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE;
            } else if ("GBModuleTypeCommercetos".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE_TOS;
            } else if ("GBModuleTypeCommercesearch".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE_SEARCH;
            } else if ("GBModuleTypeCommercebag".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE_BAG;
            }
            else if ("GBModuleTypeCommercecollectionslist".equals(moduleTypeStr)) {
                return ModuleType.COMMERCE_COLLECTIONS;
            }
            else {
                // A missing or unrecognised module name gives UNKNOWN. Methods that search
                // sections by type therefore never match such a section unless UNKNOWN is the type
                // asked for.
                return ModuleType.UNKNOWN;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Module type impossible to get " + moduleTypeStr);
            return ModuleType.UNKNOWN;
        }
    }


    /**
     * Get the toolbar button type for a string in JSON
     * 
     * @param object
     *            The JSON object containing the toolbar button type
     * @param propertyName
     *            The property name of the toolbar button type
     * @return The toolbar button type of the property
     */
    private static ToolbarButtonType getToolbarButtonType(JsonNode object, String propertyName) {
        String moduleTypeStr = null;
        try {
            moduleTypeStr = getString(object, propertyName, null);
            // Any icon name not listed here, including a missing one, becomes UNKNOWN.
            if ("iconComments".equals(moduleTypeStr)) {
                return ToolbarButtonType.COMMENT;
            } else if ("iconFavoris".equals(moduleTypeStr)) {
                return ToolbarButtonType.FAVORITE;
            } else if ("iconFontSize".equals(moduleTypeStr)) {
                return ToolbarButtonType.FONTSIZE;
            } else if ("iconShare".equals(moduleTypeStr)) {
                return ToolbarButtonType.SHARE;
            } else if ("iconAdd".equals(moduleTypeStr)) {
                return ToolbarButtonType.ADD;
            } else if ("iconBuy".equals(moduleTypeStr)) {
                return ToolbarButtonType.PURCHASE;
            } else {
                return ToolbarButtonType.UNKNOWN;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Toolbar button type impossible to get " + moduleTypeStr);
            return ToolbarButtonType.UNKNOWN;
        }
    }

    /**
     * Get the adv module type for a string in JSON
     *
     * @param object
     *            The JSON object containing the adv module type
     * @param propertyName
     *            The property name of the adv module type
     * @return The adv module type of the property
     */
    public static AdType getAdType(JsonNode object, String propertyName) {
        String adTypeStr = null;
        try {
            adTypeStr = getString(object, propertyName, null);

            // The ad network ids are matched in lowercase exactly. "fbnativead" maps to FACEBOOK.
            if ("internal".equals(adTypeStr)) {
                return AdType.INTERNAL;
            } else if ("admob".equals(adTypeStr)) {
                return AdType.ADMOB;
            } else if ("dfp".equals(adTypeStr)) {
                return AdType.DFP;
            } else if ("fbnativead".equals(adTypeStr)) {
                return AdType.FACEBOOK;
            } else {
                return AdType.UNKNOWN;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Ads type impossible to get " + adTypeStr);
            return AdType.UNKNOWN;
        }

    }

    /**
     * Get the value of a dimension, optionally scaled by the screen density
     * 
     * @param object
     *            The JSON object containing the dimension to parse
     * @param propertyName
     *            The property name of the dimension
     * @param defaultValue
     *            The default value if the dimension is missing
     * @param parseDimension
     *            True if you need to parse the value for the screen density
     * @return the value of the dimension
     */
    public static int getDimension(JsonNode object, String propertyName, int defaultValue, boolean parseDimension) {
        try {
            // defaultValue is also what gets scaled when the property is missing.
            final int value = getInt(object, propertyName, defaultValue);
            if (parseDimension) {
                Resources res = GBApplication.getAppResources();
                DisplayMetrics display = res.getDisplayMetrics();
                final float scale = display.density;
                // The JSON value is in density-independent units. It is multiplied by the screen
                // density and truncated; for example, 15 at density 1.5 gives 22.
                return (int) (value * scale);
            } else {
                return value;
            }
        } catch (Exception e) {
            // Any failure, including in the resource lookup, returns the unscaled defaultValue.
            GBLog.v(TAG, "Dimension impossible to get " + propertyName);
            return defaultValue;
        }
    }

    /**
     * Get the template type for a string in JSON
     * 
     * @param object
     *            The JSON object containing the template type
     * @param propertyName
     *            The property name of the template type
     * @param defaultTemplate
     *            The default value of the template
     * @return The category template type of the property
     */
    private static CategoryTemplate getCategoryTemplate(JsonNode object, String propertyName,
            CategoryTemplate defaultTemplate) {
        String templateTypeStr = null;
        try {
            templateTypeStr = getString(object, propertyName, null);
            if ("GBCategoriesTemplateTypeCircleBand".equals(templateTypeStr)) {
                return CategoryTemplate.CIRCLEBAND;
            } else if ("GBCategoriesTemplateTypeIconCircleBand".equals(templateTypeStr)) {
                return CategoryTemplate.ICON_CIRCLEBAND;
            } else if ("GBCategoriesTemplateTypeGhost".equals(templateTypeStr)) {
                return CategoryTemplate.GHOST;
            } else if ("GBCategoriesTemplateTypePager".equals(templateTypeStr)) {
                return CategoryTemplate.PAGER;
            } else if ("GBCategoriesTemplateTypeDropdown".equals(templateTypeStr)) {
                return CategoryTemplate.DROPDOWN;
            } else if ("GBCategoriesTemplateTypeTags".equals(templateTypeStr)) {
                return CategoryTemplate.TAGS;
            } else if ("GBCategoriesTemplateTypeLabels".equals(templateTypeStr)) {
                return CategoryTemplate.LABELS;
            } else if ("GBCategoriesTemplateTypeGrenadineFilters".equals(templateTypeStr)) {
                return CategoryTemplate.FILTERS;
            } else {
                // Unlike the other parsers, an unknown or missing template returns the caller's
                // default rather than an UNKNOWN value.
                return defaultTemplate;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Category template impossible to get " + templateTypeStr);
            return defaultTemplate;
        }
    }

    /**
     * Get the section id for a service
     *
     * @param service the type of service wanted
     * @return the section id, or null if none
     */
    
    public static String getSectionIdForService(Service service) {
        JsonNode sections = getGbsettingsSections();
        if (sections == null) {
            return null;
        }
        String sectionId = null;
        Iterator<String> iterator = sections.fieldNames();
        // The sections are matched by service rather than module type. getService returns null for
        // unknown ids, so passing null here would match the first section without a known service.
        while (iterator.hasNext() && !Utils.isStringValid(sectionId)) {
            final String currentId = iterator.next();
            final Service tempType = getGbsettingsSectionsService(currentId);
            if (tempType == service) {
                sectionId = currentId;
            }
        }
        return sectionId;
    }

    /**
     *
     * Get the service Id for a string in JSON
     *
     * @param object
     *            The JSON object containing the service id
     * @param propertyName
     *            The property name of the service Id
     * @return The service Id of the property
     */
    private static Service getService(JsonNode object, String propertyName) {
        String idStr = null;

        try {
            idStr = getString(object, propertyName, null);
            if ("soundcloud".equals(idStr)) {
                return Service.SOUNDCLOUD;
            } else if ("flickr".equals(idStr)) {
                return Service.FLICKR;
            } else if ("facebook".equals(idStr)) {
                return Service.FACEBOOK;
            } else if ("facebookevents".equals(idStr)) {
                return Service.FACEBOOK_EVENTS;
            } else if ("podcast".equals(idStr) || "wmpodcast".equals(idStr)) {
                return Service.PODCAST;
            } else if ("twitter".equals(idStr)) {
                return Service.TWITTER;
            } else if ("wmarticle".equals(idStr)) {
                return Service.WMARTICLE;
            } else if ("youtube".equals(idStr)) {
                return Service.YOUTUBE;
            } else if ("livevideo".equals(idStr)) {
                return Service.LIVEVIDEO;
            } else if ("liveradio".equals(idStr)) {
                return Service.LIVERADIO;
            } else if ("liveplus".equals(idStr)) {
                return Service.LIVEPLUS;
            } else if ("tos".equals(idStr)) {
                return Service.TOS_TOS;
            } else if ("privacy".equals(idStr)) {
                return Service.TOS_PRIVACY;
            }
            else if ("refund".equals(idStr)) {
                return Service.TOS_REFUND;
            }
            else if ("classictos".equals(idStr)) {
                return Service.CLASSIC_TOS;
            }
            else if ("classicprivacy".equals(idStr)) {
                return Service.CLASSIC_PRIVACY;
            }

            // Unrecognised or missing ids return null rather than an UNKNOWN value, so callers
            // must handle null.
            return null;
        } catch (Exception e) {
            GBLog.v(TAG, "Service impossible to get " + idStr);
            return null;
        }
    }
    

    /**
     * Get the minimal articles colors from JSON
     * 
     * @param object
     *            The JSON object containing the colors
     * @return The minimal articles params
     */
    private static MinimalArticlesParams getMinimalArticleParams(JsonNode object) {
        MinimalArticlesParams templateparams = new MinimalArticlesParams();
        try {
            // Each color is read in turn. If one read throws, the fields already set stay set and
            // the rest keep their constructor values.
            templateparams.mBackgroundColor = getColor(object, "backgroundColor", Color.BLACK);
            templateparams.mSubtitleColor = getColor(object, "subtitleColor", Color.WHITE);
            templateparams.mTitleColor = getColor(object, "titleColor", Color.WHITE);
        } catch (Exception e) {
            GBLog.w(TAG, "Minimal params imppossible to get ");
        }
        return templateparams;
    }

    /**
     * Get the time frequency type for a string in JSON
     *
     * @param object
     *            The JSON object containing the time frequency type
     * @param propertyName
     *            The property name of the time frequency type
     * @return The time frequency type of the property
     */
    private static ScheduleFrequency getScheduleFrequency(JsonNode object, String propertyName) {
        String frequencyStr = null;
        try {
            frequencyStr = getString(object, propertyName, null);

            if ("daily".equals(frequencyStr)) {
                return ScheduleFrequency.DAILY;
            } else if ("weekly".equals(frequencyStr)) {
                return ScheduleFrequency.WEEKLY;
            } else if ("monthly".equals(frequencyStr)) {
                return ScheduleFrequency.MONTHLY;
            } else {
                // Any unrecognised or missing frequency is treated as a one-off SINGLE schedule.
                // Only an exception yields null, so callers must handle both.
                return ScheduleFrequency.SINGLE;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "Frequency impossible to get " + frequencyStr);
            return null;
        }
    }

    /**
     * Get the StartExpandableMode between first, all and none
     * 
     * @param object
     *            The JSON object containing the StartExpandableMode
     * @param propertyName
     *            The property name of the StartExpandableMode
     * @return The StartExpandableMode of the property
     */
    private static StartExpandableMode getStartExpandableMode(JsonNode object, String propertyName) {
        try {
            // -1 means no int value: the mode is then read as a string
            int startExpandableModeInt = getInt(object, propertyName, -1);
            final String startExpandableModeStr;

            if (startExpandableModeInt != -1) {
                switch (startExpandableModeInt) {
                case 2:
                    return StartExpandableMode.ALL_OPENED;
                case 0:
                    return StartExpandableMode.NONE_OPENED;
                case 1:
                default:
                    return StartExpandableMode.FIRST_OPENED;
                }
            } else {
                // The default "first" keeps this non-null for contentEquals. Any string other than
                // "all" or "none", including "first", gives FIRST_OPENED.
                startExpandableModeStr = getString(object, propertyName, "first");
                if (startExpandableModeStr.contentEquals("all")) {
                    return StartExpandableMode.ALL_OPENED;
                } else if (startExpandableModeStr.contentEquals("none")) {
                    return StartExpandableMode.NONE_OPENED;
                } else {
                    return StartExpandableMode.FIRST_OPENED;
                }
            }

        } catch (Exception e) {
            // Any failure during parsing ends in FIRST_OPENED, the same mode as a missing value.
            GBLog.v(TAG, "startExpandableMode impossible to get");
            return StartExpandableMode.FIRST_OPENED;
        }
    }

    /**
     * Get the ExpandableMode from an int or from normal, none or another string
     * 
     * @param object
     *            The JSON object containing the ExpandableMode
     * @param propertyName
     *            The property name of the ExpandableMode
     * @return The ExpandableMode of the property
     */
    private static ExpandableMode getExpandableMode(JsonNode object, String propertyName) {
        try {
            // -1 means no int value: the mode is then read as a string
            int expandableModeInt = getInt(object, propertyName, -1);
            final String expandableModeStr;

            if (expandableModeInt != -1) {
                switch (expandableModeInt) {
                case 2:
                    return ExpandableMode.OPENING_ONE_OPENS_ALL;
                case 0:
                    return ExpandableMode.OPENING_ONE_CLOSES_NONE;
                case 1:
                    return ExpandableMode.OPENING_ONE_CLOSE_OTHERS;
                default:
                    return ExpandableMode.OPENING_ONE_CLOSE_OTHERS;
                }
            } else {
                // In the string form, "normal" maps to OPENING_ONE_CLOSES_NONE and "none" maps to
                // OPENING_ONE_OPENS_ALL. Any other string, or the default "first", maps to
                // OPENING_ONE_CLOSE_OTHERS.
                expandableModeStr = getString(object, propertyName, "first");
                if (expandableModeStr.contentEquals("normal")) {
                    return ExpandableMode.OPENING_ONE_CLOSES_NONE;
                } else if (expandableModeStr.contentEquals("none")) {
                    return ExpandableMode.OPENING_ONE_OPENS_ALL;
                } else {
                    return ExpandableMode.OPENING_ONE_CLOSE_OTHERS;
                }
            }

        } catch (Exception e) {
            // A failed read falls back to the same mode as an unrecognised value.
            GBLog.v(TAG, "expandableMode impossible to get");
            return ExpandableMode.OPENING_ONE_CLOSE_OTHERS;
        }
    }

   

    /**
     * Settings are the different options of the app
     */
    /**
     * Splits a "vertical_horizontal" value at the first underscore, e.g. "bottom_right" gives
     * BOTTOM | RIGHT. A value with no underscore is treated as top-left, and defaultGravity is
     * never read. A null setting throws here, because nothing in this method catches it.
     */
    private static int getContentAlignGravity(String setting, int defaultGravity) {
        String horizontal;
        String vertical;
        int horizontalGravity;
        int verticalGravity;

        if (setting.contains("_")) {
            vertical = setting.substring(0, setting.indexOf("_"));
            horizontal = setting.substring(setting.indexOf("_") + 1);
        } else {
            horizontal = "left";
            vertical = "top";
        }

        // Any unrecognised horizontal part falls back to LEFT, just as an unrecognised vertical
        // part falls back to TOP below, so the result always holds one horizontal and one vertical
        // flag.
        switch (horizontal) {
            case "left":
                horizontalGravity = Gravity.LEFT;
                break;
            case "right":
                horizontalGravity = Gravity.RIGHT;
                break;
            case "center":
                horizontalGravity = Gravity.CENTER_HORIZONTAL;
                break;
            default:
                horizontalGravity = Gravity.LEFT;
                break;
        }

        switch (vertical) {
            case "top":
                verticalGravity = Gravity.TOP;
                break;
            case "bottom":
                verticalGravity = Gravity.BOTTOM;
                break;
            case "center":
                verticalGravity = Gravity.CENTER_VERTICAL;
                break;
            default:
                verticalGravity = Gravity.TOP;
                break;
        }

        // The horizontal and vertical gravity flags use separate bits, so OR-ing them gives one
        // combined gravity value.
        return horizontalGravity | verticalGravity;
    }

    /**
     * Maps the stored integer to a title type: 0 gives logo and categories, 1 gives logo only, 2
     * gives categories only. Any other number also gives logo and categories. defaultValue is
     * returned only when reading the key throws.
     */
    private static SettingsConstants.NavbarTitleType getNavbarTitleType(JsonNode defaultNode, String key, SettingsConstants.NavbarTitleType defaultValue) {
        SettingsConstants.NavbarTitleType result;
        int logoCategories = 0;

        try {
            // The lookup starts from 0, so a missing key reads as 0 and resolves to
            // LOGO_CATEGORIES rather than to defaultValue.
            logoCategories = getInt(defaultNode, key, logoCategories);

            switch (logoCategories) {
                case 0:
                    result = SettingsConstants.NavbarTitleType.LOGO_CATEGORIES;
                    break;
                case 1:
                    result = SettingsConstants.NavbarTitleType.LOGO_ONLY;
                    break;
                case 2:
                    result = SettingsConstants.NavbarTitleType.CATEGORIES_ONLY;
                    break;
                default:
                    result = SettingsConstants.NavbarTitleType.LOGO_CATEGORIES;
                    break;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "expandableMode impossible to get" + logoCategories);
            result = defaultValue;
        }

        return result;
    }

    /**
     * Only the start of the value is matched, so a combined value such as "bottom_left" resolves
     * to BOTTOM. getHorizontalAlign reads the end of the same kind of value.
     */
    private static SettingsConstants.VerticalAlign getVerticalAlign(JsonNode defaultNode, String key, SettingsConstants.VerticalAlign defaultValue) {
        SettingsConstants.VerticalAlign result;
        String rawAlign = null;

        try {
            rawAlign = getString(defaultNode, key, null);

            if (rawAlign != null) {
                if (rawAlign.startsWith("bottom")) {
                    result = SettingsConstants.VerticalAlign.BOTTOM;
                } else if (rawAlign.startsWith("center")) {
                    result = SettingsConstants.VerticalAlign.CENTER;
                } else if (rawAlign.startsWith("top")) {
                    result = SettingsConstants.VerticalAlign.TOP;
                } else {
                    result = defaultValue;
                }
            } else {
                result = defaultValue;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "verticalAlign impossible to get" + rawAlign);
            result = defaultValue;
        }

        return result;
    }

    /**
     * Only the end of the value is matched, so "top_right" resolves to RIGHT. A bare "center"
     * matches both this method and getVerticalAlign and gives CENTER in each.
     */
    public static SettingsConstants.HorizontalAlign getHorizontalAlign(JsonNode defaultNode, String key, SettingsConstants.HorizontalAlign defaultValue) {
        SettingsConstants.HorizontalAlign result;
        String rawAlign = null;

        try {
            rawAlign = getString(defaultNode, key, null);

            if (rawAlign != null) {
                if (rawAlign.endsWith("left")) {
                    result = SettingsConstants.HorizontalAlign.LEFT;
                } else if (rawAlign.endsWith("center")) {
                    result = SettingsConstants.HorizontalAlign.CENTER;
                } else if (rawAlign.endsWith("right")) {
                    result = SettingsConstants.HorizontalAlign.RIGHT;
                } else {
                    result = defaultValue;
                }
            } else {
                result = defaultValue;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "verticalAlign impossible to get" + rawAlign);
            result = defaultValue;
        }

        return result;
    }

    /**
     * Matching is exact and case-sensitive. A missing key, an unknown value or a read failure all
     * give NONE.
     */
    public static SettingsConstants.EffectImage getEffectImage(JsonNode defaultNode, String key) {
        String image = null;
        SettingsConstants.EffectImage result;

        try {
            image = getString(defaultNode, key, null);

            if (image != null) {
                if (image.contentEquals("blur")) {
                    result = SettingsConstants.EffectImage.BLUR;
                } else if (image.contentEquals("gradient")) {
                    result = SettingsConstants.EffectImage.GRADIENT;
                } else if (image.contentEquals("opacity")) {
                    result = SettingsConstants.EffectImage.OPACITY;
                } else {
                    result = SettingsConstants.EffectImage.NONE;
                }
            } else {
                result = SettingsConstants.EffectImage.NONE;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "effectImage impossible to get" + image);
            result = SettingsConstants.EffectImage.NONE;
        }

        return result;
    }
    /**
     * Returns an integer code rather than the enum: "opacity" gives 2 and "gradient" gives 1.
     * Everything else gives 0, including "blur", which getEffectImage does recognise.
     */
    public static int getImageEffect(JsonNode defaultNode, String key) {
        String image = null;
        int result;

        try {
            image = getString(defaultNode, key, null);

            if (image != null) {
                if (image.contentEquals("opacity")) {
                    result = 2 ;
                } else if (image.contentEquals("gradient")) {
                    result = 1 ;
                } else {
                    result = 0 ;
                }
            } else {
                result = 0 ;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "effectImage impossible to get" + image);
            result =0;
        }

        return result;
    }

    public static SettingsConstants.BulletDisplayType getEventBulletDisplay(JsonNode defaultNode, String key) {
        String bulletDisplayType = null;
        SettingsConstants.BulletDisplayType result;

        try {
            // The lookup defaults to "startDate", so a missing key already resolves to START_DATE
            // before the catch is ever needed.
            bulletDisplayType = getString(defaultNode, key, "startDate");

            if (bulletDisplayType.contentEquals("startDate"))
                result = SettingsConstants.BulletDisplayType.START_DATE;
            else if (bulletDisplayType.contentEquals("currentDate"))
                result = SettingsConstants.BulletDisplayType.CURRENT_DATE;
            else if (bulletDisplayType.contentEquals("nowMention"))
                result = SettingsConstants.BulletDisplayType.NOW_MENTION;
            else if (bulletDisplayType.contentEquals("hour"))
                result = SettingsConstants.BulletDisplayType.HOUR;
            else
                result = SettingsConstants.BulletDisplayType.START_DATE;
        } catch (Exception e) {
            GBLog.v(TAG, "effectImage impossible to get" + bulletDisplayType);
            result = SettingsConstants.BulletDisplayType.START_DATE;
        }

        return result;
    }

    // Utils method for forms

    private static SettingsConstants.FormsFieldType getFormsFieldType(JsonNode defaultNode, String key) {
        String formsFieldType = null;
        SettingsConstants.FormsFieldType result;

        try {
            // A missing key returns null, and the contentEquals call below then throws. The catch
            // turns that into UNKNOWN, the same result an unrecognised name gives.
            formsFieldType = getString(defaultNode, key, null);

            if (formsFieldType.contentEquals("GBFieldSingleLine"))
                result = SettingsConstants.FormsFieldType.SINGLE_LINE;
            else if (formsFieldType.contentEquals("GBFieldNumber"))
                result = SettingsConstants.FormsFieldType.NUMBER;
            else if (formsFieldType.contentEquals("GBFieldParagraph"))
                result = SettingsConstants.FormsFieldType.PARAGRAPH;
            else if (formsFieldType.contentEquals("GBFieldRadio"))
                result = SettingsConstants.FormsFieldType.RADIO;
            else if (formsFieldType.contentEquals("GBFieldCheckboxes"))
                result = SettingsConstants.FormsFieldType.CHECKBOXES;
            else if (formsFieldType.contentEquals("GBFieldDropdown"))
                result = SettingsConstants.FormsFieldType.DROPDOWN;
            else if (formsFieldType.contentEquals("GBFieldName"))
                result = SettingsConstants.FormsFieldType.NAME;
            else if (formsFieldType.contentEquals("GBFieldAddress"))
                result = SettingsConstants.FormsFieldType.ADDRESS;
            else if (formsFieldType.contentEquals("GBFieldDate"))
                result = SettingsConstants.FormsFieldType.DATE;
            else if (formsFieldType.contentEquals("GBFieldTime"))
                result = SettingsConstants.FormsFieldType.TIME;
            else if (formsFieldType.contentEquals("GBFieldMail"))
                result = SettingsConstants.FormsFieldType.MAIL;
            else if (formsFieldType.contentEquals("GBFieldPhone"))
                result = SettingsConstants.FormsFieldType.PHONE;
            else if (formsFieldType.contentEquals("GBFieldWebsite"))
                result = SettingsConstants.FormsFieldType.WEBSITE;
            else if (formsFieldType.contentEquals("GBFieldPrice"))
                result = SettingsConstants.FormsFieldType.PRICE;
            else if (formsFieldType.contentEquals("GBFieldSectionBreak"))
                result = SettingsConstants.FormsFieldType.SECTIONBREAK;
            else if (formsFieldType.contentEquals("GBFieldFiles"))
                result = SettingsConstants.FormsFieldType.FILES;
            else
                result = SettingsConstants.FormsFieldType.UNKNOWN;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsFieldType impossible to get" + formsFieldType);
            result = SettingsConstants.FormsFieldType.UNKNOWN;
        }

        return result;
    }

    private static SettingsConstants.FormsFieldFileType getFormsFieldFileType(JsonNode defaultNode, String key) {
        String formsFieldFileType = null;
        SettingsConstants.FormsFieldFileType result;

        try {
            formsFieldFileType = getString(defaultNode, key, null);


            // Any value other than "video" or "pdf" is treated as a photo, and a missing key
            // reaches PHOTO through the catch.
            if (formsFieldFileType.contentEquals("video"))
                result = SettingsConstants.FormsFieldFileType.VIDEO;
            else if (formsFieldFileType.contentEquals("pdf"))
                result = SettingsConstants.FormsFieldFileType.PDF;
            else
                result = SettingsConstants.FormsFieldFileType.PHOTO;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsFieldType impossible to get" + formsFieldFileType);
            result = SettingsConstants.FormsFieldFileType.PHOTO;
        }

        return result;
    }
    /**
     * Matches exact type names. A missing key reaches UNKNOWN through the exception path below.
     */
    private static SettingsConstants.ProfileFieldType getProfileFieldType(JsonNode defaultNode, String key) {
        String profileFieldType = null;
        SettingsConstants.ProfileFieldType result;

        try {
            profileFieldType = getString(defaultNode, key, null);

            if (profileFieldType.contentEquals("GBUserFieldText"))
                result = SettingsConstants.ProfileFieldType.TEXT;
            else if (profileFieldType.contentEquals("GBUserFieldNumber"))
                result = SettingsConstants.ProfileFieldType.NUMBER;
            else if (profileFieldType.contentEquals("GBUserFieldDropdown"))
                result = SettingsConstants.ProfileFieldType.DROPDOWN;
            else if (profileFieldType.contentEquals("GBUserFieldLocation"))
                result = SettingsConstants.ProfileFieldType.LOCATION;
            else if (profileFieldType.contentEquals("GBUserFieldPhone"))
                result = SettingsConstants.ProfileFieldType.PHONE;
            else if (profileFieldType.contentEquals("GBUserFieldDescription"))
                result = SettingsConstants.ProfileFieldType.DESCRIPTION;
            else if (profileFieldType.contentEquals("GBUserFieldParagraph"))
                result = SettingsConstants.ProfileFieldType.PARAGRAPH;
            else if (profileFieldType.contentEquals("GBUserFieldMail"))
                result = SettingsConstants.ProfileFieldType.MAIL;
            else if (profileFieldType.contentEquals("GBUserFieldName"))
                result = SettingsConstants.ProfileFieldType.NAME;
            else if (profileFieldType.contentEquals("GBUserFieldDate"))
                result = SettingsConstants.ProfileFieldType.DATE;
            else if (profileFieldType.contentEquals("GBUserFieldLink"))
                result = SettingsConstants.ProfileFieldType.EXTERNAL_LINK;
            else
                result = SettingsConstants.ProfileFieldType.UNKNOWN;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsFieldType impossible to get" + profileFieldType);
            result = SettingsConstants.ProfileFieldType.UNKNOWN;
        }

        return result;
    }

    /**
     * The two fallbacks differ. An unrecognised value gives NONE, but a missing key throws on the
     * null and lands in the catch, which gives POPUP.
     */
    private static SettingsConstants.FormsConfirmationType getFormsConfirmationType(JsonNode defaultNode, String key) {
        String confirmationType = null;
        SettingsConstants.FormsConfirmationType result;

        try {
            confirmationType = getString(defaultNode, key, null);

            if (confirmationType.contentEquals("popup"))
                result = SettingsConstants.FormsConfirmationType.POPUP;
            else if (confirmationType.contentEquals("preview"))
                result = SettingsConstants.FormsConfirmationType.PREVIEW;
            else
                result = SettingsConstants.FormsConfirmationType.NONE;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsConfirmationType impossible to get : " + confirmationType);
            result = SettingsConstants.FormsConfirmationType.POPUP;
        }

        return result;
    }

    /**
     * Any value other than the short or social names, including a missing key, gives LONG.
     */
    private static SettingsConstants.LoginTemplate getLoginTemplate(JsonNode defaultNode, String key) {
        String loginTemplate = null;
        SettingsConstants.LoginTemplate result;

        try {
            loginTemplate = getString(defaultNode, key, null);

            if (loginTemplate.contentEquals("GBLoginTemplateShort"))
                result = SettingsConstants.LoginTemplate.SHORT;
            else if (loginTemplate.contentEquals("GBLoginTemplateSocial"))
                result = SettingsConstants.LoginTemplate.SOCIAL;
            else
                result = SettingsConstants.LoginTemplate.LONG;
        } catch (Exception e) {
            GBLog.v(TAG, "LoginTemplate impossible to get" + loginTemplate);
            result = SettingsConstants.LoginTemplate.LONG;
        }

        return result;
    }

    /**
     * MATERIAL is used for unknown values and, through the catch, for a missing key.
     */
    private static SettingsConstants.TabTemplate getTabTemplate(JsonNode defaultNode, String key) {
        String tabtemplate = null;
        SettingsConstants.TabTemplate result;

        try {
            tabtemplate = getString(defaultNode, key, null);

            if (tabtemplate.contentEquals("capsule"))
                result = SettingsConstants.TabTemplate.CAPSULE;
            else if (tabtemplate.contentEquals("block"))
                result = SettingsConstants.TabTemplate.BLOCK;
            else
                result = SettingsConstants.TabTemplate.MATERIAL;
        } catch (Exception e) {
            GBLog.v(TAG, "TabTemplate impossible to get" + tabtemplate);
            result = SettingsConstants.TabTemplate.MATERIAL;
        }

        return result;
    }

    /**
     * Fields are public unless marked "hidden" or "private"; a missing key also gives PUBLIC
     * through the catch.
     */
    private static SettingsConstants.ProfileFieldState getProfileFieldState(JsonNode defaultNode, String key) {
        String profileFieldState = null;
        SettingsConstants.ProfileFieldState result;

        try {
            profileFieldState = getString(defaultNode, key, null);

            if (profileFieldState.contentEquals("hidden"))
                result = SettingsConstants.ProfileFieldState.HIDDEN;
            else if (profileFieldState.contentEquals("private"))
                result = SettingsConstants.ProfileFieldState.PRIVATE;
            else
                result = SettingsConstants.ProfileFieldState.PUBLIC;
        } catch (Exception e) {
            GBLog.v(TAG, "FormsFieldType impossible to get" + profileFieldState);
            result = SettingsConstants.ProfileFieldState.PUBLIC;
        }

        return result;
    }

    /**
     * NUMBERS is used for unknown values and, through the catch, for a missing key.
     */
    private static SettingsConstants.LoyaltyPunchesTemplate getLoyaltyPunchTemplate(JsonNode defaultNode, String key) {
        String loyaltyPunchesTemplate = null;
        SettingsConstants.LoyaltyPunchesTemplate result;

        try {
            loyaltyPunchesTemplate = getString(defaultNode, key, null);

            if (loyaltyPunchesTemplate.contentEquals("icon"))
                result = SettingsConstants.LoyaltyPunchesTemplate.ICON;
            else if (loyaltyPunchesTemplate.contentEquals("image"))
                result = SettingsConstants.LoyaltyPunchesTemplate.IMAGE;
            else
                result = SettingsConstants.LoyaltyPunchesTemplate.NUMBERS;
        } catch (Exception e) {
            GBLog.v(TAG, "LoyaltyPunchesTemplate impossible to get" + loyaltyPunchesTemplate);
            result = SettingsConstants.LoyaltyPunchesTemplate.NUMBERS;
        }

        return result;
    }

    /**
     * Only "image" selects IMAGE; everything else, including a missing key, gives ICON.
     */
    private static SettingsConstants.LoyaltyProgressTemplate getLoyaltyProgressTemplate(JsonNode defaultNode, String key) {
        String loyaltyProgressTemplate = null;
        SettingsConstants.LoyaltyProgressTemplate result;

        try {
            loyaltyProgressTemplate = getString(defaultNode, key, null);

            if (loyaltyProgressTemplate.contentEquals("image"))
                result = SettingsConstants.LoyaltyProgressTemplate.IMAGE;
            else
                result = SettingsConstants.LoyaltyProgressTemplate.ICON;
        } catch (Exception e) {
            GBLog.v(TAG, "LoyaltyProgressTemplate impossible to get" + loyaltyProgressTemplate);
            result = SettingsConstants.LoyaltyProgressTemplate.ICON;
        }

        return result;
    }

    /**
     * Only the exact minimal template name selects MINIMAL; everything else, including a missing
     * key, gives LIST.
     */
    private static SettingsConstants.LoyaltyRewardsTemplate getLoyaltyRewardsTemplate(JsonNode defaultNode, String key) {
        String rewardsTemplate = null;
        SettingsConstants.LoyaltyRewardsTemplate result;

        try {
            rewardsTemplate = getString(defaultNode, key, null);

            if (rewardsTemplate.contentEquals("GBRewardListTemplateTypeMinimal"))
                result = SettingsConstants.LoyaltyRewardsTemplate.MINIMAL;
            else
                result = SettingsConstants.LoyaltyRewardsTemplate.LIST;
        } catch (Exception e) {
            GBLog.v(TAG, "LoyaltyProgressTemplate impossible to get" + rewardsTemplate);
            result = SettingsConstants.LoyaltyRewardsTemplate.LIST;
        }

        return result;
    }

    /**
     * Only "commerce" and "classicv3" are matched exactly; any other value, including a missing
     * key, gives CLASSIC.
     */
    private static SettingsConstants.UserApiType getUserApiType(JsonNode defaultNode, String key) {
        String apiType = null;
        SettingsConstants.UserApiType result;

        try {
            apiType = getString(defaultNode, key, null);

            if (apiType.contentEquals("commerce"))
                result = SettingsConstants.UserApiType.COMMERCE;
            else if (apiType.contentEquals("classicv3"))
                result = SettingsConstants.UserApiType.CLASSICV3;
            else
                result = SettingsConstants.UserApiType.CLASSIC;
        } catch (Exception e) {
            GBLog.v(TAG, "API USER TYPE impossible to get" + apiType);
            result = SettingsConstants.UserApiType.CLASSIC;
        }

        return result;
    }

    /**
     * Only the polaroid template name selects POLAROID; everything else, including a missing key,
     * gives IMMERSIVE.
     */
    private static SettingsConstants.WalkthoughTemplateType getWalkthroughTemplate(JsonNode defaultNode, String key) {
        String walkthroughTemplate = null;
        SettingsConstants.WalkthoughTemplateType result;
        try {
            walkthroughTemplate = getString(defaultNode, key, null);

            if (walkthroughTemplate.contentEquals("GBWalkthroughTemplateTypePolaroid"))
                result = SettingsConstants.WalkthoughTemplateType.POLAROID;
            else
                result = SettingsConstants.WalkthoughTemplateType.IMMERSIVE;
        } catch (Exception e) {
            GBLog.v(TAG, "WalkthoughTemplateType impossible to get" + walkthroughTemplate);
            result = SettingsConstants.WalkthoughTemplateType.IMMERSIVE;
        }

        return result;
    }

    // ROOT SETTINGS
    public static String getWebzineid() {
        // Falls back to the webzine id bundled in the app resources when the settings have no
        // "idWebzine".
        return getString(getSettings(),
                "idWebzine",
                GBApplication.getAppResources().getString(R.string.wm_webzine));
    }

    public static boolean isLaProvenceGroup() {
        // Compares against two fixed ids without regard to case, reading the settings once for
        // each comparison.
        return (getWebzineid().equalsIgnoreCase("375994") || getWebzineid().equalsIgnoreCase("147657"));
    }

    public static String getBaseUrl() {
        return getString(getSettings(), "baseUrl", null);
    }

    public static String getMobileUrl() {
        return getString(getSettings(), "mobileUrl", null);
    }

    public static String getWhiteLabelCDN() {
        return getString(getSettings(), "whiteLabelCDN", null);
    }


    public static String getLang() {
        // Reads "lg" twice, once for the log line and once for the return value. The log shows
        // null when the key is absent, even though the method then returns the device language.
        GBLog.important(TAG, "Locale " + getString(getSettings(), "lg", null) + "Default " + Locale.getDefault().getLanguage());
        return getString(getSettings(), "lg", Locale.getDefault().getLanguage());
    }

    public static JsonNode getDefaultfontNode() {
        return getObject(getSettings(), "defaultFont");
    }

    private static JsonNode getEngineConfig() {
        return getObject(getSettings(), "engineConfig");
    }

    public static JsonNode getEngineConfigApiBaseUrl() {
        // Depends on "engineConfig" being present in the root settings. Every engine config URL
        // getter below reads through this node.
        return getObject(getEngineConfig(), "apiBaseUrl");
    }

    public static String getEngineConfigApiBaseUrlStatusBaseUrl() {
        // The fallback status URL applies when the key or its parent object is absent.
        return getString(getEngineConfigApiBaseUrl(),"statusApiBaseUrl","https://status.ww-api.com");
    }

    public static String getEngineConfigApiBaseUrlContentApiBaseUrl() {
        // The fallback is computed on every call, even when "contentApiBaseUrl" is present,
        // because Java evaluates arguments before the call.
        return getString(getEngineConfigApiBaseUrl(), "contentApiBaseUrl",getGbsettingsContentsourceBaseurl());
    }

    private static JsonNode getDisabledimage() { return getObject(getSettings(), "disabledImage"); }
    /**
     * Returns the 3x variant of the disabled-state image.
     */
    public static String getDisabledimageImageurl() { return getImage3x(getDisabledimage()); }


    // GBSETTINGS SETTINGS

    public static JsonNode getGbsettings() {
        return getObject(getSettings(), "gbsettings");
    }


    public static boolean getGbsettingsDisablewebviewzoom() {
        return getBool(getGbsettings(), "disableWebviewZoom", false);
    }

    public static boolean getGbsettingsIsrtl() {
        // Without an explicit "isRTL", right-to-left is assumed for Arabic, Hebrew and Persian.
        // Each getLang call in the default also writes a log line, and the default is built even
        // when the key exists.
        return getBool(getGbsettings(), "isRTL", getLang().contentEquals("ar") || getLang().contentEquals("he") || getLang().contentEquals("fa"));
    }

    public static int getGbsettingsinterstitialCounterDelay() {
        // Defaults to 3 when the key is absent.
        return getInt(getGbsettings(), "interstitialCounterDelay", 3);
    }

    public static boolean getGbsettingsInterstitialAtLaunch() { return getBool(getGbsettings(), "interstitialAtLaunch", false); }

    public static int getGbsettingsInterstitialbackgroundcolor() { return getColor(getGbsettings(), "interstitialBackgroundColor", Color.WHITE); }

    /**
     * Defaults to 15 when the key is absent.
     */
    public static int getGbsettingsAdRefreshTime() { return getInt(getGbsettings(), "adRefreshTime", 15); }

    public static boolean getGbsettingsSharedownloadandroidonly() { return getBool(getGbsettings(), "shareDownloadAndroidOnly", false); }

    public static boolean getGbsettingsKeeppushhistory() { return getBool(getGbsettings(), "keepPushHistory", false); }

    public static SettingsConstants.ButtonStyle getGbsettingsButtonstyle() {
        SettingsConstants.ButtonStyle result;
        String buttonStyle = null;

        try {
            // The lookup default makes a missing key give SQUARE_ROUNDED_NORMAL, and the switch
            // default gives the same for any unknown style, so all three fallbacks agree.
            buttonStyle = getString(getGbsettings(), "buttonStyle", "squarerounded_normal");

            switch (buttonStyle) {
                case "square_normal":
                    result = SettingsConstants.ButtonStyle.SQUARE_NORMAL;
                    break;
                case "squarerounded_normal":
                    result = SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL;
                    break;
                case "square_light":
                    result = SettingsConstants.ButtonStyle.SQUARE_LIGHT;
                    break;
                case "squarerounded_light":
                    result = SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT;
                    break;
                case "rounded_normal":
                    result = SettingsConstants.ButtonStyle.ROUNDED_NORMAL;
                    break;
                case "rounded_light":
                    result = SettingsConstants.ButtonStyle.ROUNDED_LIGHT;
                    break;
                default:
                    result = SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL;
                    break;
            }

        } catch (Exception e) {
            GBLog.v(TAG, "Button style impossible to get " + buttonStyle);
            result = SettingsConstants.ButtonStyle.SQUARE_ROUNDED_NORMAL;
        }

        return result;
    }

    /**
     * Takes the raw style string rather than a node. A null argument makes the switch throw, and
     * the catch maps that to SQUARE_ROUNDED, the same result an unknown style gives.
     */
    public static SettingsConstants.ButtonStyleV2 getButtonstyleV2(String buttonStyle) {
        SettingsConstants.ButtonStyleV2 result;
        try {
            switch (buttonStyle) {
                case "squarerounded":
                    result = SettingsConstants.ButtonStyleV2.SQUARE_ROUNDED;
                    break;
                case "square":
                    result = SettingsConstants.ButtonStyleV2.SQUARE;
                    break;
                case "rounded":
                    result = SettingsConstants.ButtonStyleV2.ROUNDED;
                    break;
                default:
                    result = SettingsConstants.ButtonStyleV2.SQUARE_ROUNDED;
                    break;
            }

        } catch (Exception e) {
            GBLog.v(TAG, "Button style impossible to get " + buttonStyle);
            result = SettingsConstants.ButtonStyleV2.SQUARE_ROUNDED;
        }

        return result;
    }

    private static JsonNode getGbsettingsButton() { return getObject(getGbsettings(), "buttons"); }
    /**
     * Wraps the "level1" object of the "buttons" node. A new GBSettingsButton is built on every
     * call.
     */
    private static GBSettingsButton getGbsettingsButtonLevel1() { return new GBSettingsButton(getObject(getGbsettingsButton(), "level1")); }

    /**
     * Reads the "level2" child of the common button settings. Level 3 below follows the same
     * pattern.
     */
    private static GBSettingsButton getGbsettingsButtonLevel2() {
        return new GBSettingsButton(getObject(getGbsettingsButton(), "level2"));
    }

    private static GBSettingsButton getGbsettingsButtonLevel3() {
        return new GBSettingsButton(getObject(getGbsettingsButton(), "level3"));
    }

    /**
     * Only levels 1 to 3 map to configured buttons. Any other level, including 0 or a negative
     * value, gets a GBSettingsButton built with the no-argument constructor.
     */
    public static GBSettingsButton getGbsettingsButtonLevelObject(int level) {
        switch (level) {
            case 1:
                return getGbsettingsButtonLevel1();
            case 2:
                return getGbsettingsButtonLevel2();
            case 3:
                return getGbsettingsButtonLevel3();
            default:
                return new GBSettingsButton();
        }
    }

    private static JsonNode getGbsettingsRatingpopup() {
        return getObject(getGbsettings(), "ratingPopup");
    }

    /**
     * Defaults to 10 when "launchingRate" is absent.
     */
    public static int getGbsettingsRatingpopupLaunchingrate() {
        return getInt(getGbsettingsRatingpopup(), "launchingRate", 10);
    }

    public static boolean getGbsettingsRatingpopupEnabled() {
        return getBool(getGbsettingsRatingpopup(), "enabled", false);
    }

    public static String getGbsettingsRatingpopupPopupratetitle() {
        return getString(getGbsettingsRatingpopup(), "popupRateTitle", "");
    }

    public static String getGbsettingsRatingpopupPopupliketitle() {
        return getString(getGbsettingsRatingpopup(), "popupLikeTitle", "");
    }

    public static String getGbsettingsRatingpopupEmail() {
        return getString(getGbsettingsRatingpopup(), "email", "");
    }

    private static JsonNode getGbsettingsDatelocalisation() {
        return getObject(getGbsettings(), "dateLocalisation");
    }

    /**
     * Each date-format key defaults to the matching Languages value, so a missing server value
     * falls back to the localized string rather than to an empty one.
     */
    public static String getGbsettingsDatelocalisationLocale() {
        return getString(getGbsettingsDatelocalisation(), "locale", Languages.getGB_DATELOCALE());
    }

    public static String getGbsettingsDatelocalisationFormathour() {
        return getString(getGbsettingsDatelocalisation(), "formatHour", Languages.getGB_DATEHOUR());
    }

    public static String getGbsettingsDatelocalisationFormattxt1() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt1", Languages.getGB_DATETXT1());
    }

    public static String getGbsettingsDatelocalisationFormattxt2() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt2", Languages.getGB_DATETXT2());
    }

    public static String getGbsettingsDatelocalisationFormattxt3() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt3", Languages.getGB_DATETXT3());
    }

    public static String getGbsettingsDatelocalisationFormattxt4() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt4", Languages.getGB_DATETXT4());
    }

    public static String getGbsettingsDatelocalisationFormattxt5() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt5", Languages.getGB_DATETXT5());
    }

    public static String getGbsettingsDatelocalisationFormattxt6() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt6", Languages.getGB_DATETXT6());
    }

    public static String getGbsettingsDatelocalisationFormattxt7() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt7", Languages.getGB_DATETXT7());
    }

    public static String getGbsettingsDatelocalisationFormattxt8() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt8", Languages.getGB_DATETXT8());
    }

    public static String getGbsettingsDatelocalisationFormattxt9() {
        return getString(getGbsettingsDatelocalisation(), "formatTxt9", Languages.getGB_DATETXT9());
    }

    private static JsonNode getGbsettingsAds() {
        return getObject(getGbsettings(), "ads");
    }

    public static JsonNode getGbsettingsAdsStrategy() {
        return getObject(getGbsettingsAds(), "strategy");
    }

    /**
     * Counts the entries of the "strategy" node.
     */
    public static int getGbsettingsAdsStrategyCount() {
        return getCount(getGbsettingsAdsStrategy());
    }

    public static JsonNode getGbsettingsAdsExternal() {
        return getObject(getGbsettingsAds(), "external");
    }

    /**
     * The given ad server type id is used directly as the key under "ads.external".
     */
    public static JsonNode getGbsettingsAdsExternalAdnetworktype(String adServerTypeId) {
        return getObject(getGbsettingsAdsExternal(), adServerTypeId);
    }

    public static boolean getGbsettingsuseOriginalImageIfPossible() {
        return getBool(getGbsettings(), "useOriginalImageIfPossible", false);
    }

    private static boolean getGbsettingsDownloaddisabled() {
        return getBool(getGbsettings(), "downloadDisabled", false);
    }

    public static boolean getGbsettingsUsergroupsdisabled() {
        return getBool(getGbsettings(), "usergroupsDisabled", false);
    }

    public static boolean getGbsettingsDisablecustombrowser() {
        return getBool(getGbsettings(), "disableCustomBrowser", false);
    }

    /**
     * Null, not an empty string, is returned when the key is missing. Callers must check for null
     * before using it.
     */
    public static String getGbsettingsCountlyappkey() {
        return getString(getGbsettings(), "countlyappkey", null);
    }

    public static String getGbsettingsCountlyapihost() {
        return getString(getGbsettings(), "countlyapihost", null);
    }

    public static JsonNode getGbsettingsStats() {
        return getObject(getGbsettings(), "stats");
    }

    public static JsonNode getGbsettingsStatsGoogleAnalytics() {
        return getObject(getGbsettingsStats(), "googleanalytics");
    }

    /**
     * Unlike most flags in this class, this one defaults to true: analytics stays enabled when the
     * "googleanalytics" object or its "enabled" key is missing. The result is boxed as a Boolean.
     */
    public static Boolean getGbsettingsStatsGoogleAnalyticsEnabled() {
        return getBool(getGbsettingsStatsGoogleAnalytics(), "enabled", true);
    }

    public static JsonNode getGbsettingsBeacon() {
        return getObject(getGbsettings(), "beacon");
    }

    public static boolean getGbsettingsBeaconDisabled() {
        return getBool(getGbsettingsBeacon(), "disabled", false);
    }

    private static JsonNode getGbsettingsGeofence() {
        return getObject(getGbsettings(), "geofence");
    }

    public static boolean getGbsettingsGeofenceDisabled() {
        return getBool(getGbsettingsGeofence(), "disabled", false);
    }

    private static JsonNode getGbsettingsNotifview() {
        return getObject(getGbsettings(), "notifView");
    }

    public static int getGbsettingsNotifviewBackgroundcolor() {
        return getColor(getGbsettingsNotifview(), "backgroundColor", Color.WHITE);
    }

    public static int getGbsettingsNotifviewCancelbuttonbackgroundcolor() {
        // The cancel button defaults to a light grey background with dark grey text. The OK button
        // defaults to a dark background with white text.
        return getColor(getGbsettingsNotifview(), "cancelButtonBackgroundColor", Color.parseColor("#F7F7F7"));
    }

    public static int getGbsettingsNotifviewCancelbuttontextcolor() {
        return getColor(getGbsettingsNotifview(), "cancelButtonTextColor", Color.parseColor("#666666"));
    }

    public static String getGbsettingsNotifviewCancelText() {
        return getString(getGbsettingsNotifview(), "cancelButtonText", Languages.getCancel());
    }

    private static JsonNode getGbsettingsNotifviewCustombackgrounds() {
        return getObject(getGbsettingsNotifview(), "customBackgrounds");
    }

    private static JsonNode getGbsettingsNotifviewCustombackgrounds(String notificationType) {
        return getObject(getGbsettingsNotifviewCustombackgrounds(), notificationType);
    }

    private static JsonNode getGbsettingsNotifviewCustombackgroundsBackgroundimage(String notificationType) {
        return getObject(getGbsettingsNotifviewCustombackgrounds(notificationType), "backgroundImage");
    }

    /**
     * The notification type picks the child of "customBackgrounds". The image is then resolved
     * through getImage3x.
     */
    public static String getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl(String notificationType) {
        return getImage3x(getGbsettingsNotifviewCustombackgroundsBackgroundimage(notificationType));
    }

    public static int getGbsettingsNotifviewOkbuttonbackgroundcolor() {
        return getColor(getGbsettingsNotifview(), "okButtonBackgroundColor", Color.parseColor("#333333"));
    }

    public static int getGbsettingsNotifviewOkbuttontextcolor() {
        return getColor(getGbsettingsNotifview(), "okButtonTextColor", Color.WHITE);
    }

    public static String getGbsettingsNotifviewOkbuttontext() {
        return getString(getGbsettingsNotifview(), "okButtonText", Languages.getOk());
    }

    private static JsonNode getGbsettingsNotifviewTextfontNode() {
        return getObject(getGbsettingsNotifview(), "textFont");
    }

    /**
     * Builds the font from the "textFont" node with a default colour of #333333 for when no colour
     * is given.
     */
    public static GBSettingsFont getGbsettingsNotifviewTextfont() {
        return GBSettingsFont.Builder(getGbsettingsNotifviewTextfontNode()).setDefaultColor("#333333").build();
    }

    /**
     * @deprecated use #getGbsettingsNotifviewTextfont instead
     * @return the notifview text font color
     */
    @Deprecated
    public static int getGbsettingsNotifviewTextfontColor() {
        // Each deprecated accessor builds a full font object and keeps only one field. Callers
        // needing several fields should build the font once.
        return getGbsettingsNotifviewTextfont().getColor();
    }

    private static JsonNode getGbsettingsCompilation() {
        return getObject(getGbsettings(), "compilation");
    }

    private static JsonNode getGbsettingsCompilationSharing() {
        return getObject(getGbsettingsCompilation(), "sharing");
    }

    public static boolean getGbsettingsCompilationSharingAuthdisabled() {
        return getBool(getGbsettingsCompilationSharing(), "authDisabled", false);
    }

    private static JsonNode getGbsettingsCompilationGeoloc() {
        return getObject(getGbsettingsCompilation(), "geoloc");
    }

    /**
     * Returns null when the "geoloc" message is missing.
     */
    public static String getGbsettingsCompilationGeolocMessage() {
        return getString(getGbsettingsCompilationGeoloc(), "message", null);
    }

    /**
     * Restriction applies only when all four checks pass: a login node exists, it has at least one
     * entry, the user API is not classic V3, and "isRestricted" is true. An empty "login" object
     * therefore turns restriction off even when "isRestricted" is true, and the cheap node checks
     * run before the user helper is consulted.
     */
    public static boolean getGbsettingsIsrestricted() {
        JsonNode loginNode = Settings.getGbsettingsLogin();
        return loginNode != null
                && loginNode.size() > 0
                && !GBApiUserHelper.INSTANCE.isClassicV3()
                && getBool(getGbsettings(), "isRestricted", false);
    }

    /**
     * Defaults to PLAIN when "separatorType" is absent.
     */
    public static SettingsConstants.SeparatorType getGbsettingsSeparatortype() {
        return getSeparatorType(getGbsettings(), "separatorType", SettingsConstants.SeparatorType.PLAIN);
    }

    public static int getGbsettingsSeparatorcolor() {
        // Defaults to TRANSPARENT, so no separator colour is visible unless one is configured.
        return getColor(getGbsettings(), "separatorColor", Color.TRANSPARENT);
    }

    public static String getGbsettingsDisqusHtml() {
        return getString(getGbsettings(), "disqusHTML", null);
    }

    public static String getGbsettingsArticleinfoscontenttype() {
        return getString(getGbsettings(), "articleInfosContentType", null);
    }

    public static String getGbsettingsMapinfoscontenttype() {
        return getString(getGbsettings(), "mapInfosContentType", null);
    }

    public static String getGbsettingsVideoinfoscontenttype() {
        return getString(getGbsettings(), "videoInfosContentType", null);
    }

    public static String getGbsettingsSoundinfoscontenttype() {
        return getString(getGbsettings(), "soundInfosContentType", null);
    }

    /**
     * Section info templates default to the literal "[DATE]" placeholder. The app-wide versions
     * above default to null instead.
     */
    public static String getGbsettingsSectionsArticleinfoscontenttype(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "articleInfosContentType", "[DATE]");
    }

    public static String getGbsettingsSectionsVideoinfoscontenttype(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "videoInfosContentType", "[DATE]");
    }

    public static String getGbsettingsSectionsSoundinfoscontenttype(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "soundInfosContentType", "[DATE]");
    }

    public static String getGbsettingsArticlehtmltemplate() {
        return getString(getGbsettings(), "articleHtmlTemplate", null);
    }

    public static String getGbsettingsVideohtmltemplate() {
        return getString(getGbsettings(), "videoHtmlTemplate", null);
    }

    public static String getGbsettingsSoundhtmltemplate() {
        return getString(getGbsettings(), "soundHtmlTemplate", null);
    }

    public static String getGbsettingsMapshtmltemplate() {
        return getString(getGbsettings(), "mapsHtmlTemplate", null);
    }

    public static String getGbsettingsCustomcss() {
        return getString(getGbsettings(), "customCss", null);
    }

    public static String getGbsettingsWebviewbaseurl() {
        return getString(getGbsettings(), "webViewBaseUrl", null);
    }

    private static JsonNode getGbsettingsCategoriesPager() {
        return getObject(getGbsettingsCategories(), "pager");
    }

    /**
     * An unset pager background inherits the navbar background colour, so changing the navbar
     * default also changes this value.
     */
    private static int getGbsettingsCategoriesPagerBackgroundcolor() {
        // The default argument is evaluated on every call, even when "backgroundColor" is present,
        // so the navbar colour is always read.
        return getColor(getGbsettingsCategoriesPager(), "backgroundColor", getGbsettingsNavbarBackgroundcolor());
    }

    /**
     * An unset pager opacity inherits the navbar opacity in the same way.
     */
    private static float getGbsettingsCategoriesPagerBackgroundopacity() {
        return getFloat(getGbsettingsCategoriesPager(), "backgroundOpacity", getGbsettingsNavbarOpacity());
    }

    private static int getGbsettingsCategoriesPagerOncolor() {
        return getColor(getGbsettingsCategoriesPager(), "onColor", Color.WHITE);
    }

    /**
     * A non-empty section value takes precedence over the app-wide animation. An empty or invalid
     * string, which is also the default for a missing key, falls through to the global setting
     * rather than being passed to getType.
     */
    public static SettingsConstants.DetailOpeningAnimationType getGbsettingsSectionsDetailopeninganimation(String sectionId) {
        String sectionAnim = getString(getGbsettingsSections(sectionId), "detailOpeningAnimation", "");
        if (Utils.isStringValid(sectionAnim))
            return SettingsConstants.DetailOpeningAnimationType.getType(sectionAnim);
        return getGbsettingsDetailopeninganimation();
    }

    private static JsonNode getGbsettingsLogin() {
        return getObject(getGbsettings(), "login");
    }

    public static boolean getGbsettingsLoginAutofilllogin() {
        return getBool(getGbsettingsLogin(), "autoFillLogin", false);
    }

    public static SettingsConstants.UserApiType getGbsettingsLoginType() {
        return getUserApiType(getGbsettingsLogin(), "loginType");
    }

    public static boolean getGbsettingsLoginKeeploggedinwithoutconnection() {
        return getBool(getGbsettingsLogin(), "keepLoggedInWithoutConnection", false);
    }

    /**
     * Defaults to 24 when "sessionTime" is absent. The unit is whatever callers apply.
     */
    public static int getGbsettingsLoginSessiontime() {
        return getInt(getGbsettingsLogin(), "sessionTime", 24);
    }

    /**
     * Defaults to true, while the similar "keepLoggedInWithoutConnection" defaults to false. The
     * two keys are read separately.
     */
    public static boolean getGbsettingsLoginKeepSessionOffline() {
        return getBool(getGbsettingsLogin(), "keepSessionOffline", true);
    }

    public static boolean getGbsettingsLoginShouldacceptterms() {
        return getBool(getGbsettingsLogin(), "shouldAcceptTerms", false);
    }

    public static boolean getGbsettingsLogindoubleOptin() {
        return getBool(getGbsettingsLogin(), "doubleOptin", false);
    }

    /**
     * Falls back in two steps, using TRANSPARENT as the "not set" marker: the login colour, then
     * the app background colour, then WHITE. For example, with no login colour and a global
     * background of TRANSPARENT the result is WHITE. A colour that is really meant to be fully
     * transparent can never be returned here.
     */
    public static int getGbsettingsLoginBackgroundcolor() {
        int loginBackgroundColor = getColor(getGbsettingsLogin(), "backgroundColor", Color.TRANSPARENT);
        // TRANSPARENT is both the default for a missing key and a possible configured value, so
        // the two cases cannot be told apart at this point.
        if (loginBackgroundColor == Color.TRANSPARENT) {
            loginBackgroundColor = getGbsettingsBackgroundcolor();
        }
        // The second check is needed because the global background can itself be TRANSPARENT.
        // Without it the login screen would get no opaque colour.
        if (loginBackgroundColor == Color.TRANSPARENT) {
            loginBackgroundColor = Color.WHITE;
        }
        return loginBackgroundColor;
    }

    public static GBSettingsGradient getGbsettingsLoginBackgroundcolorgradient() {
        return new GBSettingsGradient(getObject(getGbsettingsLogin(), "backgroundColorGradient"));
    }

    private static JsonNode getGbsettingsLoginEffectbackgroundimage() {
        return getObject(getGbsettingsLogin(), "effectBackgroundImage");
    }

    public static String getGbsettingsLoginEffectbackgroundimageImageurl() {
        return getImage3x(getGbsettingsLoginEffectbackgroundimage());
    }

    public static SettingsConstants.LoginTemplate getGbsettingsLoginTemplate() {
        return getLoginTemplate(getGbsettingsLogin(), "template");
    }

    private static JsonNode getGbsettingsLoginTitlefontNode() {
        return getObject(getGbsettingsLogin(), "titleFont");
    }

    /**
     * The title, baseline and text fonts of the login screen each default to black at size 15.
     */
    public static GBSettingsFont getGbsettingsLoginTitlefont() {
        return GBSettingsFont.Builder(getGbsettingsLoginTitlefontNode())
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    /**
     * Reads "colorGradient" from inside the title font node, not from the login node.
     */
    public static GBSettingsGradient getGbsettingsLoginTitlefontColorgradient() {
        JsonNode json = getObject(getGbsettingsLoginTitlefontNode(), "colorGradient");
        return new GBSettingsGradient(json);
    }

    /**
     * @deprecated use #getGbsettingsLoginTitlefont instead
     * @return the login title font color
     */
    @Deprecated
    public static int getGbsettingsLoginTitlefontColor() {
        return getGbsettingsLoginTitlefont().getColor();
    }


    /**
     * @deprecated use #getGbsettingsLoginTitlefont instead
     * @return the login title font size
     */
    @Deprecated
    public static int getGbsettingsLoginTitlefontSize() {
        return getGbsettingsLoginTitlefont().getSize();
    }

    /**
     * @deprecated use #getGbsettingsLoginTitlefont instead
     * @return the login title font url
     */
    @Deprecated
    public static String getGbsettingsLoginTitlefontUrl() {
        return getGbsettingsLoginTitlefont().getUrlFont();
    }

    public static String getGbsettingsLoginTitle() {
        return getString(getGbsettingsLogin(), "title", "");
    }

    private static JsonNode getGbsettingsLoginLogo() {
        return getObject(getGbsettingsLogin(), "logo");
    }

    public static String getGbsettingsLoginLogoImageurl() {
        return getImage3x(getGbsettingsLoginLogo());
    }

    private static JsonNode getGbsettingsLoginBaselinefontNode() {
        return getObject(getGbsettingsLogin(), "baselineFont");
    }

    public static GBSettingsFont getGbsettingsLoginBaselinefont() {
        return GBSettingsFont.Builder(getGbsettingsLoginBaselinefontNode())
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }


    /**
     * @deprecated use #getGbsettingsLoginBaselinefont instead
     * @return the login baseline font color
     */
    @Deprecated
    public static int getGbsettingsLoginBaselinefontColor() {
        return getGbsettingsLoginBaselinefont().getColor();
    }


    /**
     * @deprecated use #getGbsettingsLoginBaselinefont instead
     * @return the login baseline font size
     */
    @Deprecated
    public static int getGbsettingsLoginBaselinefontSize() {
        return getGbsettingsLoginBaselinefont().getSize();
    }

    /**
     * @deprecated use #getGbsettingsLoginBaselinefont instead
     * @return the login baseline font url
     */
    @Deprecated
    public static String getGbsettingsLoginBaselinefontUrl() {
        return getGbsettingsLoginBaselinefont().getUrlFont();
    }

    public static String getGbsettingsLoginBaseline() {
        return getString(getGbsettingsLogin(), "baseline", null);
    }

    /**
     * The caller supplies the fallback text, so the result can be null only if the caller passes
     * null.
     */
    public static String getGbsettingsLoginSigninbuttontext(String signinbuttontext) {
        return getString(getGbsettingsLogin(), "signInButtonText", signinbuttontext);
    }

    public static GBSettingsButton getGbsettingsLoginLoginbutton() {
        JsonNode json = getObject(getGbsettingsLogin(), "loginButton");
        GBSettingsButton button = new GBSettingsButton(json);
        return button;
    }

    public static GBSettingsButton getGbsettingsLoginPasswordsavebutton() {
        JsonNode json = getObject(getGbsettingsLogin(), "passwordSaveButton");
        GBSettingsButton button = new GBSettingsButton(json);
        return button;
    }

    public static GBSettingsButton getGbsettingsLoginPasswordcancelbutton() {
        JsonNode json = getObject(getGbsettingsLogin(), "passwordCancelButton");
        GBSettingsButton button = new GBSettingsButton(json);
        return button;
    }

    public static GBSettingsButton getGbsettingsLoginSignUpButton() {
        JsonNode json = getObject(getGbsettingsLogin(), "signUpButton");
        GBSettingsButton button = new GBSettingsButton(json);
        return button;
    }

    /**
     * Same caller-supplied fallback as the sign-in button text.
     */
    public static String getGbsettingsLoginLoginbuttontext(String loginbuttontext) {
        return getString(getGbsettingsLogin(), "loginButtonText", loginbuttontext);
    }

    private static JsonNode getGbsettingsLoginTextfontNode() {
        return getObject(getGbsettingsLogin(), "textFont");
    }

    public static GBSettingsFont getGbsettingsLoginTextfont() {
        return GBSettingsFont.Builder(getGbsettingsLoginTextfontNode())
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    /**
     * @deprecated use #getGbsettingsLoginTextfont instead
     * @return the login text font color
     */

    @Deprecated
    public static int getGbsettingsLoginTextfontColor() {
        return getGbsettingsLoginTextfont().getColor();
    }

    /**
     * @deprecated use #getGbsettingsLoginTextfont instead
     * @return the login text font size
     */
    @Deprecated
    public static int getGbsettingsLoginTextfontSize() {
        return getGbsettingsLoginTextfont().getSize();
    }

    /**
     * @deprecated use #getGbsettingsLoginTextfont instead
     * @return the login text font type
     */
    @Deprecated
    public static String getGbsettingsLoginTextfontFonttype() {
        return getGbsettingsLoginTextfont().getFontType();
    }
    /**
     * @deprecated use #getGbsettingsLoginTextfont instead
     * @return the login text font url
     */
    @Deprecated
    public static String getGbsettingsLoginTextfontUrl() {
        return getGbsettingsLoginTextfont().getUrlFont();
    }

    public static String getGbsettingsLoginTerms() {
        return getString(getGbsettingsLogin(), "terms", null);
    }

    public static boolean getGbsettingsLoginSkipenabled() {
        return getBool(getGbsettingsLogin(), "skipEnabled", false);
    }

    public static boolean getGbsettingsLoginSignupenabled() {
        return getBool(getGbsettingsLogin(), "signUpEnabled", false);
    }

    public static boolean getGbsettingsLoginFacebookenabled() {
        return getBool(getGbsettingsLogin(), "facebookEnabled", false);
    }

    public static boolean getGbsettingsLoginAppleenabled() {
        return getBool(getGbsettingsLogin(), "appleEnabled", false);
    }

    /**
     * The stored string is mapped through getAppleButtonStyle, with the DARK value as the string
     * default when the key is missing.
     */
    public static SettingsConstants.AppleButtonStyle getGbsettingsLoginLoginapplebuttontype() {
        return SettingsConstants.AppleButtonStyle.getAppleButtonStyle(getString(getGbsettingsLogin(), "loginAppleButtonType", SettingsConstants.AppleButtonStyle.DARK.value));
    }

    public static boolean getGbsettingsLoginLoginApplebuttonborderenabled() {
        return getBool(getGbsettingsLogin(), "loginAppleButtonBorderEnabled", false);
    }

    public static boolean getGbsettingsLoginTwitterenabled() {
        return getBool(getGbsettingsLogin(), "twitterEnabled", false);
    }

    public static String getGbsettingsLoginUnauthorizedtitle() {
        return getString(getGbsettingsLogin(), "unauthorizedTitle", Languages.getUnauthorized());
    }

    public static String getGbsettingsLoginUnauthorizedsubtitle() {
        return getString(getGbsettingsLogin(), "unauthorizedSubtitle", Languages.getYouAreNotAuthorizedToAccess());
    }

    /**
     * Defaults to true, so the home button shows on the unauthorized screen unless it is
     * explicitly disabled.
     */
    public static boolean getGbsettingsLoginUnauthorizedhomebuttonenabled() {
        return getBool(getGbsettingsLogin(), "unauthorizedHomeButtonEnabled", true);
    }

    public static GBSettingsButton getGbsettingsLoginUnauthorizedhomebutton() {
        return new GBSettingsButton(getObject(getGbsettingsLogin(), "unauthorizedHomeButton"));
    }

    public static GBSettingsButton getGbsettingsLoginSkipbutton() {
        return new GBSettingsButton(getObject(getGbsettingsLogin(), "skipButton"));
    }

    /**
     * When the login node has no "loginField" object, the shared text-field design component is
     * used instead. The fallback is taken only when getObject returns null, so an empty
     * "loginField" object is still used as it stands.
     */
    public static GBSettingsField getGbsettingsLoginLoginField() {
        JsonNode loginField = getObject(getGbsettingsLogin(), "loginField");
        if (loginField == null) {
            loginField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(loginField);
    }

    /**
     * Same fallback as the login field: a missing "passwordField" takes the shared text-field
     * design component.
     */
    public static GBSettingsField getGbsettingsLoginPasswordField() {
        JsonNode passwordField = getObject(getGbsettingsLogin(), "passwordField");
        if (passwordField == null) {
            passwordField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(passwordField);
    }

    /**
     * Typed getters over the app settings JSON tree. Each getter walks down from getGbsettings() one
     * key at a time and falls back to a literal default or a broader setting when a key is absent.
     */
    private static JsonNode getGbsettingsLoginSignUp() {
        return getObject(getGbsettingsLogin(), "signUp");
    }

    /**
     * When the sign-up form has no nameField object, the shared text field design component is
     * used instead. Each call builds a new GBSettingsField, so callers that keep the result keep
     * one snapshot of the node.
     */
    public static GBSettingsField getGbsettingsLoginSignUpNameField() {
        JsonNode obj_signup_nameField = getObject(getGbsettingsLoginSignUp(), "nameField");
        if (obj_signup_nameField == null) {
            obj_signup_nameField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_signup_nameField);
    }

    public static GBSettingsField getGbsettingsLoginSignUpLoginField() {
        JsonNode obj_signup_loginField = getObject(getGbsettingsLoginSignUp(), "loginField");
        if (obj_signup_loginField == null) {
            obj_signup_loginField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_signup_loginField);
    }

    public static GBSettingsField getGbsettingsLoginSignUpPasswordField() {
        JsonNode obj_signup_passwordField = getObject(getGbsettingsLoginSignUp(), "passwordField");
        if (obj_signup_passwordField == null) {
            obj_signup_passwordField = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_signup_passwordField);
    }

    /**
     * The fallback for the date picker is the shared date picker component, not the text field
     * one. Keep each field type paired with its own design component node.
     */
    public static GBSettingsField getGbsettingsLoginSignUpDatePicker() {
        JsonNode obj_signup_datePicker = getObject(getGbsettingsLoginSignUp(), "datePicker");
        if (obj_signup_datePicker == null) {
            obj_signup_datePicker = getGbsettingsDesignComponentsDatePickerNode();
        }
        return new GBSettingsField(obj_signup_datePicker);
    }

    /**
     * The dropdown falls back to the shared dropdown component. This getter has no "get" prefix,
     * unlike its siblings, so searches by prefix will miss it.
     */
    public static GBSettingsField gbSettingsLoginSignUpDropdown() {
        JsonNode obj_signup_dropdown = getObject(getGbsettingsLoginSignUp(), "dropdown");
        if (obj_signup_dropdown == null) {
            obj_signup_dropdown = getGbsettingsDesignComponentsDropdownNode();
        }
        return new GBSettingsField(obj_signup_dropdown);
    }

    private static JsonNode getGbsettingsLoginForgotPassword() {
        return getObject(getGbsettingsLogin(), "forgotPassword");
    }

    /**
     * A forgot-password screen with no "field" object falls back to the same shared text field
     * component as the sign-up fields.
     */
    public static GBSettingsField getGbsettingsLoginForgotPasswordField() {
        JsonNode obj_forgotPassword_field = getObject(getGbsettingsLoginForgotPassword(), "field");
        if (obj_forgotPassword_field == null) {
            obj_forgotPassword_field = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_forgotPassword_field);
    }

    private static JsonNode getGbsettingsComments() {
        return getObject(getGbsettings(), "comments");
    }

    public static int getGbsettingsCommentsListbackgroundcolor() {
        return getColor(getGbsettingsComments(), "listBackgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsCommentsListbackgroundopacity() {
        return getFloat(getGbsettingsComments(), "listBackgroundOpacity", 1);
    }

    public static int getGbsettingsCommentsPostbarbackgroundcolor() {
        return getColor(getGbsettingsComments(), "postBarBackgroundColor", Color.WHITE);
    }

    public static int getGbsettingsCommentsPostbariconcolor() {
        return getColor(getGbsettingsComments(), "postBarIconColor", Color.BLACK);
    }

    /**
     * This reads from the sections object, not from the root settings. A null result means no
     * template is set, so callers must handle null.
     */
    public static String getGbsettingsFirstnavbartemplate() {
        return getString(getGbsettingsSections(), "firstNavBarTemplate", null);
    }

    public static boolean getGbsettingsCommentsShowthumb() {
        return getBool(getGbsettingsComments(), "showThumb", false);
    }

    private static JsonNode getGbsettingsCommentsAuthorfontNode() {
        return getObject(getGbsettingsComments(), "authorFont");
    }

    private static JsonNode getGbsettingsCommentsDatefontNode() {
        return getObject(getGbsettingsComments(), "dateFont");
    }

    private static JsonNode getGbsettingsCommentsTextfontNode() {
        return getObject(getGbsettingsComments(), "textFont");
    }

    /**
     * Global default for ExoPlayer video. It is private and read only through the per-section
     * getter below, which lets a section override it.
     */
    private static boolean getGbsettingsEnableexoplayervideo() {
        return getBool(getGbsettings(), "enableExoplayerVideo", true);
    }

    /**
     * Global default for the internal custom browser. It is read only as the fallback of the
     * per-section getter.
     */
    private static boolean getGbsettingsOpeninternalcustombrowser() {
        return getBool(getGbsettings(), "openInternalCustomBrowser", false);
    }

    private static JsonNode getGbsettingsMainslugs() {
        return getObject(getGbsettings(), "mainslugs");
    }

    private static JsonNode getGbsettingsSleepMode() {
        return getObject(getGbsettings(), "sleepMode");
    }

    /**
     * The primitive false default is boxed into a Boolean. This getter itself never returns null.
     */
    public static Boolean getGbsettingsSleepModeEnabled() {
        return getBool(getGbsettingsSleepMode(), "enabled", false);
    }

    /**
     * The sleep mode value defaults to 60 when the key is absent. The unit is not set here; it is
     * whatever the caller gives it.
     */
    public static int getGbsettingsSleepModeDefaultValue() {
        return getInt(getGbsettingsSleepMode(), "defaultValue", 60);
    }

    public static GBSettingsButton getGbsettingsSleepModeSaveButton() {
        return new GBSettingsButton(getObject(getGbsettingsSleepMode(), "saveButton"));
    }

    private static JsonNode getGBSettingsIcons() {
        return getObject(getGbsettings(), "icons");
    }

    /**
     * The name is used as a key under "icons". An unknown name still gives a GBSettingsIcon, built
     * from whatever getObject returns for a missing key.
     */
    public static GBSettingsIcon getGBSettingsIcon(String name) {
        return new GBSettingsIcon(getObject(getGBSettingsIcons(), name));
    }


    private static JsonNode getGbsettingsMiniPlayer() {
        return getObject(getGbsettings(), "miniPlayer");
    }

    private static Boolean getGbsettingsMiniPlayerEnabled() {
        return getBool(getGbsettingsMiniPlayer(), "enabled", true);
    }

    private static Boolean getGbsettingsMiniPlayerEnableclicktosection() {
        return getBool(getGbsettingsMiniPlayer(), "enableClickToSection", false);
    }

    /**
     * This overload picks one entry of "mainslugs" by key. The no-arg form returns the whole
     * mainslugs object.
     */
    private static JsonNode getGbsettingsMainslugs(String name) {
        return getObject(getGbsettingsMainslugs(), name);
    }

    private static JsonNode getGbsettingsMainslugsLink(String name) {
        return getObject(getGbsettingsMainslugs(name), "link");
    }

    /**
     * Null means the slug or its link has no url. Callers must handle null.
     */
    public static String getGbsettingsMainslugsLinkUrl(String name) {
        return getString(getGbsettingsMainslugsLink(name), "url", null);
    }


    public static JsonNode getGbsettingsSections() {
        return getObject(getGbsettings(), "sections");
    }

    /**
     * The section id is used as a key inside "sections". Every per-section getter below goes
     * through this, so an unknown id makes them all return their defaults.
     */
    public static JsonNode getGbsettingsSections(String section_id) {
        return getObject(getGbsettingsSections(), section_id);
    }



    /**
     * adsDisabled is read as an int and only the exact value 1 counts as disabled. A boolean true,
     * 2 or -1 in the JSON all give false here, unlike adsInterstitialDisabled below, which is read
     * with getBool.
     */
    public static boolean getGbsettingsSectionsAdsDisabled(String section_id) {
        return getInt(getGbsettingsSections(section_id), "adsDisabled", 0) == 1;
    }

    public static boolean getGbsettingsSectionsAdsInterstitialDisabled(String section_id) {
        return getBool(getGbsettingsSections(section_id), "adsInterstitialDisabled", false);
    }

    public static String getGbsettingsSectionBaseUrl(String section_id) {
        return getString(getGbsettingsSections(section_id), "baseUrl", null);
    }

    public static String getGbsettingsSectionRewritedurl(String section_id) {
        return getString(getGbsettingsSections(section_id), "rewritedUrl", null);
    }

    public static boolean getGbsettingsSectionDistancedisabled(String section_id) {
        return getBool(getGbsettingsSections(section_id), "distanceDisabled", false);
    }

    public static int getGbsettingsSectionsButtonbackgroundcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "buttonBackgroundColor", Color.BLACK);
    }

    public static GBSettingsGradient getGbsettingsSectionsButtonbackgroundcolorgradient(String section_id) {
        JsonNode obj_colorgradient = getObject(getGbsettingsSections(section_id), "buttonBackgroundColorGradient");
        return new GBSettingsGradient(obj_colorgradient);
    }

    public static GBSettingsGradient getGbsettingsSectionsActionbuttonbackgroundcolorgradient(String section_id) {
        JsonNode obj_colorgradient = getObject(getGbsettingsSections(section_id), "actionButtonBackgroundColorGradient");
        return new GBSettingsGradient(obj_colorgradient);
    }

    public static GBSettingsGradient getGbsettingsSectionsMapbuttonbackgroundcolorgradient(String section_id) {
        JsonNode obj_colorgradient = getObject(getGbsettingsSections(section_id), "mapButtonBackgroundColorGradient");
        return new GBSettingsGradient(obj_colorgradient);
    }

    public static int getGbsettingsSectionsActionButtonbackgroundcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "actionButtonBackgroundColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsActionbuttoncolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "actionButtonColor", Color.BLACK);
    }

    @Deprecated
    public static int getGbsettingsSectionsActioniconcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "actionIconColor", Color.WHITE);
    }

    @Deprecated
    public static int getGbsettingsSectionsActioniconselectedcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "actionIconSelectedColor", Color.WHITE);
    }

    /**
     * The method name says background color, but the key read is "actionButtonSecondIconColor".
     * The default is transparent.
     */
    public static int getGbsettingsSectionsActionButtonSecondbackgroundcolor(String id) {
        return getColor(Settings.getGbsettingsSections(id), "actionButtonSecondIconColor", Color.TRANSPARENT);
    }

    /**
     * As with the second button, the key read is "actionButtonThirdIconColor". The default is
     * transparent.
     */
    public static int getGbsettingsSectionsActionButtonThirdbackgroundcolor(String id) {
        return getColor(Settings.getGbsettingsSections(id), "actionButtonThirdIconColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsWritingButtonbackgroundcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "writingButtonBackgroundColor", Color.WHITE);
    }

    public static GBSettingsGradient getGbsettingsSectionswritingButtonBackgroundColorGradient(String section_id) {
        JsonNode obj_colorGradient = getObject(getGbsettingsSections(section_id), "writingButtonBackgroundColorGradient");
        return new GBSettingsGradient(obj_colorGradient);
    }


    public static int getGbsettingsSectionsWritingIconcolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "writingButtonIconColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsButtoncolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "buttonColor", Color.BLACK);
    }

    public static boolean getGbsettingsSectionDisableDiaporama(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableDiaporama", false);
    }

    /**
     * getString2 looks up two keys, "urlFont" and "localFont", on the section title font node,
     * with null as the final default.
     */
    public static String getGbsettingsSectionsTitlefontUrlfont(String section_id) {
        return getString2(getGbsettingsSectionsTitlefontNode(section_id), "urlFont", "localFont", null);
    }

    public static Boolean getGbsettingsSectionsPopupdisabled(String section_id) {
        return getBool(getGbsettingsSections(section_id), "popupDisabled", false);
    }

    /**
     * With no popupText set, the section uses the localized text from
     * Languages.getQRCodeConfirmOpenURL.
     */
    public static String getGbsettingsSectionsPopuptext(String section_id) {
        return getString(getGbsettingsSections(section_id), "popupText", Languages.getQRCodeConfirmOpenURL());
    }


    /**
     * The section value wins when present. Otherwise the app-wide disableWebviewZoom setting
     * applies.
     */
    public static boolean getGbsettingsSectionsDisablewebviewzoom(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableWebviewZoom", getGbsettingsDisablewebviewzoom());
    }

    /**
     * This is a separate key from disableWebviewZoom, and it has no global fallback. Its default
     * is false.
     */
    public static boolean getGbsettingsSectionsWebviewzoomenabled(String section_id) {
        return getBool(getGbsettingsSections(section_id), "webviewZoomEnabled", false);
    }

    public static boolean getGbsettingsSectionsEnableexoplayer(String section_id) {
        return getBool(getGbsettingsSections(section_id), "enableExoplayer", true);
    }

    /**
     * The section setting overrides the global enableExoplayerVideo. The global setting itself
     * defaults to true.
     */
    public static boolean getGbsettingsSectionsEnableexoplayervideo(String section_id) {
        return getBool(getGbsettingsSections(section_id), "enableExoplayerVideo", getGbsettingsEnableexoplayervideo());
    }

    public static boolean getGbsettingsSectionsDisableunsubscribe(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableUnsubscribe", false);
    }

    /**
     * A section can override the app-wide disableCustomBrowser value. Without a section key, the
     * global one is used.
     */
    public static boolean getGbsettingsSectionsDisablecustombrowser(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableCustomBrowser", getGbsettingsDisablecustombrowser());
    }

    public static boolean getGbsettingsSectionsHideeditbutton(String section_id) {
        return getBool(getGbsettingsSections(section_id), "hideEditButton", false);
    }

    public static boolean getGbsettingsSectionsHidenavbarbuttons(String section_id) {
        return getBool(getGbsettingsSections(section_id), "hideNavBarButtons", false);
    }

    /**
     * Right-to-left layout is taken per section when set. Otherwise it inherits the global isRTL.
     */
    public static boolean getGbsettingsSectionsIsrtl(String section_id) {
        return getBool(getGbsettingsSections(section_id), "isRTL", getGbsettingsIsrtl());
    }

    public static GBSettingsButton getGbsettingsSectionsEditbutton(String section_id) {
        return new GBSettingsButton(getObject(getGbsettingsSections(section_id), "editButton"));
    }

    public static GBSettingsButton getGbsettingsSectionsLoginbutton(String section_id) {
        return new GBSettingsButton(getObject(getGbsettingsSections(section_id), "loginButton"));
    }

    private static JsonNode getGbsettingsSectionsEdit(String section_id) {
        return getObject(getGbsettingsSections(section_id), "edit");
    }

    /**
     * As with sign-up, the edit form falls back to the shared design components when the section
     * defines no field of its own.
     */
    public static GBSettingsField getGbsettingsSectionsEditField(String section_id) {
        JsonNode obj_edit_field = getObject(getGbsettingsSectionsEdit(section_id), "field");
        if (obj_edit_field == null) {
            obj_edit_field = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(obj_edit_field);
    }

    public static GBSettingsField getGbsettingsSectionsEditDatePicker(String section_id) {
        JsonNode obj_edit_datePicker = getObject(getGbsettingsSectionsEdit(section_id), "datePicker");
        if (obj_edit_datePicker == null) {
            obj_edit_datePicker = getGbsettingsDesignComponentsDatePickerNode();
        }
        return new GBSettingsField(obj_edit_datePicker);
    }

    public static GBSettingsField getGbsettingsSectionsEditDropdown(String section_id) {
        JsonNode obj_edit_dropdown = getObject(getGbsettingsSectionsEdit(section_id), "dropdown");
        if (obj_edit_dropdown == null) {
            obj_edit_dropdown = getGbsettingsDesignComponentsDropdownNode();
        }
        return new GBSettingsField(obj_edit_dropdown);
    }

    private static JsonNode getGbsettingsSectionsSettings(String section_id) {
        return getObject(getGbsettingsSections(section_id), "settings");
    }

    public static GBSettingsButton getGbsettingsSectionsEditPasswordbutton(String section_id) {
        return new GBSettingsButton(getObject(getGbsettingsSectionsSettings(section_id), "editPasswordButton"));
    }

    public static GBSettingsButton getGbsettingsSectionsSaveButton(String section_id) {
        return new GBSettingsButton(getObject(getGbsettingsSectionsSettings(section_id), "saveButton"));
    }

    public static boolean getGbsettingsOpenexternal() {
        return getBool(getGbsettings(), "openExternal", false);
    }

    /**
     * The section openExternal value overrides the global one. The global value defaults to false.
     */
    public static boolean getGbsettingsSectionsOpenexternal(String section_id) {
        return getBool(getGbsettingsSections(section_id), "openExternal", getGbsettingsOpenexternal());
    }

    /**
     * The section value overrides the private global openInternalCustomBrowser setting.
     */
    public static boolean getGbsettingsSectionsOpeninternalcustombrowser(String section_id) {
        return getBool(getGbsettingsSections(section_id), "openInternalCustomBrowser", getGbsettingsOpeninternalcustombrowser());
    }

    public static int getGbsettingsSectionsPlaycolor(String section_id) {
        return getColor(getGbsettingsSections(section_id), "playColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsEffectimage(String section_id) {
        return getImageEffect(getGbsettingsSections(section_id), "effectImage");
    }


    public static String getGbsettingsSectionsControllerurl(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "controllerUrl", null);
    }

    public static boolean getGbsettingsSectionsClosesectionsnsinishingstreaming(String section_id) {
        return getBool(getGbsettingsSections(section_id), "closeSectionOnFinishingStreaming", false);
    }

    public static boolean getGbsettingsSectionsAutoplay(String section_id) {
        return getBool(getGbsettingsSections(section_id), "autoPlay", false);
    }

    private static JsonNode getGbsettingsSectionsSocial(String section_id) {
        return getObject(getGbsettingsSections(section_id), "social");
    }

    /**
     * The number of social entries in the section. Use it as the upper bound for the index i in
     * the social getters below.
     */
    public static int getGbsettingsSectionsSocialCount(String section_id) {
        return getCount(getGbsettingsSectionsSocial(section_id));
    }

    /**
     * This reads the i-th element of the social node, by index rather than by key. Keep i in
     * 0..count-1.
     */
    private static JsonNode getGbsettingsSectionsSocial(String section_id, int i) {
        return getObject(getGbsettingsSectionsSocial(section_id), i);
    }

    private static JsonNode getGbsettingsSectionsSocialIcon(String section_id, int i) {
        return getObject(getGbsettingsSectionsSocial(section_id, i), "icon");
    }

    /**
     * Gives the URL of the 3x image variant of the entry's icon.
     */
    public static String getGbsettingsSectionsSocialIconImageurl(String section_id, int i) {
        return getImage3x(getGbsettingsSectionsSocialIcon(section_id, i));
    }

    private static JsonNode getGbsettingsSectionsSocialOnColorBackgroundImage(String section_id, int i) {
        return getObject(getGbsettingsSectionsSocial(section_id, i), "onColorBackgroundImage");
    }

    public static String getGbsettingsSectionsSocialOnColorBackgroundImageImageurl(String section_id, int i) {
        return getImage3x(getGbsettingsSectionsSocialOnColorBackgroundImage(section_id, i));
    }

    public static int getGbsettingsSectionsSocialOncolor(String section_id, int i) {
        return getColor(getGbsettingsSectionsSocial(section_id, i), "onColor", Color.WHITE);
    }

    public static String getGbsettingsSectionsSocialType(String section_id, int i) {
        return getString(getGbsettingsSectionsSocial(section_id, i), "type", null);
    }

    public static boolean getGbsettingsSectionsAllowavatar(String section_id) {
        return getBool(getGbsettingsSections(section_id), "allowAvatar", false);
    }

    public static boolean getGbsettingsSectionsDisablenotificationplayer(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableNotificationPlayer", false);
    }

    public static boolean getGbsettingsSectionsRoundedavatar(String section_id) {
        return getBool(getGbsettingsSections(section_id), "roundedAvatar", true);
    }

    public static boolean getGbsettingsSectionsProfilephotoasbanner(String section_id) {
        return getBool(getGbsettingsSections(section_id), "profilePhotoAsBanner", true);
    }

    public static boolean getGbsettingsSectionsDisplaypushhistory(String section_id) {
        return getBool(getGbsettingsSections(section_id), "displayPushHistory", false);
    }

    public static boolean getGbsettingsSectionsDisplayscheduledpush(String section_id) {
        return getBool(getGbsettingsSections(section_id), "displayScheduledPush", true);
    }

    private static JsonNode getGbsettingsSectionsPushhistory(String section_id) {
        return getObject(getGbsettingsSections(section_id), "pushHistory");
    }

    /**
     * When the section does not set a count, push history shows 24 notifications.
     */
    public static int getGbsettingsSectionsPushhistoryPushnotificationscount(String section_id) {
        return getInt(getGbsettingsSectionsPushhistory(section_id), "pushNotificationsCount", 24);
    }

    private static JsonNode getGbsettingsSectionsPushhistoryTitlefontNode(String section_id) {
        return getObject(getGbsettingsSectionsPushhistory(section_id), "titleFont");
    }

    /**
     * Title font of the push history. Missing properties come from the section's entitled font,
     * and the size defaults to 18.
     */
    public static GBSettingsFont getGbsettingsSectionsPushhistoryTitlefont(String section_id) {
        return GBSettingsFont.Builder(getGbsettingsSectionsPushhistoryTitlefontNode(section_id))
                .setDefaultFontObject(getGbsettingsSectionsEntitledfont(section_id))
                .setDefaultSize(18).build();
    }
    /**
     * The deprecated font getters build a whole GBSettingsFont on every call and read one property
     * from it. Prefer the font object getters.
     */
    @Deprecated
    public static int getGbsettingsSectionsPushhistoryTitlefontColor(String section_id) {
        return getGbsettingsSectionsPushhistoryTitlefont(section_id).getColor();
    }
    @Deprecated
    public static int getGbsettingsSectionsPushhistoryTitlefontSize(String section_id) {
        return getGbsettingsSectionsPushhistoryTitlefont(section_id).getSize();
    }
    @Deprecated
    public static String getGbsettingsSectionsPushhistoryTitlefontUrl(String section_id) {
        return getGbsettingsSectionsPushhistoryTitlefont(section_id).getUrlFont();
    }

    private static JsonNode getGbsettingsSectionsPushhistoryDatefontNode(String section_id) {
        return getObject(getGbsettingsSectionsPushhistory(section_id), "dateFont");
    }

    /**
     * Missing date font properties come from the section's infos font. No explicit default size is
     * set.
     */
    public static GBSettingsFont getGbsettingsSectionsPushhistoryDatefont(String section_id) {
        return GBSettingsFont.Builder(getGbsettingsSectionsPushhistoryDatefontNode(section_id))
                .setDefaultFontObject(getGbsettingsSectionsInfosfont(section_id)).build();
    }

    @Deprecated
    public static int getGbsettingsSectionsPushhistoryDatefontColor(String section_id) {
        return getGbsettingsSectionsPushhistoryDatefont(section_id).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsPushhistoryDatefontSize(String section_id) {
        return getGbsettingsSectionsPushhistoryDatefont(section_id).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsPushhistoryDatefontUrl(String section_id) {
        return getGbsettingsSectionsPushhistoryDatefont(section_id).getUrlFont();
    }

    /**
     * The caller supplies the default, so the result with no key set differs between call sites.
     */
    public static boolean getGBSettingsSectionsDisableiframemanagement(String section_id, boolean default_value) {
        return getBool(getGbsettingsSections(section_id), "disableIframeManagement", default_value);
    }

    public static boolean getGBSettingsSectionsDisablebackgroundjavascript(String section_id) {
        return getBool(getGbsettingsSections(section_id), "disableBackgroundJavascript", false);
    }

    private static JsonNode getGbsettingsSectionsMinimal(String section_id) {
        return getObject(getGbsettingsSections(section_id), "minimal");
    }

    public static int getGbsettingsSectionsMinimalEffectimage(String section_id) {
        return getImageEffect(getGbsettingsSectionsMinimal(section_id), "effectImage");
    }

    private static JsonNode getGbsettingsSectionsMinimalArticleparams(String section_id) {
        return getObject(getGbsettingsSectionsMinimal(section_id), "articleParams");
    }

    /**
     * The number of article parameter entries. Use it as the index bound for
     * getGbsettingsSectionsMinimalArticleparamsClass.
     */
    public static int getGbsettingsSectionsMinimalArticleparamsCount(String section_id) {
        return getCount(getGbsettingsSectionsMinimalArticleparams(section_id));
    }

    private static JsonNode getGbsettingsSectionsMinimalArticleparams(String section_id, int i) {
        return getObject(getGbsettingsSectionsMinimalArticleparams(section_id), i);
    }

    /**
     * Maps the i-th minimal article parameter entry to a SettingsConstants.MinimalArticlesParams
     * value.
     */
    public static SettingsConstants.MinimalArticlesParams getGbsettingsSectionsMinimalArticleparamsClass(String section_id, int i) {
        return getMinimalArticleParams(getGbsettingsSectionsMinimalArticleparams(section_id, i));
    }

    private static JsonNode getGbsettingsSectionsMinimalPager(String section_id) {
        return getObject(getGbsettingsSectionsMinimal(section_id), "pager");
    }

    public static int getGbsettingsSectionsMinimalPagerBackgroundcolor(String section_id) {
        return getColor(getGbsettingsSectionsMinimalPager(section_id), "backgroundColor", Color.TRANSPARENT);
    }

    /**
     * The pager background opacity defaults to 1 when absent. That value is paired with a
     * transparent default background color.
     */
    public static float getGbsettingsSectionsMinimalPagerBackgroundopacity(String section_id) {
        return getFloat(getGbsettingsSectionsMinimalPager(section_id), "backgroundOpacity", 1);
    }

    public static int getGbsettingsSectionsMinimalPagerOncolor(String section_id) {
        return getColor(getGbsettingsSectionsMinimalPager(section_id), "onColor", Color.TRANSPARENT);
    }

    public static boolean getGbsettingsSectionsMinimalShowinfos(String section_id) {
        return getBool(getGbsettingsSectionsMinimal(section_id), "showInfos", true);
    }

    public static boolean getGbsettingsSectionsMinimalShowauthor(String section_id) {
        return getBool(getGbsettingsSectionsMinimal(section_id), "showAuthor", true);
    }

    public static boolean getGbsettingsSectionsMinimalShowpager(String section_id) {
        return getBool(getGbsettingsSectionsMinimal(section_id), "showPager", false);
    }

	//================================ Sections ================================//

	//------------------ Minimal ------------------//

	public static boolean getGbsettingsSectionsMinimalShowuppercase(String sectionId)
	{
		return getBool(getGbsettingsSectionsMinimal(sectionId), "showUppercase", true);
	}

	private static JsonNode getGbsettingsSectionsMinimalSubtitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsMinimal(sectionId), "subtitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId)
	{
		// Default used when the section defines no subtitle font: black, size 15. The title and
		// author fonts below use the same defaults.
		return getGbsettingsSectionsMinimalSubtitlefont(sectionId,
												GBSettingsFont.Builder()
												.setDefaultColor(Color.BLACK)
												.setDefaultSize(15)
												.build());
	}

	/**
	 * The caller's font supplies every value that the "subtitleFont" node does not define, so a
	 * partial node is merged with the defaults instead of replacing them.
	 */
	public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId, GBSettingsFont defaultFont)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsMinimalSubtitlefontNode(sectionId))
												.setDefaultFontObject(defaultFont)
												.build();
	}

	private static JsonNode getGbsettingsSectionsMinimalTitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsMinimal(sectionId), "titleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId)
	{
		return getGbsettingsSectionsMinimalTitlefont(sectionId,
												GBSettingsFont.Builder()
												.setDefaultColor(Color.BLACK)
												.setDefaultSize(15)
												.build());
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId, GBSettingsFont defaultFont)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsMinimalTitlefontNode(sectionId))
												.setDefaultFontObject(defaultFont)
												.build();
	}

	private static JsonNode getGbsettingsSectionsMinimalAuthorfontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsMinimal(sectionId), "authorFont");
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalAuthorfont(String sectionId)
	{
		return getGbsettingsSectionsMinimalAuthorfont(sectionId,
												GBSettingsFont.Builder()
												.setDefaultColor(Color.BLACK)
												.setDefaultSize(15)
												.build());
	}

	public static GBSettingsFont getGbsettingsSectionsMinimalAuthorfont(String sectionId, GBSettingsFont defaultFont)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsMinimalAuthorfontNode(sectionId))
												.setDefaultFontObject(defaultFont)
												.build();
	}

	//------------------ Immersive ------------------//

	private static JsonNode getGbsettingsSectionsImmersive(String sectionId)
	{
		// Every Immersive getter goes through this node, so a section without "immersive" makes
		// each of them return its own default.
		return getObject(getGbsettingsSections(sectionId), "immersive");
	}

	//Immersive - Infos Top
	public static JsonNode getGbsettingsSectionsImmersiveinfosTop(String sectionId)
	{
		// Both the enabled flag and the template of the top info block are read from this node.
		return getObject(getGbsettingsSectionsImmersive(sectionId), "infosTop");
	}

	public static boolean getGbsettingsSectionsImmersiveinfosTopenabled(String sectionId)
	{
		// The top info block is shown unless the section disables it.
		return getBool(getGbsettingsSectionsImmersiveinfosTop(sectionId), "enabled", true);
	}

	public static String getGbsettingsSectionsImmersiveinfosToptemplate(String sectionId)
	{
		return getString(getGbsettingsSectionsImmersiveinfosTop(sectionId), "template", null);
	}

	//Immersive - Infos Bottom
	public static JsonNode getGbsettingsSectionsImmersiveinfosBottom(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "infosBottom");
	}

	public static boolean getGbsettingsSectionsImmersiveinfosBottomenabled(String sectionId)
	{
		// The bottom info block is shown unless the section disables it.
		return getBool(getGbsettingsSectionsImmersiveinfosBottom(sectionId), "enabled", true);
	}

	public static String getGbsettingsSectionsImmersiveinfosBottomtemplate(String sectionId)
	{
		return getString(getGbsettingsSectionsImmersiveinfosBottom(sectionId), "template", null);
	}

	//Images
	public static JsonNode getGbsettingsSectionsImmersiveEffectImageNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "effectImage");
	}

	public static GBSettingsEffectImage getGbsettingsSectionsImmersiveEffectImage(String sectionId)
	{
		// Wraps the node directly, so a missing "effectImage" is passed on as given and handled by
		// GBSettingsEffectImage.
		return new GBSettingsEffectImage(getGbsettingsSectionsImmersiveEffectImageNode(sectionId));
	}

	//Header
	public static boolean getGbsettingsSectionsImmersiveshowToolbar(String sectionId)
	{
		return getBool(getGbsettingsSectionsImmersive(sectionId), "showToolbar", true);
	}

	//Naming
	public static JsonNode getGbsettingsSectionsImmersivetitleFontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "titleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsImmersivetitleFont(String sectionId)
	{
		// Built straight from the node with no default font object, unlike the Minimal fonts, so
		// missing fields get whatever GBSettingsFont falls back to.
		return new GBSettingsFont(getGbsettingsSectionsImmersivetitleFontNode(sectionId));
	}

	public static JsonNode getGbsettingsSectionsImmersivesubtitleFontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "subtitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsImmersivesubtitleFont(String sectionId)
	{
		return new GBSettingsFont(getGbsettingsSectionsImmersivesubtitleFontNode(sectionId));
	}

	/**
	 * Reads the "textFont" key even though the method name says subtext;
	 * getGbsettingsSectionsImmersivetextFont is its only reader here.
	 */
	public static JsonNode getGbsettingsSectionsImmersivesubtextFontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "textFont");
	}

	public static GBSettingsFont getGbsettingsSectionsImmersivetextFont(String sectionId)
	{
		return new GBSettingsFont(getGbsettingsSectionsImmersivesubtextFontNode(sectionId));
	}

	//Author
	public static boolean getGbsettingsSectionsImmersiveshowAuthor(String sectionId)
	{
		return getBool(getGbsettingsSectionsImmersive(sectionId), "showAuthor", true);
	}

	public static JsonNode getGbsettingsSectionsImmersiveauthorFontNode(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "authorFont");
	}

	public static GBSettingsFont getGbsettingsSectionsImmersiveauthorFont(String sectionId)
	{
		return new GBSettingsFont(getGbsettingsSectionsImmersiveauthorFontNode(sectionId));
	}

	public static boolean getGbsettingsSectionsImmersiveauthorAvatarEnabled(String sectionId)
	{
		return getBool(getGbsettingsSectionsImmersive(sectionId), "authorAvatarEnabled", true);
	}

	//Action Icon

	public static JsonNode getGbsettingsSectionsImmersiveactionIcon(String sectionId)
	{
		return getObject(getGbsettingsSectionsImmersive(sectionId), "actionIcon");
	}

	public static int getGbsettingsSectionsImmersiveactionIconcolor(String sectionId)
	{
		// White is used for both the normal and the selected icon colour when neither is set, so
		// the two states look the same unless configured.
		return getColor(getGbsettingsSectionsImmersiveactionIcon(sectionId), "color", Color.WHITE);
	}

	public static int getGbsettingsSectionsImmersiveactionIconselectedColor(String sectionId)
	{
		return getColor(getGbsettingsSectionsImmersiveactionIcon(sectionId), "selectedColor", Color.WHITE);
	}

	//Common

	public static float getGbsettingsSectionsCornerRadius(String sectionId)
	{
		// -1 is the value returned when "cornerRadius" is absent, so callers can tell an unset
		// radius from an explicit 0.
		return getFloat(getGbsettingsSections(sectionId), "cornerRadius", -1f);
	}

	public static boolean getGbsettingsSectionsScalespagetofit(final String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "scalesPageToFit", false);
	}

	private static JsonNode getGbsettingsSectionsLiveplusmetadatacharset(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "liveplusMetadataCharset");
	}

	public static String getGbsettingsSectionsLiveplusmetadatacharsetAndroid(String sectionId)
	{
		// Charset name for decoding Live+ metadata on Android; UTF-8 is used when the section
		// gives none.
		return getString(getGbsettingsSectionsLiveplusmetadatacharset(sectionId), "android", "UTF-8");
	}

	public static boolean getGbsettingsSectionsDisablecacheredirects(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "disableCacheRedirects", false);
	}

	private static int getGbsettingsSectionsIconcolor(String sectionId)
	{
		return getColor(getGbsettingsSections(sectionId), "iconColor", Color.WHITE);
	}


	// Icon texture
	private static JsonNode getGbsettingsSectionsIcontexture(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "iconTexture");
	}

	public static String getGbsettingsSectionsIcontextureImageUrl(String sectionId)
	{
		// Returns the 3x image URL of the icon texture node.
		return getImage3x(getGbsettingsSectionsIcontexture(sectionId));
	}

	public static int getGbsettingsSectionsNbitems(String sectionId)
	{
		// Five items are assumed when the section does not set "nbItems".
		return getInt(getGbsettingsSections(sectionId), "nbItems", 5);
	}

	public static String getGbsettingsSectionsDefaulttemplate(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "defaultTemplate", null);
	}

	/**
	 * Get the default banner background color of each section
	 */
	public static int getGbsettingsSectionsBannerbackgroundcolor(String sectionId)
	{
		// Reads the same "bannerBackgroundColor" key as
		// getGbsettingsSectionsBannerBackgroundColor, but falls back to dark grey (#333333)
		// instead of white, so the result for a section without the key depends on which getter is
		// called.
		return getColor(getGbsettingsSections(sectionId), "bannerBackgroundColor", Color.parseColor("#333333"));
	}

	//Profile

	public static float getGbsettingsSectionsProfilepicradius(String sectionId)
	{
		// Defaults to 1.0 when the section sets no "profilePicRadius".
		return getFloat(getGbsettingsSections(sectionId), "profilePicRadius", 1.0f);
	}

	private static JsonNode getGbsettingsSectionsBannertitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "bannerTitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsBannertitlefont(String sectionId)
	{
		// Default banner title font: white, size 19. Subtitle and infos use white at 12 and 13.
		return GBSettingsFont.Builder(getGbsettingsSectionsBannertitlefontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(19)
												.build();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsBannertitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsBannertitlefontColor(String sectionId)
	{
		// Reads through the font object, so the colour includes the white default set in
		// getGbsettingsSectionsBannertitlefont.
		return getGbsettingsSectionsBannertitlefont(sectionId).getColor();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsBannertitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsBannertitlefontSize(String sectionId)
	{
		// Reads through the font object, so the size includes the default of 19.
		return getGbsettingsSectionsBannertitlefont(sectionId).getSize();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsBannertitlefont} */
	@Deprecated
	public static String getGbsettingsSectionsBannertitlefontUrl(String sectionId)
	{
		return getGbsettingsSectionsBannertitlefont(sectionId).getUrlFont();
	}

	private static JsonNode getGbsettingsSectionsBannersubtitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "bannerSubtitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsBannersubtitlefont(String sectionId)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsBannersubtitlefontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(12)
												.build();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannersubtitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsBannersubtitlefontColor(String sectionId)
	{
		// Reads through the font object, so the white default and size 12 apply here as well.
		return getGbsettingsSectionsBannersubtitlefont(sectionId).getColor();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannersubtitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsBannersubtitlefontSize(String sectionId)
	{
		return getGbsettingsSectionsBannersubtitlefont(sectionId).getSize();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannersubtitlefont} */
	@Deprecated
	public static String getGbsettingsSectionsBannersubtitlefontUrl(String sectionId)
	{
		return getGbsettingsSectionsBannersubtitlefont(sectionId).getUrlFont();
	}

	private static JsonNode getGbsettingsSectionsBannerinfosfontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "bannerInfosFont");
	}

	public static GBSettingsFont getGbsettingsSectionsBannerinfosfont(String sectionId)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsBannerinfosfontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(13)
												.build();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannerinfosfont} */
	@Deprecated
	public static int getGbsettingsSectionsBannerinfosfontColor(String sectionId)
	{
		// Reads through the font object, so the white default and size 13 apply here as well.
		return getGbsettingsSectionsBannerinfosfont(sectionId).getColor();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannerinfosfont} */
	@Deprecated
	public static int getGbsettingsSectionsBannerinfosfontSize(String sectionId)
	{
		return getGbsettingsSectionsBannerinfosfont(sectionId).getSize();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsBannerinfosfont} */
	@Deprecated
	public static String getGbsettingsSectionsBannerinfosfontUrl(String sectionId)
	{
		return getGbsettingsSectionsBannerinfosfont(sectionId).getUrlFont();
	}

	/**
	 * Get the banner text font
	 * @param sectionId The section id
	 * @return the object with the banner the text font
	 * No Default Values
	 */
	public static GBSettingsFont getGbsettingsSectionsBannerTextFont(String sectionId)
	{
		// No default colour or size is set here, unlike the other banner fonts, so any fallback
		// comes from GBSettingsFont itself.
		return GBSettingsFont.Builder(getObject(getGbsettingsSections(sectionId), "bannerTextFont")).build();
	}

	private static JsonNode getGbsettingsSectionsProfiletitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "profileTitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsProfiletitlefont(String sectionId)
	{
		// Default profile title font: white, size 19; the profile subtitle uses size 12.
		return GBSettingsFont.Builder(getGbsettingsSectionsProfiletitlefontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(19)
												.build();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfiletitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsProfiletitlefontColor(String sectionId)
	{
		// Reads through the font object, so the white default and size 19 apply here as well.
		return getGbsettingsSectionsProfiletitlefont(sectionId).getColor();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfiletitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsProfiletitlefontSize(String sectionId)
	{
		return getGbsettingsSectionsProfiletitlefont(sectionId).getSize();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfiletitlefont} */
	@Deprecated
	public static String getGbsettingsSectionsProfiletitlefontUrl(String sectionId)
	{
		return getGbsettingsSectionsProfiletitlefont(sectionId).getUrlFont();
	}

	private static JsonNode getGbsettingsSectionsProfilesubtitlefontNode(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "profileSubtitleFont");
	}

	public static GBSettingsFont getGbsettingsSectionsProfilesubtitlefont(String sectionId)
	{
		return GBSettingsFont.Builder(getGbsettingsSectionsProfilesubtitlefontNode(sectionId))
												.setDefaultColor(Color.WHITE)
												.setDefaultSize(12)
												.build();
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsProfilesubtitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsProfilesubtitlefontColor(String sectionId)
	{
		return getGbsettingsSectionsProfilesubtitlefont(sectionId).getColor();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfilesubtitlefont} */
	@Deprecated
	public static int getGbsettingsSectionsProfilesubtitlefontSize(String sectionId)
	{
		return getGbsettingsSectionsProfilesubtitlefont(sectionId).getSize();
	}
	/** @deprecated see {@link Settings#getGbsettingsSectionsProfilesubtitlefont} */
	@Deprecated
	public static String getGbsettingsSectionsProfilesubtitlefontUrl(String sectionId)
	{
		// Reads the raw node rather than the built font, so the Builder defaults do not apply to
		// this value.
		JsonNode fontNode = getGbsettingsSectionsProfilesubtitlefontNode(sectionId);
		// Two keys are consulted, "localFont" and "urlFont", and null is returned when neither
		// yields a value.
		return getString2(fontNode, "localFont", "urlFont", null);
	}

	public static JsonNode getGbsettingsSectionsProfileEdition(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "profileEdition");
	}

	public static int getGbsettingsSectionsProfileEditionListBackgroundColor(String sectionId)
	{
		return getColor(getGbsettingsSectionsProfileEdition(sectionId), "listBackgroundColor", Color.WHITE);
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionUploadPhotoButton(String sectionId)
	{
		// Each profile edition button is built from its own child node of "profileEdition".
		return new GBSettingsButton(getObject(getGbsettingsSectionsProfileEdition(sectionId), "uploadPhotoButton"));
	}

	public static GBSettingsField getGbsettingsSectionsProfileEditionField(String sectionId)
	{
		// A missing "field" object falls back to the shared design-components text field node, so
		// profile edition inherits the app-wide field style unless the section overrides it.
		JsonNode node = getObject(getGbsettingsSectionsProfileEdition(sectionId), "field");
		if(node == null)
		{
			node = getGbsettingsDesignComponentsTextFieldNode();
		}
		return new GBSettingsField(node);
	}
	public static GBSettingsFont getGbsettingsSectionsProfileEditionTitleFont(String sectionId)
	{
		return new GBSettingsFont(getObject(getGbsettingsSectionsProfileEdition(sectionId), "titleFont"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionPasswordButton(String sectionId)
	{
		return new GBSettingsButton(getObject(getGbsettingsSectionsProfileEdition(sectionId), "passwordButton"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionDeleteAccountButton(String sectionId)
	{
		return new GBSettingsButton(getObject(getGbsettingsSectionsProfileEdition(sectionId), "deleteAccountButton"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionSaveButton(String sectionId)
	{
		return new GBSettingsButton(getObject(getGbsettingsSectionsProfileEdition(sectionId), "saveButton"));
	}


	public static GBIconImage getGbsettingsSectionsProfileIcon(String sectionId)
	{
		return new GBIconImage(getObject(getGbsettingsSections(sectionId), "profileIcon"));
	}

	public static int getGbsettingsSectionsProfileIconBackgroundColor(String sectionId)
	{
		return getColor(getGbsettingsSections(sectionId), "profileIconBackgroundColor", Color.BLACK);
	}

	public static GBSettingsGradient getGbsettingsSectionsProfileIconBackgroundColorGradient(String sectionId)
	{
		// The gradient is read from its own key, separate from the plain background colour above.
		return new GBSettingsGradient(getObject(getGbsettingsSections(sectionId), "profileIconBackgroundColorGradient"));
	}

	public static String getGbsettingsSectionsPostbuttontitle(String sectionId)
	{
		// The fallback comes from Languages, so the button title follows the app language when the
		// section gives none.
		return getString(getGbsettingsSections(sectionId), "postButtonTitle", Languages.getEnvoyer());
	}

	public static String getGbsettingsSectionsAuthorplaceholder(String sectionId)
	{
		// Falls back to the localized author label.
		return getString(getGbsettingsSections(sectionId), "authorPlaceholder", Languages.getAuthor());
	}

	public static String getGbsettingsSectionsYourtextplaceholder(String sectionId)
	{
		// Falls back to the localized add-description label.
		return getString(getGbsettingsSections(sectionId), "yourTextPlaceholder", Languages.getAddDescription());
	}


	//--- Map Item ---//

	public static String getGbsettingsSectionGeojsonurl(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "geoJsonUrl", null);
	}
	public static boolean getGbsettingsSectionsMapenabled(String sectionId, boolean defaultState)
	{
		return getBool(getGbsettingsSections(sectionId), "mapEnabled", defaultState);
	}
	public static boolean getGbsettingsSectionsMapenabled(String sectionId)
	{
		// The map is treated as enabled when the section says nothing about it.
		return getGbsettingsSectionsMapenabled(sectionId, true);
	}
	public static int getGbsettingsSectionsMapbuttoniconcolor(String sectionId)
	{
		return getColor(getGbsettingsSections(sectionId), "mapButtonIconColor", Color.WHITE);
	}
	public static int getGbsettingsSectionsMapbuttonbackgroundcolor(String sectionId)
	{
		return getColor(getGbsettingsSections(sectionId), "mapButtonBackgroundColor", Color.BLACK);
	}
	public static boolean getGbsettingsSectionsMapRefreshButtonEnabled(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "mapRefreshButtonEnabled", false);
	}

	public static boolean getGbsettingsSectionsLocalSortDisabled(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "localSortDisabled", false);
	}

	// -- Content Items -- //

	public static boolean getGbsettingsSectionsDownloaddisabled(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		// The fallback is the app-level download setting, so a section without "downloadDisabled"
		// follows the global value rather than a fixed false.
		return getBool(section, "downloadDisabled", getGbsettingsDownloaddisabled());
	}

	public static boolean getGbsettingsSectionsShowBannerBackgroundImage(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "showBannerBackgroundImage", false);
	}
	
	public static SettingsConstants.EffectImage getGbsettingsSectionsEffectImage(String sectionId)
	{
		return getEffectImage(getGbsettingsSections(sectionId), "effectImage");
	}

	public static int getGbsettingsSectionsBannerBackgroundColor(String sectionId)
	{
		// Same key as getGbsettingsSectionsBannerbackgroundcolor, but with a white fallback;
		// changing either default changes only its own callers.
		return getColor(getGbsettingsSections(sectionId), "bannerBackgroundColor", Color.WHITE);
	}

	public static boolean getGbsettingsSectionsBlurEnabled(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getBool(section, "blurEnabled", false);
	}
	public static boolean getGbsettingsSectionsBlurEffectEnabled(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getBool(section, "blurEffectDisabled", false);
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsFollowlevel1button}*/
	@Deprecated
	public static int getGbsettingsSectionsFollowbuttoncoloron(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getColor(section, "followButtonColorOn", Color.WHITE);
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsFollowlevel1button}*/
	@Deprecated
	public static int getGbsettingsSectionsFollowbuttoncoloroff(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getColor(section, "followButtonColorOff", Color.WHITE);
	}

	/** @deprecated see {@link Settings#getGbsettingsSectionsFollowlevel1button}*/
	@Deprecated
	public static int getGbsettingsSectionsFollowbuttonfillcolor(final String sectionId)
	{
		final JsonNode section = getGbsettingsSections(sectionId);
		return getColor(section, "followButtonFillColor", Color.TRANSPARENT);
	}

	// Follow button

	public static GBSettingsButton getGbsettingsSectionsFollowlevel1button(final String sectionId)
	{
		// Level 1 and level 2 follow buttons are read from separate keys, so each level is styled
		// independently.
		return new GBSettingsButton(getObject(getGbsettingsSections(sectionId), "followLevel1Button"));
	}

	public static GBSettingsButton getGbsettingsSectionsFollowlevel2button(final String sectionId)
	{
		return new GBSettingsButton(getObject(getGbsettingsSections(sectionId), "followLevel2Button"));
	}

	// Super live
	public static String getGbsettingsSectionsSectionurl(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "sectionUrl", null);
	}
	
	// Live stream
	public static String getGbsettingsSectionsUrl(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "url", null);
	}

	public static String getGbsettingsSectionsLivetitle(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "liveTitle", null);
	}

	public static String getGbsettingsSectionsLiveoffdescription(String sectionId)
	{
		return getString(getGbsettingsSections(sectionId), "liveOffDescription", null);
	}

	public static boolean getGbsettingsSectionsLiveoffhtml(String sectionId)
	{
		return getBool(getGbsettingsSections(sectionId), "liveOffHtml", false);
	}

	private static JsonNode getGbsettingsSectionsLiveoff(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "liveOff");
	}

	private static JsonNode getGbsettingsSectionsLiveoffBackgroundimage(String sectionId)
	{
		return getObject(getGbsettingsSectionsLiveoff(sectionId), "backgroundImage");
	}

	public static String getGbsettingsSectionsLiveoffBackgroundimageImageurl(String sectionId)
	{
		// Returns the 3x image URL of the liveOff background image.
		return getImage3x(getGbsettingsSectionsLiveoffBackgroundimage(sectionId));
	}

	// -- Scheduling -- //
	private static JsonNode getGbsettingsSectionsScheduling(String sectionId)
	{
		return getObject(getGbsettingsSections(sectionId), "scheduling");
	}

		// -- Beginning -- //
		private static JsonNode getGbsettingsSectionsSchedulingBeginning(String sectionId)
		{
			// Beginning and end each hold "date" and "hour" as separate strings, and each is null
			// when absent.
			return getObject(getGbsettingsSectionsScheduling(sectionId), "beginning");
		}

		public static String getGbsettingsSectionsSchedulingBeginningDate(String sectionId)
		{
			return getString(getGbsettingsSectionsSchedulingBeginning(sectionId), "date", null);
		}

		public static String getGbsettingsSectionsSchedulingBeginningHour(String sectionId)
		{
			return getString(getGbsettingsSectionsSchedulingBeginning(sectionId), "hour", null);
		}

		// -- End -- //

		private static JsonNode getGbsettingsSectionsSchedulingEnd(String sectionId)
		{
			return getObject(getGbsettingsSectionsScheduling(sectionId), "end");
		}

		public static String getGbsettingsSectionsSchedulingEndDate(String sectionId)
		{
			return getString(getGbsettingsSectionsSchedulingEnd(sectionId), "date", null);
		}

		public static String getGbsettingsSectionsSchedulingEndHour(String sectionId)
		{
			return getString(getGbsettingsSectionsSchedulingEnd(sectionId), "hour", null);
		}

		// -- Other -- //

		public static int getGbsettingsSectionsSchedulingDaymonth(String sectionId)
		{
			// -1 is returned when "dayMonth" is absent, so it can be told apart from any day
			// value.
			return getInt(getGbsettingsSectionsScheduling(sectionId), "dayMonth", -1);
		}

    /**
     * Returns the scheduled weekdays converted to calendar day values, in the order they appear in
     * the settings rather than indexed by weekday.
     */
    public static Integer[] getGbsettingsSectionsSchedulingDayweek(String section) {
        String[] dayWeekJSON = getStringArray(getGbsettingsSectionsScheduling(section), "dayWeek");
        // The result always has seven slots, and slots not filled from the settings stay 0. The
        // loop writes slot i for the i-th JSON entry, so more than seven entries would throw
        // ArrayIndexOutOfBoundsException.
        Integer[] dayWeekTemp = new Integer[] {0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < dayWeekJSON.length; ++i)
        {
            dayWeekTemp[i] = converToCalendarDayweek(dayWeekJSON[i]);
        }
        return dayWeekTemp;
    }


    public static SettingsConstants.ScheduleFrequency getGbsettingsSectionsSchedulingFrequency(String section) {
        return getScheduleFrequency(getGbsettingsSectionsScheduling(section), "frequency");
    }




    public static boolean getGbsettingsSectionsSchedulingEnabled(String section) {
        return getBool(getGbsettingsSectionsScheduling(section), "enabled", false);
    }

    public static String getGbsettingsSectionsSchedulingTimezone(String section) {
        // Sections without a timezone are scheduled in Europe/Paris time.
        return getString(getGbsettingsSectionsScheduling(section), "timezone", "Europe/Paris");
    }

    private static String getGbsettingsSectionsStreamurl(String section){
        return getString(getGbsettingsSections(section),"streamUrl",null);
    }

    public static String getGbsettingsSectionsStreamurlandroid(String section){
        // The Android-specific stream URL wins; when it is absent the generic streamUrl is used,
        // and the result is null if neither is set.
        return getString(getGbsettingsSections(section),"streamUrlAndroid",getGbsettingsSectionsStreamurl(section));
    }

    public static boolean getGbsettingsSectionsShowshare(String section) {
        return getBool(getGbsettingsSections(section), "showShare", false);
    }

    public static SettingsConstants.ModuleType getGbsettingsSectionsType(String section) {
        return getModuleType(getGbsettingsSections(section),"type");
    }

    public static String getGbsettingsSectionsTypeString(String section){
        return getString(getGbsettingsSections(section),"type",null);
    }


    public static int getGbsettingsSectionsBordercolor(String section) {
        return getColor(getGbsettingsSections(section), "borderColor", 0);
    }

    public static GBSettingsBorder getGbsettingsSectionsDateborder(String section) {
        return new GBSettingsBorder(getObject(getGbsettingsSections(section), "dateBorder"));
    }



    public static int getGbsettingsSectionsCesuresummary(String section) {
        // Summaries are cut at 100 when the section sets no cesureSummary.
        return getInt(getGbsettingsSections(section), "cesureSummary", 100);
    }

    public static JsonNode getGbsettingsSectionsDatefontNode(String section){
        return getObject(getGbsettingsSections(section),"dateFont");
    }


    public static GBSettingsFont getGbsettingsSectionsDatefont(String section) {
        // Date, timeline and subtitle fonts default to white with size 0 when the section defines
        // no value.
        return GBSettingsFont.Builder(getGbsettingsSectionsDatefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    private static JsonNode getGbsettingsSectionsDefaultthumb(String section){
        return getObject(getGbsettingsSections(section),"defaultThumb");
    }

    public static String getGbsettingsSectionsDefaultthumbImageUrl(String section) {
        return getImage3x(getGbsettingsSectionsDefaultthumb(section));
    }

    public static int getGbsettingsSectionsDefaultThumbColor(String section) {
        // The default thumb color is a light grey used when the section sets no color.
        return getColor(getGbsettingsSections(section), "defaultThumbColor", Color.parseColor("#F1F1F1"));
    }

    public static String getGbsettingsSectionsEmptytext(String section){
        // The empty text defaults to the localized no-favourites message, whatever the section
        // type.
        return getString(getGbsettingsSections(section),"emptyText", Languages.getNoFavouriteText());
    }

    public static JsonNode getGbsettingsSectionsEmptyscreen(String section){
        return getObject(getGbsettingsSections(section),"emptyScreen");
    }

    public static int getGbsettingsSectionsEmptyscreenIconcolor(String section){
        return getColor(getGbsettingsSectionsEmptyscreen(section),"iconColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsEmptyscreenTextcolor(String section){
        return getColor(getGbsettingsSectionsEmptyscreen(section),"textColor", Color.BLACK);
    }

    public static String getGbsettingsSectionsKmlUrl(String section) {
        return getString(getGbsettingsSections(section), "kmlUrl", null);
    }

    public static int getGbsettingsSectionsDefaultmarkercolor(String section) {
        return getColor(getGbsettingsSections(section), "defaultMarkerColor", Color.RED);
    }

    public static int getGbsettingsSectionsDefaultfillcolor(String section) {
        return getColor(getGbsettingsSections(section), "defaultFillColor", Color.RED);
    }

    public static float getGbsettingsSectionsDefaultfillopacity(String section) {
        // Map overlays default to red, with fill at 40% opacity, stroke at 70% and a stroke width
        // of 4.
        return getFloat(getGbsettingsSections(section), "defaultFillOpacity", 0.4f);
    }

    public static int getGbsettingsSectionsDefaultstrokecolor(String section) {
        return getColor(getGbsettingsSections(section), "defaultStrokeColor", Color.RED);
    }

    public static float getGbsettingsSectionsDefaultstrokeopacity(String section) {
        return getFloat(getGbsettingsSections(section), "defaultStrokeOpacity", 0.7f);
    }

    public static int getGbsettingsSectionsDefaultstrokewidth(String section) {
        return getInt(getGbsettingsSections(section), "defaultStrokeWidth", 4);
    }

    public static int getGbsettingsSectionsCellselectedcolor(String section) {
        // With no selection color set, selected cells take the list background color, which itself
        // defaults to transparent, so selection shows no highlight by default.
        return getColor(getGbsettingsSections(section), "cellSelectedColor", getGbsettingsSectionsListbackgroundcolor(section));
    }


    private static JsonNode getGbsettingsSectionsTimelinefontNode(String section){
        return getObject(getGbsettingsSections(section),"timelineFont");
    }

    public static GBSettingsFont getGbsettingsSectionsTimelinefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsTimelinefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsTimelinefontColor(String section) {
        return getGbsettingsSectionsTimelinefont(section).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionsTimelinefontFonturl(String section) {
        return getGbsettingsSectionsTimelinefont(section).getUrlFont();
    }

    public static int getGbsettingsSectionsPlayertintcolor(String section) {
        return getColor(getGbsettingsSections(section),  "playerTintColor", Color.WHITE);
    }

    public static int getGbsettingsSectionMiniplayerbackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "miniPlayerBackgroundColor", Color.WHITE);
    }

    public static int getGbsettingsSectionsMiniplayertintcolor(String section) {
        return getColor(getGbsettingsSections(section), "miniPlayerTintColor", Color.BLACK);
    }

    private static JsonNode getGbsettingsSectionsMiniPlayer(String section){
        return getObject(getGbsettingsSections(section), "miniPlayer");
    }

    public static Boolean getGbsettingsSectionsMiniPlayerEnabled(String section){
        // A section without its own miniPlayer setting inherits the app-wide mini player value, so
        // changing the global default affects every section that does not override it.
        return getBool(getGbsettingsSectionsMiniPlayer(section), "enabled", getGbsettingsMiniPlayerEnabled());
    }

    public static Boolean getGbsettingsSectionsMiniPlayerEnableclicktosection(String section){
        return getBool(getGbsettingsSectionsMiniPlayer(section), "enableClickToSection", getGbsettingsMiniPlayerEnableclicktosection());
    }

    public static boolean getGbsettingsSectionsLivenobufferwhenstopped(String section) {
        return getBool(getGbsettingsSections(section), "liveNoBufferWhenStopped", false);
    }

    private static JsonNode getGbsettingsSectionsLivedefaultthumb(String section){
        return getObject(getGbsettingsSections(section),"liveDefaultThumb");
    }

    public static String getGbsettingsSectionsLivedefaultthumbImageUrl(String section) {
        return getImage3x(getGbsettingsSectionsLivedefaultthumb(section));
    }

    public static int getGbsettingsSectionsEqualizercolor(String section) {
        return getColor(getGbsettingsSections(section), "equalizerColor", Color.WHITE);
    }

    public static float getGbsettingsSectionsEqualizeropacity(String section) {
        return getFloat(getGbsettingsSections(section), "equalizerOpacity", 0.3f);
    }

    public static boolean getGbsettingsSectionsEqualizerenabled(String section) {
        return getBool(getGbsettingsSections(section), "equalizerEnabled", true);
    }

    public static boolean getGbsettingsSectionsHistoryenabled(String section) {
        return getBool(getGbsettingsSections(section), "historyEnabled", true);
    }

    public static boolean getGbsettingsSectionsEnableNativeShortcut(String section) {
        return getBool(getGbsettingsSections(section), "enableNativeShortcut", false);
    }


    public static String getGbsettingsSectionsTitle(String section){
        return getString(getGbsettingsSections(section),"title",null);
    }

    public static String getGbsettingsSectionsPrettytitle(String section){
        // The pretty title falls back to the plain title, and both can be null.
        return getString(getGbsettingsSections(section),"prettyTitle",getGbsettingsSectionsTitle(section));
    }

    public static String getGbsettingsSectionsDescription(String section){
        return getString(getGbsettingsSections(section),"description",null);
    }

    public static int getGbsettingsSectionsBackgroundcolor(String section) {
        // Sections without their own background color inherit the global background color.
        return getColor(getGbsettingsSections(section), "backgroundColor", getGbsettingsBackgroundcolor());
    }

    /**
     * The gradient is taken from the section first and then from the app-wide settings; when
     * neither defines one, the gradient object is built from a null node.
     */
    public static GBSettingsGradient getGbsettingsSectionsBackgroundcolorgradient(String section){
        JsonNode jsonNode = getObject(getGbsettingsSections(section), "backgroundColorGradient");
        if(jsonNode == null){
            jsonNode = getObject(getGbsettings(), "backgroundColorGradient");
        }
        return new GBSettingsGradient(jsonNode);
    }


    public static int getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(String section, int defaultcolor) {
        return getColor(getGbsettingsSections(section), "listBackgroundColor", defaultcolor);
    }

    // EFFECT BACKGROUND IMAGE
    public static String getGbsettingsSectionsBackgroundimageImageurl(String section){
        return getGbsettingsSectionsEffectbackgroundimageImageurl(section);
    }

    private static JsonNode getGbsettingsSectionsEffectbackgroundimage(String section){
        return getObject(getGbsettingsSections(section),"effectBackgroundImage");
    }

    /**
     * A section without its own effect background image uses the app-wide one, so a null result
     * means neither level defines an image.
     */
    private static String getGbsettingsSectionsEffectbackgroundimageImageurl(String section) {
        String url = getImage3x(getGbsettingsSectionsEffectbackgroundimage(section));
        return (url != null) ? url : getGbsettingsEffectbackgroundimageImageurl();
    }

    public static boolean getGbsettingsSectionsShowuppercase(String section){
        return getBool(getGbsettingsSectionsMinimal(section),"showUppercase", true);
    }

    public static int getGbsettingsSectionsListbackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "listBackgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsSectionsListbackgroundopacity(String section) {
        return getFloat(getGbsettingsSections(section), "listBackgroundOpacity", 1.0f);
    }

    public static int getGbsettingsSectionsListbackgroundcolorWithOpacity(String section) {
        // Combines list color and opacity; with the defaults this is transparent at opacity 1.0,
        // which remains fully transparent.
        return UiUtils.addOpacity(getGbsettingsSectionsListbackgroundcolor(section), getGbsettingsSectionsListbackgroundopacity(section));
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsSeparatortype(String section) {
        // The separator type and color fall back to the global separator settings when the section
        // does not set them.
        return getSeparatorType(getGbsettingsSections(section), "separatorType", getGbsettingsSeparatortype());
    }

    @Deprecated
    public static int getGbsettingsSectionsSeparatorcolor(String section) {
        return getColor(getGbsettingsSections(section), "separatorColor" ,getGbsettingsSeparatorcolor());
    }

    public static JsonNode getGbsettingsSectionsSeparatorcolorNode(String section) {
        return getObject(getGbsettingsSections(section), "separator");
    }

    /**
     * Reads the color from the nested separator object, unlike the older flat separatorColor key
     * read by the method above.
     */
    public static int getGbsettingsSectionsSeparatorColor(String section){
        return getColor(getGbsettingsSectionsSeparatorcolorNode(section), "color", getGbsettingsSeparatorcolor());
    }

    public static JsonNode getGbsettingsSectionsBorder(String section) {
        return getObject(getGbsettingsSections(section), "border");
    }

    public static int getGbsettingsSectionsBorderColor(String section){
        return getColor(getGbsettingsSectionsBorder(section), "color", 0);
    }

    private static int getGbsettingsSectionsBorderSize(String section){
        return getInt(getGbsettingsSectionsBorder(section), "size", 1);
    }

    /**
     * The border size defaults to 1 and is given in dp; pass true to get device pixels, for
     * example 1 dp becomes 3 px at 3x density.
     */
    public static int getGbsettingsSectionsBorderSize(String section, boolean enablePixelConversion){
        int size = getGbsettingsSectionsBorderSize(section);
        return (enablePixelConversion) ? UiUtils.convertDpToPixel(size) : size;
    }


    public static boolean getGbsettingsSectionsShowinfos(String section){
        return getBool(getGbsettingsSections(section), "showInfos", true);
    }

    public static boolean getGbsettingsSectionsShowauthor(String section){
        return getBool(getGbsettingsSections(section), "showAuthor", true);
    }
    public static boolean getGbsettingsSectionsShowsummary(String section){
        return getBool(getGbsettingsSections(section), "showSummary", true);
    }

    public static boolean getGbsettingsSectionsShowaddress(String section){
        return getBool(getGbsettingsSections(section), "showAddress", true);
    }

    public static boolean getGbsettingsSectionsShowdate(String section){
        return getBool(getGbsettingsSections(section), "showDate", true);
    }

    public static boolean getGbsettingsSectionsShowToolbar(String section){
        return getBool(getGbsettingsSections(section), "showToolbar", true);
    }

    public static GBSettingsButton getGbsettingsSectionsShowMapButton(String section) {
        return new GBSettingsButton(getObject(getGbsettingsSections(section), "showMapButton"));
    }

    public static boolean getGbsettingsSectionsAuthoravatarenabled(String section){
        return getBool(getGbsettingsSections(section), "authorAvatarEnabled", true);
    }

    public static String getGbsettingsSectionEndingurl(String section){
        return getString(getGbsettingsSections(section), "endingUrl", null);
    }

    public static boolean getGbsettingsSectionDisableGlobalMargins(String section){
        return getBool(getGbsettingsSections(section), "disableGlobalMargins", false);
    }

    public static boolean getGbsettingsSectionCenterTitleAndInfos(String section){
        return getBool(getGbsettingsSections(section), "centerTitleAndInfos", false);
    }

    // Restricted section

    public static boolean getGbsettingsSectionsIsrestricted(String section){
        return getBool(getGbsettingsSections(section), "isRestricted", false);
    }

    // A section is restricted if it, or any section on its navigation path, is restricted
    public static boolean getGbsettingsSectionsIsrestrictedWithPath(String section) {
        final JsonNode login = getGbsettingsLogin();
        // Restriction only applies when a non-empty login configuration exists; with no login
        // block or an empty one, every section is treated as unrestricted, including profile and
        // chat modules.
        if (login != null && login.size() > 0) {

            final SettingsConstants.ModuleType moduleType = getGbsettingsSectionsType(section);

            // In classic V3 user mode only the advanced profile module counts as restricted, and
            // per-section flags and the navigation path are ignored entirely.
            if (GBApiUserHelper.INSTANCE.isClassicV3()){
                return moduleType == SettingsConstants.ModuleType.PROFILE_ADVANCED;
            }

            // These modules need a signed-in user, so they are restricted whenever login is
            // configured, whatever their own isRestricted flag says.
            if (moduleType == SettingsConstants.ModuleType.PROFILE
                    || moduleType == SettingsConstants.ModuleType.CHAT
                    || moduleType == SettingsConstants.ModuleType.LOYALTY
                    || moduleType == SettingsConstants.ModuleType.PROFILE_COMMERCE) {
                return true;
            }

            // A section with no navigation path falls back to its own flag only; otherwise every
            // segment of the path is checked, so a restricted parent restricts all sections below
            // it.
            String path = NavigationAndDetailsFactory.instance().getPathToSection(section);
            if (!Utils.isStringValid(path))
            {
                return getBool(getGbsettingsSections(section), "isRestricted", false);
            }
            // Path segments are used directly as section identifiers, so the path must be a
            // slash-separated list of section ids; an empty segment from a leading or doubled
            // slash is looked up like any other id.
            String[] parts = path.split("/");
            for (String part : parts)
            {
                if (getGbsettingsSectionsIsrestricted(part))
                {
                    return true;
                }
            }
            return false;
        }

        return false;
    }


    public static boolean getGbsettingsSectionsThumbenabled(String section){
        return getBool(getGbsettingsSections(section), "thumbEnabled", true);
    }

    public static boolean getGbsettingsSectionsShowthumb(String section){
        return getBool(getGbsettingsSections(section), "showThumb", true);
    }

    public static boolean getGbsettingsSectionsShowprofilepic(String section){
        return getBool(getGbsettingsSections(section), "showProfilePic", false);
    }

    public static String getGbsettingsSectionsInfoscontenttype(String section, String defaultvalue){
        return getString(getGbsettingsSections(section), "infosContentType", defaultvalue);
    }

    public static String getGbsettingsSectionsInfostrip(String section) {
        return getString(getGbsettingsSections(section), "infosTrip", Languages.getEventInfostrip());
    }

    public static String getGbsettingsSectionsInfosticketing(String section) {
        return getString(getGbsettingsSections(section), "infosTicketing", Languages.getBuyTicket());
    }

    private static JsonNode getGbsettingsSectionsSubtitlefontNode(String section) {
        return getObject(getGbsettingsSections(section), "subtitleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsSubtitlefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }


    @Deprecated
    public static int getGbsettingsSectionsSubtitlefontColor(String section){
        return getGbsettingsSectionsSubtitlefont(section).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionsSubtitlefontFonttype(String section){
        return getGbsettingsSectionsSubtitlefont(section).getFontType();
    }

    @Deprecated
    public static int getGbsettingsSectionsSubtitlefontSize(String section){
        return getGbsettingsSectionsSubtitlefont(section).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsSubtitlefontUrl(String section){
        return getGbsettingsSectionsSubtitlefont(section).getUrlFont();
    }
    private static JsonNode getGbsettingsSectionsEntitledfontNode(String section) {
        return getObject(getGbsettingsSections(section), "entitledFont");
    }

    public static GBSettingsFont getGbsettingsSectionsEntitledfont(String section) {
        // Entitled, name and infos fonts use the subtitle font as their default, so any field they
        // leave unset is inherited from the subtitle font, and through it white and size 0.
        return GBSettingsFont.Builder(getGbsettingsSectionsEntitledfontNode(section))
                .setDefaultFontObject(getGbsettingsSectionsSubtitlefont(section))
                .build();
    }

    public static JsonNode getGbsettingsSectionsThumb(String section) {
        return getObject(getGbsettingsSections(section), "thumb");
    }

    public static JsonNode getGbsettingsSectionsThumbBackgroundNode(String section) {
        return getObject(getGbsettingsSectionsThumb(section), "background");
    }

    /**
     * Returns null rather than an empty background object when no thumb background is configured,
     * so callers must check for null.
     */
    public static GBSettingsBackground getGbsettingsSectionsThumbBackground(String section) {
        JsonNode node = getGbsettingsSectionsThumbBackgroundNode(section);
        return (node != null) ? new GBSettingsBackground(node) : null;
    }

    private static JsonNode getGbsettingsSectionsNamefontNode(String section){
        return getObject(getGbsettingsSections(section), "nameFont");
    }

    public static GBSettingsFont getGbsettingsSectionsNamefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsNamefontNode(section))
                .setDefaultFontObject(getGbsettingsSectionsSubtitlefont(section))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsNamefontColor(String section){
        return getGbsettingsSectionsNamefont(section).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsNamefontSize(String section){
        return getGbsettingsSectionsNamefont(section).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsNamefontUrl(String section){
        return getGbsettingsSectionsNamefont(section).getUrlFont();
    }

    private static JsonNode getGbsettingsSectionsInfosfontNode(String section){
        return getObject(getGbsettingsSections(section), "infosFont");
    }

    public static GBSettingsFont getGbsettingsSectionsInfosfont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsInfosfontNode(section))
                .setDefaultFontObject(getGbsettingsSectionsSubtitlefont(section))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsInfosfontColor(String section){
        return getGbsettingsSectionsInfosfont(section).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionsInfosfontFonttype(String section){
        return getGbsettingsSectionsInfosfont(section).getFontType();
    }

    @Deprecated
    public static int getGbsettingsSectionsInfosfontSize(String section){
        return getGbsettingsSectionsInfosfont(section).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsInfosfontUrl(String section){
        return getGbsettingsSectionsInfosfont(section).getUrlFont();
    }

    public static String getGbsettingsSectionsMinimalContentAlign(String section){
        return getString(getGbsettingsSectionsMinimal(section), "contentAlign", null);
    }

    /**
     * A missing content alignment returns the caller's default without parsing; an unrecognized
     * value is passed on to the gravity lookup with the same default.
     */
    public static int getGbsettingsSectionMinimalContentAlignGravity(String section, int defaultValue) {
        String contentAlign = getGbsettingsSectionsMinimalContentAlign(section);
        if(!Utils.isStringNonNull(contentAlign))
            return defaultValue;

        return getContentAlignGravity(contentAlign, defaultValue);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String section){
        return getTemplateType(getGbsettingsSections(section),"template");
    }

    /**
     * Static accessors over the settings JSON. Each getter walks a chain of nested nodes and supplies
     * a default when a key is missing, so a section without a value inherits from a wider level or
     * uses a fixed default.
     */
  //==============================================================================================
  // Static Section Getters
  //==============================================================================================
  public static boolean isSectionTemplateMinimal(String sectionId)
  {
    // Every template outside the listed minimal variants counts as not minimal, including
    // templates added later.
    switch (Settings.getGbsettingsSectionsTemplate(sectionId))
    {
      case ARTICLE_LIST_MINIMAL_PHOTOS:
      case ARTICLE_LIST_MINIMAL_COLOR:
      case VIDEO_LIST_MINIMAL_COLOR:
      case VIDEO_LIST_MINIMAL_PHOTOS:
      case COUPONING_LIST_MINIMAL:
      case COUPONING_DETAIL_MINIMAL:
        return true;
      default:
        return false;
    }
  }

  /**
   * Only ARTICLE_LIST_IMMERSIVE counts as immersive.
   */
  public static boolean isSectionTemplateImmersive(String sectionId)
  {
    switch (Settings.getGbsettingsSectionsTemplate(sectionId))
    {
      case ARTICLE_LIST_IMMERSIVE:
        return true;
      default:
        return false;
    }
  }

  /**
   * This set of module types must match the cases handled in getSectionCorrespondingItemType, or
   * content filtering falls back to returning all items.
   */
  public static boolean isContentSection(String sectionId)
  {
    SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(sectionId);
    return (
        sectionType == SettingsConstants.ModuleType.ARTICLE ||
            sectionType == SettingsConstants.ModuleType.VIDEO ||
            sectionType == SettingsConstants.ModuleType.SOUND ||
            sectionType == SettingsConstants.ModuleType.PHOTO ||
            sectionType == SettingsConstants.ModuleType.MAP ||
            sectionType == SettingsConstants.ModuleType.EVENT
    );
  }

  /**
   * Maps a section module type to the item type its content list holds; MAP becomes MAPS. Returns
   * null for every other module type, so callers must check for null.
   */
  public static GBItem.GBItemType getSectionCorrespondingItemType(SettingsConstants.ModuleType settingsModuleType)
  {
    switch (settingsModuleType)
    {
      case ARTICLE: return GBItem.GBItemType.ARTICLE;
      case VIDEO: return GBItem.GBItemType.VIDEO;
      case SOUND: return GBItem.GBItemType.SOUND;
      case PHOTO: return GBItem.GBItemType.PHOTO;
      case MAP: return GBItem.GBItemType.MAPS;
      case EVENT: return GBItem.GBItemType.EVENT;
      default: return null;
    }
  }

  /**
   * Always returns a new list, so callers can change the result without touching the input. Items
   * are dropped only for content sections whose module type maps to an item type; any other
   * section gets an unfiltered copy.
   */
  public static List<GBItem> getSanitizedContentItemsFiltered(String sectionId, List<GBItem> items)
  {
    List<GBItem> sanitizedItems = new ArrayList<>();
    // Non-content sections, such as those of a module type outside ARTICLE, VIDEO, SOUND, PHOTO,
    // MAP and EVENT, keep every item regardless of its type.
    if (!Settings.isContentSection(sectionId))
    {
      sanitizedItems.addAll(items);
      return sanitizedItems;
    }

    GBItem.GBItemType itemType = getSectionCorrespondingItemType(Settings.getGbsettingsSectionsType(sectionId));
    // Only reached for content sections, each of which has a mapping, so this guard matters only
    // if the two type lists stop agreeing.
    if (itemType == null)
    {
      sanitizedItems.addAll(items);
      return sanitizedItems;
    }

    // Keeps input order and duplicates; an empty input gives an empty list. A null item in the
    // list would fail on getItemType.
    for (GBItem item : items)
    {
      // A MAP section keeps items of type MAPS, following the mapping in
      // getSectionCorrespondingItemType.
      if (item.getItemType() == itemType)
        sanitizedItems.add(item);
    }

    return sanitizedItems;
  }


  // Sections
  public static String getGbsettingsSectionsTemplateString(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "template", null); }
  
  /**
   * A section margin object may leave out any side; each side then falls back to the matching
   * global margin.
   */
  private static JsonNode getGbsettingsSectionsMargin(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "margin"); }
  /**
   * The global margin is read with false while the section value uses is3GBandId, so the flag
   * affects only values stored on the section itself.
   */
  public static int getGbsettingsSectionsMarginLeft(String sectionId, final boolean is3GBandId)
  { return Settings.getDimension(Settings.getGbsettingsSectionsMargin(sectionId), "left", Settings.getGbsettingsMarginLeft(false), is3GBandId); }
  public static int getGbsettingsSectionsMarginTop(String sectionId, final boolean is3GBandId)
  { return Settings.getDimension(Settings.getGbsettingsSectionsMargin(sectionId), "top", Settings.getGbsettingsMarginTop(false), is3GBandId); }
  public static int getGbsettingsSectionsMarginRight(String sectionId, final boolean is3GBandId)
  { return Settings.getDimension(Settings.getGbsettingsSectionsMargin(sectionId), "right", Settings.getGbsettingsMarginRight(false), is3GBandId); }
  public static int getGbsettingsSectionsMarginBottom(String sectionId, final boolean is3GBandId)
  { return Settings.getDimension(Settings.getGbsettingsSectionsMargin(sectionId), "bottom", Settings.getGbsettingsMarginBottom(false), is3GBandId); }

  /**
   * A section without thumbFormat uses SQUARE thumbnails.
   */
  public static SettingsConstants.ThumbFormat getGbsettingsSectionsThumbformat(String sectionId)
  { return Settings.getThumbFormat(Settings.getGbsettingsSections(sectionId), "thumbFormat", SettingsConstants.ThumbFormat.SQUARE); }
  /**
   * A section without thumbPosition places thumbnails on the LEFT.
   */
  public static SettingsConstants.ThumbPosition getGbsettingsSectionsThumbposition(String sectionId)
  { return Settings.getThumbPosition(Settings.getGbsettingsSections(sectionId), "thumbPosition", SettingsConstants.ThumbPosition.LEFT); }

  private static JsonNode getGbsettingsSectionsSearchSearchbar(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsSearch(sectionId), "searchBar"); }
  public static int getGbsettingsSectionsSearchSearchbarTintcolor(String sectionId)
  {
    // The search bar tint falls back to the navbar search bar tint when the key is absent; a
    // resolved value of 0 (fully transparent black) is treated as unset and replaced by the back
    // button icon color.
    int color = Settings.getColor(Settings.getGbsettingsSectionsSearchSearchbar(sectionId), "tintColor", NavbarSettings.getGbsettingsSectionsNavbarSearchbarTintcolor(sectionId));
    // This check also catches an explicit tintColor of 0 in the settings, so a transparent tint
    // can never be configured here.
    if (color == 0)
      return NavbarSettings.getGbsettingsSectionsNavbarBackbuttonIconcolor(sectionId);
    return color;
  }

  public static String getGbsettingsSectionsDisqusshortname(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "disqusShortname", ""); }
  public static boolean getGbsettingsSectionsDisqusenabled(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "disqusEnabled", false); }

  private static JsonNode getGbsettingsSectionIcon(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "icon"); }
  private static JsonNode getGbsettingsSectionsIconImage(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionIcon(sectionId), "image"); }
  public static String getGbsettingsSectionsIconImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsIconImage(sectionId)); }
  public static boolean getGbsettingsSectionsIconImageIscolored(String sectionId) { return Settings.getBool(Settings.getGbsettingsSectionsIconImage(sectionId), "isColored", false); }

  public static int getGbsettingsSectionsOverlaycolor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSections(sectionId), "overlayColor", Color.TRANSPARENT); }
  public static float getGbsettingsSectionsOverlayOpacity(String sectionId) { return Settings.getFloat(Settings.getGbsettingsSections(sectionId), "overlayOpacity", 0f); }

  private static JsonNode getGbsettingsSectionsTwittericon(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "twitterIcon"); }
  private static JsonNode getGbsettingsSectionsTwittericonImage(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsTwittericon(sectionId), "image"); }
  public static String getGbsettingsSectionsTwittericonImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsTwittericonImage(sectionId)); }
  public static int getGbsettingsSectionsTwittericonNormalcolor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSectionsTwittericon(sectionId), "normalColor", Color.TRANSPARENT); }
  
  private static JsonNode getGbsettingsSectionsQuoteicon1(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "quoteIcon1"); }
  private static JsonNode getGbsettingsSectionsQuoteicon1Image(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsQuoteicon1(sectionId), "image"); }
  public static String getGbsettingsSectionsQuoteicon1ImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsQuoteicon1Image(sectionId)); }

  private static JsonNode getGbsettingsSectionsQuoteicon2(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "quoteIcon2"); }
  private static JsonNode getGbsettingsSectionsQuoteicon2Image(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsQuoteicon2(sectionId), "image"); }
  public static String getGbsettingsSectionsQuoteicon2ImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsQuoteicon2Image(sectionId)); }

  private static JsonNode getGbsettingsSectionsReplyicon(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "replyIcon"); }
  private static JsonNode getGbsettingsSectionsReplyiconImage(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsReplyicon(sectionId), "image"); }
  public static String getGbsettingsSectionsReplyiconImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsReplyiconImage(sectionId)); }

  private static JsonNode getGbsettingsSectionsRetweeticon2(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "retweetIcon2"); }
  private static JsonNode getGbsettingsSectionsRetweeticon2Image(String sectionId) { return Settings.getObject(Settings.getGbsettingsSectionsRetweeticon2(sectionId), "image"); }
  public static String getGbsettingsSectionsRetweeticon2ImageImageUrl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsRetweeticon2Image(sectionId)); }
  
  public static boolean getGbsettingsSectionsSaveimageenabled(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "saveImgEnabled", false); }
  public static boolean getGbsettingsSectionsDetailSaveImgButtonEnabled(String sectionId) { return Settings.getBool(Settings.getGbsettingsSectionDetail(sectionId), "saveImgButtonEnabled", false); }
  /**
   * Save image button defaults to white, and to black when selected.
   */
  public static int getGbsettingsSectionsDetailSaveImgButtonColor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSectionDetail(sectionId), "saveImgButtonColor", Color.parseColor("#FFFFFF")); }
  public static int getGbsettingsSectionsDetailSaveImgButtonSelectedColor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSectionDetail(sectionId), "saveImgButtonSelectedColor", Color.parseColor("#000000")); }

  public static int getGbsettingsSectionsLinkcolor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSections(sectionId), "linkColor", Color.TRANSPARENT); }
  /**
   * A section without its own customCss inherits the global custom CSS rather than an empty
   * string.
   */
  public static String getGbsettingsSectionsCustomcss(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "customCss", Settings.getGbsettingsCustomcss()); }
  public static boolean getGbsettingsSectionsEnableHorizontalScroll(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "enableHorizontalScroll", false); }

  private static JsonNode getGbsettingsSectionsConnectionerrorplaceholder(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "connectionErrorPlaceholder"); }
  public static String getGbsettingsSectionsConnectionerrorplaceholderImageurl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsConnectionerrorplaceholder(sectionId)); }

  private static JsonNode getGbsettingsSectionsLoadingplaceholder(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "loadingPlaceholder"); }
  public static String getGbsettingsSectionsLoadingplaceholderImageurl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsLoadingplaceholder(sectionId)); }

  private static JsonNode getGbsettingsSectionsTextfontNode(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "textFont"); }
  /**
   * A font object missing color or size resolves to color -1 (opaque white as an Android int) and
   * size 0.
   */
  public static GBSettingsFont getGbsettingsSectionsTextfont(String sectionId) { return GBSettingsFont.Builder(Settings.getGbsettingsSectionsTextfontNode(sectionId)).setDefaultColor(-1).setDefaultSize(0).build(); }
  /**
   * Kept for older callers; each of these rebuilds the whole font object on every call, so read
   * getGbsettingsSectionsTextfont once when several fields are needed.
   */
  @Deprecated
  public static int getGbsettingsSectionsTextfontColor(String sectionId) { return Settings.getGbsettingsSectionsTextfont(sectionId).getColor(); }
  @Deprecated
  public static String getGbsettingsSectionsTextfontFonttype(String sectionId) { return Settings.getGbsettingsSectionsTextfont(sectionId).getFontType(); }
  @Deprecated
  public static int getGbsettingsSectionsTextfontSize(String sectionId) { return Settings.getGbsettingsSectionsTextfont(sectionId).getSize(); }
  @Deprecated
  public static String getGbsettingsSectionsTextfontUrl(String sectionId) { return Settings.getGbsettingsSectionsTextfont(sectionId).getUrlFont(); }

  private static JsonNode getGbsettingsSectionsAuthorfontNode(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "authorFont"); }
  public static GBSettingsFont getGbsettingsSectionsAuthorfont(String sectionId) { return GBSettingsFont.Builder(Settings.getGbsettingsSectionsAuthorfontNode(sectionId)).setDefaultColor(-1).setDefaultSize(0).build(); }

  /**
   * Both list flags default to true, so a section shows its list first unless told otherwise.
   */
  public static boolean getGbsettingsSectionsDisplaylist(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "displayList", true); }
  public static boolean getGbsettingsSectionsDisplaylistfirst(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "displayListFirst", true); }

  private static JsonNode getGbsettingsSectionsDefaultpinicon(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "defaultPinIcon"); }
  public static String getGbsettingsSectionsDefaultpiniconImageurl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsDefaultpinicon(sectionId)); }
  public static int getGbsettingsSectionsDefaultpiniconcolor(String sectionId) { return Settings.getColor(Settings.getGbsettingsSections(sectionId), "defaultPinIconColor", Color.TRANSPARENT); }

  public static boolean getGbsettingsSectionShowLogo(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "showLogo", true); }
  private static JsonNode getGbsettingsSectionsLogo(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "logo"); }
  public static String getGbsettingsSectionsLogoImageurl(String sectionId) { return Settings.getImage3x(Settings.getGbsettingsSectionsLogo(sectionId)); }
  /**
   * Default corner radius of 0.25 is a fraction, not pixels; the same float field holds the
   * configured value.
   */
  public static float getGbsettingsSectionLogoCornerRadius(String sectionId)
  { return Settings.getFloat(Settings.getGbsettingsSections(sectionId), "logoCornerRadius", 0.25f); }

  public static String getGbsettingsSectionsContenttitle(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "contentTitle", null); }
  public static String getGbsettingsSectionsContentsubtitle(String sectionId) { return Settings.getString(Settings.getGbsettingsSections(sectionId), "contentSubtitle", null); }

  public static boolean getGbsettingsSectionsUnhooked(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "unhooked", false); }
  /**
   * Chat push is read from the global settings, not from a section, and is on unless disabled.
   */
  public static boolean getGbsettingsChatpushenabled() { return Settings.getBool(Settings.getGbsettings(), "chatPushEnabled", true); }

  public static boolean getGbsettingsSectionsHideNotificationDownloadUrl(String sectionId) { return Settings.getBool(Settings.getGbsettingsSections(sectionId), "hideNotificationDownloadUrl", false); }


  // Section Navigation link data object
  public static GBLinkNavigation getGbsettingsSectionNavigationLink(String sectionId) { return new GBLinkNavigation(Settings.getObject(Settings.getGbsettingsSections(sectionId), "link")); }

  // Section - links
  private static JsonNode getGbsettingsSectionsLinks(String sectionId) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), "links"); }
  /**
   * The links node is indexed by position; valid indexes run from 0 to this count minus one.
   */
  public static int getGbsettingsSectionsLinksCount(String sectionId) { return Settings.getCount(Settings.getGbsettingsSectionsLinks(sectionId)); }
  /**
   * Overload by index into the links array; getObject receives an int here instead of a key.
   */
  private static JsonNode getGbsettingsSectionsLinks(String sectionId, int index) { return Settings.getObject(Settings.getGbsettingsSectionsLinks(sectionId), index); }
  private static JsonNode getGbsettingsSectionsLinksIcon(String sectionId, int index) { return Settings.getObject(Settings.getGbsettingsSectionsLinks(sectionId, index), "icon"); }
  public static String getGbsettingsSectionsLinksIconImageurl(String sectionId, int index) { return Settings.getImage3x(Settings.getGbsettingsSectionsLinksIcon(sectionId, index)); }
  public static String getGbsettingsSectionsLinksLink(String sectionId, int index) { return Settings.getString(Settings.getGbsettingsSectionsLinks(sectionId, index), "link", null); }
  public static String getGbsettingsSectionsLinksTitle(String sectionId, int index) { return Settings.getString(Settings.getGbsettingsSectionsLinks(sectionId, index), "title", null); }
  
  // Template tokens
  private static JsonNode getGbsettingsSectionsTemplatetoken(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSections(sectionId), token); }
  /**
   * A template token is a sub-object of the section named by the token string. Its background
   * color falls back to the section background color.
   */
  public static int getGbsettingsSectionsTemplatetokenBackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "backgroundColor", Settings.getGbsettingsSectionsBackgroundcolor(sectionId)); }
  private static JsonNode getGbsettingsSectionsTemplatetokenEffectbackgroundimage(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "effectBackgroundImage"); }
  public static String getGbsettingsSectionsTemplatetokenEffectbackgroundimageImageurl(String sectionId, String token)
  {
    // The token's own effect image wins; a null URL falls through to the section's effect image,
    // which may be null as well.
    String url = Settings.getImage3x(Settings.getGbsettingsSectionsTemplatetokenEffectbackgroundimage(sectionId, token));
    if (url == null)
    { // inherits from the section
      url = Settings.getGbsettingsSectionsEffectbackgroundimageImageurl(sectionId);
    }
    return url;
  }
  public static boolean getGbsettingsSectionsTemplatetokenShowicon(String sectionId, String token, boolean defaultValue) { return Settings.getBool(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "showIcon", defaultValue); }
  public static boolean getGbsettingsSectionsTemplatetokenShowpager(String sectionId, String token) { return Settings.getBool(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "showPager", false); }
  public static boolean getGbsettingsSectionsTemplatetokenShowtitle(String sectionId, String token) { return Settings.getBool(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "showTitle", true); }
  public static int getGbsettingsSectionsTemplatetokenBandbackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "bandBackgroundColor", Color.WHITE); }
  /**
   * A band with no opacity set is drawn at 0.2, so a white band is faint by default.
   */
  public static float getGbsettingsSectionsTemplatetokenBandbackgroundopacity(String sectionId, String token) { return Settings.getFloat(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "bandBackgroundOpacity", 0.2f); }
  public static SettingsConstants.EffectImage getGbsettingsSectionsTemplatetokenEffectImage(String sectionId, String token) { return Settings.getEffectImage(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "effectImage"); }

  private static JsonNode getGbsettingsSectionsTemplatetokenTextfontNode(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "textFont"); }
  /**
   * Fields missing from the token's text font are taken from the section text font, which in turn
   * defaults to color -1 and size 0.
   */
  public static GBSettingsFont getGbsettingsSectionsTemplatetokenTextfont(String sectionId, String token) { return GBSettingsFont.Builder(Settings.getGbsettingsSectionsTemplatetokenTextfontNode(sectionId, token)).setDefaultFontObject(Settings.getGbsettingsSectionsTextfont(sectionId)).build(); }

  /**
   * Without a token icon color, the section icon color is used.
   */
  public static int getGbsettingsSectionsTemplatetokenIconcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "iconColor", Settings.getGbsettingsSectionsIconcolor(sectionId)); }
  /**
   * This overload falls back to the token's button text font color instead, with defaultColor as
   * the last resort, so the two overloads can give different colors for the same token.
   */
  public static int getGbsettingsSectionsTemplatetokenIconcolor(String sectionId, String token, int defaultColor)
  { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "iconColor", Settings.getGbsettingsSectionsTemplatetokenButtonsTextfontColor(sectionId, token, defaultColor)); }


  private static JsonNode getGbsettingsSectionsTemplatetokenIcontexture(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "iconTexture"); }
  public static String getGbsettingsSectionsTemplatetokenIcontextureImageurl(String sectionId, String token)
  {
    // Same inheritance as the effect image: token texture first, then the section icon texture.
    String url = Settings.getImage3x(Settings.getGbsettingsSectionsTemplatetokenIcontexture(sectionId, token));
    if (url == null)
    { // inherits from the section
      url = Settings.getGbsettingsSectionsIcontextureImageUrl(sectionId);
    }
    return url;
  }

  public static int getGbsettingsSectionsTemplatetokenBordercolor(String sectionId, String token, int defaultColor) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "borderColor", defaultColor); }
  public static boolean getGbsettingsSectionsTemplatetokenDisplaysubtitleonfirst(String sectionId, String token) { return Settings.getBool(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "displaySubtitleOnFirst", false); }
  public static int getGbsettingsSectionsTemplatetokenListbackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "listBackgroundColor", Color.WHITE); }
  /**
   * The list background is opaque white by default, while cells and separators default to
   * transparent.
   */
  public static float getGbsettingsSectionsTemplatetokenListbackgroundopacity(String sectionId, String token) { return Settings.getFloat(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "listBackgroundOpacity", 1f); }
  public static int getGbsettingsSectionsTemplatetokenCellbackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "cellBackgroundColor", Color.TRANSPARENT); }
  public static int getGbsettingsSectionsTemplatetokenSeparatorcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "separatorColor", Color.TRANSPARENT); }
  /**
   * Lets a caller choose the fallback separator color; the two-argument form always falls back to
   * transparent.
   */
  public static int getGbsettingsSectionsTemplatetokenSeparatorcolor(String sectionId, String token, int defaultColor)
  { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "separatorColor", defaultColor); }


  // Pager
  private static JsonNode getGbsettingsSectionsTemplatetokenPagerObject(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "pager"); }
  /**
   * The pager dots default to white on a transparent background; backgroundOpacity defaults to 1
   * and scales whatever color is set.
   */
  public static int getGbsettingsSectionsTemplatetokenPagerOncolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetokenPagerObject(sectionId, token), "onColor", Color.WHITE); }
  public static int getGbsettingsSectionsTemplatetokenPagerBackgroundcolor(String sectionId, String token) { return Settings.getColor(Settings.getGbsettingsSectionsTemplatetokenPagerObject(sectionId, token), "backgroundColor", Color.TRANSPARENT); }
  public static float getGbsettingsSectionsTemplatetokenPagerBackgroundopacity(String sectionId, String token) { return Settings.getFloat(Settings.getGbsettingsSectionsTemplatetokenPagerObject(sectionId, token), "backgroundOpacity", 1f); }

  //Buttons
  private static JsonNode getGbsettingsSectionsTemplatetokenButtons(String sectionId, String token) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetoken(sectionId, token), "buttons"); }
  /**
   * Returns the raw button node at the given index for callers to read directly; index follows the
   * order of the buttons array.
   */
  public static JsonNode getGbsettingsSectionsTemplatetokenButtons(String sectionId, String token, int index) { return Settings.getObject(Settings.getGbsettingsSectionsTemplatetokenButtons(sectionId, token), index); }

    /**
     * Static accessors over the settings JSON. Each getter walks section, template token or detail
     * nodes and falls back to a fixed default or to a broader setting when the key or node is absent,
     * so callers get a usable value instead of null for colors, sizes, floats and booleans.
     */
    public static int getGbsettingsSectionsTemplatetokenButtonsIconcolor(String sectionUid, String tokenUid, int section) {
        // A button with no iconColor inherits the token-level icon color for the same section, so
        // buttons follow the token unless overridden.
        return getColor(getGbsettingsSectionsTemplatetokenButtons(sectionUid, tokenUid, section), "iconColor", getGbsettingsSectionsTemplatetokenIconcolor(sectionUid, tokenUid, section));
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsCellbackgroundcolor(String sectionUid, String tokenUid, int section) {
        // Falls back to the token cell background color, which ignores the section index, so every
        // section index shares one default background.
        return getColor(getGbsettingsSectionsTemplatetokenButtons(sectionUid, tokenUid, section), "cellBackgroundColor", getGbsettingsSectionsTemplatetokenCellbackgroundcolor(sectionUid, tokenUid));
    }

    // View Token buttons text font
    public static JsonNode getGbsettingsSectionsTemplatetokenButtonsTextfontNode(String sectionUid, String tokenUid, int section) {
        return getObject(getGbsettingsSectionsTemplatetokenButtons(sectionUid, tokenUid, section), "textFont");
    }

    public static GBSettingsFont getGbsettingsSectionsTemplatetokenButtonsTextfont(String sectionUid, String tokenUid, int section) {
        // Any property missing from the button font node is taken from the token text font, so a
        // partial button font only overrides what it sets.
        return GBSettingsFont.Builder(getGbsettingsSectionsTemplatetokenButtonsTextfontNode(sectionUid, tokenUid, section))
                .setDefaultFontObject(getGbsettingsSectionsTemplatetokenTextfont(sectionUid, tokenUid))
                .build();
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsTextfontColor(String sectionUid, String tokenUid, int section) {
        return getGbsettingsSectionsTemplatetokenButtonsTextfont(sectionUid, tokenUid, section).getColor();
    }

    public static int getGbsettingsSectionsTemplatetokenButtonsTextfontSize(String sectionUid, String tokenUid, int section) {
        return getGbsettingsSectionsTemplatetokenButtonsTextfont(sectionUid, tokenUid, section).getSize();
    }

    public static String getGbsettingsSectionsTemplatetokenButtonsTextfontUrl(String sectionUid, String tokenUid, int section) {
        String url = getGbsettingsSectionsTemplatetokenButtonsTextfont(sectionUid, tokenUid, section).getUrlFont();
        // The URL is checked again here, falling back to the token text font URL when the button
        // font yields no valid string.
        return Utils.isStringValid(url) ? url : getGbsettingsSectionsTemplatetokenTextfont(sectionUid, tokenUid).getUrlFont();
    }

    private static JsonNode getGbsettingsSectionsTemplatetokenSectionparams(String sectionUid, String tokenUid) {
        return getObject(getGbsettingsSectionsTemplatetoken(sectionUid, tokenUid), "sectionParams");
    }

    // Settings of a specific token inside the section params
    private static JsonNode getGbsettingsSectionsTemplatetokenSectionparams(String sectionUID, String tokenUID, String specificTokenUid) {
        // Looks up a child of sectionParams keyed by the given token uid, so each token can carry
        // its own overrides. When that child is absent, every getter below falls back to the
        // token-wide value.
        return getObject(getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID), specificTokenUid);
    }

    private static JsonNode getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimage(String sectionUID, String tokenUID, String specificTokenUid) {
        return getObject(getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid), "cellBackgroundImage");
    }

    public static String getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(String sectionUID, String tokenUID, String specificTokenUid) {
        // The 3x image of the per-token override wins. Only a null result falls through to the
        // token-wide cell background image, so a URL string that is present is used as is.
        String uri = getImage3x(getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimage(sectionUID, tokenUID, specificTokenUid));

        return uri == null ? getGbsettingsSectionsTemplatetokenCellbackgroundimageImageurl(sectionUID, tokenUID) : uri;
    }

    public static int getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(String sectionUID, String tokenUID, String specificTokenUid) {
        // Per-token cell background color, defaulting to the token-wide cell background color.
        return getColor(
                getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid),
                "cellBackgroundColor",
                getGbsettingsSectionsTemplatetokenCellbackgroundcolor(sectionUID, tokenUID));
    }

    public static float getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(String sectionUID, String tokenUID, String specificTokenUid) {
        // Per-token opacity, defaulting to the token-wide opacity, which itself defaults to 1.0f.
        return getFloat(
                getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid),
                "cellBackgroundOpacity",
                getGbsettingsSectionsTemplatetokenCellbackgroundopacity(sectionUID, tokenUID));
    }

    public static int getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(String sectionUID, String tokenUID, String specificTokenUid) {
        // The fallback is the token title font color, which is white when no title font color is
        // set.
        return getColor(
                getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid),
                "titleColor",
                getGbsettingsSectionsTemplatetokenTitlefontColor(sectionUID, tokenUID));
    }

    public static int getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(String sectionUID, String tokenUID, String specificTokenUid) {
        return getColor(
                getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid),
                "iconColor",
                getGbsettingsSectionsTemplatetokenIconcolor(sectionUID, tokenUID));
    }

    private static JsonNode getGbsettingsSectionsTemplatetokenSectionparamsIcontexture(String sectionUID, String tokenUID, String specificTokenUid) {
        return getObject(getGbsettingsSectionsTemplatetokenSectionparams(sectionUID, tokenUID, specificTokenUid), "iconTexture");
    }

    public static String getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(String sectionUID, String tokenUID, String specificTokenUid) {
        // The same null-only fallback as the cell background image, this time for the icon
        // texture.
        String uri = getImage3x(getGbsettingsSectionsTemplatetokenSectionparamsIcontexture(sectionUID, tokenUID, specificTokenUid));

        return uri == null ? getGbsettingsSectionsTemplatetokenIcontextureImageurl(sectionUID, tokenUID) : uri;
    }

    private static JsonNode getGbsettingsSectionsTemplatetokenCellbackgroundimage(String sectionUid, String tokenUid) {
        return getObject(getGbsettingsSectionsTemplatetoken(sectionUid, tokenUid), "cellBackgroundImage");
    }

    public static String getGbsettingsSectionsTemplatetokenCellbackgroundimageImageurl(String sectionUid, String tokenUid) {
        // Returns whatever the 3x lookup yields, including null, because there is no further
        // fallback at this level.
        return getImage3x(getGbsettingsSectionsTemplatetokenCellbackgroundimage(sectionUid, tokenUid));
    }

    // Title Font
    private static JsonNode getGbsettingsSectionsTemplatetokenTitlefontNode(String sectionUid, String tokenUid) {
        return getObject(getGbsettingsSectionsTemplatetoken(sectionUid, tokenUid), "titleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsTemplatetokenTitlefont(String sectionUid, String tokenUid) {
        // Title font defaults are white and size 14. The subtitle font uses white and size 13, so
        // the title is one point larger by default.
        return GBSettingsFont.Builder(getGbsettingsSectionsTemplatetokenTitlefontNode(sectionUid, tokenUid))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(14)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsTemplatetokenTitlefontColor(String sectionUid, String tokenUid) {
        // Each deprecated accessor rebuilds the whole font object to read a single field. Callers
        // that need several fields should build the GBSettingsFont once.
        return getGbsettingsSectionsTemplatetokenTitlefont(sectionUid, tokenUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsTemplatetokenTitlefontSize(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenTitlefont(sectionUid, tokenUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsTemplatetokenTitlefontUrl(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenTitlefont(sectionUid, tokenUid).getUrlFont();
    }

    public static String getGbsettingsSectionsTemplatetokenSubtitle(String sectionUID, String tokenUID) {
        // An absent subtitle yields an empty string, never null.
        return getString(getGbsettingsSectionsTemplatetoken(sectionUID, tokenUID), "subtitle", "");
    }

    // Subtitle Font
    private static JsonNode getGbsettingsSectionsTemplatetokenSubtitlefontNode(String sectionUid, String tokenUid) {
        return getObject(getGbsettingsSectionsTemplatetoken(sectionUid, tokenUid), "subtitleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsTemplatetokenSubtitlefont(String sectionUid, String tokenUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionsTemplatetokenSubtitlefontNode(sectionUid, tokenUid))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(13)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsTemplatetokenSubtitlefontColor(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenSubtitlefont(sectionUid, tokenUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsTemplatetokenSubtitlefontSize(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenSubtitlefont(sectionUid, tokenUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsTemplatetokenSubtitlefontUrl(String sectionUid, String tokenUid) {
        return getGbsettingsSectionsTemplatetokenSubtitlefont(sectionUid, tokenUid).getUrlFont();
    }

    public static SettingsConstants.VerticalAlign getGbsettingsSectionsTemplatetokenTitleverticalalign(String sectionUID, String tokenUid) {
        // The vertical and horizontal alignment are both read from the same "titleAlign" key. When
        // it is absent, the vertical default is BOTTOM and the horizontal default is LEFT.
        return getVerticalAlign(getGbsettingsSectionsTemplatetoken(sectionUID, tokenUid), "titleAlign", SettingsConstants.VerticalAlign.BOTTOM);
    }

    public static SettingsConstants.HorizontalAlign getGbsettingsSectionsTemplatetokenTitlehorizontalalign(String sectionUID, String tokenUid) {
        return getHorizontalAlign(getGbsettingsSectionsTemplatetoken(sectionUID, tokenUid), "titleAlign", SettingsConstants.HorizontalAlign.LEFT);
    }

    public static float getGbsettingsSectionsTemplatetokenCellbackgroundopacity(String sectionUID, String tokenUid) {
        // The default opacity 1.0f means fully opaque.
        return getFloat(getGbsettingsSectionsTemplatetoken(sectionUID, tokenUid), "cellBackgroundOpacity", 1.0f);
    }

    public static JsonNode getGbsettingsSectionDetailaudioSettings(String sectionUid) {
        return getObject(getGbsettingsSections(sectionUid), "audioSettings");
    }

    public static boolean getGbsettingsSectionDetailautoplay(String sectionUid) {
        // Autoplay and loop both default to true when audioSettings or the key is missing.
        return getBool(getGbsettingsSectionDetailaudioSettings(sectionUid), "autoplay", true);
    }

    public static boolean getGbsettingsSectionDetailloop(String sectionUid) {
        return getBool(getGbsettingsSectionDetailaudioSettings(sectionUid), "loop", true);
    }

    private static JsonNode getGbsettingsSectionDetail(String sectionUid) {
        return getObject(getGbsettingsSections(sectionUid), "detail");
    }

    public static GBSettingsField getGbsettingsSectionsDetailNameField(String sectionUid) {
        JsonNode fieldNode = getObject(getGbsettingsSectionDetail(sectionUid), "nameField");
        // A detail with no nameField of its own uses the shared design-component text field node.
        // The message and text fields below use the same fallback.
        JsonNode node = fieldNode == null ? getGbsettingsDesignComponentsTextFieldNode() : fieldNode;

        return new GBSettingsField(node);
    }

    public static GBSettingsField getGbsettingsSectionsDetailMessageField(String sectionUid) {
        JsonNode fieldNode = getObject(getGbsettingsSectionDetail(sectionUid), "messageField");
        JsonNode node = fieldNode == null ? getGbsettingsDesignComponentsTextFieldNode() : fieldNode;

        return new GBSettingsField(node);
    }

    public static GBSettingsField getGbsettingsSectionsDetailTextField(String sectionUid) {
        JsonNode fieldNode = getObject(getGbsettingsSectionDetail(sectionUid), "textField");
        JsonNode node = fieldNode == null ? getGbsettingsDesignComponentsTextFieldNode() : fieldNode;

        return new GBSettingsField(node);
    }

    public static JsonNode getGbsettingsSectionDetailGrenadineNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "grenadine");
    }

    public static GBSettingsButton getGbsettingsSectionDetailGrenadineActionbutton(String sectionUid) {
        // The node passed to GBSettingsButton may be null when grenadine or actionButton is
        // absent.
        return new GBSettingsButton(getObject(getGbsettingsSectionDetailGrenadineNode(sectionUid), "actionButton"));
    }

    private static JsonNode getGbsettingsSectionsDetailSender(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "sender");
    }

    public static int getGbsettingsSectionsDetailEffectimage(String sectionUid) {
        return getImageEffect(getGbsettingsSectionDetail(sectionUid), "effectImage");
    }

    private static JsonNode getGbsettingsSectionsDetailSenderTextFontNode(String sectionUid) {
        return getObject(getGbsettingsSectionsDetailSender(sectionUid), "textFont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailSenderTextFont(String sectionUid) {
        // Sender, recipient, postbar button and postbar text fonts all default to black at size
        // 15.
        return GBSettingsFont.Builder(getGbsettingsSectionsDetailSenderTextFontNode(sectionUid))
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailSenderTextFontColor(String sectionUid) {
        return getGbsettingsSectionsDetailSenderTextFont(sectionUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailSenderTextFontSize(String sectionUid) {
        return getGbsettingsSectionsDetailSenderTextFont(sectionUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsDetailSenderTextFontfontUrl(String sectionUid) {
        return getGbsettingsSectionsDetailSenderTextFont(sectionUid).getUrlFont();
    }

    public static int getGbsettingsSectionsDetailSenderInfosfontcolor(String sectionUid) {
        // The sender uses black info text on a transparent background by default, while its
        // background opacity defaults to 1.0f. Because the default color is already transparent,
        // an unset color stays invisible whatever the opacity.
        return getColor(getGbsettingsSectionsDetailSender(sectionUid), "infosFontColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsDetailSenderBackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionsDetailSender(sectionUid), "backgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsSectionsDetailSenderBackgroundopacity(String sectionUid) {
        return getFloat(getGbsettingsSectionsDetailSender(sectionUid), "backgroundOpacity", 1.0f);
    }

    private static JsonNode getGbsettingsSectionDetailRecipient(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "recipient");
    }

    private static JsonNode getGbsettingsSectionsDetailRecipientTextFontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetailRecipient(sectionUid), "textFont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailRecipientTextFont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionsDetailRecipientTextFontNode(sectionUid))
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailRecipientTextFontColor(String sectionUid) {
        return getGbsettingsSectionsDetailRecipientTextFont(sectionUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailRecipientTextFontSize(String sectionUid) {
        return getGbsettingsSectionsDetailRecipientTextFont(sectionUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsDetailRecipientTextFontfontUrl(String sectionUid) {
        return getGbsettingsSectionsDetailRecipientTextFont(sectionUid).getUrlFont();
    }

    public static int getGbsettingsSectionsDetailRecipientInfosfontcolor(String sectionUid) {
        // The recipient defaults mirror the sender defaults: black info text on a transparent
        // background with opacity 1.0f.
        return getColor(getGbsettingsSectionDetailRecipient(sectionUid), "infosFontColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsDetailRecipientBackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetailRecipient(sectionUid), "backgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsSectionsDetailRecipientBackgroundopacity(String sectionUid) {
        return getFloat(getGbsettingsSectionDetailRecipient(sectionUid), "backgroundOpacity", 1.0f);
    }

    private static JsonNode getGbsettingsSectionsDetailPostBar(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "postBar");
    }

    private static JsonNode getGbsettingsSectionsDetailPostbarButtonFontNode(String sectionUid) {
        return getObject(getGbsettingsSectionsDetailPostBar(sectionUid), "sendingButtonFont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailPostbarButtonFont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionsDetailPostbarButtonFontNode(sectionUid))
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailPostbarButtonFontColor(String sectionUid) {
        return getGbsettingsSectionsDetailPostbarButtonFont(sectionUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsDetailPostbarButtonFontSize(String sectionUid) {
        return getGbsettingsSectionsDetailPostbarButtonFont(sectionUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsDetailPostbarButtonFontUrl(String sectionUid) {
        return getGbsettingsSectionsDetailPostbarButtonFont(sectionUid).getUrlFont();
    }

    private static JsonNode getGbsettingsSectionsDetailPostbarTextfontNode(String sectionUid) {
        return getObject(getGbsettingsSectionsDetailPostBar(sectionUid), "textFont");
    }

    public static GBSettingsFont getGbsettingsSectionsDetailPostbarTextfont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionsDetailPostbarTextfontNode(sectionUid))
                .setDefaultColor(Color.BLACK)
                .setDefaultSize(15)
                .build();
    }

    @Deprecated
    public static String getGbsettingsSectionsDetailPostbarTextfontUrl(String sectionUid) {
        return getGbsettingsSectionsDetailPostbarTextfont(sectionUid).getUrlFont();
    }

    public static int getGbsettingsSectionDetailPostBarBackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionsDetailPostBar(sectionUid), "backgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsSectionDetailPostBarBackgroundopacity(String sectionUid) {
        return getFloat(getGbsettingsSectionsDetailPostBar(sectionUid), "backgroundOpacity", 1.0f);
    }

    public static int getGbsettingsSectionsDetailRefreshDelay(String sectionUid) {
        // The detail screen and the open chat list both read the key "refreshDelayAndroid", but
        // from different nodes. The detail screen defaults to 2000 and the list to 5000, in the
        // same unit the caller applies.
        return getInt(getGbsettingsSectionDetail(sectionUid), "refreshDelayAndroid", 2000);
    }

    public static int getGbsettingsSectionsOpenChatListRefreshDelay(String sectionUid) {
        // This reads from the section node, not the detail node, so it is separate from the detail
        // refresh delay above.
        return getInt(getGbsettingsSections(sectionUid), "refreshDelayAndroid", 5000);
    }

    public static int getGbsettingsSectionDetailOverlaycolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetail(sectionUid), "overlayColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionDetailBackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetail(sectionUid), "backgroundColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionDetailBackgroundcolor(String sectionUid, int defValue) {
        // This overload lets the caller choose the fallback color, where the overload above always
        // falls back to transparent.
        return getColor(getGbsettingsSectionDetail(sectionUid), "backgroundColor", defValue);
    }

    public static float getGbsettingsSectionDetailBackgroundopacity(String sectionUid) {
        return getFloat(getGbsettingsSectionDetail(sectionUid), "backgroundOpacity", 1.0f);
    }

    public static String getGbsettingsSectionDetailInfoscontenttype(String sectionUid) {
        // The default text comes from Languages, so an absent key yields localized text.
        return getString(getGbsettingsSectionDetail(sectionUid), "infosContentType", Languages.getArticleInfosContentType());
    }

    // Infos Font
    public static JsonNode getGbsettingsSectionDetailInfosfontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "infosFont");
    }

    public static GBSettingsFont getGbsettingsSectionDetailInfosfont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailInfosfontNode(sectionUid))
                .setDefaultFontObject(getGbsettingsSectionDetailSubtitlefont(sectionUid))
                .build();
    }

    // Distance Font
    public static JsonNode getGbsettingsSectionDetailDistancefontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "distanceFont");
    }

    public static GBSettingsFont getGbsettingsSectionDetailDistancefont(String sectionUid) {
        // The distance font sets only a white default color. Its size comes from GBSettingsFont's
        // own default.
        return GBSettingsFont.Builder(getGbsettingsSectionDetailDistancefontNode(sectionUid))
                .setDefaultColor(Color.WHITE)
                .build();
    }

    // Date Font
    public static JsonNode getGbsettingsSectionDetailDatefontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "dateFont");
    }

    public static GBSettingsFont getGbsettingsSectionDetailDatefont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailDatefontNode(sectionUid))
                .setDefaultFontObject(getGbsettingsSectionDetailSubtitlefont(sectionUid))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionDetailDatefontColor(String sectionUid) {
        return getGbsettingsSectionDetailDatefont(sectionUid).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionDetailDatefontSize(String sectionUid) {
        return getGbsettingsSectionDetailDatefont(sectionUid).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionDetailDatefontUrl(String sectionUid) {
        return getGbsettingsSectionDetailDatefont(sectionUid).getUrlFont();
    }

    // Entitled Font
    public static JsonNode getGbsettingsSectionDetailEntitledfontNode(String sectionUid) {
        return getObject(getGbsettingsSectionDetail(sectionUid), "entitledFont");
    }

    public static GBSettingsFont getGbsettingsSectionDetailEntitledfont(String sectionUid) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailEntitledfontNode(sectionUid))
                .setDefaultFontObject(getGbsettingsSectionDetailTitlefont(sectionUid))
                .build();
    }

    public static int getGbsettingsSectionDetailPlayertintcolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetail(sectionUid), "playerTintColor", Color.WHITE);
    }

    public static boolean getGbsettingsSectionDetailProfilephotoasbanner(String sectionUid) {
        return getBool(getGbsettingsSectionDetail(sectionUid), "profilePhotoAsBanner", true);
    }

    public static boolean getGbsettingsSectionDetailHidegradient(String sectionUid) {
        return getBool(getGbsettingsSectionDetail(sectionUid), "hideGradient", false);
    }

    public static boolean getGbsettingsSectionDetailHidephotos(String sectionUid) {
        return getBool(getGbsettingsSectionDetail(sectionUid), "hidePhotos", false);
    }

    public static String getGbsettingsSectionsSendMail(String sectionUid) {
        return getString(getGbsettingsSectionDetail(sectionUid), "sendMail", Languages.getSendMail());
    }

    public static String getGbsettingsSectionDetailBrowsewebsite(String sectionUid) {
        return getString(getGbsettingsSectionDetail(sectionUid), "browseWebsite", Languages.getBrowseWebsite());
    }

    public static int getGbsettingsSectionDetailMiniplayerbackgroundcolor(String sectionUid) {
        return getColor(getGbsettingsSectionDetail(sectionUid), "miniPlayerBackgroundColor", Color.WHITE);
    }

    public static int getGbsettingsSectionDetailListbackgroundcolor(String sectionUid) {
        // The detail list background falls back to the section list background color.
        return getColor(getGbsettingsSectionDetail(sectionUid), "listBackgroundColor", getGbsettingsSectionsListbackgroundcolor(sectionUid));
    }

    public static int getGbsettingsSectionsEqualizerColor(String sectionUid) {
        // The equalizer color falls back to the section list background color.
        return getColor(getGbsettingsSections(sectionUid), "equalizerColor", getGbsettingsSectionsListbackgroundcolor(sectionUid));
    }

    public static boolean getGbsettingsSectionDetailShareenabled(String sectionUid) {
        return getBool(getGbsettingsSectionDetail(sectionUid), "shareEnabled", true);
    }

    public static String getGbsettingsSectionDetailNavbartitletoken(String sectionUid) {
        // The navigation bar title defaults to the localized photo detail title.
        return getString(getGbsettingsSectionDetail(sectionUid), "navBarTitleToken", Languages.getPhotoDetailTitle());
    }

    /**
     * Accessors for section details, comments, toolbar and titles, read from the
     * JSON settings tree.
     */
    /**
     * Falls back to the section-level diaporama setting, so a detail node without
     * "disableDiaporama" inherits the list's choice instead of a fixed default.
     */
    public static boolean getGbsettingsSectionDetailDisableDiaporama(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "disableDiaporama", getGbsettingsSectionDisableDiaporama(sectionKey));
    }

    public static boolean getGbsettingsSectionDetailCoverRadius(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "coverRadius", false);
    }

    /**
     * With no "equalizerColor" in the detail node, the detail list background color is reused, so
     * the equalizer matches the background unless set on its own.
     */
    public static int getGbsettingsSectionDetailEqualizerColor(String sectionKey) {
        return getColor(getGbsettingsSectionDetail(sectionKey), "equalizerColor", getGbsettingsSectionDetailListbackgroundcolor(sectionKey));
    }

    public static float getGbsettingsSectionDetailEqualizerOpacity(String sectionKey) {
        return getFloat(getGbsettingsSectionDetail(sectionKey), "equalizerOpacity", 0.3f);
    }

    public static float getGbsettingsSectionDetailListbackgroundopacity(String sectionKey) {
        return getFloat(getGbsettingsSectionDetail(sectionKey), "listBackgroundOpacity", getGbsettingsSectionsListbackgroundopacity(sectionKey));
    }

    public static boolean getGbsettingsSectionDetailShowThumb(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showThumb", true);
    }

    public static boolean getGbsettingsSectionDetailShowBackgroundThumb(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showBackgroundThumb", true);
    }

    /**
     * The section-level equalizer opacity falls back to the list background opacity. The
     * detail-level getter instead uses the fixed 0.3.
     */
    public static float getGbsettingsSectionsEqualizerOpacity(String sectionKey) {
        return getFloat(getGbsettingsSections(sectionKey), "equalizerOpacity", getGbsettingsSectionsListbackgroundopacity(sectionKey));
    }

    public static boolean getGbsettingsSectionsUsebackbuttonmenu(String sectionKey) {
        return getBool(getGbsettingsSections(sectionKey), "useBackButtonMenu", false);
    }

    /**
     * A missing "authorField" under the detail comments uses the shared design-component text
     * field, so the returned GBSettingsField is always built from a non-null node when that shared
     * node exists. The mail and comment fields below follow the same rule.
     */
    public static GBSettingsField getGbsettingsSectionsDetailCommentsAuthorField(String sectionKey) {
        JsonNode node = getObject(getGbsettingsSectionDetailComments(sectionKey), "authorField");
        if (node == null) {
            node = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(node);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionDetailTemplate(String sectionKey) {
        return getTemplateType(getGbsettingsSectionDetail(sectionKey), "template");
    }

    public static boolean getGbsettingsSectionDetailShownavbartitle(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showNavBarTitle", false);
    }

    public static boolean getGbsettingsSectionDetailShowtitle(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showTitle", true);
    }

    public static boolean getGbsettingsSectionDetailShowdescription(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showDescription", true);
    }

    public static int getGbsettingsSectionDetailLinkcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetail(sectionKey), "linkColor", 0);
    }

    public static SettingsConstants.ContentTemplateType getGbsettingsSectionDetailContenttemplate(String sectionKey) {
        return getContentTemplateType(getGbsettingsSectionDetail(sectionKey), "contentTemplate");
    }

    public static SettingsConstants.ContentTemplateType getGbsettingsSectionDetailEventcontenttemplate(String sectionKey) {
        // Reads the same "contentTemplate" key as the general content template but maps it through
        // the event-specific converter. The two can return different enum values for the same
        // JSON.
        return getEventContentTemplateType(getGbsettingsSectionDetail(sectionKey), "contentTemplate");
    }

    public static JsonNode getGbsettingsSectionsDetailContentTop(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "contentTop");
    }

    public static String getGbsettingsSectionsDetailContenTopTemplate(String sectionKey) {
        // Returns "" when "contentTop" or its "template" key is missing, so callers can test for
        // an empty string instead of null.
        return getString(getGbsettingsSectionsDetailContentTop(sectionKey), "template", "");
    }

    public static JsonNode getGbsettingsSectionsDetailContentBottom(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "contentBottom");
    }

    public static String getGbsettingsSectionsDetailContentBottomTemplate(String sectionKey) {
        return getString(getGbsettingsSectionsDetailContentBottom(sectionKey), "template", "");
    }

    /**
     * Picks the HTML template for a section's detail view in three levels: the detail node's
     * "htmlTemplate" wins, then the app-wide template for the section's type, then the built-in
     * template from Languages. Types other than ARTICLE, VIDEO and SOUND leave both candidates
     * empty, so the result is "" unless the detail node sets "htmlTemplate".
     */
    public static String getGbsettingsSectionDetailHtmltemplate(String sectionKey) {
        String defaultTemplate = "";
        String sectionTemplate = "";

        switch (Settings.getGbsettingsSectionsType(sectionKey)) {
            case ARTICLE:
                defaultTemplate = Languages.getArticleTemplateHTML();
                sectionTemplate = Settings.getGbsettingsArticlehtmltemplate();
                break;
            case VIDEO:
                defaultTemplate = Languages.getVideoTemplateHTML();
                sectionTemplate = Settings.getGbsettingsVideohtmltemplate();
                break;
            case SOUND:
                defaultTemplate = Languages.getSoundTemplateHTML();
                sectionTemplate = Settings.getGbsettingsSoundhtmltemplate();
                break;
        }

        // An app-wide template that fails Utils.isStringValid counts as absent, so the built-in
        // template for the type is used in its place.
        if (!Utils.isStringValid(sectionTemplate)) {
            sectionTemplate = defaultTemplate;
        }
        return getString(getGbsettingsSectionDetail(sectionKey), "htmlTemplate", sectionTemplate);
    }

    /**
     * Same fallback chain as the detail HTML template, but the caller supplies the middle levels.
     * A null contenttemplate is replaced by the built-in template for the section type; an empty
     * string is kept as given. The detail node's "htmlTemplateBannerInfos" still overrides both.
     */
    public static String getGbsettingsSectionDetailHtmltemplatebannerinfos(String sectionKey, String contenttemplate, String templatebannerinfos) {
        if (contenttemplate == null) {
            switch (Settings.getGbsettingsSectionsType(sectionKey)) {
                case ARTICLE:
                    contenttemplate = Languages.getArticleTemplateHTML();
                    break;
                case VIDEO:
                    contenttemplate = Languages.getVideoTemplateHTML();
                    break;
                case SOUND:
                    contenttemplate = Languages.getSoundTemplateHTML();
                    break;
            }
        }
        // An invalid banner template falls back to the content template. If the type matched no
        // case and contenttemplate was null, the fallback passed to getString is null.
        if (!Utils.isStringValid(templatebannerinfos)) {
            templatebannerinfos = contenttemplate;
        }
        return getString(getGbsettingsSectionDetail(sectionKey), "htmlTemplateBannerInfos", templatebannerinfos);
    }

    /**
     * Per-section CSS replaces the app-wide custom CSS, and is not appended to it.
     */
    public static String getGbsettingsSectionDetailCustomcss(String sectionKey) {
        return getString(getGbsettingsSectionDetail(sectionKey), "customCss", getGbsettingsCustomcss());
    }

    public static int getGbsettingsSectionDetailTextBackgroundColor(String sectionKey) {
        return getColor(getGbsettingsSectionDetail(sectionKey), "textBackgroundColor", 0);
    }

    public static float getGbsettingsSectionDetailTextBackgroundOpacity(String sectionKey) {
        return getFloat(getGbsettingsSectionDetail(sectionKey), "textBackgroundOpacity", 0.6f);
    }

    /**
     * Only the built-in defaults apply here: white (0xFFFFFFFF, ARGB) at size 14. This font
     * inherits nothing from the section-level fonts.
     */
    public static GBSettingsFont getGbsettingsSectionDetailDescfont(String sectionKey) {
        return GBSettingsFont.Builder(getObject(getGbsettingsSectionDetail(sectionKey), "descFont"))
                .setDefaultColor(0xFFFFFFFF)
                .setDefaultSize(14)
                .build();
    }

    /**
     * Comment settings at section level. These take priority over the global comment settings used
     * as defaults below.
     */
    private static JsonNode getGbsettingsSectionsComments(String sectionKey) {
        return getObject(getGbsettingsSections(sectionKey), "comments");
    }

    public static int getGbsettingsSectionCommentsListbackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsComments(sectionKey), "listBackgroundColor", getGbsettingsCommentsListbackgroundcolor());
    }

    public static float getGbsettingsSectionCommentsListbackgroundopacity(String sectionKey) {
        return getFloat(getGbsettingsSectionsComments(sectionKey), "listBackgroundOpacity", getGbsettingsCommentsListbackgroundopacity());
    }

    public static int getGbsettingsSectionCommentsPostbarbackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsComments(sectionKey), "postBarBackgroundColor", getGbsettingsCommentsPostbarbackgroundcolor());
    }

    public static int getGbsettingsSectionCommentsPostbariconcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsComments(sectionKey), "postBarIconColor", getGbsettingsCommentsPostbariconcolor());
    }

    public static boolean getGbsettingsSectionCommentsShowthumb(String sectionKey) {
        return getBool(getGbsettingsSectionsComments(sectionKey), "showThumb", getGbsettingsCommentsShowthumb());
    }

    private static JsonNode getGbsettingsSectionCommentsAuthorfontNode(String sectionKey) {
        return getObject(getGbsettingsSectionsComments(sectionKey), "authorFont");
    }
    /**
     * Section-level "authorFont" is layered over the global comments author font through the
     * builder's second node. The date and text fonts follow the same two-level pattern.
     */
    public static GBSettingsFont getGbsettingsSectionCommentsAuthorfont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionCommentsAuthorfontNode(sectionKey), getGbsettingsCommentsAuthorfontNode()).build();

    }

    private static JsonNode getGbsettingsSectionCommentsDatefontNode(String sectionKey) {
        return getObject(getGbsettingsSectionsComments(sectionKey), "dateFont");
    }
    public static GBSettingsFont getGbsettingsSectionCommentsDatefont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionCommentsDatefontNode(sectionKey), getGbsettingsCommentsDatefontNode()).build();
    }

    private static JsonNode getGbsettingsSectionCommentsTextfontNode(String sectionKey) {
        return getObject(getGbsettingsSectionsComments(sectionKey), "textFont");
    }
    public static GBSettingsFont getGbsettingsSectionCommentsTextfont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionCommentsTextfontNode(sectionKey), getGbsettingsCommentsTextfontNode()).build();
    }



    /**
     * The date label defaults to the localized "posted on" string from Languages.
     */
    public static String getGbsettingsSectionCommentsDate(String sectionKey) {
        return getString(getGbsettingsSectionsComments(sectionKey), "date", Languages.getCommentsPostedOn());
    }

    public static GBSettingsButton getGbsettingsSectionsCommentsPostButton(String sectionKey) {
        return new GBSettingsButton(getObject(getGbsettingsSectionsComments(sectionKey), "postButton"));
    }

    private static JsonNode getGbsettingsSectionDetailTextfontNode(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "textFont");
    }
    /**
     * Detail text inherits from the section subtitle font, not the title font, so unset properties
     * match the list's subtitles.
     */
    public static GBSettingsFont getGbsettingsSectionDetailTextfont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailTextfontNode(sectionKey))
                .setDefaultFontObject(getGbsettingsSectionsSubtitlefont(sectionKey)).build();
    }

    /**
     * The deprecated single-property getters each build the full font object again; prefer one
     * call to getGbsettingsSectionDetailTextfont and read its fields.
     */
    @Deprecated
    public static int getGbsettingsSectionDetailTextfontColor(String sectionKey) {
        return getGbsettingsSectionDetailTextfont(sectionKey).getColor();
    }
    @Deprecated
    public static String getGbsettingsSectionDetailTextfontFonttype(String sectionKey) {
        return getGbsettingsSectionDetailTextfont(sectionKey).getFontType();
    }
    @Deprecated
    public static int getGbsettingsSectionDetailTextfontSize(String sectionKey) {
        return getGbsettingsSectionDetailTextfont(sectionKey).getSize();
    }
    @Deprecated
    public static String getGbsettingsSectionDetailTextfontUrl(String sectionKey) {
        return getGbsettingsSectionDetailTextfont(sectionKey).getUrlFont();
    }
    public static String getGbsettingsSectionDetailTextfontAlign(String sectionKey) {
        // Alignment is read straight from the raw node, not from the font builder, so it does not
        // inherit from the section font; it defaults to "left".
        return getString(getGbsettingsSectionDetailTextfontNode(sectionKey), "textAlign", "left");
    }



    private static JsonNode getGbsettingsSectionDetailToolbar(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "toolbar");
    }

    public static int getGbsettingsSectionDetailToolbarBackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbar(sectionKey), "backgroundColor", 0);
    }

    public static float getGbsettingsSectionDetailToolbarOpacity(String sectionKey) {
        return getFloat(getGbsettingsSectionDetailToolbar(sectionKey), "opacity", 1.0f);
    }

    public static boolean getGbsettingsSectionsDetailToolbarPagerenabled(String sectionKey) {
        return getBool(getGbsettingsSectionDetailToolbar(sectionKey), "pagerEnabled", false);
    }

    private static JsonNode getGbsettingsSectionDetailToolbarPager(String sectionKey) {
        return getObject(getGbsettingsSectionDetailToolbar(sectionKey), "pager");
    }
    public static int getGbsettingsSectionDetailToolbarPagerBackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarPager(sectionKey), "backgroundColor", 0);
    }
    public static float getGbsettingsSectionDetailToolbarPagerBackgroundopacity(String sectionKey) {
        // Unlike most colors here, which default to 0, the pager background is fully opaque (1)
        // when no opacity is configured.
        return getFloat(getGbsettingsSectionDetailToolbarPager(sectionKey), "backgroundOpacity", 1);
    }
    public static int getGbsettingsSectionDetailToolbarPagerOncolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarPager(sectionKey), "onColor", 0);
    }

    private static JsonNode getGbsettingsSectionDetailToolbarBackgroundimage(String sectionKey) {
        return getObject(getGbsettingsSectionDetailToolbar(sectionKey), "backgroundImage");
    }

    public static String getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(String sectionKey) {
        // Only the 3x image URL is read from the toolbar background image node.
        return getImage3x(getGbsettingsSectionDetailToolbarBackgroundimage(sectionKey));
    }

    /**
     * Returns the array positions of enabled buttons in their configured order. A missing
     * "buttons" node gives an empty list, provided getCount returns 0 for a null node. The count
     * is read again on every pass of the loop.
     */
    public static List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionKey) {
        List<Integer> res = new ArrayList<>();
        for (int i = 0; i < getCount(getGbsettingsSectionDetailToolbarButtons(sectionKey)); i++) {
            boolean isButtonEnabled = getGbsettingsSectionDetailToolbarButtonEnabled(sectionKey, i);
            if (isButtonEnabled)
                res.add(i);
        }
        return res;
    }

    /**
     * Finds the first button whose "type" equals name and reports its "enabled" flag. Later
     * buttons with the same type are ignored. Unknown names give false, as do buttons without a
     * type (type "" never matches a non-empty name).
     */
    public static boolean getGbsettingsSectionDetailsToolbarButtonEnabled(String sectionKey, String name) {
        for (int i = 0; i < getCount(getGbsettingsSectionDetailToolbarButtons(sectionKey)); i++) {
            String type = getString(getGbsettingsSectionDetailToolbarButton(sectionKey, i), "type", "");
            if (type.equals(name)) {
                return getGbsettingsSectionDetailToolbarButtonEnabled(sectionKey, i);
            }
        }
        return false;
    }

    private static JsonNode getGbsettingsSectionDetailToolbarButtons(String sectionKey) {
        return getObject(getGbsettingsSectionDetailToolbar(sectionKey), "buttons");
    }

    private static JsonNode getGbsettingsSectionDetailToolbarButton(String sectionKey, int index) {
        return getObject(getGbsettingsSectionDetailToolbarButtons(sectionKey), index);
    }

    /**
     * Buttons are disabled unless they explicitly set "enabled".
     */
    public static boolean getGbsettingsSectionDetailToolbarButtonEnabled(String sectionKey, int index) {
        return getBool(getGbsettingsSectionDetailToolbarButton(sectionKey, index), "enabled", false);
    }

    public static SettingsConstants.ToolbarButtonType getGbsettingsSectionDetailToolbarButtonType(String sectionKey, int index) {
        return getToolbarButtonType(getGbsettingsSectionDetailToolbarButton(sectionKey, index), "type");
    }

    private static JsonNode getGbsettingsSectionDetailToolbarIcons(String sectionKey) {
        return getObject(getGbsettingsSectionDetailToolbar(sectionKey), "icons");
    }

    public static int getGbsettingsSectionDetailToolbarIconsNormalbackgroundcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarIcons(sectionKey), "normalBackgroundColor", 0);
    }
    public static int getGbsettingsSectionDetailToolbarIconsNormalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarIcons(sectionKey), "normalColor", 0);
    }
    public static int getGbsettingsSectionDetailToolbarIconsSelectedcolor(String sectionKey) {
        return getColor(getGbsettingsSectionDetailToolbarIcons(sectionKey), "selectedColor", 0);
    }

    private static JsonNode getGbsettingsSectionDetailTitlefontNode(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "titleFont");
    }
    /**
     * Detail title inherits unset properties from the section-level title font.
     */
    public static GBSettingsFont getGbsettingsSectionDetailTitlefont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailTitlefontNode(sectionKey))
                .setDefaultFontObject(Settings.getGbsettingsSectionsTitlefont(sectionKey)).build();

    }
    @Deprecated
    public static int getGbsettingsSectionDetailTitlefontColor(String sectionKey) {
        return getGbsettingsSectionDetailTitlefont(sectionKey).getColor();
    }
    @Deprecated
    public static String getGbsettingsSectionDetailTitlefontFonttype(String sectionKey) {
        return getGbsettingsSectionDetailTitlefont(sectionKey).getFontType();
    }
    @Deprecated
    public static int getGbsettingsSectionDetailTitlefontSize(String sectionKey) {
        return getGbsettingsSectionDetailTitlefont(sectionKey).getSize();
    }
    @Deprecated
    public static String getGbsettingsSectionDetailTitlefontUrl(String sectionKey) {
        return getGbsettingsSectionDetailTitlefont(sectionKey).getUrlFont();
    }
    public static String getGbsettingsSectionDetailTitlefontAlign(String sectionKey) {
        return getString(getGbsettingsSectionDetailTitlefontNode(sectionKey), "textAlign", "left");
    }


    private static JsonNode getGbsettingsSectionDetailSubtitlefontNode(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "subtitleFont");
    }
    /**
     * Detail subtitle inherits from the section subtitle font, the same base used by the detail
     * text font.
     */
    public static GBSettingsFont getGbsettingsSectionDetailSubtitlefont(String sectionKey) {
        return GBSettingsFont.Builder(getGbsettingsSectionDetailSubtitlefontNode(sectionKey))
                .setDefaultFontObject(Settings.getGbsettingsSectionsSubtitlefont(sectionKey)).build();
    }

    @Deprecated
    public static int getGbsettingsSectionDetailSubtitlefontColor(String sectionKey) {
        return getGbsettingsSectionDetailSubtitlefont(sectionKey).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionDetailSubtitlefontFonttype(String sectionKey) {
        return getGbsettingsSectionDetailSubtitlefont(sectionKey).getFontType();
    }

    @Deprecated
    public static int getGbsettingsSectionDetailSubtitlefontSize(String sectionKey) {
        return getGbsettingsSectionDetailSubtitlefont(sectionKey).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionDetailSubtitlefontUrl(String sectionKey) {
        return getGbsettingsSectionDetailSubtitlefont(sectionKey).getUrlFont();
    }
    public static String getGbsettingsSectionDetailSubtitlefontAlign(String sectionKey) {
        return getString(getGbsettingsSectionDetailSubtitlefontNode(sectionKey), "textAlign", "left");
    }



    private static JsonNode getGbsettingsSectionsDetailTwittericon(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "twitterIcon");
    }
    public static int getGbsettingsSectionsDetailTwittericonNormalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsDetailTwittericon(sectionKey), "normalColor", 0);
    }

    public static boolean getGbsettingsSectionDetailSeeRouteButtonDisabled(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "seeRouteButtonDisabled", false);
    }


    private static JsonNode getGbsettingsSectionsDetailQuoteicon1(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "quoteIcon1");
    }
    /**
     * Both quote icons, the reply icon and the retweet icon fall back to the Twitter icon color,
     * so setting "twitterIcon.normalColor" alone tints all of them.
     */
    public static int getGbsettingsSectionsDetailQuoteicon1Normalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsDetailQuoteicon1(sectionKey), "normalColor", getGbsettingsSectionsDetailTwittericonNormalcolor(sectionKey));
    }
    private static JsonNode getGbsettingsSectionsDetailQuoteicon2(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "quoteIcon2");
    }
    public static int getGbsettingsSectionsDetailQuoteicon2Normalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsDetailQuoteicon2(sectionKey), "normalColor", getGbsettingsSectionsDetailTwittericonNormalcolor(sectionKey));
    }

    /**
     * Unlike its siblings, the reply icon node is read through getGbsettingsSectionsReplyicon, not
     * from the detail node.
     */
    public static int getGbsettingsSectionsDetailReplyiconNormalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsReplyicon(sectionKey), "normalColor", getGbsettingsSectionsDetailTwittericonNormalcolor(sectionKey));
    }

    private static JsonNode getGbsettingsSectionsDetailRetweeticon2(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "retweetIcon2");
    }
    public static int getGbsettingsSectionsDetailRetweeticon2Normalcolor(String sectionKey) {
        return getColor(getGbsettingsSectionsDetailRetweeticon2(sectionKey), "normalColor", getGbsettingsSectionsDetailTwittericonNormalcolor(sectionKey));
    }

    private static JsonNode getGbsettingsSectionDetailComments(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "comments");
    }


    public static boolean getGbsettingsSectionsDetailAuthorAvatarEnabled(String sectionKey)  {
        return getBool(getGbsettingsSectionDetail(sectionKey), "authorAvatarEnabled", true);
    }

    public static GBSettingsField getGbsettingsSectionsDetailCommentsMailField(String sectionKey) {
        JsonNode node = getObject(getGbsettingsSectionDetailComments(sectionKey), "mailField");
        if (node == null) {
            node = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(node);
    }

    public static GBSettingsField getGbsettingsSectionsDetailCommentsCommentField(String sectionKey) {
        JsonNode node = getObject(getGbsettingsSectionDetailComments(sectionKey), "commentField");
        if (node == null) {
            node = getGbsettingsDesignComponentsTextFieldNode();
        }
        return new GBSettingsField(node);
    }

    public static boolean getGbsettingsSectionsDetailShowauthor(String sectionKey) {
        return getBool(getGbsettingsSectionDetail(sectionKey), "showAuthor", true);
    }

    private static JsonNode getGbsettingsSectionsDetailInfos(String sectionKey) {
        return getObject(getGbsettingsSectionDetail(sectionKey), "infos");
    }

    public static String getGbsettingsSectionsDetailInfosTemplate(String sectionKey) {
        return getString(getGbsettingsSectionsDetailInfos(sectionKey), "template", "");
    }

    public static boolean getGbsettingsSectionsDetailInfosEnabled(String sectionKey) {
        return getBool(getGbsettingsSectionsDetailInfos(sectionKey), "enabled", false);
    }


    private static JsonNode getGbsettingsSectionsTitlefontNode(String sectionKey) {
        return getObject(getGbsettingsSections(sectionKey), "titleFont");
    }
    public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionKey) {
        // Default size 0 here, while descFont uses 14. Detail title fonts inheriting from this
        // object get 0 unless a size is set somewhere in the chain.
        return GBSettingsFont.Builder(getGbsettingsSectionsTitlefontNode(sectionKey)).setDefaultColor(0xFFFFFFFF).setDefaultSize(0).build();
    }
    @Deprecated
    public static int getGbsettingsSectionsTitlefontColor(String sectionKey) {
        return getGbsettingsSectionsTitlefont(sectionKey).getColor();
    }
    @Deprecated
    public static String getGbsettingsSectionsTitlefontFonttype(String sectionKey) {
        return getGbsettingsSectionsTitlefont(sectionKey).getFontType();
    }
    @Deprecated
    public static int getGbsettingsSectionsTitlefontSize(String sectionKey) {
        return getGbsettingsSectionsTitlefont(sectionKey).getSize();
    }

    /**
     * Static accessors over per-section settings JSON; every getter takes the section id and falls
     * back to a fixed or inherited default when a key or node is absent, so callers receive a value
     * rather than null for colors, booleans and ints.
     */
    /*
     * TITLEFONT
     */
    @Deprecated
    public static String getGbsettingsSectionsTitlefontUrl(String section) {
        // Kept for older callers; the URL comes from the full font object.
        return getGbsettingsSectionsTitlefont(section).getUrlFont();
    }

    /*
     * TITLEALIGN
     */
    public static String getGbsettingsSectionsTitlealign(String section) {
        return getString(getGbsettingsSections(section), "titleAlign", "left");
    }

    public static int getGbsettingsSectionsTimelineoncolor(String section) {
        // Defaults to the timeline font color when timelineOnColor is absent.
        return getColor(getGbsettingsSections(section), "timelineOnColor", getGbsettingsSectionsTimelinefont(section).getColor());
    }

    /* INFOSTIMELINEFONT */
    private static JsonNode getGbsettingsSectionsInfostimelinefontNode(String section) {
        return getObject(getGbsettingsSections(section), "infosTimelineFont");
    }

    public static GBSettingsFont getGbsettingsSectionsInfostimelinefont(String section) {
        // Unset attributes default to white and size 0.
        return GBSettingsFont.Builder(getGbsettingsSectionsInfostimelinefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsInfostimelinefontColor(String section) {
        return getGbsettingsSectionsInfostimelinefont(section).getColor();
    }

    @Deprecated
    public static String getGbsettingsSectionsInfostimelinefontUrl(String section) {
        return getGbsettingsSectionsInfostimelinefont(section).getUrlFont();
    }

    public static int getGbsettingsSectionsInfostimelineoncolor(String section) {
        // Defaults to the infos timeline font color, so an unset on-color matches the off state.
        return getColor(getGbsettingsSections(section), "infosTimelineOnColor", getGbsettingsSectionsInfostimelinefontColor(section));
    }

    public static SettingsConstants.BulletDisplayType getGbsettingsSectionsBulletDisplay(String section) {
        return getEventBulletDisplay(getGbsettingsSections(section),"bulletDisplay");
    }

    public static boolean getGbsettingsSectionsBuyButtonEnabled(String section) {
        return getBool(getGbsettingsSections(section), "buyButtonEnabled", true);
    }

    /*
     * DATECOLOR
     */
    public static int getGbsettingsSectionsDateColor(String section) {
        return getColor(getGbsettingsSections(section), "dateColor", Color.BLACK);
    }

    /*
     * DATEBACKGROUNDCOLOR
     */
    public static int getGbsettingsSectionsDatebackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "dateBackgroundColor", Color.WHITE);
    }

    /*
     * DATEBACKGROUND
     */
    public static GBSettingsBackground getGbsettingsSectionsDatebackground(String section) {
        return new GBSettingsBackground(getObject(getGbsettingsSections(section), "dateBackground"));
    }

    /*
     * DEFAULTMAPAREA
     */
    private static JsonNode getGbsettingsSectionsDefaultmaparea(String section) {
        return getObject(getGbsettingsSections(section), "defaultMapArea");
    }

    public static float getGbsettingsSectionsDefaultmapareaLat(String section) {
        // -180 is returned when lat is missing; callers can compare against it to tell an unset
        // area from a real one.
        return getFloat(getGbsettingsSectionsDefaultmaparea(section), "lat", -180);
    }

    public static float getGbsettingsSectionsDefaultmapareaLon(String section) {
        return getFloat(getGbsettingsSectionsDefaultmaparea(section), "lon", -180);
    }

    public static int getGbsettingsSectionsDefaultmapareaZoom(String section) {
        // Zoom level used when defaultMapArea has no zoom entry.
        return getInt(getGbsettingsSectionsDefaultmaparea(section), "zoom", 17);
    }

    public static int getGbsettingsSectionsUnebackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "uneBackgroundColor", Color.TRANSPARENT);
    }

    /*
     * UNEOPACITY
     */
    public static float getGbsettingsSectionsUneopacity(String section) {
        // Opacity defaults to 1 when uneOpacity is absent.
        return getFloat(getGbsettingsSections(section), "uneOpacity", 1);
    }

    /*
     * ACCEPTCOOKIES
     */
    public static boolean getGbsettingsSectionsAcceptcookies(String section) {
        return getBool(getGbsettingsSections(section), "acceptCookies", false);
    }

    /*
     * VIDEOITEM
     */
    public static SettingsConstants.VideoItem getGbsettingsSectionsVideoitem(String section) {
        // Any value other than "camera" or "duration", including a missing key, yields PLAY.
        String videoItem = getString(getGbsettingsSections(section), "videoItem", null);
        if("camera".equals(videoItem))
            return SettingsConstants.VideoItem.CAMERA;
        else if("duration".equals(videoItem))
            return SettingsConstants.VideoItem.DURATION;
        else
            return SettingsConstants.VideoItem.PLAY;
    }

    /* UNEFONT */
    private static JsonNode getGbsettingsSectionsUnefontNode(String section) {
        return getObject(getGbsettingsSections(section), "uneFont");
    }

    public static GBSettingsFont getGbsettingsSectionsUneSubtitlefont(String section) {
        // Reads uneSubtitleFont directly; unset attributes default to white and size 0, like the
        // other section fonts.
        return GBSettingsFont.Builder(getObject(getGbsettingsSections(section), "uneSubtitleFont"))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }


    public static GBSettingsFont getGbsettingsSectionsUnefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsUnefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    /*
     * SUBSECTIONS
     */
    public static boolean getGbsettingsSectionsHasCategories(String section) {
        // Categories are shown only with at least two subsections and the switch on; a single
        // subsection counts as none.
        return getGbsettingsSectionsSubsectionsCount(section) > 1 && getGbsettingsSectionsSubsectionsEnabled(section);
    }

    public static int getGbsettingsSectionsSubsectionsCount(String section) {
        return getCount(getGbsettingsSectionsSubsections(section));
    }

    public static boolean getGbsettingsSectionsSubsectionsEnabled(String section) {
        return getBool(getGbsettingsSections(section), "subsectionsEnabled", true);
    }

    public static JsonNode getGbsettingsSectionsSubsections(String section) {
        return getObject(getGbsettingsSections(section), "subsections");
    }

    private static JsonNode getGbsettingsSectionsSubsection(String section, int index) {
        // Index lookup into the subsections node; every per-subsection getter below goes through
        // this.
        return getObject(getGbsettingsSectionsSubsections(section), index);
    }

    public static String getGbsettingsSectionsSubsectionsTitle(String section, int index) {
        return getString(getGbsettingsSectionsSubsection(section, index), "title", null);
    }

    public static String getGbsettingsSectionsSubsectionsOrder(String section, int index) {
        return getString(getGbsettingsSectionsSubsection(section, index), "order", null);
    }

    public static String getGbsettingsSectionsSubsectionsIds(String section, int index) {
        return getString(getGbsettingsSectionsSubsection(section, index), "ids", null);
    }

    /* subsections[].icon */

    private static JsonNode getGbsettingsSectionsSubsectionsIcon(String section, int index) {
        return getObject(getGbsettingsSectionsSubsection(section, index), "icon");
    }

    public static String getGbsettingsSectionsSubsectionsIconImageurl(String section, int index) {
        return getImage3x(getGbsettingsSectionsSubsectionsIcon(section, index));
    }

    /* subsections[].normalIconPerso */

    private static JsonNode getGbsettingsSectionsSubsectionsNormaliconperso(String section, int index) {
        return getObject(getGbsettingsSectionsSubsection(section, index), "normalIconPerso");
    }

    public static String getGbsettingsSectionsSubsectionsNormaliconpersoImageurl(String section, int index) {
        return getImage3x(getGbsettingsSectionsSubsectionsNormaliconperso(section, index));
    }

    /* subsections[].selectedIconPerso */

    private static JsonNode getGbsettingsSectionsSubsectionsSelectediconperso(String section, int index) {
        return getObject(getGbsettingsSectionsSubsection(section, index), "selectedIconPerso");
    }

    public static String getGbsettingsSectionsSubsectionsSelectediconpersoImageurl(String section, int index) {
        return getImage3x(getGbsettingsSectionsSubsectionsSelectediconperso(section, index));
    }

    /* subsections[].contentsource */

    public static GBContentSource getGbsettingsSectionsSubsectionsContentsourceObject(String section, int index) {
        // The section-level content source is passed as the fallback so a subsection without its
        // own contentSource inherits the section's.
        GBContentSource defaultSource = getGbsettingsSectionsContentsourceObject(section);
        return new GBContentSource(getObject(getGbsettingsSectionsSubsection(section, index), "contentSource"), defaultSource);
    }

    /* subsections[].authenticatedContentsource */

    public static GBContentSource getGbsettingsSectionsSubsectionsAuthenticatedcontentsourceObject(String section, int index) {
        // Same inheritance as the plain content source, using the section's authenticated source
        // as fallback.
        GBContentSource defaultSource = getGbsettingsSectionsAuthenticatedcontentsourceObject(section);
        return new GBContentSource(getObject(getGbsettingsSectionsSubsection(section, index), "authenticatedContentSource"), defaultSource);
    }

    /* TYPEBUTTON */

    public static GBSettingsButton getGbsettingsSectionsTypebuttonbutton(String section) {
        // Reads actionButton from the "typebutton" template token of the section rather than from
        // the section node itself.
        return new GBSettingsButton(getObject(getGbsettingsSectionsTemplatetoken(section, "typebutton"), "actionButton"));
    }

    /*
     * CONTACTEMAIL
     */
    public static String getGbsettingsSectionsContactEmail(String section) {
        return getString(getGbsettingsSections(section), "contactEmail", "");
    }

    /*
     * CREDITSCONTENT
     */
    public static String getGbsettingsSectionsCreditscontent(String section) {
        return getString(getGbsettingsSections(section), "creditsContent", "");
    }

    /*
     * CREDITSHTML
     */
    public static int getGbsettingsSectionsCreditshtml(String section) {
        return getInt(getGbsettingsSections(section), "creditsHtml", 0);
    }

    /*
     * SHOWCONTACT
     */
    public static int getGbsettingsSectionsShowcontact(String section) {
        return getInt(getGbsettingsSections(section), "showContact", 0);
    }

    /*
     * SHOWCREDITS
     */
    public static int getGbsettingsSectionsShowcredits(String section) {
        return getInt(getGbsettingsSections(section), "showCredits", 0);
    }

    /*
     * SHOWRECOMMEND
     */
    public static int getGbsettingsSectionsShowrecommend(String section) {
        // The JSON key is spelled "showRecommand"; the getter name differs, so search by key when
        // matching settings data.
        return getInt(getGbsettingsSections(section), "showRecommand", 0);
    }

    /*
     * SERVICE
     */
    public static SettingsConstants.Service getGbsettingsSectionsService(String section) {
        return getService(getGbsettingsSections(section), "service");
    }

    public static String getGbsettingsSectionsServiceName(String section) {
        return getString(getGbsettingsSections(section), "service", null);
    }

    /* SERVICES */

    private static JsonNode getGbsettingsSectionsServices(String section) {
        return getObject(getGbsettingsSections(section), "services");
    }

    public static int getGbsettingsSectionsServicesCount(String section) {
        return getCount(getGbsettingsSectionsServices(section));
    }

    private static JsonNode getGbsettingsSectionsServices(String section, int index) {
        // Index lookup into the services node; shares its name with the no-index overload above.
        return getObject(getGbsettingsSectionsServices(section), index);
    }

    public static String getGbsettingsSectionsServicesType(String section, int index) {
        return getString(getGbsettingsSectionsServices(section, index), "type", null);
    }

    public static JsonNode getGbsettingsSectionsServicesIcon(String section, int index) {
        return getObject(getGbsettingsSectionsServices(section, index), "icon");
    }

    /**
     * The caller supplies the fallback used when this service entry has no description.
     */
    public static String getGbsettingsSectionsServicesDescription(String section, int index, String defaultDescription) {
        return getString(getGbsettingsSectionsServices(section, index), "description", defaultDescription);
    }

    public static String getGbsettingsSectionsServicesTitle(String section, int index, String defaultTitle) {
        return getString(getGbsettingsSectionsServices(section, index), "title", defaultTitle);
    }

    public static String getGbsettingsSectionsServicesAuthorplaceholder(String section, int index) {
        // Per-service placeholder, falling back to the section-level author placeholder.
        return getString(getGbsettingsSectionsServices(section, index), "authorPlaceholder", getGbsettingsSectionsAuthorplaceholder(section));
    }

    public static String getGbsettingsSectionsServicesYourtextplaceholder(String section, int index) {
        // Per-service placeholder, falling back to the section-level text placeholder.
        return getString(getGbsettingsSectionsServices(section, index), "yourTextPlaceholder", getGbsettingsSectionsYourtextplaceholder(section));
    }

    /* services[].icon */

    public static String getGbsettingsSectionsServicesIconImageurl(String section, int index) {
        return getImage3x(getGbsettingsSectionsServicesIcon(section, index));
    }

    /*
     * SENDFILEBUTTON
     */
    public static GBSettingsButton getGbsettingsSectionsSendfilebutton(String section) {
        return new GBSettingsButton(getObject(getGbsettingsSections(section), "sendFileButton"));
    }

    /*
     * IMAGEUNDERNAVBAR
     */
    public static boolean getGbsettingsSectionsImageundernavbar(String section) {
        return getBool(getGbsettingsSections(section), "imageUnderNavBar", true);
    }

    /*
     * USEFIRSTARRAYASBANNER
     */
    public static boolean getGbsettingsSectionsUsefirstarrayasbanner(String section) {
        return getBool(getGbsettingsSections(section), "useFirstArrayAsBanner", false);
    }

    /*
     * HIDECONTACTURL
     */
    public static boolean getGbsettingsSectionsHidecontacturl(String section) {
        return getBool(getGbsettingsSections(section), "hideContactUrl", false);
    }

    /*
     * REPLACECONTACTURLBYAPPNAME
     */
    public static boolean getGbsettingsSectionsReplacecontacturlbyappname(String section) {
        return getBool(getGbsettingsSections(section), "replaceContactUrlByAppName", false);
    }

    /*
     * EXPANDABLEMODE
     */
    public static SettingsConstants.ExpandableMode getGbsettingsSectionsExpandablemode(String section) {
        return getExpandableMode(getGbsettingsSections(section), "expandableMode");
    }

    /*
     * STARTEXPANDABLEMODE
     */
    public static SettingsConstants.StartExpandableMode getGbsettingsSectionsStartexpandablemode(String section) {
        return getStartExpandableMode(getGbsettingsSections(section), "startExpandableMode");
    }

    /*
     * CONFIRMATIONMESSAGE
     */
    public static String getGbsettingsSectionsConfirmationmessage(String section) {
        // Defaults to the localized form confirmation text when the section sets none.
        return getString(getGbsettingsSections(section), "confirmationMessage", Languages.getFormConfirmText());
    }

    /*
     * ENDINGMESSAGE
     */
    public static String getGbsettingsSectionsEndingmessage(String section) {
        // Defaults to the localized success title.
        return getString(getGbsettingsSections(section), "endingMessage", Languages.getSuccessTitle());
    }

    /*
     * ERRORMESSAGE
     */
    public static String getGbsettingsSectionsErrormessage(String section) {
        // Defaults to the localized error title.
        return getString(getGbsettingsSections(section), "errorMessage", Languages.getErrorTitle());
    }

    /*
     * FIELDBACKGROUNDCOLOR
     */
    public static int getGbsettingsSectionsFieldbackgroundcolor(String section) {
        return getColor(getGbsettingsSections(section), "fieldBackgroundColor", Color.TRANSPARENT);
    }

    /*
     * FIELDBORDERCOLOR
     */
    public static int getGbsettingsSectionsFieldbordercolor(String section) {
        return getColor(getGbsettingsSections(section), "fieldBorderColor", Color.TRANSPARENT);
    }

    /*
     * FIELDROUNDED
     */
    public static boolean getGbsettingsSectionsFieldrounded(String section) {
        return getBool(getGbsettingsSections(section), "fieldRounded", false);
    }

    /* FIELDSUBTITLEFONT */
    private static JsonNode getGbsettingsSectionsFieldsubtitlefontNode(String section) {
        return getObject(getGbsettingsSections(section), "fieldSubtitleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsFieldsubtitlefont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsFieldsubtitlefontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    /* FIELDTEXTFONT */
    private static JsonNode getGbsettingsSectionsFieldtextfontNode(String section) {
        return getObject(getGbsettingsSections(section), "fieldTextFont");
    }

    public static GBSettingsFont getGbsettingsSectionsFieldtextfont(String section) {
        return GBSettingsFont.Builder(getGbsettingsSectionsFieldtextfontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    /* TITLEBREAK.
     * FIELD GBSettingsFont
     */
    public static JsonNode getGbsettingsSectionsTitlebreakFieldNode(String section){
        return getObject(getGbsettingsSections(section),"titleBreak");
    }

    public static JsonNode getGbsettingsSectionstitleBreaktitleFontNode(String section){
        return getObject(getGbsettingsSectionsTitlebreakFieldNode(section),"titleFont");
    }

    public static GBSettingsFont getGbsettingsSectionstitleBreaktitleFont(String section){
        return GBSettingsFont.Builder(getGbsettingsSectionstitleBreaktitleFontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    public static JsonNode getGbsettingsSectionstitleBreakhelperFontNode(String section){
        return getObject(getGbsettingsSectionsTitlebreakFieldNode(section),"helperFont");
    }

    public static GBSettingsFont getGbsettingsSectionstitleBreakhelperFont(String section){
        return GBSettingsFont.Builder(getGbsettingsSectionstitleBreakhelperFontNode(section))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    public static JsonNode getGbsettingsSectionsCheckbox(String section){
        JsonNode checkboxNode= getObject(getGbsettingsSections(section),"checkbox");
        // A section without its own checkbox node uses the design-wide checkbox component node.
        return (checkboxNode==null) ? getGbsettingsDesignComponentsCheckboxNode() : checkboxNode;
    }

    /*
     * FIELDS
     */

    private static JsonNode getGbsettingsSectionsFields(String section) {
        return getObject(getGbsettingsSections(section), "fields");
    }

    public static int getGbsettingsSectionsFieldsCount(String section) {
        return getCount(getGbsettingsSectionsFields(section));
    }

    // get a field object from "fields" by its id
    private static JsonNode getGbsettingsSectionsFields(String section, String field) {
        // Fields are looked up by id string, not by index, although
        // getGbsettingsSectionsFieldsCount counts the same node.
        return getObject(getGbsettingsSectionsFields(section), field);
    }

    public static SettingsConstants.FormsFieldType getGbsettingsSectionsFieldsFieldtype(String section, String field) {
        return getFormsFieldType(getGbsettingsSectionsFields(section, field), "fieldType");
    }

    public static int getGbsettingsSectionsFieldsFieldbackgroundcolor(String section, String field) {
        // Per-field override; when the field has no fieldBackgroundColor the section-wide value
        // applies, which in turn defaults to transparent.
        return getColor(getGbsettingsSectionsFields(section, field), "fieldBackgroundColor", getGbsettingsSectionsFieldbackgroundcolor(section));
    }

    /* fields.FIELDTEXTFONT */
    private static JsonNode getGbsettingsSectionsFieldsFieldtextfontNode(String section, String field) {
        return getObject(getGbsettingsSectionsFields(section, field), "fieldTextFont");
    }

    public static GBSettingsFont getGbsettingsSectionsFieldsFieldtextfont(String section, String field) {
        // A field's text font inherits every unset attribute from the section-level fieldTextFont,
        // which itself defaults to white and size 0; changing the section default therefore
        // changes every field lacking its own value.
        return GBSettingsFont.Builder(getGbsettingsSectionsFieldsFieldtextfontNode(section, field))
                .setDefaultFontObject(getGbsettingsSectionsFieldtextfont(section))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsFieldsFieldtextfontColor(String section, String field) {
        return getGbsettingsSectionsFieldsFieldtextfont(section, field).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsFieldsFieldtextfontSize(String section, String field) {
        return getGbsettingsSectionsFieldsFieldtextfont(section, field).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionFieldsFieldtextfontUrl(String section, String field) {
        return getGbsettingsSectionsFieldsFieldtextfont(section, field).getUrlFont();
    }

    /* fields.FIELDSUBTITLEFONT */
    private static JsonNode getGbsettingsSectionsFieldsFieldsubtitlefontNode(String section, String field) {
        return getObject(getGbsettingsSectionsFields(section, field), "fieldSubtitleFont");
    }

    public static GBSettingsFont getGbsettingsSectionsFieldsFieldsubtitlefont(String section, String field) {
        // Same inheritance as the field text font: per-field subtitle font first, then the
        // section-level fieldSubtitleFont.
        return GBSettingsFont.Builder(getGbsettingsSectionsFieldsFieldsubtitlefontNode(section, field))
                .setDefaultFontObject(getGbsettingsSectionsFieldsubtitlefont(section))
                .build();
    }

    @Deprecated
    public static int getGbsettingsSectionsFieldsFieldsubtitlefontColor(String section, String field) {
        return getGbsettingsSectionsFieldsFieldsubtitlefont(section, field).getColor();
    }

    @Deprecated
    public static int getGbsettingsSectionsFieldsFieldsubtitlefontSize(String section, String field) {
        return getGbsettingsSectionsFieldsFieldsubtitlefont(section, field).getSize();
    }

    @Deprecated
    public static String getGbsettingsSectionsFieldsFieldsubtitlefontUrl(String section, String field) {
        return getGbsettingsSectionsFieldsFieldsubtitlefont(section, field).getUrlFont();
    }

    public static boolean getGbsettingsSectionsFieldsFieldrounded(String section, String field) {
        // Per-field override falling back to the section's fieldRounded, which defaults to false.
        return getBool(getGbsettingsSectionsFields(section, field), "fieldRounded", getGbsettingsSectionsFieldrounded(section));
    }

    public static int getGbsettingsSectionsFieldsFieldbordercolor(String section, String field) {
        // Per-field override falling back to the section's fieldBorderColor, which defaults to
        // transparent.
        return getColor(getGbsettingsSectionsFields(section, field), "fieldBorderColor", getGbsettingsSectionsFieldbordercolor(section));
    }

    public static String getGbsettingsSectionsFieldsTitle(String section, String field) {
        return getString(getGbsettingsSectionsFields(section, field), "title", "");
    }

    /**
     * The " *" marker is appended only when the field is required and the title is valid per
     * Utils.isStringValid, so an empty title stays empty instead of becoming a bare asterisk.
     */
    public static String getGbsettingsSectionsFieldsTitle(String section, String field, boolean required) {
        String ret = getGbsettingsSectionsFieldsTitle(section, field);
        if (required && Utils.isStringValid(ret))
            ret = ret + " *";
        return ret;
    }

    public static String getGbsettingsSectionsFieldsSubtitle(String section, String field) {
        return getString(getGbsettingsSectionsFields(section, field), "subtitle", "");
    }

    public static boolean getGbsettingsSectionsFieldsRandomchoices(String section, String field) {
        return getBool(getGbsettingsSectionsFields(section, field), "randomChoices", false);
    }

    public static String[] getGbsettingsSectionsFieldsChoices(String section, String field) {
        return getStringArray(getGbsettingsSectionsFields(section, field), "choices");
    }

    public static int getGbsettingsSectionsFieldsDefaultchoice(String section, String field) {
        // -1 is the default, so callers can tell that no choice is preselected.
        return getInt(getGbsettingsSectionsFields(section, field), "defaultChoice", -1);
    }

    public static String[] getGbsettingsSectionsFieldsDefaultchoiceAsArray(String section, String field) {
        // Reads the same defaultChoice key as an array, for fields allowing several default
        // choices.
        return getStringArray(getGbsettingsSectionsFields(section, field), "defaultChoice");
    }

    public static String getGbsettingsSectionsFieldsInstructions(String section, String field) {
        return getString(getGbsettingsSectionsFields(section, field), "instructions", "");
    }

    public static boolean getGbsettingsSectionsFieldsRequired(String section, String field) {
        return getBool(getGbsettingsSectionsFields(section, field), "required", false);
    }

    public static String getGbsettingsSectionsFieldsPlaceholder(String section, String field) {
        // Reads the "placeholderV2" key; the getter name does not carry the suffix.
        return getString(getGbsettingsSectionsFields(section, field), "placeholderV2", "");
    }

    /**
     * Same rule as the required title: the asterisk is added only to a valid, non-empty
     * placeholder.
     */
    public static String getGbsettingsSectionsFieldsPlaceholder(String section, String field, boolean required) {
        String ret = getGbsettingsSectionsFieldsPlaceholder(section, field);
        if (required && Utils.isStringValid(ret))
            ret = ret + " *";
        return ret;
    }

    /**
     * Falls back to the localized address label when placeholderAddress is absent; that fallback
     * also receives the asterisk when required.
     */
    public static String getGbsettingsSectionsFieldsPlaceholderaddress(String section, String field, boolean required) {
        String address = getString(getGbsettingsSectionsFields(section, field), "placeholderAddress", Languages.getAddress());
        if (required && Utils.isStringValid(address))
            address = address + " *";
        return address;
    }

    /**
     * Takes no required flag, so this placeholder never receives the asterisk.
     */
    public static String getGbsettingsSectionsFieldsPlaceholderaddress2(String section, String field) {
        String address = getString(getGbsettingsSectionsFields(section, field), "placeholderAddress2", Languages.getAddressLine2());
        return address;
    }

    /**
     * Falls back to the localized city label; asterisk rule as for the address placeholder.
     */
    public static String getGbsettingsSectionsFieldsPlaceholdercity(String section, String field, boolean required) {
        String city = getString(getGbsettingsSectionsFields(section, field), "placeholderCity", Languages.getCity());
        if (required && Utils.isStringValid(city))
            city = city + " *";
        return city;
    }

    /**
     * Static, read-only accessors over the app's JSON settings tree. Each public getter walks from a
     * section node down to one key and supplies its own default for that key, so callers get a value
     * even when the key is absent from the settings.
     */
	
	/**
	 * Default placeholder comes from the localized state/region label.
	 */
	public static String getGbsettingsSectionsFieldsPlaceholderstate(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "placeholderState", Languages.getStateOrRegion());
	}
	
	/**
	 * Default placeholder comes from the localized postal/zip code label.
	 */
	public static String getGbsettingsSectionsFieldsPlaceholderzipcode(String sectionId, String fieldId, boolean isMandatory) {
		String holder = getString(getGbsettingsSectionsFields(sectionId, fieldId), "placeholderZipCode", Languages.getPostalOrZipCode());
		// The " *" mandatory marker is appended only to a valid placeholder, so an empty
		// placeholder never becomes a lone asterisk.
		if (isMandatory && Utils.isStringValid(holder))
			holder += " *";
		return holder;
	}
	
	public static boolean getGbsettingsSectionsFieldsAutocompletiongeoloc(String sectionId, String fieldId) {
		return getBool(getGbsettingsSectionsFields(sectionId, fieldId), "autoCompletionGeoloc", false);
	}
	
	/**
	 * Two-letter country code used to preselect a country for this field.
	 */
	public static String getGbsettingsSectionsFieldsDefaultcountry(String sectionId, String fieldId) {
		String countryLocale = getString(getGbsettingsSectionsFields(sectionId, fieldId), "defaultCountry", Locale.getDefault().getCountry());
		// Only the exact lowercase "uk" is rewritten to "gb". When the key is absent, the device
		// locale's country is returned unchanged.
		return countryLocale.equals("uk") ? "gb" : countryLocale;
	}
	
	public static String getGbsettingsSectionsFieldsDefaultdate(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "defaultDate", null);
	}
	
	public static String getGbsettingsSectionsFieldsDefaulttime(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "defaultTime", null);
	}
	
	/**
	 * Defaults to "$" and "USD" respectively. The glyph and the code are read independently, so a
	 * settings file can set one without the other.
	 */
	public static String getGbsettingsSectionsFieldsCurrencyglyph(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "currencyGlyph", "$");
	}
	
	public static String getGbsettingsSectionsFieldsCurrencycode(String sectionId, String fieldId) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "currencyCode", "USD");
	}
	
	public static SettingsConstants.FormsFieldFileType getGbsettingsSectionsFieldsFiletype(String sectionId, String fieldId) {
		return getFormsFieldFileType(getGbsettingsSectionsFields(sectionId, fieldId), "fileType");
	}
	
	public static SettingsConstants.FormsConfirmationType getGbsettingsSectionsConfirmationtype(String sectionId) {
		return getFormsConfirmationType(getGbsettingsSections(sectionId), "confirmationType");
	}
	
	public static String getGbsettingsSectionsFieldsSendbuttontext(String sectionId, String fieldId) {
		// Without a per-field "sendButtonText", this uses the section's submit button text, which
		// itself defaults to "".
		return getString(getGbsettingsSectionsFields(sectionId, fieldId), "sendButtonText", getGbsettingsSectionsSubmitbuttontext(sectionId));
	}
	
	public static GBSettingsButton getGbsettingsSectionsFieldsFieldSendfileButton(String sectionId, String fieldId) {
		return new GBSettingsButton(getObject(getGbsettingsSectionsFields(sectionId, fieldId), "sendFileButton"));
	}
	
	/**
	 * Index-based lookup into the section's field list. This is distinct from the overload keyed
	 * by field id used by the form getters above.
	 */
	private static JsonNode getGbsettingsSectionsFields(String sectionId, int fieldIndex) {
		return getObject(getGbsettingsSectionsFields(sectionId), fieldIndex);
	}
	
	public static String getGbsettingsSectionsFieldsId(String sectionId, int fieldIndex) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldIndex), "id", null);
	}
	
	public static SettingsConstants.ProfileFieldType getGbsettingsSectionsProfileFieldsFieldtype(String sectionId, int fieldIndex) {
		return getProfileFieldType(getGbsettingsSectionsFields(sectionId, fieldIndex), "type");
	}
	
	public static String getGbsettingsSectionsProfileFieldsFieldtypeString(String sectionId, int fieldIndex) {
		// Raw "type" string, defaulting to "". Use this when the enum mapping in the previous
		// getter does not cover a value.
		return getString(getGbsettingsSectionsFields(sectionId, fieldIndex), "type", "");
	}
	
	public static String getGbsettingsSectionsFieldsName(String sectionId, int fieldIndex) {
		return getString(getGbsettingsSectionsFields(sectionId, fieldIndex), "name", "");
	}
	
	public static String[] getGbsettingsSectionsFieldsChoices(String sectionId, int fieldIndex) {
		return getStringArray(getGbsettingsSectionsFields(sectionId, fieldIndex), "choices");
	}
	
	public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, int fieldIndex) {
		return getBool(getGbsettingsSectionsFields(sectionId, fieldIndex), "required", false);
	}
	
	public static SettingsConstants.ProfileFieldState getGbsettingsSectionsFieldsState(String sectionId, int fieldIndex) {
		return getProfileFieldState(getGbsettingsSectionsFields(sectionId, fieldIndex), "state");
	}
	
	/**
	 * Order of field ids as configured for the section.
	 */
	public static String[] getGbsettingsSectionsFieldsorder(String sectionId) {
		return getStringArray(getGbsettingsSections(sectionId), "fieldsOrder");
	}
	
	private static JsonNode getGbsettingsSectionsInfos(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "infos");
	}
	
	private static JsonNode getGbsettingsSectionsInfosImages(String sectionId) {
		return getObject(getGbsettingsSectionsInfos(sectionId), "images");
	}
	
	/**
	 * Number of entries under infos/images, used as the bound for the index-based image getters
	 * below.
	 */
	public static int getGbsettingsSectionsInfosImagesCount(String sectionId) {
		return getCount(getGbsettingsSectionsInfosImages(sectionId));
	}
	
	private static JsonNode getGbsettingsSectionsInfosImages(String sectionId, int index) {
		return getObject(getGbsettingsSectionsInfosImages(sectionId), index);
	}
	
	public static String getGbsettingsSectionsInfosImagesImageurl(String sectionId, int index) {
		// Image URL taken at the 3x density variant.
		return getImage3x(getGbsettingsSectionsInfosImages(sectionId, index));
	}
	
	public static String getGbsettingsSectionsInfosImagesId(String sectionId, int index) {
		return getString(getGbsettingsSectionsInfosImages(sectionId, index), "id", "");
	}
	
	public static String getGbsettingsSectionsInfosLargeImageUrl(String sectionId, int index) {
		// "large" URL from the image's other-size URLs, defaulting to "".
		return getString(getOtherimagesurl(getGbsettingsSectionsInfosImages(sectionId, index)), "large", "");
	}
	
	public static String getGbsettingsSectionsInfosContent(String sectionId) {
		return getString(getGbsettingsSectionsInfos(sectionId), "content", "");
	}
	
	public static String getGbsettingsSectionsInfosTitle(String sectionId) {
		return getString(getGbsettingsSectionsInfos(sectionId), "title", "");
	}
	
	public static boolean getGbsettingsSectionsInfosEnabled(String sectionId) {
		return getBool(getGbsettingsSectionsInfos(sectionId), "enabled", false);
	}
	
	public static String getGbsettingsSectionsInfosTemplate(String sectionId) {
		return getString(getGbsettingsSectionsInfos(sectionId), "template", "");
	}
	
	public static JsonNode getGbsettingsSectionsSlideshow(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "slideshow");
	}
	
	public static int getGbsettingsSectionsSlideshowLimit(String sectionId) {
		// Defaults to 0 when the slideshow node or its "limit" key is missing.
		return getInt(getGbsettingsSectionsSlideshow(sectionId), "limit", 0);
	}
	  
	public static String getGbsettingsSectionsSubmitbuttontext(String sectionId) {
		return getString(getGbsettingsSections(sectionId), "submitButtonText", "");
	}
	
	public static GBSettingsButton getGbsettingsSectionsSubmitbutton(String sectionId) {
		return new GBSettingsButton(getObject(getGbsettingsSections(sectionId), "submitButton"));
	}
	
	public static String getGbsettingsSectionsConfirmationbuttontext(String sectionId) {
		// Defaults to the localized form confirm text.
		return getString(getGbsettingsSections(sectionId), "confirmationButtonText", Languages.getFormButtonConfirmText());
	}
	
	private static JsonNode getGbsettingsSectionsPreview(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "preview");
	}
	
	public static GBSettingsButton getGbsettingsSectionsPreviewConfirmationbutton(String sectionId) {
		return new GBSettingsButton(getObject(getGbsettingsSectionsPreview(sectionId), "confirmationButton"));
	}
	
	private static JsonNode getGbsettingsSectionsSubmiticons(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "submitIcons");
	}
	
	public static int getGbsettingsSectionsSubmiticonNormalcolor(String sectionId) {
		// Submit icon colour defaults to white.
		return getColor(getGbsettingsSectionsSubmiticons(sectionId), "normalColor", Color.WHITE);
	}
	
	private static JsonNode getGbsettingsSectionsSubmiticonNormaltexture(String sectionId) {
		return getObject(getGbsettingsSectionsSubmiticons(sectionId), "normalTexture");
	}
	
	public static String getGbsettingsSectionsSubmiticonNormaltextureImageurl(String sectionId) {
		return getImage3x(getGbsettingsSectionsSubmiticonNormaltexture(sectionId));
	}
	
	private static JsonNode getGbsettingsSectionsSorting(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "sorting");
	}
	
	/** Default tab index; when not set, the middle one of the enabled tabs.
	  */
	public static int getGbsettingsSectionsSortingDefaulttabindex(String sectionId) {
		// Fallback is the middle enabled tab, zero-based, rounding up on .5 and never below 0. For
		// example, 0 or 1 or 2 tabs give 0, 3 or 4 give 1, and 5 give 2. This count is computed
		// even when "defaultTabIndex" is present, so the per-target rights filtering always runs
		// here.
		int defTabFiltered = Math.max(Math.round(getGbsettingsSectionsSortingTargetsEnabled(sectionId).size()/2.0f) - 1, 0);
		// An explicit "defaultTabIndex" is returned as stored. It is not checked against the size
		// of the enabled-target list, so it may point past the filtered tabs.
		return getInt(getGbsettingsSectionsSorting(sectionId), "defaultTabIndex", defTabFiltered);
	}
	
	private static String[] getGbsettingsSectionsSortingTargets(String sectionId) {
		return getStringArray(getGbsettingsSectionsSorting(sectionId), "targets");
	}
	
	/** Enabled targets; outside user lists, only those with at least one searchable section the user has rights on.
	  */
	public static List<String> getGbsettingsSectionsSortingTargetsEnabled(String sectionId) {
		// Result keeps the order of "targets". Tabs default to enabled when their "enabled" key is
		// missing, so only an explicit false drops a target before the checks below.
		String[] targets = getGbsettingsSectionsSortingTargets(sectionId);
		List<String> targetsFiltered = new ArrayList<String>();
        for (String targetId : targets) {
			if (getGbsettingsSectionsSortingTabsEnabled(sectionId, targetId)) {
		        // User-list sections keep every enabled target as-is. Every other module type also
		        // needs at least one searchable section id that the current user has rights on,
		        // otherwise the tab is dropped.
		        if (getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.USERLIST)
		        	targetsFiltered.add(targetId);
		        else if (!Settings.getGbsettingsSectionsSortingTabsSearchableSectionIdsRetrictedFiltered(sectionId, targetId).isEmpty())
		        	targetsFiltered.add(targetId);
			}
        }
		// May be empty when no target passes. The default-tab computation above still yields 0 in
		// that case.
		return targetsFiltered;
	}
	
	private static JsonNode getGbsettingsSectionsSortingTabs(String sectionId) {
		return getObject(getGbsettingsSectionsSorting(sectionId), "tabs");
	}
	
	/**
	 * Tabs are keyed by the target id string, not by a numeric position.
	 */
	private static JsonNode getGbsettingsSectionsSortingTabs(String sectionId, String tabIndex) {
		return getObject(getGbsettingsSectionsSortingTabs(sectionId), tabIndex);
	}
	
	public static String getGbsettingsSectionsSortingTabsTitle(String sectionId, String tabIndex) {
		return getString(getGbsettingsSectionsSortingTabs(sectionId, tabIndex), "title", null);
	}
	
	private static boolean getGbsettingsSectionsSortingTabsEnabled(String sectionId, String tabIndex) {
		return getBool(getGbsettingsSectionsSortingTabs(sectionId, tabIndex), "enabled", true);
	}
	
	public static Set<String> getGbsettingsSectionsSortingTabsSearchableSectionIds(String sectionId, String tabIndex) {
		return getArrayStringValuesFromJson(getGbsettingsSectionsSortingTabs(sectionId, tabIndex), "searchableSectionIds");
	}
	
	/**
	 * Keeps only the ids for which the user helper reports rights on that path. The result is a
	 * HashSet, so source order is not kept and duplicate ids collapse into one.
	 */
	public static Set<String> getGbsettingsSectionsSortingTabsSearchableSectionIdsRetrictedFiltered(String sectionId, String tabIndex) {
		Set<String> searchableSectionIds = getGbsettingsSectionsSortingTabsSearchableSectionIds(sectionId, tabIndex);
        Set<String> searchableSectionIdsFiltered = new HashSet<String>();
        for (String searchableSectionId : searchableSectionIds)
			if (GBApiUserHelper.INSTANCE.hasRightsWithsPath(searchableSectionId))
				searchableSectionIdsFiltered.add(searchableSectionId);
        
        // An empty set here means the tab is hidden for non-user-list sections.
        return searchableSectionIdsFiltered;
	}
	
	
	public static int getGbsettingsSectionsSortingNormalbackgroundcolor(String sectionId) {
		// Both background colours default to transparent, so unstyled tabs draw no fill.
		return getColor(getGbsettingsSectionsSorting(sectionId), "normalBackgroundColor", Color.TRANSPARENT);
	}
	
	public static int getGbsettingsSectionsSortingSelectedbackgroundcolor(String sectionId) {
		return getColor(getGbsettingsSectionsSorting(sectionId), "selectedBackgroundColor", Color.TRANSPARENT);
	}
	
	public static int getGbsettingsSectionsSortingTitleselectedcolor(String sectionId) {
		return getColor(getGbsettingsSectionsSorting(sectionId), "titleSelectedColor", Color.BLACK);
	}
	
	private static JsonNode getGbsettingsSectionsSortingTitlefontNode(String sectionId) {
		return getObject(getGbsettingsSectionsSorting(sectionId), "titleFont");
	}
	
	public static GBSettingsFont getGbsettingsSectionsSortingTitlefont(String sectionId) {
		// Sorting title font falls back to black, size 13, for any part missing from "titleFont".
		return GBSettingsFont.Builder(getGbsettingsSectionsSortingTitlefontNode(sectionId))
	    		.setDefaultColor(Color.BLACK)
	    		.setDefaultSize(13)
	    		.build();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsSortingTitlefontColor(String sectionId) {
		// Deprecated wrappers rebuild the whole font on every call, so reading colour, size and
		// URL separately builds it three times.
		return getGbsettingsSectionsSortingTitlefont(sectionId).getColor();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsSortingTitlefontSize(String sectionId) {
		return getGbsettingsSectionsSortingTitlefont(sectionId).getSize();
	}
	
	@Deprecated
	public static String getGbsettingsSectionsSortingTitlefontUrl(String sectionId) {
		return getGbsettingsSectionsSortingTitlefont(sectionId).getUrlFont();
	}
	
	public static SettingsConstants.TabTemplate getGbsettingsSectionsSortingTemplate(String sectionId) {
		return getTabTemplate(getGbsettingsSectionsSorting(sectionId), "template");
	}
	
	private static JsonNode getGbsettingsSectionsCategories(String sectionId) {
		return getObject(getGbsettingsSections(sectionId), "categories");
	}
	
	public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) {
		// Section category template falls back to the global categories template.
		return getCategoryTemplate(getGbsettingsSectionsCategories(sectionId), "template", getGbsettingsCategoriesTemplate());
	}
	
	public static SettingsConstants.NavbarTitleType getGbsettingsSectionsCategoriesNavbartitle(String sectionId) {
		// Section navbar title type falls back to the global categories setting.
		return getNavbarTitleType(getGbsettingsSectionsCategories(sectionId), "navBarTitle", getGbsettingsCategoriesNavbartitle());
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesCircle(String sectionId) {
		return getObject(getGbsettingsSectionsCategories(sectionId), "circle");
	}
	
	private static JsonNode getCircleObjectForSection(String sectionId) {
		// The section's own "circle" object wins whole when present. Otherwise every circle
		// colour, image and font below falls back to the global categories circle. Keys are not
		// merged between the two.
		return (getGbsettingsSectionsCategoriesCircle(sectionId) != null) ? getGbsettingsSectionsCategoriesCircle(sectionId) : getGbsettingsCategoriesCircle();
	}
	
	public static int getGbsettingsSectionsCategoriesCircleBordercolor(String sectionId) {
		return getColor(getCircleObjectForSection(sectionId), "borderColor", Color.BLACK);
	}
	
	public static int getGbsettingsSectionsCategoriesCircleNormalbackgroundcolor(String sectionId) {
		return getColor(getCircleObjectForSection(sectionId), "normalBackgroundColor", Color.WHITE);
	}
	
	public static int getGbsettingsSectionsCategoriesCircleSelectedbackgroundcolor(String sectionId) {
		return getColor(getCircleObjectForSection(sectionId), "selectedBackgroundColor", Color.BLACK);
	}
	
	public static int getGbsettingsSectionsCategoriesCircleTitleselectedcolor(String sectionId) {
		return getColor(getCircleObjectForSection(sectionId), "titleSelectedColor", Color.WHITE);
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesCircleSelectedbackgroundimage(String sectionId) {
		return getObject(getCircleObjectForSection(sectionId), "selectedBackgroundImage");
	}
	
	public static String getGbsettingsSectionsCategoriesCircleSelectedbackgroundimageImageurl(String sectionId) {
		return getImage3x(getGbsettingsSectionsCategoriesCircleSelectedbackgroundimage(sectionId));
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesCircleTitlefontNode(String sectionId) {
		return getObject(getCircleObjectForSection(sectionId), "titleFont");
	}
	
	public static GBSettingsFont getGbsettingsSectionsCategoriesCircleTitlefont(String sectionId) {
		// Missing font parts come from the global circle title font, not from fixed values.
		return GBSettingsFont.Builder(getGbsettingsSectionsCategoriesCircleTitlefontNode(sectionId))
	    		.setDefaultFontObject(getGbsettingsCategoriesCircleTitlefont())
	    		.build();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesCircleTitlefontColor(String sectionId) {
		return getGbsettingsSectionsCategoriesCircleTitlefont(sectionId).getColor();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesCircleTitlefontSize(String sectionId) {
		return getGbsettingsSectionsCategoriesCircleTitlefont(sectionId).getSize();
	}
	
	@Deprecated
	public static String getGbsettingsSectionsCategoriesCircleTitlefontUrl(String sectionId) {
		return getGbsettingsSectionsCategoriesCircleTitlefont(sectionId).getUrlFont();
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesCircleNormalbackgroundimage(String sectionId) {
		return getObject(getCircleObjectForSection(sectionId), "normalBackgroundImage");
	}
	
	public static String getGbsettingsSectionsCategoriesCircleNormalbackgroundimageImageurl(String sectionId) {
		return getImage3x(getGbsettingsSectionsCategoriesCircleNormalbackgroundimage(sectionId));
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesIconcircle(String sectionId) {
		return getObject(getGbsettingsSectionsCategories(sectionId), "iconCircle");
	}
	
	public static int getGbsettingsSectionsCategoriesIconcircleBackgroundcolor(String sectionId) {
		// Each icon-circle value falls back to the matching global categories icon-circle value.
		// The node is looked up on the section only, with no circle-style whole-object fallback.
		return getColor(getGbsettingsSectionsCategoriesIconcircle(sectionId), "backgroundColor", getGbsettingsCategoriesIconcircleBackgroundcolor());
	}
	
	public static int getGbsettingsSectionsCategoriesIconcircleSelectediconcolor(String sectionId) {
		return getColor(getGbsettingsSectionsCategoriesIconcircle(sectionId), "selectedIconColor", getGbsettingsCategoriesIconcircleSelectediconcolor());
	}
	
	public static int getGbsettingsSectionsCategoriesIconcircleNormaliconcolor(String sectionId) {
		return getColor(getGbsettingsSectionsCategoriesIconcircle(sectionId), "normalIconColor", getGbsettingsCategoriesIconcircleNormaliconcolor());
	}
	
	public static String getGbsettingsSectionsCategoriesIconcircleTitle(String sectionId) {
		return getString(getGbsettingsSectionsCategoriesIconcircle(sectionId), "title", getGbsettingsCategoriesIconcircleTitle());
	}
	
	public static JsonNode getGbsettingsSectionsCategoriesIconcircleTitlefontNode(String sectionId) {
		return getObject(getGbsettingsSectionsCategoriesIconcircle(sectionId), "titleFont");
	}
	
	public static GBSettingsFont getGbsettingsSectionsCategoriesIconcircleTitlefont(String sectionId) {
		// Missing font parts come from the global icon-circle title font.
		return GBSettingsFont.Builder(getGbsettingsSectionsCategoriesIconcircleTitlefontNode(sectionId))
	    		.setDefaultFontObject(getGbsettingsCategoriesIconcircleTitlefont())
	    		.build();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesIconcircleTitlefontColor(String sectionId) {
		return getGbsettingsSectionsCategoriesIconcircleTitlefont(sectionId).getColor();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesIconcircleTitlefontSize(String sectionId) {
		return getGbsettingsSectionsCategoriesIconcircleTitlefont(sectionId).getSize();
	}
	
	@Deprecated
	public static String getGbsettingsSectionsCategoriesIconcircleTitlefontUrl(String sectionId) {
		return getGbsettingsSectionsCategoriesIconcircleTitlefont(sectionId).getUrlFont();
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesDropdown(String sectionId) {
		return getObject(getGbsettingsSectionsCategories(sectionId), "dropdown");
	}
	
	public static int getGbsettingsSectionsCategoriesDropdownBackgroundcolor(String sectionId) {
		// Dropdown values fall back key by key to the global categories dropdown settings.
		return getColor(getGbsettingsSectionsCategoriesDropdown(sectionId), "backgroundColor", getGbsettingsCategoriesDropdownBackgroundcolor());
	}
	
	public static float getGbsettingsSectionsCategoriesDropdownOpacity(String sectionId) {
		// Opacity is read from "backgroundOpacity" as a float.
		return getFloat(getGbsettingsSectionsCategoriesDropdown(sectionId), "backgroundOpacity", getGbsettingsCategoriesDropdownOpacity());
	}
	
	public static int getGbsettingsSectionsCategoriesDropdownTitleselectedcolor(String sectionId) {
		return getColor(getGbsettingsSectionsCategoriesDropdown(sectionId), "titleSelectedColor", getGbsettingsCategoriesDropdownTitleselectedcolor());
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesDropdownTitlefontNode(String sectionId) {
		return getObject(getGbsettingsSectionsCategoriesDropdown(sectionId), "titleFont");
	}
	
	public static GBSettingsFont getGbsettingsSectionsCategoriesDropdownTitlefont(String sectionId) {
		// Missing font parts come from the global dropdown title font.
		return GBSettingsFont.Builder(getGbsettingsSectionsCategoriesDropdownTitlefontNode(sectionId))
	    		.setDefaultFontObject(getGbsettingsCategoriesDropdownTitlefont())
	    		.build();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesDropdownTitlefontColor(String sectionId) {
		return getGbsettingsSectionsCategoriesDropdownTitlefont(sectionId).getColor();
	}
	
	@Deprecated
	public static int getGbsettingsSectionsCategoriesDropdownTitlefontSize(String sectionId) {
		return getGbsettingsSectionsCategoriesDropdownTitlefont(sectionId).getSize();
	}
	
	@Deprecated
	public static String getGbsettingsSectionsCategoriesDropdownTitlefontUrl(String sectionId) {
		return getGbsettingsSectionsCategoriesDropdownTitlefont(sectionId).getUrlFont();
	}
	
	private static JsonNode getGbsettingsSectionsCategoriesPager(String sectionId) {
		return getObject(getGbsettingsSectionsCategories(sectionId), "pager");
	}
	
	public static int getGbsettingsSectionsCategoriesPagerBackgroundcolor(String sectionId) {
		// Pager values fall back key by key to the global categories pager settings.
		return getColor(getGbsettingsSectionsCategoriesPager(sectionId), "backgroundColor", getGbsettingsCategoriesPagerBackgroundcolor());
	}
	
	public static float getGbsettingsSectionsCategoriesPagerBackgroundopacity(String sectionId) {
		return getFloat(getGbsettingsSectionsCategoriesPager(sectionId), "backgroundOpacity", getGbsettingsCategoriesPagerBackgroundopacity());
	}
	
	public static int getGbsettingsSectionsCategoriesPagerOncolor(String sectionId) {
		return getColor(getGbsettingsSectionsCategoriesPager(sectionId), "onColor", getGbsettingsCategoriesPagerOncolor());
	}
	
	/**
	 * Global, not per-section: tag styling is read only from the top-level categories node.
	 */
	private static JsonNode getGbsettingsCategoriesTags() {
	    return getObject(getGbsettingsCategories(), "tags");
	}
	
	private static JsonNode getGbsettingsCategoriesTagsBackground() {
	    return getObject(getGbsettingsCategoriesTags(), "background");
	}
	
	public static int getGbsettingsCategoriesTagsBackgroundcolor() {
	    // Tag background colour defaults to black.
	    return getColor(getGbsettingsCategoriesTagsBackground(), "color", Color.BLACK);
	}
	
	private static JsonNode getGbsettingsCategoriesTagsCell() {
        return getObject(getGbsettingsCategoriesTags(), "cell");
    }
	
	public static JsonNode getGbsettingsCategoriesTagsCellBackground() {
	    return getObject(getGbsettingsCategoriesTagsCell(), "background");
	}
	
	public static int getGbsettingsCategoriesTagsCellBackgroundColor() {
	    // Cell background colour also defaults to black when the cell background node or its
	    // "color" key is missing.
	    return getColor(getGbsettingsCategoriesTagsCellBackground(), "color", Color.BLACK);
	}

	/**
	 * Despite the "Sections" in its name, this reads the global categories tags cell and takes no
	 * section id. The per-section variant is the overload below.
	 */
	public static JsonNode getGbsettingsSectionsCategoriesTagsCellSelectedBackground(){
    	return getObject(getGbsettingsCategoriesTagsCell(), "selectedBackground");
    }
	public static int getGbsettingsCategoriesTagsCellSelectedBackgroundColor(){
    	// Global default for tags, black when the key is missing. Section getters use this as
    	// their fallback.
    	return getColor(getGbsettingsSectionsCategoriesTagsCellSelectedBackground(), "color", Color.BLACK);
    }
    public static int getGbsettingsCategoriesTagsCellBorderColor(){
    	return getColor(getGbsettingsCategoriesTagsCell(), "borderColor", Color.BLACK);
    }
    public static int getGbsettingsCategoriesTagsCellSelectedBorderColor(){
    	return getColor(getGbsettingsCategoriesTagsCell(), "selectedBorderColor", Color.BLACK);
    }
    public static GBSettingsFont getGbsettingsCategoriesTagsCellTitleFont(){
    	return new GBSettingsFont(getObject(getGbsettingsCategoriesTagsCell(), "titleFont"));
    }
    public static int getGbsettingsCategoriesTagsCellSelectedTitleColor(){
    	return getColor(getGbsettingsCategoriesTagsCell(), "selectedTitleColor", Color.BLACK);
    }
    
    
    //Specific for each section and fallback to global sections.
    private static JsonNode getGbsettingsSectionsCategoriesTags(String sectionId){
    	return getObject(getGbsettingsSectionsCategories(sectionId), "tags");
    }
    
    private static JsonNode getGbsettingsSectionsCategoriesTagsBackground(String sectionId){
    	return getObject(getGbsettingsSectionsCategoriesTags(sectionId), "background");
    }
    
    
    public static int getGbsettingsSectionsCategoriesTagsBackgroundcolor(String sectionId){
    	// Section value first. The fallback is the global tags background color, so a section that
    	// leaves out a key inherits the global setting.
    	return getColor(getGbsettingsSectionsCategoriesTagsBackground(sectionId), "color", getGbsettingsCategoriesTagsBackgroundcolor());
    }
    
    private static JsonNode getGbsettingsSectionsCategoriesTagsCell(String sectionId){
    	return getObject(getGbsettingsSectionsCategoriesTags(sectionId), "cell");
    }
    public static JsonNode getGbsettingsSectionsCategoriesTagsCellBackground(String sectionId){
    	return getObject(getGbsettingsSectionsCategoriesTagsCell(sectionId), "background");
    }
    public static int getGbsettingsSectionsCategoriesTagsCellBackgroundColor(String sectionId){
    	// Per-section cell background color, falling back to the global categories tags cell
    	// background color.
    	return getColor(getGbsettingsSectionsCategoriesTagsCellBackground(sectionId), "color", getGbsettingsCategoriesTagsCellBackgroundColor());
    }
    public static JsonNode getGbsettingsSectionsCategoriesTagsCellSelectedBackground(String sectionId){
    	return getObject(getGbsettingsSectionsCategoriesTagsCell(sectionId), "selectedBackground");
    }
    public static int getGbsettingsSectionsCategoriesTagsCellSelectedBackgroundColor(String sectionId){
    	// Per-section selected cell color, falling back to the global selected background color,
    	// which itself defaults to black.
    	return getColor(getGbsettingsSectionsCategoriesTagsCellSelectedBackground(sectionId), "color", getGbsettingsCategoriesTagsCellSelectedBackgroundColor());
    }
    public static int getGbsettingsSectionsCategoriesTagsCellBorderColor(String sectionId){
    	return getColor(getGbsettingsSectionsCategoriesTagsCell(sectionId), "borderColor", getGbsettingsCategoriesTagsCellBorderColor());
    }
    public static int getGbsettingsSectionsCategoriesTagsCellSelectedBorderColor(String sectionId){
    	return getColor(getGbsettingsSectionsCategoriesTagsCell(sectionId), "selectedBorderColor", getGbsettingsCategoriesTagsCellSelectedBorderColor());
    }
    public static GBSettingsFont getGbsettingsSectionsCategoriesTagsCellTitleFont(String sectionId){
    	// The two-argument GBSettingsFont takes the global tags title font as its fallback for the
    	// section font node.
    	return new GBSettingsFont(getObject(getGbsettingsSectionsCategoriesTagsCell(sectionId), "titleFont"), getGbsettingsCategoriesTagsCellTitleFont());
    }
    public static int getGbsettingsSectionsCategoriesTagsCellSelectedTitleColor(String sectionId){
    	return getColor(getGbsettingsSectionsCategoriesTagsCell(sectionId), "selectedTitleColor", getGbsettingsCategoriesTagsCellSelectedTitleColor());
    }

    /**
     * Uses the section's tags shape. If the section has none, it uses the global shape node
     * instead of passing null to GBSettingsShape.
     */
    public static GBSettingsShape getGbsettingsSectionsCategoriesTagsShape(String sectionId){
    	JsonNode node = getObject(getGbsettingsSectionsCategoriesTags(sectionId), "shape");
    	if(node == null)
    		node = getGbsettingsShape();
        return new GBSettingsShape(node);
    }
    /**
     * Uses the section's tags shadow, or the global shadow node when the section has none.
     */
    public static GBSettingsShadow getGbsettingsSectionsCategoriesTagsShadow(String sectionId){
    	JsonNode node = getObject(getGbsettingsSectionsCategoriesTags(sectionId), "shadow");
    	if(node == null)
    		node = getGbsettingsShadow();
        return new GBSettingsShadow(node);
    }

    
    /******************
     * CATEGORIES - FILTERSBAND
     ******************/
    private static JsonNode getGbsettingsCategoriesFiltersband(){
    	return getObject(getGbsettingsCategories(), "filtersBand");
    }
    private static JsonNode getGbsettingsCategoriesFiltersbandBackground(){
    	return getObject(getGbsettingsCategoriesFiltersband(), "background");
    }
    public static int getGbsettingsCategoriesFiltersbandBackgroundColor(){
    	return getColor(getGbsettingsCategoriesFiltersbandBackground(), "color", Color.BLACK);
    }
    private static JsonNode getGbsettingsCategoriesFiltersbandCell(){
    	return getObject(getGbsettingsCategoriesFiltersband(), "cell");
    }
    public static JsonNode getGbsettingsCategoriesFiltersbandCellBackground(){
    	return getObject(getGbsettingsCategoriesFiltersbandCell(), "background");
    }
    public static int getGbsettingsCategoriesFiltersbandCellBackgroundColor(){
    	return getColor(getGbsettingsCategoriesFiltersbandCellBackground(), "color", Color.BLACK);
    }
    /**
     * Reads the global filtersBand cell and takes no section id, despite the "Sections" in its
     * name.
     */
    public static JsonNode getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackground(){
    	return getObject(getGbsettingsCategoriesFiltersbandCell(), "selectedBackground");
    }
    /**
     * Global selected background color for filtersBand, black by default.
     */
    public static int getGbsettingsCategoriesFiltersbandCellSelectedbackgroundColor(){
    	return getColor(getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackground(), "color", Color.BLACK);
    }
    public static int getGbsettingsCategoriesFiltersbandCellBordercolor(){
        return getColor(getGbsettingsCategoriesFiltersbandCell(), "borderColor", Color.BLACK);
    }
    public static int getGbsettingsCategoriesFiltersbandCellSelectedbordercolor(){
        return getColor(getGbsettingsCategoriesFiltersbandCell(), "selectedBorderColor", Color.BLACK);
    }
    public static GBSettingsFont getGbsettingsCategoriesFiltersbandCellTitlefont(){
        return new GBSettingsFont(getObject(getGbsettingsCategoriesFiltersbandCell(), "titleFont"));
    }
    public static int getGbsettingsCategoriesFiltersbandCellSelectedtitlecolor(){
        return getColor(getGbsettingsCategoriesFiltersbandCell(), "selectedTitleColor", Color.BLACK);
    }
    //Specific for each section and fallback to global sections.
    private static JsonNode getGbsettingsSectionsCategoriesFiltersband(String sectionId){
        return getObject(getGbsettingsSectionsCategories(sectionId), "filtersBand");
    }
    private static JsonNode getGbsettingsSectionsCategoriesFiltersbandBackground(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesFiltersband(sectionId), "background");
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandBackgroundColor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFiltersbandBackground(sectionId), "color", getGbsettingsCategoriesFiltersbandBackgroundColor());
    }
    /**
     * Note the spelling "Filterbands" in this name. The filtersBand getters for the section cell
     * all go through it.
     */
    private static JsonNode getGbsettingsSectionsCategoriesFilterbandsCell(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesFiltersband(sectionId), "cell");
    }
    public static JsonNode getGbsettingsSectionsCategoriesFiltersbandCellBackground(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "background");
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandCellBackgroundColor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFiltersbandCellBackground(sectionId), "color", getGbsettingsCategoriesFiltersbandCellBackgroundColor());
    }
    public static JsonNode getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackground(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "selectedBackground");
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackgroundColor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFiltersbandCellSelectedbackground(sectionId), "color", getGbsettingsCategoriesFiltersbandCellSelectedbackgroundColor());
    }

    public static int getGbsettingsSectionsCategoriesFiltersbandCellBordercolor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "borderColor", getGbsettingsCategoriesFiltersbandCellBordercolor());
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandCellSelectedbordercolor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "selectedBorderColor", getGbsettingsCategoriesFiltersbandCellSelectedbordercolor());
    }
    public static GBSettingsFont getGbsettingsSectionsCategoriesFiltersbandCellTitlefont(String sectionId){
        // The section filtersBand title font falls back to the global filtersBand cell title font.
        return new GBSettingsFont(getObject(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "titleFont"), getGbsettingsCategoriesFiltersbandCellTitlefont());
    }
    public static int getGbsettingsSectionsCategoriesFiltersbandCellSelectedtitlecolor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesFilterbandsCell(sectionId), "selectedTitleColor", getGbsettingsCategoriesFiltersbandCellSelectedtitlecolor());
    }

    /**
     * Uses the section's filtersBand shape, or the global shape when absent.
     */
    public static GBSettingsShape getGbsettingsSectionsCategoriesFiltersbandShape(String sectionId){
        JsonNode node = getObject(getGbsettingsSectionsCategoriesFiltersband(sectionId), "shape");
        if(node == null)
            node = getGbsettingsShape();
        return new GBSettingsShape(node);
    }
    /**
     * Uses the section's filtersBand shadow, or the global shadow when absent.
     */
    public static GBSettingsShadow getGbsettingsSectionsCategoriesFiltersbandShadow(String sectionId){
        JsonNode node = getObject(getGbsettingsSectionsCategoriesFiltersband(sectionId), "shadow");
        if(node == null)
            node = getGbsettingsShadow();
        return new GBSettingsShadow(node);
    }

    /******************
     * CATEGORIES - LABELS
     ******************/
    private static JsonNode getGbsettingsCategoriesLabels(){
        return getObject(getGbsettingsCategories(), "labels");
    }
    private static JsonNode getGbsettingsCategoriesLabelsBackground(){
        return getObject(getGbsettingsCategoriesLabels(), "background");
    }
    public static int getGbsettingsCategoriesLabelsBackgroundColor(){
        return getColor(getGbsettingsCategoriesLabelsBackground(), "color", Color.BLACK);
    }
    private static JsonNode getGbsettingsCategoriesLabelsCell(){
        return getObject(getGbsettingsCategoriesLabels(), "cell");
    }
    public static GBSettingsFont getGbsettingsCategoriesLabelsCellTitleFont(){
        return new GBSettingsFont(getObject(getGbsettingsCategoriesLabelsCell(), "titleFont"));
    }
    public static int getGbsettingsCategoriesLabelsCellSelectedTitleColor(){
        return getColor(getGbsettingsCategoriesLabelsCell(), "selectedTitleColor", Color.BLACK);
    }
    public static int getGbsettingsCategoriesLabelsCellSelectedBorderColor(){
        return getColor(getGbsettingsCategoriesLabelsCell(), "selectedBorderColor", Color.BLACK);
    }

    //Specific for each section and fallback to global sections.
    private static JsonNode getGbsettingsSectionsCategoriesLabels(String sectionId){
        return getObject(getGbsettingsSectionsCategories(sectionId), "labels");
    }
    private static JsonNode getGbsettingsSectionsCategoriesLabelsBackground(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesLabels(sectionId), "background");
    }
    public static int getGbsettingsSectionsCategoriesLabelsBackgroundcolor(String sectionId){
        // Per-section labels background color, falling back to the global labels background color,
        // which defaults to black.
        return getColor(getGbsettingsSectionsCategoriesLabelsBackground(sectionId), "color", getGbsettingsCategoriesLabelsBackgroundColor());
    }
    private static JsonNode getGbsettingsSectionsCategoriesLabelsCell(String sectionId){
        return getObject(getGbsettingsSectionsCategoriesLabels(sectionId), "cell");
    }
    public static GBSettingsFont getGbsettingsSectionsCategoriesLabelsCellTitleFont(String sectionId){
        // The section labels title font falls back to the global labels cell title font.
        return new GBSettingsFont(getObject(getGbsettingsSectionsCategoriesLabelsCell(sectionId), "titleFont"), getGbsettingsCategoriesLabelsCellTitleFont());
    }
    public static int getGbsettingsSectionsCategoriesLabelsCellSelectedTitleColor(String sectionId){
        return getColor(getGbsettingsSectionsCategoriesLabelsCell(sectionId), "selectedTitleColor", getGbsettingsCategoriesLabelsCellSelectedTitleColor());
    }
    public static int getGbsettingsSectionsCategoriesLabelsCellSelectedBorderColor(String sectionId) {
        // Per-section selectedBorderColor, falling back to the global labels value, which defaults
        // to black.
        return getColor(getGbsettingsSectionsCategoriesLabelsCell(sectionId), "selectedBorderColor", getGbsettingsCategoriesLabelsCellSelectedBorderColor());
    }
    /**
     * Uses the section's labels shape, or the global shape when absent. Labels have no shadow
     * getter here.
     */
    public static GBSettingsShape getGbsettingsSectionsCategoriesLabelsShape(String sectionId){
        JsonNode node = getObject(getGbsettingsSectionsCategoriesLabels(sectionId), "shape");
        if(node == null)
            node = getGbsettingsShape();
        return new GBSettingsShape(node);
    }
	
    /**
     * The default is 60*60 = 3600 and applies when the section has no validationDelay; the unit is
     * whatever the caller applies to it.
     */
    public static int getGbsettingsSectionsValidationDelay(String sectionId) { return getInt(getGbsettingsSections(sectionId), "validationDelay", 60*60); }
	/**
	 * Punch cards are on unless the section sets punchEnabled, while club cards below are off
	 * unless clubCardEnabled is set.
	 */
	public static boolean getGbsettingsSectionsPunchenabled(String sectionId) { return getBool(getGbsettingsSections(sectionId), "punchEnabled", true); }
	public static boolean getGbsettingsSectionsClubcardenabled(String sectionId) { return getBool(getGbsettingsSections(sectionId), "clubCardEnabled", false); }
	
	/**
	 * The key here is lowercase "clubcard", unlike the camelCase "clubCardEnabled" flag above.
	 * Renaming either one changes which settings are read.
	 */
	private static JsonNode getGbsettingsSectionsClubCard(String sectionId) { return getObject(getGbsettingsSections(sectionId), "clubcard"); }
	private static JsonNode getGbsettingsSectionsClubCardTitlefontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "titleFont"); }
	/**
	 * Falls back to white at size 21 when the clubcard node or its titleFont key is absent, so
	 * club cards get a visible title without any section settings.
	 */
	public static GBSettingsFont getGbsettingsSectionsClubCardTitlefont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardTitlefontNode(sectionId)).setDefaultColor(Color.WHITE).setDefaultSize(21).build(); }
	private static JsonNode getGbsettingsSectionsClubCardSubtitlefontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "subtitleFont"); }
	/**
	 * The subtitle takes its defaults from the infos font, so an unset subtitle follows whatever
	 * infosFont resolves to, which is white at size 24 by default. The default size is then set to
	 * 0 after that.
	 */
	public static GBSettingsFont getGbsettingsSectionsClubCardSubtitlefont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardSubtitlefontNode(sectionId)).setDefaultFontObject(getGbsettingsSectionsClubCardInfosfont(sectionId)).setDefaultSize(0).build(); }
	private static JsonNode getGbsettingsSectionsClubCardStatefontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "stateFont"); }
	public static GBSettingsFont getGbsettingsSectionsClubCardStatefont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardStatefontNode(sectionId)).setDefaultColor(Color.WHITE).setDefaultSize(17).build(); }
	private static JsonNode getGbsettingsSectionsClubCardInfosfontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "infosFont"); }
	public static GBSettingsFont getGbsettingsSectionsClubCardInfosfont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardInfosfontNode(sectionId)).setDefaultColor(Color.WHITE).setDefaultSize(24).build(); }
	private static JsonNode getGbsettingsSectionsClubCardGiftfontNode(String sectionId) { return getObject(getGbsettingsSectionsClubCard(sectionId), "giftFont"); }
	public static GBSettingsFont getGbsettingsSectionsClubCardGiftfont(String sectionId) { return GBSettingsFont.Builder(getGbsettingsSectionsClubCardGiftfontNode(sectionId)).setDefaultColor(Color.WHITE).setDefaultSize(23).build(); }
	
	public static boolean getGbsettingsSectionsClubCardHideGradient(String sectionId) { return getBool(getGbsettingsSectionsClubCard(sectionId), "hideGradient", false); }
	public static boolean getGbsettingsSectionsClubCardIsRounded(String sectionId) { return getBool(getGbsettingsSectionsClubCard(sectionId), "isRounded", true); }
	public static boolean getGbsettingsSectionsClubCardAllowAvatar(String sectionId) { return getBool(getGbsettingsSectionsClubCard(sectionId), "allowAvatar", true); }
	/**
	 * With no noCardIconColor, this falls back to the punches iconColorOff of the same section,
	 * and that falls back to white.
	 */
	public static int getGbsettingsSectionsClubCardNoCardIconColor(String sectionId) { return getColor(getGbsettingsSectionsClubCard(sectionId), "noCardIconColor", getGbsettingsSectionsPunchesIconcoloroff(sectionId)); }
	/**
	 * The text color shares the icon's fallback, iconColorOff, so with neither key set, the icon
	 * and text stay the same color.
	 */
	public static int getGbsettingsSectionsClubCardNoCardTextColor(String sectionId) { return getColor(getGbsettingsSectionsClubCard(sectionId), "noCardTextColor", getGbsettingsSectionsPunchesIconcoloroff(sectionId)); }
	
	private static JsonNode getGbsettingsSectionsPunches(String sectionId) { return getObject(getGbsettingsSections(sectionId), "punches"); }
	/**
	 * The template is read from punches.template, and getLoyaltyPunchTemplate maps it to the enum.
	 */
	public static SettingsConstants.LoyaltyPunchesTemplate getGbsettingsSectionsPunchesTemplate(String sectionId) { return getLoyaltyPunchTemplate(getGbsettingsSectionsPunches(sectionId), "template"); }
	public static int getGbsettingsSectionsPunchesIconcoloron(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "iconColorOn", Color.WHITE); }
	public static int getGbsettingsSectionsPunchesIconcoloroff(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "iconColorOff", Color.WHITE); }
	private static JsonNode getGbsettingsSectionsPunchesIcon(String sectionId){ return getObject(getGbsettingsSectionsPunches(sectionId), "icon"); }
	private static JsonNode getGbsettingsSectionsPunchesIconImage(String sectionId){ return getObject(getGbsettingsSectionsPunchesIcon(sectionId), "image"); }
	/**
	 * The URL comes from the image node under punches.icon, which getImage3x reads.
	 */
	public static String getGbsettingsSectionsPunchesIconImageurl(String sectionId){ return getImage3x(getGbsettingsSectionsPunchesIconImage(sectionId)); }
	/**
	 * The off state defaults to transparent, while backgroundColorOn below defaults to white.
	 */
	public static int getGbsettingsSectionsPunchesBackgroundcoloroff(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "backgroundColorOff", Color.TRANSPARENT); }
	public static int getGbsettingsSectionsPunchesBackgroundcoloron(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "backgroundColorOn", Color.WHITE); }
	/**
	 * With no borderOn, the border matches iconColorOn, so changing the on icon color also changes
	 * the border unless borderOn is set.
	 */
	public static int getGbsettingsSectionsPunchesBorderon(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "borderOn", getGbsettingsSectionsPunchesIconcoloron(sectionId)); }
	/**
	 * With no borderOff, the border matches iconColorOff in the same way.
	 */
	public static int getGbsettingsSectionsPunchesBorderoff(String sectionId) { return getColor(getGbsettingsSectionsPunches(sectionId), "borderOff", getGbsettingsSectionsPunchesIconcoloroff(sectionId)); }
	private static JsonNode getGbsettingsSectionsPunchesImageon(String sectionId) { return getObject(getGbsettingsSectionsPunches(sectionId), "imageOn"); }
	/**
	 * Returns null when there is no imageOn node or no imageUrl in it. Callers must handle null.
	 */
	public static String getGbsettingsSectionsPunchesImageonImageurl(String sectionId) { return getString(getGbsettingsSectionsPunchesImageon(sectionId), "imageUrl", null); }
	private static JsonNode getGbsettingsSectionsPunchesImageoff(String sectionId) { return getObject(getGbsettingsSectionsPunches(sectionId), "imageOff"); }
	/**
	 * Returns null when there is no imageOff node or no imageUrl in it, just like imageOn.
	 */
	public static String getGbsettingsSectionsPunchesImageoffImageurl(String sectionId) { return getString(getGbsettingsSectionsPunchesImageoff(sectionId), "imageUrl", null); }
	private static JsonNode getGbsettingsSectionsPunchesTextfontNode(String sectionId) { return getObject(getGbsettingsSectionsPunches(sectionId), "textFont"); }
	/**
	 * getString2 is handed both "urlFont" and "localFont" with a null default. The caller must
	 * handle null when the node lacks the keys it reads.
	 */
	public static String getGbsettingsSectionsPunchesTextfontUrl(String sectionId) { return getString2(getGbsettingsSectionsPunchesTextfontNode(sectionId), "urlFont", "localFont", null); }
	
	/**
	 * The button is built straight from validationButton with no fallback node, so
	 * GBSettingsButton gets whatever getObject returns, including when the key is missing.
	 */
	public static GBSettingsButton getGbsettingsSectionsValidationbuttonSettingsButton(String sectionId) { return new GBSettingsButton(getObject(getGbsettingsSections(sectionId), "validationButton")); }
	
	private static JsonNode getGbsettingsSectionsPager(String sectionId) { return getObject(getGbsettingsSections(sectionId), "pager"); }
	/**
	 * With no onColor, the pager's active color follows the punches backgroundColorOn, which
	 * defaults to white.
	 */
	public static int getGbsettingsSectionsPagerOncolor(String sectionId) { return getColor(getGbsettingsSectionsPager(sectionId), "onColor", getGbsettingsSectionsPunchesBackgroundcoloron(sectionId)); }
	public static int getGbsettingsSectionsPagerBackgroundcolor(String sectionId) { return getColor(getGbsettingsSectionsPager(sectionId), "backgroundColor", Color.TRANSPARENT); }
	/**
	 * The opacity defaults to 1 when the pager node or its key is absent.
	 */
	public static float getGbsettingsSectionsPagerBackgroundopacity(String sectionId) { return getFloat(getGbsettingsSectionsPager(sectionId), "backgroundOpacity", 1); }
	
	private static JsonNode getGbsettingsSectionsProgressbar(String sectionId) { return getObject(getGbsettingsSections(sectionId), "progressBar"); }
	/**
	 * The progressBar template is read the same way, via getLoyaltyProgressTemplate.
	 */
	public static SettingsConstants.LoyaltyProgressTemplate getGbsettingsSectionsProgressbarTemplate(String sectionId) { return getLoyaltyProgressTemplate(getGbsettingsSectionsProgressbar(sectionId), "template"); }
	public static int getGbsettingsSectionsProgressbarColor(String sectionId) { return getColor(getGbsettingsSectionsProgressbar(sectionId), "color", Color.WHITE); }
	/**
	 * The progress bar track defaults to black, while the fill and icon default to white.
	 */
	public static int getGbsettingsSectionsProgressbarBackgroundcolor(String sectionId) { return getColor(getGbsettingsSectionsProgressbar(sectionId), "backgroundColor", Color.BLACK); }
	public static int getGbsettingsSectionsProgressbarIconcolor(String sectionId) { return getColor(getGbsettingsSectionsProgressbar(sectionId), "iconColor", Color.WHITE); }
	/**
	 * Only the node is exposed here, and no getter in this class builds a font from it.
	 */
	private static JsonNode getGbsettingsSectionsProgressbarInfosfontNode(String sectionId) { return getObject(getGbsettingsSectionsProgressbar(sectionId), "infosFont"); }

    /**
     * Class to easily access settings data
     */
	/**
	 * ProgressBar - /sections/${sectionId}/progressBar/infosFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsProgressbarInfosfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsProgressbarInfosfontNode(sectionId);
		// The progress bar info font defaults to WHITE at size 22 when its node does not set them.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(22).build();
	}

	/**
	 * ProgressBar - /sections/${sectionId}/progressBar/icon
	 * 
	 * @param sectionId
	 * 
	 * @return Representative icon object
	 */
	public static GBIconImage getGbsettingsSectionsProgressbarIcon(String sectionId) {

		// The icon comes from progressBar/icon under the section.
		return new GBIconImage(getObject(getGbsettingsSectionsProgressbar(sectionId), "icon"));
	}

	/**
	 * ProgressBar - /sections/${sectionId}/progressBar/image
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	public static JsonNode getGbsettingsSectionsProgressbarImageNode(String sectionId) {

		return getObject(getGbsettingsSectionsProgressbar(sectionId), "image");
	}

	/**
	 * ProgressBar - /sections/${sectionId}/progressBar/image
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Image object
	 */
	public static GBSettingsImage getGbsettingsSectionsProgressbarImage(String sectionId) {

		// The image object wraps the same node that getGbsettingsSectionsProgressbarImageNode
		// returns.
		return new GBSettingsImage(getGbsettingsSectionsProgressbarImageNode(sectionId));
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreens(String sectionId) {

		return getObject(getGbsettingsSections(sectionId), "actionScreens");
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensResult(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreens(sectionId), "result");
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result/textFont
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensResultTextfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreensResult(sectionId), "textFont");
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result/textFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsActionscreensResultTextfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsActionscreensResultTextfontNode(sectionId);
		// The result text font defaults to WHITE at size 24.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(24).build();
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result/iconColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensResultIconcolor(String sectionId) {

		// This reads the same "result" node that getGbsettingsSectionsActionscreensResult returns,
		// just resolved inline. Both paths must stay pointing at the same key.
		return Settings.getColor(
				getObject(getGbsettingsSectionsActionscreens(sectionId), "result"),
				"iconColor", Color.WHITE);
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/result/backgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensResultBackgroundcolor(String sectionId) {

		// As for iconColor, this resolves actionScreens/result inline rather than through the
		// result helper.
		return Settings.getColor(
				getObject(getGbsettingsSectionsActionscreens(sectionId), "result"),
				"backgroundColor", Color.BLACK);
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/confirmationButton
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Button Object
	 */
	public static GBSettingsButton getGbsettingsSectionsActionscreensConfirmationConfirmationbutton(String sectionId) {

		// The button is built from actionScreens/confirmation/confirmationButton under the
		// section.
		return new GBSettingsButton(getObject(
				getGbsettingsSectionsActionscreensConfirmation(sectionId),
				"confirmationButton"));
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensConfirmation(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreens(sectionId), "confirmation");
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/textFont
	 * Private Method
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensConfirmationTextfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreensConfirmation(sectionId),
				"textFont");
	}

	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/textFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsActionscreensConfirmationTextfont(String sectionId) {
		JsonNode node = getGbsettingsSectionsActionscreensConfirmationTextfontNode(sectionId);
		// The confirmation text font defaults to WHITE at size 26, larger than the result text
		// default of 24.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(26).build();
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/backgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(String sectionId) {

		// The confirmation background defaults to BLACK, the same as the result screen.
		return Settings.getColor(
				getGbsettingsSectionsActionscreensConfirmation(sectionId),
				"backgroundColor", Color.BLACK);
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/confirmation/text
	 * 
	 * @param sectionId
	 * 
	 * @return String (eg: Are you sure ?)
	 */
	public static String getGbsettingsSectionsActionscreensConfirmationText(String sectionId) {
		// Without a configured "text", the confirmation falls back to the localized reward
		// confirmation string.
		return Settings.getString(getGbsettingsSectionsActionscreensConfirmation(sectionId),
				"text", Languages.getAreYourSureReward());
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/qrCode
	 * Private
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsActionscreensQrcode(String sectionId) {

		return getObject(getGbsettingsSectionsActionscreens(sectionId), "qrCode");
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/qrCode/buttonBackgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensQrcodeButtonbackgroundcolor(String sectionId) {
		// The qrCode button background defaults to WHITE and the button color defaults to BLACK.
		return Settings.getColor(getGbsettingsSectionsActionscreensQrcode(sectionId),
				"buttonBackgroundColor", Color.WHITE);
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/qrCode/buttonBackgroundColorGradient
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Gradient Settings Object
	 */
	public static GBSettingsGradient getGbsettingsSectionsActionscreensQrcodeButtonbackgroundcolorgradient(String sectionId) {
		// The gradient object is built from the qrCode node's buttonBackgroundColorGradient. It is
		// read independently of the plain buttonBackgroundColor above.
		JsonNode buttonBackgroundColorGradientNode = getObject(getGbsettingsSectionsActionscreensQrcode(sectionId),
				"buttonBackgroundColorGradient");

		// How a missing gradient node is handled is left to GBSettingsGradient.
		return new GBSettingsGradient(buttonBackgroundColorGradientNode);
	}
	
	/**
	 * ActionScreens - /sections/${sectionId}/actionScreens/qrCode/buttonColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsActionscreensQrcodeButtoncolor(String sectionId) {
		return Settings.getColor(getGbsettingsSectionsActionscreensQrcode(sectionId),
				"buttonColor", Color.BLACK);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewards(String sectionId) {
		return Settings.getObject(getGbsettingsSections(sectionId), "rewards");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/template
	 * 
	 * @param sectionId
	 * 
	 * @return LoyaltyRewardsTemplate value
	 */
	public static SettingsConstants.LoyaltyRewardsTemplate getGbsettingsSectionsRewardsTemplate(String sectionId) {

		// The raw "template" value of rewards is mapped through getLoyaltyRewardsTemplate.
		return getLoyaltyRewardsTemplate(getGbsettingsSectionsRewards(sectionId), "template");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/listBackgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsListbackgroundcolor(String sectionId) {
		// A default of 0 is an ARGB int with alpha 0, i.e. fully transparent. The list shows no
		// background color unless one is configured.
		return Settings.getColor(getGbsettingsSectionsRewards(sectionId),
				"listBackgroundColor", 0);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/listBackgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsListbackgroundopacity(String sectionId) {
		// The opacity defaults to 1.0f, fully opaque. It only has a visible effect once a
		// non-transparent list background color is set.
		return Settings.getFloat(getGbsettingsSectionsRewards(sectionId),
				"listBackgroundOpacity", 1.0f);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/separatorColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsSeparatorcolor(String sectionId) {
		// With no section value, the global separator color is used, so sections share it unless
		// they override it.
		return Settings.getColor(getGbsettingsSectionsRewards(sectionId),
				"separatorColor", getGbsettingsSeparatorcolor());
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/separatorType
	 * 
	 * @param sectionId
	 * 
	 * @return SeparatorType value
	 */
	public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsSeparatortype(String sectionId) {
		// The global separator type is the fallback, mirroring the separator color above.
		return Settings.getSeparatorType(getGbsettingsSectionsRewards(sectionId),
				"separatorType", getGbsettingsSeparatortype());
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/titleFont
	 * Private
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsTitlefontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "titleFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/titleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsTitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsTitlefontNode(sectionId);
		// The list title font defaults to WHITE at size 16. The rewards textFont inherits these
		// defaults.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(16)
				.build();
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/subtitleFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsSubtitlefontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "subtitleFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/subtitleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsSubtitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsSubtitlefontNode(sectionId);
		// The subtitle font defaults to WHITE at size 12.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(12)
				.build();
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/giftFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsGiftfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "giftFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/giftFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsGiftfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsGiftfontNode(sectionId);
		// The size defaults to the resolved detail giftFont size. That is 25 unless
		// detail/giftFont sets its own size, so a size change on the detail screen also changes
		// the list gift text when the list font has no size. The color default stays WHITE on its
		// own.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(getGbsettingsSectionsRewardsDetailGiftfont(sectionId).getSize())
				.build();
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/linkColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsLinkcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsRewards(sectionId),
				"linkColor", Color.WHITE);
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/infosFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsInfosfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "infosFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/infosFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsInfosfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsInfosfontNode(sectionId);
		// Everything not set in rewards/infosFont is taken from the resolved detail infosFont:
		// WHITE and 14 unless detail/infosFont overrides them. Changing the detail defaults
		// therefore changes this font too.
		return GBSettingsFont.Builder(node)
				.setDefaultFontObject(getGbsettingsSectionsRewardsDetailInfosfont(sectionId))
				.build();
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/textFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsTextfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "textFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/textFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsTextfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsTextfontNode(sectionId);
		// Missing text font properties fall back to the resolved rewards titleFont, so WHITE and
		// 16 when neither node sets them. Editing the title font defaults changes this font as
		// well.
		return GBSettingsFont.Builder(node)
				.setDefaultFontObject(getGbsettingsSectionsRewardsTitlefont(sectionId))
				.build();
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/iconColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsIconcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsRewards(sectionId),
				"iconColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetail(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "detail");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/redeemButton
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Button Object
	 */
	public static GBSettingsButton getGbsettingsSectionsRewardsRedeembuttonSettingsButton(String sectionId) {

		// This reads the same rewards/redeemButton node as
		// getGbsettingsSectionsRewardsRedeembutton; the button object and the button text share
		// one source.
		return new GBSettingsButton(getObject(getGbsettingsSectionsRewards(sectionId),
				"redeemButton"));
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/redeemButton
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsRedeembutton(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId),
				"redeemButton");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/redeemButton/text
	 * 
	 * @param sectionId
	 * 
	 * @return String
	 */
	public static String getGbsettingsSectionsRewardsRedeembuttonText(String sectionId) {

		// The button text falls back to the localized redeem label when "text" is missing.
		return Settings.getString(
				getGbsettingsSectionsRewardsRedeembutton(sectionId),
				"text", Languages.getRedeem());
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/listBackgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsDetailListbackgroundcolor(String sectionId) {

		// As on the list, 0 is a fully transparent ARGB value when the detail list has no
		// "listBackgroundColor".
		return Settings.getColor(getGbsettingsSectionsRewardsDetail(sectionId),
				"listBackgroundColor", 0);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/listBackgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsDetailListbackgroundopacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsRewardsDetail(sectionId),
				"listBackgroundOpacity", 1.0f);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/iconColor
	 * 
	 * @param sectionId
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsRewardsDetailIconcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsRewardsDetail(sectionId),
				"iconColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/titleFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailTitlefontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"titleFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/titleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsDetailTitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsDetailTitlefontNode(sectionId);
		// The detail title font defaults to WHITE at size 30.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(30)
				.build();
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/infosFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailInfosfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"infosFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/infosFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsDetailInfosfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsDetailInfosfontNode(sectionId);
		// The detail infos font defaults to WHITE at size 14. The list infosFont inherits this
		// whole object.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(14)
				.build();
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/textFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailTextfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"textFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/textFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsDetailTextfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsDetailTextfontNode(sectionId);
		// The detail text font defaults to WHITE at size 18.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(18)
				.build();
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/giftFont
	 * Private method
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailGiftfontNode(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"giftFont");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/giftFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsDetailGiftfont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsDetailGiftfontNode(sectionId);
		// The detail gift font defaults to WHITE at size 25. Its resolved size is reused as the
		// list giftFont default.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(25)
				.build();
	}
	
	/**
	 * Section detail - sendMessageButton
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Button object
	 */
	public static GBSettingsButton getGbsettingsSectionsDetailSendmessagebutton(String sectionId) {

		// Unlike the rewards getters, this and the next two read from the section detail node, not
		// from the rewards subtree.
		return new GBSettingsButton(getObject(getGbsettingsSectionDetail(sectionId),
				"sendMessageButton"));
	}
	
	/**
	 * Section detail - linkFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsDetailLinkfont(String sectionId) {

		// The section detail link font defaults to BLACK at size 14.
		return GBSettingsFont.Builder(
				getObject(getGbsettingsSectionDetail(sectionId), "linkFont"))
				.setDefaultColor(Color.BLACK)
				.setDefaultSize(14)
				.build();
	}
	
	/**
	 * Section detail - linkColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsDetailLinkcolor(String sectionId) {

		// The section detail link color defaults to BLUE, while the rewards link colors default to
		// WHITE.
		return Settings.getColor(getGbsettingsSectionDetail(sectionId),
				"linkColor", Color.BLUE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/linkColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsDetailLinkcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsRewardsDetail(sectionId),
				"linkColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/separatorColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsDetailSeparatorcolor(String sectionId) {

		// The detail screen falls back to the global separator color, not to the rewards list
		// separatorColor of the same section.
		return Settings.getColor(getGbsettingsSectionsRewardsDetail(sectionId),
				"separatorColor", getGbsettingsSeparatorcolor());
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/redeemButton
	 * 
	 * @param sectionId
	 * 
	 * @return Representative Settings Button Object
	 */
	public static GBSettingsButton getGbsettingsSectionsRewardsDetailRedeembuttonSettingsButton(String sectionId) {

		// This reads the same detail/redeemButton node as
		// getGbsettingsSectionsRewardsDetailRedeembutton, which the text getter below uses.
		return new GBSettingsButton(getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"redeemButton"));
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/redeemButton
	 * Private
	 * 
	 * @param sectionId
	 * 
	 * @return JSONNODE
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailRedeembutton(String sectionId) {

		return getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"redeemButton");
	}

	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/redeemButton/text
	 * 
	 * @param sectionId
	 * 
	 * @return String
	 */
	public static String getGbsettingsSectionsRewardsDetailRedeembuttonText(String sectionId) {

		// The detail redeem text falls back to the same localized label as the list button.
		return Settings.getString(
				getGbsettingsSectionsRewardsDetailRedeembutton(sectionId),
				"text", Languages.getRedeem());
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/pager
	 * Private
	 * 
	 * @param sectionId
	 * 
	 * @return JSONNODE
	 */
	private static JsonNode getGbsettingsSectionsRewardsPager(String sectionId) {

		return Settings.getObject(getGbsettingsSectionsRewards(sectionId), "pager");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/pager/onColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsPagerOncolor(String sectionId) {
		return Settings.getColor(getGbsettingsSectionsRewardsPager(sectionId),
				"onColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/pager/backgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsPagerBackgroundColor(String sectionId) {
		// A pager background of 0 is transparent by default; the backgroundOpacity of 1.0f below
		// only matters once a color is set.
		return Settings.getColor(getGbsettingsSectionsRewardsPager(sectionId),
				"backgroundColor", 0);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/pager/backgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsPagerBackgroundOpacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsRewardsPager(sectionId),
				"backgroundOpacity", 1.0f);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/pager
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsDetailPager(String sectionId) {
		return Settings.getObject(getGbsettingsSectionsRewardsDetail(sectionId),
				"pager");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/pager/onColor
	 * 
	 * @param sectionId
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsRewardsDetailPagerOncolor(String sectionId) {
		return Settings.getColor(getGbsettingsSectionsRewardsDetailPager(sectionId),
				"onColor", Color.WHITE);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/pager/backgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsRewardsDetailPagerBackgroundColor(String sectionId) {
		// The detail pager background is transparent (0) by default, like the list pager.
		return Settings.getColor(getGbsettingsSectionsRewardsDetailPager(sectionId),
				"backgroundColor", 0);
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/detail/pager/backgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsDetailPagerBackgroundOpacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsRewardsDetailPager(sectionId),
				"backgroundOpacity", 1.0f);
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsHistory(String sectionId) {

		return getObject(getGbsettingsSectionsRewards(sectionId), "history");
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/listBackgroundColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsHistoryListbackgroundcolor(String sectionId) {
		// The history list background is transparent (0) when the key is absent.
		return Settings.getColor(getGbsettingsSectionsRewardsHistory(sectionId),
				"listBackgroundColor", 0);
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/listBackgroundOpacity
	 * 
	 * @param sectionId
	 * 
	 * @return Float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsRewardsHistoryListbackgroundopacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsRewardsHistory(sectionId),
				"listBackgroundOpacity", 1.0f);
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/separatorColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsHistorySeparatorcolor(String sectionId) {
		// The history list follows the same global fallback as the rewards list, not the rewards
		// list's own value.
		return Settings.getColor(getGbsettingsSectionsRewardsHistory(sectionId),
				"separatorColor", getGbsettingsSeparatorcolor());
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/separatorType
	 * 
	 * @param sectionId
	 * 
	 * @return SeparatorType value
	 */
	public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsHistorySeparatortype(String sectionId) {
		// The global separator type is the fallback here, not the rewards list's separatorType.
		return Settings.getSeparatorType(getGbsettingsSectionsRewardsHistory(sectionId),
				"separatorType", getGbsettingsSeparatortype());
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/titleFont
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsHistoryTitlefontNode(String sectionId) {
		return Settings.getObject(getGbsettingsSectionsRewardsHistory(sectionId),
				"titleFont");
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/titleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsHistoryTitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsHistoryTitlefontNode(sectionId);
		// The history title font has the same WHITE, size 16 defaults as the rewards list title.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(16)
				.build();
	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/subtitleFont
	 * 
	 * @param sectionId
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsRewardsHistorySubtitlefontNode(String sectionId) {

		return Settings.getObject(getGbsettingsSectionsRewardsHistory(sectionId),
				"subtitleFont");
	}
	
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/subtitleFont
	 * 
	 * @param sectionId
	 * 
	 * @return Right font representative object
	 */
	public static GBSettingsFont getGbsettingsSectionsRewardsHistorySubtitlefont(String sectionId) {

		JsonNode node = getGbsettingsSectionsRewardsHistorySubtitlefontNode(sectionId);
		// The history subtitle font defaults to WHITE at size 12.
		return GBSettingsFont.Builder(node)
				.setDefaultColor(Color.WHITE)
				.setDefaultSize(12)
				.build();

	}
	/**
	 * Rewards - /sections/${sectionId}/rewards/history/iconColor
	 * 
	 * @param sectionId
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsSectionsRewardsHistoryIconcolor(String sectionId) {
		return Settings.getColor(getGbsettingsSectionsRewardsHistory(sectionId), "iconColor", Color.WHITE);
	}
	
	/**
	 * Global - /loadMore
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsLoadmore() {
		return Settings.getObject(getGbsettings(), "loadMore");
	}
	
	/**
	 * Global - /loadMore/textColor
	 * 
	 * @return Color as int (eg: 0xFFFFFFFF)
	 */
	public static int getGbsettingsLoadmoreTextcolor() {
		// With no "textColor" under loadMore, the navBar pullToRefresh color is used, which is
		// BLACK when that key is also absent. The two stay in step unless loadMore sets its own
		// color.
		return Settings.getColor(getGbsettingsLoadmore(), "textColor", getGbsettingsNavbarPulltorefresh());
	}
	/**
	 * Global - /navBar
	 * Private
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsNavbar() {

		return Settings.getObject(getGbsettings(), "navBar");
	}
	/**
	 * Global - /navBar/backgroundColor
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsNavbarBackgroundcolor() {
		// The nav bar is TRANSPARENT by default, so it shows no background color unless one is
		// configured.
		return Settings.getColor(getGbsettingsNavbar(), "backgroundColor", Color.TRANSPARENT);
	}
	/**
	 * Global - /navBar/pullToRefresh
	 * 
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsNavbarPulltorefresh() {
		return Settings.getColor(getGbsettingsNavbar(), "pullToRefresh", Color.BLACK);
	}
	/**
	 * Global - /navBar/opacity
	 * 
	 * @return float (eg: 0.7f)
	 */
	public static float getGbsettingsNavbarOpacity() {
		// The default opacity of 0.7f differs from the 1.0f used by the other opacity getters in
		// this class.
		return Settings.getFloat(getGbsettingsNavbar(), "opacity", 0.7f);
	}
	/**
	 * Global - /noContentImage
	 * Private
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsNocontentimage() {
		return Settings.getObject(getGbsettings(), "noContentImage");
	}
	/**
	 * Global - /noContentImage
	 * 
	 * @return String (eg: image url path)
	 */
	public static String getGbsettingsNocontentimageImageurl() {
		// The no-content image url is taken from the 3x variant only.
		return getImage3x(getGbsettingsNocontentimage());
	}
	
	/**
	 * Global - /root
	 * Private
	 * 
	 * @return jsonnode
	 */
	private static JsonNode getGbsettingsRoot() {
		return getObject(getGbsettings(), "root");
	}
	/**
	 * Global - /root/type
	 * 
	 *  @return Browsing mode type
	 */
	public static BrowsingSettings.GBBrowsingModeType getGbsettingsRootType() {
		// The raw string is mapped to a browsing mode. Whatever the mapping returns for null or an
		// unknown value is what callers get.
		return BrowsingSettings.GBBrowsingModeType.getGBBrowsingModeType(getGbsettingsRootTypeString());
	}
	public static String getGbsettingsRootTypeString() {

		// A null default lets callers tell a missing "type" from an empty one. The value passed to
		// getGBBrowsingModeType can therefore be null.
		return getString(getGbsettingsRoot(), "type", null);
	}
	/**
	 * Global - /root/targets
	 * 
	 *  @return String array (eg: list of section ids)
	 */
	public static String[] getGbsettingsRootTargets() {
		// The array from getStringArray is wrapped in a new ArrayList because Arrays.asList gives
		// a fixed-size view that cannot remove. Calling remove on that view directly would throw
		// UnsupportedOperationException.
		ArrayList<String> targetsList = new ArrayList<String>(
				(Arrays.asList(getStringArray(getGbsettingsRoot(), "targets"))));
		// If chat is present
		if (isModulePresent(SettingsConstants.ModuleType.CHAT)) {
			// This is read only when the chat module is present, so an app without chat never
			// looks up a chat section id.
			String chatSectionId = getChatSectionId();
			// If chat section has the « unhooked » flag equal
			// to true, the chat section is removed from the targets
			if (getGbsettingsSectionsUnhooked(chatSectionId)) {
				// List.remove(Object) drops only the first entry equal to the chat section id. A
				// duplicate id in "targets" would stay in the result.
				targetsList.remove(chatSectionId);
			}
		}
		// The list is copied into a fresh array sized to what is left. After a removal it is one
		// element shorter than the stored "targets" array.
		return targetsList.toArray(new String[targetsList.size()]);
	}
	
	/**
	 * Global - /root/scratch
	 * Private
	 * 
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsRootScratch() {
		return Settings.getObject(getGbsettingsRoot(), "scratch");
	}
	
	/**
	 * Global - /root/scratch/controllerUrl
	 * 
	 * @return String 
	 */
	public static String getGbsettingsRootScratchControllerurl() {
		// A null default means a missing controllerUrl reaches the caller as null, not as an empty
		// string.
		return Settings.getString(getGbsettingsRootScratch(), "controllerUrl", null);
	}
	
	/**
	 * Sections -> searchEnabled
	 * 
	 * Only read for the User (userlist) section type, false otherwise.
	 * 
	 * @param sectionId
	 * 
	 * @return Boolean
	 */
	public static boolean getGbsettingsSectionsSearchenabled(String sectionId) {

		// The default is false, so every type other than USERLIST reports search as disabled.
		boolean searchEnable = false;
		// The section type is resolved first. A "searchEnabled" flag stored on any other section
		// type is ignored and this returns false.
		SettingsConstants.ModuleType type = getGbsettingsSectionsType(sectionId);
		// Gather search enabled for user list only
		if (type == SettingsConstants.ModuleType.USERLIST) {
			// Reached only for USERLIST sections; a missing flag still yields false.
			searchEnable = getBool(getGbsettingsSections(sectionId), "searchEnabled",
					false);
		}
		return searchEnable;
	}
	
	/**
	 * Sections -> repeatEvents
	 * 
	 * @param sectionId
	 * 
	 * @return Boolean
	 */
	public static boolean getGbsettingsSectionsRepeatevents(String sectionId) {
		// A missing "repeatEvents" flag is read as false.
		return getBool(getGbsettingsSections(sectionId), "repeatEvents", false);
	}
	
	/**
	 * Sections -> searchUrl
	 * 
	 * A relative url is prefixed with the api host; without a url the default user search url is used.
	 * 
	 * @param sectionId
	 * 
	 * @return String
	 */
	public static String getGbsettingsSectionsSearchurl(String sectionId) {

		// Starts from the raw "searchUrl" of the section; the steps below turn it into an absolute
		// url.
		String searchUrl = getString(getGbsettingsSections(sectionId),
				"searchUrl", "");

		// The default is "" rather than null so that a missing key and an empty key both take the
		// fallback branch below.
		if (Utils.isStringValid(searchUrl)) {
			if (!searchUrl.startsWith("https://")) {
				searchUrl = "https://api.appbuilder.example" + searchUrl;
			}
		} else {
			// With no usable "searchUrl", including the "" default used above, the fallback user
			// search url is built from the webzine id. The "[GEOLOC]" placeholder and the trailing
			// "/1/24/" segments are kept literally for the caller to handle.
			searchUrl = "https://api.appbuilder.example/userapi/app/searchUsers/" + getWebzineid() + "/[GEOLOC]/1/24/";
		}

		return searchUrl;
	}
	
	/**
	 * Sections -> search
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JsonNode
	 */
	public static JsonNode getGbsettingsSectionsSearch(String sectionId) {

		return getObject(getGbsettingsSections(sectionId), "search");
	}
	
	/**
	 * Sections -> search/advancedSearch
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JsonNode
	 */
	public static JsonNode getGbsettingsSectionsSearchAdvancedsearch(String sectionId) {

		return getObject(getGbsettingsSectionsSearch(sectionId),
				"advancedSearch");
	}
	
	/**
	 * Sections -> search/advancedSearch/backgroundColor
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(String sectionId) {
		// The advanced search background defaults to WHITE with an opacity of 1.0f.
		return Settings.getColor(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"backgroundColor", Color.WHITE);
	}
	
	/**
	 * Sections -> search/advancedSearch/backgroundOpacity
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return float (eg: 1.0f)
	 */
	public static float getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(String sectionId) {
		return Settings.getFloat(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"backgroundOpacity", 1.0f);
	}
	
	/**
	 * Sections -> search/advancedSearch/filters
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return String[] (eg: list of filters)
	 */
	public static String[] getGbsettingsSectionsSearchAdvancedsearchFilters(String sectionId) {
		// The filters are returned as the array built by getStringArray from
		// advancedSearch/filters.
		return Settings.getStringArray(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"filters");
	}
	
	/**
	 * Sections -> search/advancedSearch/filterIcon
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return GBSettingsImage
	 */
	public static GBSettingsImage getGbsettingsSectionsSearchAdvancedsearchFiltericon(
			String sectionId) {
		// Built through getSettingsImage from the advancedSearch node, not through the
		// GBSettingsImage constructor used for the progress bar image.
		return Settings.getSettingsImage(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"filterIcon");
	}
	/**
	 * Sections -> search/advancedSearch/applyButton
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return GBSettingsButton
	 */
	public static GBSettingsButton getGbsettingsSectionsSearchAdvancedsearchApplybutton(
			String sectionId) {
		return new GBSettingsButton(getObject(getGbsettingsSectionsSearchAdvancedsearch(sectionId),
				"applyButton"));
	}
	
	/**
	 * Sections -> search/emptyScreen
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JSONNODE
	 */
	public static JsonNode getGbsettingsSectionsSearchEmptyscreen(String sectionId) {

		return getObject(getGbsettingsSectionsSearch(sectionId), "emptyScreen");
	}
	
	/**
	 * Sections -> search/emptyScreen/iconColor
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsSearchEmptyscreenIconcolor(String sectionId) {

		// The empty search screen defaults both the icon and the text to BLACK.
		return Settings.getColor(getGbsettingsSectionsSearchEmptyscreen(sectionId),
				"iconColor", Color.BLACK);
	}
	
	/**
	 * Sections -> search/emptyScreen/textColor
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return int as Color (eg: Color.WHITE)
	 */
	public static int getGbsettingsSectionsSearchEmptyscreenTextcolor(String sectionId) {

		return Settings.getColor(getGbsettingsSectionsSearchEmptyscreen(sectionId),
				"textColor", Color.BLACK);
	}
	
	/**
	 * Sections -> article
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsArticle(String sectionId) {

		return getObject(getGbsettingsSections(sectionId), "article");
	}

	/**
	 * Sections -> article/images
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return JsonNode
	 */
	private static JsonNode getGbsettingsSectionsArticleImages(String sectionId) {

		return getObject(getGbsettingsSectionsArticle(sectionId), "images");
	}
	/**
	 * Sections -> article/images
	 * 
	 * @param sectionId
	 *            , identifier of the section
	 * @return int the number of images
	 */
	public static int getGbsettingsSectionsArticleImagesCount(String sectionId) {

		// The count is taken from the article images node of the section; its meaning for a
		// missing node depends on getCount.
		return getCount(getGbsettingsSectionsArticleImages(sectionId));
	}
	

    /**
     * Returns the values of the elements of the settings file, falling back to defaults when an element is missing.
     */
    private static JsonNode                         getGbsettingsSectionsArticleImages( String sectionMosId, int pos ){

        // pos indexes the section's article image list. Out-of-range handling is left to
        // getObject.
        return getObject( getGbsettingsSectionsArticleImages( sectionMosId ), pos );
    }
    public static String                            getGbsettingsSectionsArticleImagesImageurl( String sectionMosId, int pos ){
        // Resolves the image url of the entry at position pos in the article image list.
        return getImage3x( getGbsettingsSectionsArticleImages( sectionMosId, pos ));
    }


    public static String                            getGbsettingsSectionsArticleImagesId( String sectionMosId, int pos ){

        // Returns "" when the image entry or its id is absent, so callers can rely on a non-null
        // value.
        return getString( getGbsettingsSectionsArticleImages( sectionMosId, pos ), "id", "" );

    }

    public static String            getGbsettingsSectionsArticleLargeImageUrl( String sectionMosId, int pos ){
        // Reads the "large" variant from the image's other urls. Returns "" when any level of the
        // path is missing.
        return getString( getOtherimagesurl( getGbsettingsSectionsArticleImages( sectionMosId, pos ) ), "large", "" );
    }


    public static String                            getGbsettingsSectionsArticleContent( String sectionMosId ){
        // Returns "" rather than null when the article or its content is absent.
        return getString( getGbsettingsSectionsArticle( sectionMosId ), "content", "" );
    }


    public static String                            getGbsettingsSectionsArticleTitle( String sectionMosId ){
        // Returns "" rather than null when the article has no title.
        return getString( getGbsettingsSectionsArticle( sectionMosId ), "title", "" );
    }

    /******************************************/
    /****************TARGETS*******************/
    /******************************************/

    public static String[]                          getGbsettingsSectionsTargets( String sectionMosId ){
        // Reads the "targets" list of the given section as a String array.
        return getStringArray( getGbsettingsSections( sectionMosId ), "targets" );
    }

    /**************************/
    /***********WIDGET*********/
    /**************************/
    public static String[]                           getGbsettingsSectionsWidgettargets( String sectionMosId ){
        // This is a separate list from "targets". Widget targets are read from the "widgetTargets"
        // key.
        return getStringArray( getGbsettingsSections( sectionMosId ), "widgetTargets" );
    }

    /*****************/
    /***EFFECT BACKGROUND***/
    /*****************/

    private static JsonNode                         getGbsettingseffectBackgroundimage(){
        // The effect background image node is read from the top-level settings object.
        return getObject( getGbsettings(), "effectBackgroundImage" );
    }

    private static String                           getGbsettingsEffectbackgroundimageImageurl(){
        // Takes the 3x image url from the effect background image node.
        return getImage3x( getGbsettingseffectBackgroundimage() );
    }

    public static int                               getGbsettingsBackgroundcolor(){
        // The default -1 is the ARGB int 0xFFFFFFFF. It is used when the key is missing.
        int color =   getColor( getGbsettings(), "backgroundColor", -1 );
        // A result of 0 (ARGB 0x00000000, fully transparent) is never returned. It is turned into
        // -1, whether it came from the file or elsewhere.
        if(color==0) color=-1;
        return color;
    }

    /****************/
    /***CATEGORIES****/
    /*****************/
    private static JsonNode                         getGbsettingsCategories(){
        return getObject( getGbsettings(), "categories" );
    }

    private static SettingsConstants.CategoryTemplate               getGbsettingsCategoriesTemplate(){
        // When the template key is missing, the template falls back to CIRCLEBAND.
        return getCategoryTemplate( getGbsettingsCategories(), "template", SettingsConstants.CategoryTemplate.CIRCLEBAND );
    }

    private static SettingsConstants.NavbarTitleType                getGbsettingsCategoriesNavbartitle(){
        // When the navBarTitle key is missing, it falls back to LOGO_CATEGORIES.
        return getNavbarTitleType( getGbsettingsCategories(), "navBarTitle",SettingsConstants.NavbarTitleType.LOGO_CATEGORIES );
    }


    private static JsonNode getGbsettingsCategoriesCircle(){
        return getObject( getGbsettingsCategories(), "circle" );
    }

    private static JsonNode getGbsettingsCategoriesCircleTitlefontNode(){
        return getObject( getGbsettingsCategoriesCircle(), "titleFont" );
    }
    public static GBSettingsFont                   getGbsettingsCategoriesCircleTitlefont(){
        // Only the default color is overridden here, with -1. The font size default is left to the
        // builder.
        return GBSettingsFont.Builder( getGbsettingsCategoriesCircleTitlefontNode() )
                .setDefaultColor( -1 )
                .build();
    }

    private static JsonNode                         getGbsettingsCategoriesIconcircle(){
        return getObject( getGbsettingsCategories(), "iconCircle" );
    }

    private static int                              getGbsettingsCategoriesIconcircleBackgroundcolor(){
        // The icon circle colors default to 0, unlike most colors in this class, which default to
        // -1.
        return getColor( getGbsettingsCategoriesIconcircle(), "backgroundColor", 0 );
    }

    private static int                              getGbsettingsCategoriesIconcircleSelectediconcolor(){
        return getColor( getGbsettingsCategoriesIconcircle(), "selectedIconColor", 0 );
    }

    private static int                              getGbsettingsCategoriesIconcircleNormaliconcolor(){
        return getColor( getGbsettingsCategoriesIconcircle(), "normalIconColor", 0 );
    }

    private static String                           getGbsettingsCategoriesIconcircleTitle(){
        return getString( getGbsettingsCategoriesIconcircle(), "title", "" );
    }

    private static JsonNode getGbsettingsCategoriesIconcircleTitlefontNode(){
        return getObject( getGbsettingsCategoriesIconcircle(), "titleFont" );
    }

    private static GBSettingsFont                               getGbsettingsCategoriesIconcircleTitlefont(){
        // Only the default color is overridden here, with -1. The size is left to the builder's
        // own default.
        return GBSettingsFont.Builder( getGbsettingsCategoriesIconcircleTitlefontNode() )
                .setDefaultColor( -1 )
                .build();
    }


    private static JsonNode                         getGbsettingsCategoriesDropdown(){
        return getObject( getGbsettingsCategories(), "dropdown" );
    }

    private static int                              getGbsettingsCategoriesDropdownBackgroundcolor(){
        // The default -16777216 is the ARGB int 0xFF000000, that is, opaque with all color
        // channels at zero.
        return getColor( getGbsettingsCategoriesDropdown(), "backgroundColor", -16777216 );
    }

    private static float                            getGbsettingsCategoriesDropdownOpacity(){
        // The opacity defaults to 1.0, which means fully opaque when the key is missing.
        return getFloat( getGbsettingsCategoriesDropdown(), "backgroundOpacity", 1.0F );
    }

    private static int                              getGbsettingsCategoriesDropdownTitleselectedcolor(){
        // The default -1 is the ARGB int 0xFFFFFFFF.
        return getColor( getGbsettingsCategoriesDropdown(), "titleSelectedColor", -1 );
    }

    private static JsonNode                         getGbsettingsCategoriesDropdownTitlefontNode(){
        return getObject( getGbsettingsCategoriesDropdown(),  "titleFont" );
    }

    private static GBSettingsFont                   getGbsettingsCategoriesDropdownTitlefont(){
        // Unlike the other category fonts, this one also sets a default size of 15.
        return GBSettingsFont.Builder( getGbsettingsCategoriesDropdownTitlefontNode() )
                .setDefaultColor( -1 )
                .setDefaultSize( 15 )
                .build();
    }





    /*****************/
    /***MARGIN**/
    /***************/

    private static JsonNode                         getGbsettingsMargin(){
        return getObject( getGbsettings(), "margin" );
    }

    public static int                               getGbsettingsMarginLeft( boolean portrait ){
        // Each margin default is 0. The portrait flag selects which orientation's value is read
        // from the margin node.
        return getDimension( getGbsettingsMargin(), "left", 0, portrait );
    }

    public static int                               getGbsettingsMarginTop( boolean portrait ){
        return getDimension( getGbsettingsMargin(), "top", 0, portrait );
    }

    public static int                               getGbsettingsMarginRight( boolean portrait ){
        return getDimension( getGbsettingsMargin(), "right", 0, portrait );
    }

    public static int                               getGbsettingsMarginBottom( boolean portrait ){
        return getDimension( getGbsettingsMargin(), "bottom", 0, portrait );
    }




    /*******************************************************/
    /**************SECTIONS/DETAIL***************************/
    /*******************************************************/




    public static GBSettingsButton                    getGbsettingsSectionsDetailRedeembutton( String sectionMosId ){
        // The button is always constructed, even when redeemButton is absent. In that case the
        // constructor receives whatever getObject returns for a missing key.
        return new GBSettingsButton( getObject( getGbsettingsSectionDetail( sectionMosId ), "redeemButton" ) );
    }

    /****************************************/
    /*****************GENERAL****************/
    /****************************************/
    public static int                               getGbsettingsSectionDetailBordercolor( String sectionMosId ){
        // Fallback chain: the detail node's borderColor comes first, then the section-level border
        // color. The section-level color is computed on each call, even when the detail node has
        // its own value.
        return getColor( getGbsettingsSectionDetail( sectionMosId ), "borderColor",
                getGbsettingsSectionsBordercolor( sectionMosId ) );
    }



    public static boolean                           getGbsettingsSectionsDetailShowInfo( String sectionMosId ){
        // Note that the key read is "showInfos", plural. Infos are shown unless the key says
        // otherwise.
        return getBool( getGbsettingsSectionDetail( sectionMosId ), "showInfos", true );
    }

    public static boolean                           getGbsettingsSectionDetailCoverbordersenabled( String sectionMosId ){
        // Cover borders are enabled when the key is missing.
        return getBool( getGbsettingsSectionDetail( sectionMosId ), "coverBordersEnabled", true );
    }

    public static boolean                          getGbsettingsSectionsEqualizerEnabled( String sectionMosId ){
        // The section-level flag is read from the section node itself, not from its detail node.
        // It defaults to true.
        return getBool( getGbsettingsSections( sectionMosId ), "equalizerEnabled", true );
    }

    public static boolean                           getGbsettingsSectionDetailEqualizerEnabled( String sectionMosId ){
        // The detail-level flag is read independently of the section-level one. It also defaults
        // to true.
        return getBool( getGbsettingsSectionDetail( sectionMosId ), "equalizerEnabled", true );
    }

    @Deprecated
    public static int                               getGbsettingsSectionDetailButtonbackgroundcolor( String sectionMosId ){
        // The default is -1 when buttonBackgroundColor is missing.
        return getColor( getGbsettingsSectionDetail( sectionMosId ), "buttonBackgroundColor", -1 );
    }

    public static GBSettingsButton                    getGbsettingsSectionDetailActionbutton( String sectionMosId ){
        // The button object is always created, even when actionButton is absent.
        return new GBSettingsButton( getObject( getGbsettingsSectionDetail( sectionMosId ), "actionButton" ) );
    }

    public static GBSettingsButton                    getGbsettingsSectionDetailSeeroutebutton( String sectionMosId ){
        // The button object is always created, even when seeRouteButton is absent.
        return new GBSettingsButton( getObject( getGbsettingsSectionDetail( sectionMosId ), "seeRouteButton" ) );
    }

    public static GBSettingsButton                    getGbsettingsSectionDetaiBuybutton( String sectionMosId ){
        // The button object is always created, even when buyButton is absent.
        return new GBSettingsButton( getObject( getGbsettingsSectionDetail( sectionMosId ), "buyButton" ) );
    }




    /****************************************/
    /***********MINIMAL*********/
    /****************************************/
    private static JsonNode                         getGbsettingsSectionsMinimalInfosNode( String sectionMosId ){
        // The infosFont node is read from the minimal node of the section.
        return getObject( getGbsettingsSectionsMinimal( sectionMosId ), "infosFont" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsMinimalInfosfont( String sectionMosId ){
        // The default color here is given as a hex string, not as an int like the other fonts in
        // this class.
        return GBSettingsFont.Builder( getGbsettingsSectionsMinimalInfosNode( sectionMosId ) )
                .setDefaultColor( "#C9C9C9" )
                .setDefaultSize( 16 )
                .build();
    }

    private static JsonNode getGbsettingsSectionsMinimalPlaceNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsMinimal( sectionMosId ), "place" );
    }

    private static JsonNode getGbsettingsSectionsMinimalPlaceTitleNode( String sectionMosId ){
        // The place title font lives under the minimal node, then place.
        return getObject( getGbsettingsSectionsMinimalPlaceNode( sectionMosId ), "titleFont" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsMinimalPlaceTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getGbsettingsSectionsMinimalPlaceTitleNode( sectionMosId ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 30 )
                .build();
    }

    private static JsonNode getGbsettingsSectionsMinimalPlaceSubtitleNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsMinimalPlaceNode( sectionMosId ), "subtitleFont" );
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalPlaceSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getGbsettingsSectionsMinimalPlaceSubtitleNode( sectionMosId ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 14 )
                .build();
    }

    private static JsonNode getGbsettingsSectionsMinimalPlaceInfosNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsMinimalPlaceNode( sectionMosId ), "infosFont" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsMinimalPlaceInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getGbsettingsSectionsMinimalPlaceInfosNode( sectionMosId ) )
                .setDefaultColor( getGbsettingsSectionsSubtitlefont( sectionMosId ).getColor() )
                .setDefaultSize( 20 )
                .build();
    }


    /****************************************/
    /*****************DETAIL****************/
    /****************************************/

    /**************GENERAL****************/
    private static JsonNode getGbsettingsSectionsDetailNode( String sectionMosId ){
        // All detail settings below hang off the section's "detail" node.
        return getObject( getGbsettingsSections( sectionMosId ), "detail" );
    }

    private static JsonNode getGbsettingsSectionsDetailMinimalNode( String sectionMosId ){
        // The minimal detail node is nested under detail, not under the section's own minimal
        // node.
        return getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "minimal" );
    }

    public static int                               getGbsettingsSectionsDetailMinimalListbackgroundColor( String sectionMosId ){
        return getColor( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "listBackgroundColor", -1 );
    }

    public static GBSettingsFont               getGbsettingsSectionsDetailMinimalTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 32 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 22 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 16 )
                .build();
    }

    private static JsonNode getGbsettingsSectionsDetailMinimalPlaceNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsDetailMinimalNode( sectionMosId ), "place" );
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalPlaceTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalPlaceNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 30 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalPlaceSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalPlaceNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 14 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailMinimalPlaceInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailMinimalPlaceNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 16 )
                .build();
    }

    public static String                           getGbsettingsSectionsDetailTitleandinfosalign( String sectionMosId ){
        // The alignment defaults to "left" when the key is missing.
        return getString( getGbsettingsSectionsDetailNode( sectionMosId ), "titleAndInfosAlign", "left" );
    }

    public static GBSettingsFont getGbsettingsSectionsDetailInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 13 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 20 )
                .build();
    }

    public static GBSettingsFont                getGbsettingsSectionsDetailTextfont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "textFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }


    public static int                               getGbsettingsSectionsDetailListbackgroundColor( String sectionMosId ){
        // The default -1 is the ARGB int 0xFFFFFFFF.
        return getColor( getGbsettingsSectionsDetailNode( sectionMosId ), "listBackgroundColor", -1 );
    }

    public static float                             getGbsettingsSectionsDetailListbackgroundOpacity( String sectionMosId ){
        // The list background defaults to fully opaque.
        return getFloat( getGbsettingsSectionsDetailNode( sectionMosId ), "listBackgroundOpacity", 1.0F );
    }

    public static SettingsConstants.TemplateType                    getGbsettingsSectionsDetailTemplate( String sectionMosId ){
        // No default is passed here, so a missing template is left to getTemplateType.
        return getTemplateType( getGbsettingsSectionsDetailNode( sectionMosId ), "template" );
    }

    private static JsonNode getGbsettingsSectionsDetailPlaceNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsDetailNode( sectionMosId ), "place" );
    }


    public static GBSettingsFont                   getGbsettingsSectionsDetailPlaceTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailPlaceNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 16 )
                .build();
    }

    public static GBSettingsFont                   getGbsettingsSectionsDetailPlaceSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsDetailPlaceNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }



    /************************************************/
    /**********SECTIONS/SAVED**********************/
    /***********************************************/

    private static JsonNode getGbsettingsSectionsSavedNode( String sectionMosId ){
        // All saved-list settings are read from the section's "saved" node.
        return getObject( getGbsettingsSections( sectionMosId ), "saved" );
    }

    public static GBSettingsFont     getGbsettingsSectionsSavedInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsSavedNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont getGbsettingsSectionsSavedSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsSavedNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont getGbsettingsSectionsSavedTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsSavedNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 13 )
                .build();
    }


    public static int                               getGbsettingsSectionsSavedListbackgroundColor( String sectionMosId ){
        return getColor( getGbsettingsSectionsSavedNode( sectionMosId ), "listBackgroundColor", -1 );
    }

    public static float                             getGbsettingsSectionsSavedListbackgroundOpacity( String sectionMosId ){
        return getFloat( getGbsettingsSectionsSavedNode( sectionMosId ), "listBackgroundOpacity", 1.0F );
    }



    public static boolean                           getGbsettingsSectionsSavedShowThumb( String sectionMosId ){
        // Only the exact value 1 means true. Values such as 0, 2 or -1 give false, and a missing
        // key gives the default 1, which is true.
        return ( getInt( getGbsettingsSectionsSavedNode( sectionMosId ), "showThumb", 1 ) == 1 );
    }

    public static boolean                           getGbsettingsSectionsSavedShowInfos( String sectionMosId ){
        // Same rule as showThumb: only 1 is true, and a missing key counts as true.
        return ( getInt( getGbsettingsSectionsSavedNode( sectionMosId ), "showInfos", 1 ) == 1 );
    }

    public static SettingsConstants.ThumbFormat     getGbsettingsSectionsSavedThumbFormat( String sectionMosId ){
        // When thumbFormat is missing, it defaults to WIDE.
        return getThumbFormat( getGbsettingsSectionsSavedNode( sectionMosId ), "thumbFormat", SettingsConstants.ThumbFormat.WIDE );
    }

    public static SettingsConstants.ThumbPosition   getGbsettingsSectionsSavedThumbPosition( String sectionMosId ){
        // When thumbPosition is missing, it defaults to LEFT.
        return getThumbPosition( getGbsettingsSectionsSavedNode( sectionMosId ), "thumbPosition", SettingsConstants.ThumbPosition.LEFT );
    }

    public static String                          getGbsettingsSectionsSavedInfosContentType( String sectionMosId ){
        // The default is null, not an empty string. Callers must handle null when the key is
        // missing.
        return getString( getGbsettingsSectionsSavedNode( sectionMosId ), "infosContentType", null );
    }

    /************************************************/
    /**********HISTORICAL********************/
    /***********************************************/

    private static JsonNode getGbsettingsSectionsHistoricalNode( String sectionMosId ){
        // All historical-list settings are read from the section's "historical" node.
        return getObject( getGbsettingsSections( sectionMosId ), "historical" );
    }

    public static GBSettingsFont getGbsettingsSectionsHistoricalInfosFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsHistoricalNode( sectionMosId ), "infosFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont getGbsettingsSectionsHistoricalSubtitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsHistoricalNode( sectionMosId ), "subtitleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 11 )
                .build();
    }

    public static GBSettingsFont getGbsettingsSectionsHistoricalTitleFont( String sectionMosId ){
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsHistoricalNode( sectionMosId ), "titleFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 13 )
                .build();
    }

    public static int getGbsettingsSectionsHistoricalListbackgroundColor( String sectionMosId ){
        return getColor( getGbsettingsSectionsHistoricalNode( sectionMosId ), "listBackgroundColor", -1 );
    }

    public static float getGbsettingsSectionsHistoricalListbackgroundOpacity( String sectionMosId ){
        return getFloat( getGbsettingsSectionsHistoricalNode( sectionMosId ), "listBackgroundOpacity", 1.0F );
    }



    public static boolean getGbsettingsSectionsHistoricalShowThumb( String sectionMosId ){
        // Only 1 is true here too. A missing key defaults to 1, so the thumb is shown.
        return ( getInt( getGbsettingsSectionsHistoricalNode( sectionMosId ), "showThumb", 1 ) == 1 );
    }

    public static boolean getGbsettingsSectionsHistoricalShowInfos( String sectionMosId ){
        // Only 1 is true. A missing key defaults to 1, so infos are shown.
        return ( getInt( getGbsettingsSectionsHistoricalNode( sectionMosId ), "showInfos", 1 ) == 1 );
    }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsHistoricalThumbFormat( String sectionMosId ){
        return getThumbFormat( getGbsettingsSectionsHistoricalNode( sectionMosId ), "thumbFormat", SettingsConstants.ThumbFormat.WIDE );
    }

    public static SettingsConstants.ThumbPosition getGbsettingsSectionsHistoricalThumbPosition( String sectionMosId ){
        return getThumbPosition( getGbsettingsSectionsHistoricalNode( sectionMosId ), "thumbPosition", SettingsConstants.ThumbPosition.LEFT );
    }




    /*********************************************/
    /**********SECTIONS/ACTIONSCREENS************/
    /*********************************************/

    private static JsonNode getGbsettingsSectionsActionScreensCouponingNode( String sectionMosId ){
        // The node read is "actionScreens". The confirmation and result screens are nested under
        // it.
        return getObject( getGbsettingsSections( sectionMosId ), "actionScreens" );
    }

    private static JsonNode getGbsettingsSectionsActionScreensConfirmationNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsActionScreensCouponingNode( sectionMosId ), "confirmation" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsActionScreensConfirmationTextFont( String sectionMosId ){
        // The confirmation text defaults to color -1 and size 32.
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsActionScreensConfirmationNode( sectionMosId ), "textFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 32 )
                .build();
    }


    private static JsonNode getGbsettingsSectionsActionScreensResultNode( String sectionMosId ){
        return getObject( getGbsettingsSectionsActionScreensCouponingNode( sectionMosId ), "result" );
    }

    public static GBSettingsFont                   getGbsettingsSectionsActionScreensResultTextFont( String sectionMosId ){
        // The result text uses the same defaults as the confirmation text.
        return GBSettingsFont.Builder( getObject( getGbsettingsSectionsActionScreensResultNode( sectionMosId ), "textFont" ) )
                .setDefaultColor( -1 )
                .setDefaultSize( 32 )
                .build();
    }

    /**********************************************/
    /******************SHOWDISTANCE***************/
    /**********************************************/
    public static boolean                           getGbsettingsSectionsShowDistance( String sectionMosId ){
        // The default for showDistance is true as soon as any one of these module types is
        // present. It is false only when none of them is present.
        boolean modulesDistance=isModulePresent( SettingsConstants.ModuleType.MAP )
                ||isModulePresent( SettingsConstants.ModuleType.MAPS_DISTANT )
                ||isModulePresent( SettingsConstants.ModuleType.USERLIST )
                ||isModulePresent( SettingsConstants.ModuleType.EVENT )
                ||isModulePresent( SettingsConstants.ModuleType.COUPONING );
        // An explicit showDistance value in the section overrides the default worked out from the
        // modules.
        return getBool( getGbsettingsSections( sectionMosId ), "showDistance", modulesDistance );
    }


    /*************************************/
    /********INFOSCONTENTTYPE************/
    /*************************************/
    public static String                          getGbsettingsSectionsInfosContentType( String sectionMosId ){
        // Returns null when the section has no infosContentType. Callers must check for null
        // before using the result.
        return getString( getGbsettingsSections( sectionMosId ), "infosContentType", null );
    }

    /***********************************************/
    /**********SECTIONS/INSTAGRAM******************/
    /**********************************************/

    public static JsonNode getGbsettingsSectionsInstagram( String sectionMosId ){
        return getObject( getGbsettingsSections( sectionMosId ), "instagram" );
    }

    public static String getGbsettingsSectionsInstagramInfosContentType( String sectionMosId ){
        // Unlike the section-level lookup, this one never defaults to null. A missing key gives
        // the literal "[AGO]".
        return getString( getGbsettingsSectionsInstagram( sectionMosId ), "infosContentType", "[AGO]" );
    }



    /***********************************************/
    /**********SECTIONS/EVENTSLIST******************/
    /**********************************************/
    public static int getGbsettingsSectionsDaysUntilStart( String sectionMosId ){
        // daysUntilStart defaults to 0 when the key is missing.
        return getInt( getGbsettingsSections( sectionMosId ),"daysUntilStart", 0 );
    }

    /*******************************************/
    /**********CONTENTSOURCE*******************/
    /******************************************/

    public static GBContentSource                      getGbsettingsSectionsContentsourceObject( String sectionMosId ){
        // A GBContentSource is always built, even when the section has no contentSource.
        return new GBContentSource( getObject( getGbsettingsSections( sectionMosId ), "contentSource" ) );
    }

    /***********************************************/
    /************CONTENTSOURCE GENERAL*******************/
    /***********************************************/

    private static JsonNode                        getGbsettingsContentsource(){
        // The general content source is read from getSettings(), not from getGbsettings() as the
        // other sections are.
        return getObject( getSettings(), "contentSource" );
    }

    public static String                           getGbsettingsContentsourceBaseurl(){
        JsonNode contentSource = getGbsettingsContentsource();
        String BASE_URL= CommonConstants.BASE_URL;
        // Prefix the scheme when the configured base url has none
        String DEFAULT_BASE_URL = ( !BASE_URL.startsWith("http") ? "https://" : "" ) + BASE_URL;
        // The configured baseUrl always wins. The built default is used only when the content
        // source object has no such key.
        return getString( contentSource, "baseUrl", DEFAULT_BASE_URL );
    }

    /**
     * Static accessors that read the settings JSON tree. Each public getter walks its path from the
     * root on every call and returns a fixed fallback value when a key gives nothing, so callers get a
     * usable value rather than an error. The key strings are matched verbatim against the settings
     * data. Renaming one, even one spelled oddly such as "rewritedUrl" or "obstrusiveBackground",
     * stops that lookup from finding its value, and the getter then returns its fallback.
     */
	/**
	 * Log tag for the shape parsers below, which log only when their input cannot be matched.
	 */


	/** Convert alphabetics settings horizontal alignments to android Gravity settings
	 * @param horizAlign Alphabetical horizontal aligment
	 * @param defaultAlign The aligment will be return if conversion fail
	 * @return the correct android Gravity horizontal aligmnent
	 */
	public static int convertHorizontalSettingsAlignToGravity(String horizAlign, int defaultAlign) {
		// A switch on a null String throws NullPointerException in Java, so null is filtered out
		// here first. Null, empty and unknown values all end up at the default.
		if (Utils.isStringNonNull(horizAlign)) {
			// Matching is exact and case-sensitive. "Left" or " left" is not recognised and
			// returns the default.
			switch (horizAlign) {
				case "left": {
					return Gravity.LEFT;
				}
				case "center": {
					// Only the horizontal gravity bit is returned, so a caller can OR it with a
					// vertical gravity without also forcing vertical centring.
					return Gravity.CENTER_HORIZONTAL;
				}
				case "right": {
					return Gravity.RIGHT;
				}
			}
		}
		return defaultAlign;
	}

	/** Convert alphabetics settings vertical alignments to android Gravity settings
	 * @param vertAlign Alphabetical vertical aligment
	 * @param defaultAlign The aligment will be return if conversion fail
	 * @return the correct android Gravity vertical aligmnent
	 */
	public static int convertVerticalSettingsAlignToGravity(String vertAlign, int defaultAlign) {
		// The same null guard as in the horizontal converter, since a switch on a null String
		// throws.
		if (Utils.isStringNonNull(vertAlign)) {
			switch (vertAlign) {
				case "top": {
					return Gravity.TOP;
				}
				case "middle": {
					// "middle" rather than "center" is the vertical keyword here. Passing "center"
					// returns the default.
					return Gravity.CENTER_VERTICAL;
				}
				case "bottom": {
					return Gravity.BOTTOM;
				}
			}
		}
		return defaultAlign;
	}

	public static GBCommerceSource getGbsettingsSectionsCommercesource(final String beaconId) {
		// commerceSource is read from the section selected by beaconId. The wrapped node is passed
		// to GBCommerceSource just as getObject returns it.
		JsonNode sourceNode = getObject(getGbsettingsSections(beaconId), "commerceSource");
		return new GBCommerceSource(sourceNode);
	}

	public static GBContentSource getGbsettingsSectionsAuthenticatedcontentsourceObject(final String beaconId) {
		// authenticatedContentSource is read per section in the same way as commerceSource.
		JsonNode sourceNode = getObject(getGbsettingsSections(beaconId), "authenticatedContentSource");
		return new GBContentSource(sourceNode);
	}

	private static JsonNode getGbsettingsNotfound() {
		return getObject(getGbsettings(), "notFound");
	}

	public static int getGbsettingsNotfoundBackgroundcolor() {
		return getColor(getGbsettingsNotfound(), "backgroundColor", Color.WHITE);
	}

	private static JsonNode getGbsettingsNotfoundImage404() {
		return getObject(getGbsettingsNotfound(), "image404");
	}

	public static String getGbsettingsNotfoundImage404Imageurl() {
		// Only the 3x image variant is read for the 404 image.
		return getImage3x(getGbsettingsNotfoundImage404());
	}

	public static boolean getGbsettingsNotfoundShowimage404() {
		// The 404 image is hidden unless "showImage404" is explicitly true.
		return getBool(getGbsettingsNotfound(), "showImage404", false);
	}

	public static String getGbsettingsNotfoundTitle() {
		return getString(getGbsettingsNotfound(), "title", "404");
	}

	public static String getGbsettingsNotfoundBaseline() {
		// The fallback is the localised "page not found" string from Languages. The title, by
		// contrast, falls back to the literal "404".
		return getString(getGbsettingsNotfound(), "baseline", Languages.getPageNotFound());
	}

	public static String getGbsettingsNotfoundText() {
		// An empty string is the fallback, so callers cannot tell an absent text from one that was
		// set to empty.
		return getString(getGbsettingsNotfound(), "text", "");
	}

	public static GBSettingsFont getGbsettingsNotfoundTextFont() {
		// Unlike the other fonts, this one is built with explicit defaults: black and size 15.
		// These apply when the textFont node does not supply a colour or size.
		return GBSettingsFont.Builder(getObject(getGbsettingsNotfound(), "textFont")).setDefaultColor(Color.BLACK).setDefaultSize(15).build();
	}

	public static int getGbsettingsNotfoundTitlecolor() {
		return getColor(getGbsettingsNotfound(), "titleColor", Color.BLACK);
	}

	public static boolean getGbsettingsSectionsDisplaycontact(String beaconID) {
		// The contact entry is shown by default when "displayContact" is absent.
		return getBool(getGbsettingsSections(beaconID), "displayContact", true);
	}

	private static JsonNode getGbsettingsSectionsOrder(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "order");
	}

	public static int getGbsettingsSectionsOrderListbackgroundcolor(String beaconID) {
		return getColor(getGbsettingsSectionsOrder(beaconID), "listBackgroundColor", Color.WHITE);
	}

	//region PUSH SETTINGS

	// Common Push Settings

	private static JsonNode getGbsettingsSectionsPush(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "push");
	}

	public static int getGbsettingsSectionsPushListbackgroundcolor(String beaconID) {
		// The fallback is not a constant. When the push section has no listBackgroundColor, the
		// order section's value is used, and that value in turn defaults to white. Changing the
		// order colour therefore also changes push screens that do not set their own colour.
		return getColor(getGbsettingsSectionsPush(beaconID), "listBackgroundColor", getGbsettingsSectionsOrderListbackgroundcolor(beaconID));
	}

	public static GBIconImage getGbsettingsSectionsPushIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsPush(beaconID), "icon"));
	}

	public static GBSettingsFont getGbsettingsSectionsPushTitlefont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPush(beaconID), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsPushTextfont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPush(beaconID), "textFont"));
	}


	// Empty Push Screen

	private static JsonNode getGbsettingsSectionsPushEmptyScreens(String beaconID) {
		return getObject(getGbsettingsSectionsPush(beaconID), "emptyScreens");
	}

	public static int getGbsettingsSectionsPushEmptyScreensListBackgroundColor(String beaconID) {
		// The empty push screens do not inherit from the push list colour above. They fall back
		// straight to white.
		return getColor(getGbsettingsSectionsPushEmptyScreens(beaconID), "listBackgroundColor", Color.WHITE);
	}

	public static GBSettingsFont getGbsettingsSectionsPushEmptyScreenTitlefont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsPushEmptyScreenTextfont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "textFont"));
	}

	public static GBIconImage getGbsettingsSectionsPushEmptyScreenPushDisableIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "pushDisableIcon"));
	}

	public static GBIconImage getGbsettingsSectionsPushEmptyScreenNoPushIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "noPushIcon"));
	}

	public static GBSettingsButton getGbsettingsSectionsPushEmptyScreenActivatePushButton(String beaconID) {
		return new GBSettingsButton(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "activatePushButton"));
	}

	// END PUSH SETTINGS

	//endregion



	public static String getGbsettingsSectionsRewriteUrl(String beaconID) {
		// The key is "rewritedUrl", and the getter returns an empty string when it is absent.
		return getString(getGbsettingsSections(beaconID), "rewritedUrl", "");
	}

	public static GBSettingsButton getGbsettingsSectionsBuyButton(final String beaconID) {
		return new GBSettingsButton(getObject(getGbsettingsSections(beaconID), "buyButton"));
	}

	public static JsonNode getGbsettingsConsent() {
		return getObject(getGbsettings(), "consent");
	}

	public static String getGbsettingsConsentAppId() {
		// An empty string is returned when no consent app id is configured.
		return getString(getGbsettingsConsent(), "consentAppId", "");
	}

	public static Boolean getGbsettingsTcFormEnabled() {
		// The terms-and-conditions form is disabled unless "tcFormEnabled" is explicitly true.
		return getBool(getGbsettingsConsent(), "tcFormEnabled", false);
	}

	private static JsonNode getGbsettingsSectionsContact(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "contact");
	}

	public static GBIconImage getGbsettingsSectionsContactIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsContact(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsShare(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "share");
	}

	public static GBIconImage getGbsettingsSectionsShareIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsShare(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsTerms(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "terms");
	}

	public static GBIconImage getGbsettingsSectionsTermsIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsTerms(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsPrivacy(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "privacy");
	}

	public static GBIconImage getGbsettingsSectionsPrivacyIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsPrivacy(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsLogout(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "logout");
	}

	public static GBIconImage getGbsettingsSectionsLogoutIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsLogout(beaconID), "icon"));
	}

	public static GBIconImage getGbsettingsSectionsSettingsIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsSettings(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsSubscribe(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "subscribe");
	}

	public static GBIconImage getGbsettingsSectionsSubscribeIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsSubscribe(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsRestore(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "restore");
	}

	public static GBIconImage getGbsettingsSectionsRestoreIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsRestore(beaconID), "icon"));
	}

	public static Boolean getGbsettingsSectionsDisplayShare(String beaconID) {
		// Sharing is shown by default when "displayShare" is absent.
		return getBool(getGbsettingsSections(beaconID), "displayShare", true);
	}

	public static Boolean getGbsettingsSectionsdisplayPush(String beaconID) {
		// Push is shown by default when "displayPush" is absent.
		return getBool(getGbsettingsSections(beaconID), "displayPush", true);
	}

	public static GBSettingsFont getGbsettingsSectionsSubscribedLabelFont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSections(beaconID), "subscribedLabelFont"));
	}

	public static int getGbsettingsSectionsSubscribedLabelBackgroundColor(String beaconID) {
		return getColor(getGbsettingsSections(beaconID), "subscribedLabelBackgroundColor", Color.WHITE);
	}

	public static JsonNode getGbsettingsSectionsAppsettings(String beaconID) {
		// This lookup differs from the other per-section getters. It reads the no-argument
		// sections node and uses beaconID as a child key, then reads "appSettings" under that
		// child. Every app-settings getter below depends on this path.
		JsonNode obj = getObject(getGbsettingsSections(), beaconID);
		return getObject(obj, "appSettings");
	}

	public static GBSettingsFont getGbsettingsSectionsAppsettingsTitlefont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsAppsettings(beaconID), "titleFont"));
	}

	public static int getGbsettingsSectionsAppsettingsOptionselectedcolor(String beaconID) {
		return getColor(getGbsettingsSectionsAppsettings(beaconID), "optionSelectedColor", Color.BLACK);
	}

	public static int getGbsettingsSectionsAppsettingsListbackgroundcolor(String beaconID) {
		return getColor(getGbsettingsSectionsAppsettings(beaconID), "listBackgroundColor", Color.WHITE);
	}

	public static JsonNode getGbsettingsSectionsAppsettingsDistance(String beaconID) {
		return getObject(getGbsettingsSectionsAppsettings(beaconID), "distance");
	}

	public static JsonNode getGbsettingsSectionsAppsettingsConsent(String beaconID) {
		return getObject(getGbsettingsSectionsAppsettings(beaconID), "consent");
	}

	public static JsonNode getGbsettingsSectionsAppsettingsClearcache(String beaconID) {
		return getObject(getGbsettingsSectionsAppsettings(beaconID), "clearCache");
	}

	public static JsonNode getGbsettingsSectionsAppsettingsDeletecache(String beaconID) {
		return getObject(getGbsettingsSectionsAppsettings(beaconID), "deleteCache");
	}

	public static GBIconImage getGbsettingsSectionsAppsettingsDistanceicon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsAppsettingsDistance(beaconID), "icon"));
	}

	public static GBIconImage getGbsettingsSectionsAppsettingsConsenticon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsAppsettingsConsent(beaconID), "icon"));
	}

	public static GBIconImage getGbsettingsSectionsAppsettingsClearcacheicon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsAppsettingsClearcache(beaconID), "icon"));
	}

	public static GBIconImage getGbsettingsSectionsAppsettingsDeletecacheicon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsAppsettingsDeletecache(beaconID), "icon"));
	}

	public static int getGbsettingsSectionsLogoutButtonColor(String beaconID) {
		return getColor(getGbsettingsSections(beaconID), "logoutButtonColor", Color.BLACK);
	}

	public static int getGbsettingsSectionsLogoutButtonBackgroundColor(String beaconID) {
		// A transparent default means no logout button background is drawn unless it is
		// configured. A gradient can still be supplied through the getter below.
		return getColor(getGbsettingsSections(beaconID), "logoutButtonBackgroundColor", Color.TRANSPARENT);
	}

	public static GBSettingsGradient getGbsettingsSectionsLogoutButtonBackgroundColorGradient(String beaconID) {
		return new GBSettingsGradient(getObject(getGbsettingsSections(beaconID), "logoutButtonBackgroundColorGradient"));
	}

	//region push settings settings

	private static JsonNode getGbsettingsSectionsPushSettings(String beaconID) {
		return getObject(getGbsettingsSectionsPush(beaconID), "settings");
	}

	public static int getGbsettingsSectionsPushSettingsListbackgroundcolor(String beaconID) {
		return getColor(getGbsettingsSectionsPushSettings(beaconID), "listBackgroundColor", Color.WHITE);
	}

	public static GBSettingsFont getGbsettingsSectionsPushSettingsTextfont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPushSettings(beaconID), "textFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsPushSettingsTitlefont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPushSettings(beaconID), "titleFont"));
	}

	public static int getGbsettingsSectionsPushSettingsToggleSelectedColor(String beaconID) {
		return getColor(getGbsettingsSectionsPushSettings(beaconID), "toggleSelectedColor", Color.BLACK);
	}

	//endregion push settings settings

	public static JsonNode getGbsettingsRestrictedContent() {
		return getObject(getGbsettings(), "restrictedContent");
	}

	public static JsonNode getGbsettingsRestrictedContentBackground() {
		return getObject(getGbsettingsRestrictedContent(), "background");
	}

	public static int getGbsettingsRestrictedContentBackgroundColor() {
		// A transparent default, so the restricted content has no background colour unless one is
		// configured.
		return getColor(getGbsettingsRestrictedContentBackground(), "color", Color.TRANSPARENT);
	}

	public static GBSettingsGradient getGbsettingsRestrictedContentBackgroundColorGradient() {
		return new GBSettingsGradient(getObject(getGbsettingsRestrictedContentBackground(), "colorGradient"));
	}

	//region RestrictedContent style

	public static String getGbsettingsRestrictedContentShape() {
		// An empty string is the fallback. Passed to getRestrictedContentShape, it falls through
		// every case and maps to SHARP.
		return getString(getGbsettingsRestrictedContent(), "shape", "");
	}

	public static float getGbsettingsRestrictedContentRadius() {
		// The radius falls back to 0 when it is absent.
		return getFloat(getGbsettingsRestrictedContent(), "radius", 0);
	}

	public static SettingsConstants.RestrictedContentShape getRestrictedContentShape(String restictedShapeStr) {
		try {
			// A null restictedShapeStr makes this switch throw NullPointerException. The catch
			// below logs it, and the method falls back to SHARP. Unknown strings skip the catch
			// and reach the same fallback without logging.
			switch (restictedShapeStr) {
				case "sharp": {
					return SettingsConstants.RestrictedContentShape.SHARP;
				}
				case "rounded": {
					return SettingsConstants.RestrictedContentShape.ROUNDED;
				}
				case "round": {
					return SettingsConstants.RestrictedContentShape.ROUND;
				}
				// CUSTOM exists only for restricted content. The premium sticker and subscription
				// shape parsers have no "custom" case, so "custom" maps to SHARP there.
				case "custom": {
					return SettingsConstants.RestrictedContentShape.CUSTOM;
				}
			}
		} catch (Exception e) {
			GBLog.v(TAG, "Restricted content shape impossible to get " + restictedShapeStr);
		}
		// SHARP is the result for null, empty and unrecognised input alike.
		return SettingsConstants.RestrictedContentShape.SHARP;
	}

	//endregion

	//region RestrictedContent content

	public static String getGbsettingsRestrictedContentTitleText() {
		// The fallback here is null, not an empty string. Callers must handle a missing title as
		// null.
		return getString(getGbsettingsRestrictedContent(), "titleText", null);
	}

	public static GBSettingsFont getGbsettingsRestrictedContentTitleFont() {
		return new GBSettingsFont(getObject(getGbsettingsRestrictedContent(), "titleFont"));
	}

	public static String getGbsettingsRestrictedContentSubtitleText() {
		// Also returns null when the value is absent, like the title text.
		return getString(getGbsettingsRestrictedContent(), "subtitleText", null);
	}

	public static GBSettingsFont getGbsettingsRestrictedContentSubtitleFont() {
		return new GBSettingsFont(getObject(getGbsettingsRestrictedContent(), "subtitleFont"));
	}

	//endregion

	//region RestrictedContent buttons

	public static GBSettingsButton getGbsettingsRestrictedContentSubscriptionButton() {
		return new GBSettingsButton(getObject(getGbsettingsRestrictedContent(), "subscriptionButton"));
	}

	public static GBSettingsButton getGbsettingsRestrictedContentLoginButton() {
		return new GBSettingsButton(getObject(getGbsettingsRestrictedContent(), "loginButton"));
	}

	public static JsonNode getGbsettingsRestrictedContentObstrusiveBackground() {
		return getObject(getGbsettingsRestrictedContent(), "obstrusiveBackground");
	}

	public static int getGbsettingsRestrictedContentObstrusiveBackgroundColor() {
		// The default is black at full opacity (the opacity getter below defaults to 1). When
		// neither value is configured, the overlay fully covers what lies beneath it.
		return getColor(getGbsettingsRestrictedContentObstrusiveBackground(), "color", Color.BLACK);
	}

	public static float getGbsettingsRestrictedContentObstrusiveBackgroundOpacity() {
		// The fallback of 1 is full opacity, which is the opposite of the transparent default used
		// for other backgrounds in this class.
		return getFloat(getGbsettingsRestrictedContentObstrusiveBackground(), "opacity", 1);
	}

	//endregion

	//region RestrictedContent premium sticker

	public static JsonNode getGbsettingsRestrictedContentPremiumSticker() {
		return getObject(getGbsettingsRestrictedContent(), "premiumSticker");
	}

	public static Boolean getGbsettingsRestrictedContentPremiumStickerShowIcon() {
		// The icon is hidden unless "showIcon" is explicitly set to true.
		return getBool(getGbsettingsRestrictedContentPremiumSticker(), "showIcon", false);
	}

	public static GBIconImage getGbsettingsRestrictedContentPremiumStickerIcon() {
		return new GBIconImage(getObject(getGbsettingsRestrictedContentPremiumSticker(), "icon"));
	}

	public static int getGbsettingsRestrictedContentPremiumStickerIconColor() {
		return getColor(getGbsettingsRestrictedContentPremiumSticker(), "iconColor", Color.BLACK);
	}

	public static GBSettingsGradient getGbsettingsRestrictedContentPremiumStickerIconColorGradient() {
		return new GBSettingsGradient(getObject(getGbsettingsRestrictedContentPremiumSticker(), "iconColorGradient"));
	}

	private static JsonNode getGbsettingsRestrictedContentPremiumStickerLogo() {
		return getObject(getGbsettingsRestrictedContentPremiumSticker(), "logo");
	}

	public static String getGbsettingsRestrictedContentPremiumStickerLogoUrl() {
		// Only the 3x image variant is read for the sticker logo.
		return getImage3x(getGbsettingsRestrictedContentPremiumStickerLogo());
	}

	public static JsonNode getGbsettingsRestrictedContentPremiumStickerBackground() {
		return getObject(getGbsettingsRestrictedContentPremiumSticker(), "background");
	}

	public static int getGbsettingsRestrictedContentPremiumStickerBackgroundColor() {
		// A transparent default means the sticker has no background unless a colour or gradient is
		// set.
		return getColor(getGbsettingsRestrictedContentPremiumStickerBackground(), "color", Color.TRANSPARENT);
	}

	public static GBSettingsGradient getGbsettingsRestrictedContentPremiumStickerBackgroundColorGradient() {
		return new GBSettingsGradient(getObject(getGbsettingsRestrictedContentPremiumStickerBackground(), "colorGradient"));
	}

	//region Premium sticker style

	public static SettingsConstants.PremiumStickerShape getPremiumStickerShape(String premiumStickerStyleStr) {
		try {
			// A null input throws here. The exception is caught, logged and mapped to SHARP. Only
			// "sharp", "rounded" and "round" are recognised.
			switch (premiumStickerStyleStr) {
				case "sharp": {
					return SettingsConstants.PremiumStickerShape.SHARP;
				}
				case "rounded": {
					return SettingsConstants.PremiumStickerShape.ROUNDED;
				}
				case "round": {
					return SettingsConstants.PremiumStickerShape.ROUND;
				}
			}
		} catch (Exception e) {
			GBLog.v(TAG, "Premium sticker shape impossible to get " + premiumStickerStyleStr);
		}
		// SHARP is the result for null, empty and unrecognised input.
		return SettingsConstants.PremiumStickerShape.SHARP;
	}

	public static String getGbsettingsRestrictedContentPremiumStickerShape() {
		// The empty-string fallback maps to SHARP in getPremiumStickerShape.
		return getString(getGbsettingsRestrictedContentPremiumSticker(), "shape", "");
	}

	//endregion Premium sticker style

	//region Premium sticker detail

	public static JsonNode getGbsettingsRestrictedContentPremiumStickerDetail() {
		return getObject(getGbsettingsRestrictedContentPremiumSticker(), "detail");
	}

	public static String getGbsettingsRestrictedContentPremiumStickerDetailText() {
		return getString(getGbsettingsRestrictedContentPremiumStickerDetail(), "text", "");
	}

	public static GBSettingsFont getGbsettingsRestrictedContentPremiumStickerDetailTextFont() {
		return new GBSettingsFont(getObject(getGbsettingsRestrictedContentPremiumStickerDetail(), "textFont"));
	}

	//endregion Premium sticker detail

	//endregion RestrictedContent premium sticker

	//region subscription

	public static JsonNode getGbsettingsSubscription() {
		return getObject(getGbsettings(), "subscription");
	}

	//region general

	public static GBSettingsFont getGbsettingsSubscriptionTitleFont() {
		return new GBSettingsFont(getObject(getGbsettingsSubscription(), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSubscriptionTextFont() {
		return new GBSettingsFont(getObject(getGbsettingsSubscription(), "textFont"));
	}

	public static GBSettingsFont getGbsettingsSubscriptionLinkFont() {
		return new GBSettingsFont(getObject(getGbsettingsSubscription(), "linkFont"));
	}

	public static int getGbsettingsSubscriptionCloseIconColor() {
		// A transparent default makes the close icon invisible unless a colour is configured.
		return getColor(getGbsettingsSubscription(), "closeIconColor", Color.TRANSPARENT);
	}

	public static String getGbsettingsSubscriptionShape() {
		// The empty-string fallback maps to SHARP in getSubscriptionShape.
		return getString(getGbsettingsSubscription(), "shape", "");
	}

	public static SettingsConstants.SubscriptionShape getSubscriptionShape(String subStyleStr) {
		try {
			// A null subStyleStr throws here. The exception is caught, logged and mapped to SHARP.
			switch (subStyleStr) {
				case "sharp": {
					return SettingsConstants.SubscriptionShape.SHARP;
				}
				case "rounded": {
					return SettingsConstants.SubscriptionShape.ROUNDED;
				}
				case "round": {
					return SettingsConstants.SubscriptionShape.ROUND;
				}
			}
		} catch (Exception e) {
			GBLog.v(TAG, "Subscription Style impossible to get " + subStyleStr);
		}
		// SHARP is the result for null, empty and unrecognised input.
		return SettingsConstants.SubscriptionShape.SHARP;
	}

	//endregion general

	//endregion subscription

    /**
     * Returns a boxed Boolean while the other flags here return primitives. The value itself is
     * false when unset.
     */
    public static Boolean getGbsettingsSubscriptionShadowEnabled() {
        return getBool(
                getGbsettingsSubscription(),
                "shadowEnabled",
                false);
    }

    public static JsonNode getGbsettingsSubscriptionSeparator() {
        return getObject(
                getGbsettingsSubscription(),
                "separator");
    }

    /**
     * A missing separator colour yields 0, which is fully transparent black.
     */
    public static int getGbsettingsSubscriptionSeparatorColor() {
        return getColor(
                getGbsettingsSubscriptionSeparator(),
                "color",
                0);
    }

    public static JsonNode getGbsettingsSubscriptionBackground() {
        return getObject(
                getGbsettingsSubscription(),
                "background");
    }

    /**
     * 0 when unset, so an unconfigured background colour draws nothing.
     */
    public static int getGbsettingsSubscriptionBackgroundColor() {
        return getColor(getGbsettingsSubscriptionBackground(), "color", 0);
    }

    public static GBSettingsGradient getGbsettingsSubscriptionBackgroundColorGradient() {
        return new GBSettingsGradient(
                getObject(
                        getGbsettingsSubscriptionBackground(),
                        "colorGradient"));
    }

    private static JsonNode getGbsettingsSubscriptionBackgroundImage() {
        return getObject(
                getGbsettingsSubscriptionBackground(),
                "image");
    }

    /**
     * Takes the 3x-density image URL from the background image node.
     */
    public static String getGbsettingsSubscriptionBackgroundImageUrl() {
        return getImage3x(
                getGbsettingsSubscriptionBackgroundImage());
    }

    public static String[] getGbsettingsSubscriptionOrder() {
        return getStringArray(
                getGbsettingsSubscription(),
                "subscriptionOrder");
    }

    public static JsonNode getGbsettingsSubscriptionContent() {
        return getObject(
                getGbsettingsSubscription(),
                "subscriptionContent");
    }

    private static JsonNode getGbsettingsSubscriptionContentLogo() {
        return getObject(
                getGbsettingsSubscriptionContent(),
                "logo");
    }

    public static String getGbsettingsSubscriptionContentLogoUrl() {
        // Takes the 3x-density image URL from the content logo node.
        return getImage3x(
                getGbsettingsSubscriptionContentLogo());
    }

    public static String getGbsettingsSubscriptionContentTitle() {
        // An empty string, not null, when the content has no title, so callers can test with
        // isEmpty.
        return getString(
                getGbsettingsSubscriptionContent(),
                "title",
                "");
    }

    public static String getGbsettingsSubscriptionContentDescription() {
        return getString(
                getGbsettingsSubscriptionContent(),
                "description",
                "");
    }

    public static String getGbsettingsSubscriptionContentTerms() {
        return getString(
                getGbsettingsSubscriptionContent(),
                "terms",
                "");
    }

    public static String[] getGbsettingsSubscriptionLinksOrder() {
        return getStringArray(
                getGbsettingsSubscriptionContent(),
                "linksOrder");
    }

    public static JsonNode getGbsettingsSubscriptionContentLinks() {
        return getObject(
                getGbsettingsSubscriptionContent(),
                "links");
    }

    /**
     * Looks up one link by its key inside the content links node. The ids are expected to come
     * from getGbsettingsSubscriptionLinksOrder, which gives the display order.
     */
    public static GBLink getGbsettingsSubscriptionContentLinks(final String id) {
        return new GBLink(getObject(
                getGbsettingsSubscriptionContentLinks(),
                id));
    }

    public static JsonNode getGbsettingsSubscriptions() {
        return getObject(
                getGbsettingsSubscription(),
                "subscriptions");
    }

    /**
     * Returns the node for one subscription key. Its sibling subscriptionOrder array lists the
     * keys in display order.
     */
    public static JsonNode getGbsettingsSubscriptions(final String id) {
        return getObject(
                getGbsettingsSubscriptions(),
                id);
    }

    public static GBSettingsFont getGbsettingsSubscriptionsTitleFont(final String id) {
        return new GBSettingsFont(getObject(
                getGbsettingsSubscriptions(id),
                "titleFont"));
    }

    public static GBSettingsFont getGbsettingsSubscriptionsTextFont(final String id) {
        return new GBSettingsFont(getObject(
                getGbsettingsSubscriptions(id),
                "textFont"));
    }

    public static JsonNode getGbsettingsSubscriptionsBackground(final String id) {
        return getObject(
                getGbsettingsSubscriptions(id),
                "background");
    }

    public static int getGbsettingsSubscriptionsBackgroundColor(final String id) {
        // 0 when the subscription entry has no background colour.
        return getColor(getGbsettingsSubscriptionsBackground(id), "color", 0);
    }

    public static GBSettingsGradient getGbsettingsSubscriptionsBackgroundColorGradient(final String id) {
        return new GBSettingsGradient(
                getObject(
                        getGbsettingsSubscriptionsBackground(id),
                        "colorGradient"));
    }

    public static GBSettingsButton getGbsettingsSubscriptionsActionButton(final String id) {
        return new GBSettingsButton(getObject(
                getGbsettingsSubscriptions(id),
                "actionButton"));
    }

    public static JsonNode getGbsettingsSubscriptionsSubscriptionContent(final String id) {
        return getObject(
                getGbsettingsSubscriptions(id),
                "subscriptionContent");
    }

    public static String getGbsettingsSubscriptionsSubscriptionContentTitle(final String id) {
        // Per-subscription title; empty when unset, not inherited from the shared content title.
        return getString(
                getGbsettingsSubscriptionsSubscriptionContent(id),
                "title",
                "");
    }

    public static String getGbsettingsSubscriptionsSubscriptionContentDescription(final String id) {
        return getString(
                getGbsettingsSubscriptionsSubscriptionContent(id),
                "description",
                "");
    }

    public static JsonNode getGbsettingsSubscriptionsSubscriptionContentActionButton(final String id) {
        return getObject(
                getGbsettingsSubscriptionsSubscriptionContent(id),
                "actionButton");
    }

    public static String getGbsettingsSubscriptionsSubscriptionContentActionButtonTitle(final String id) {
        // Empty when the subscription's content action button has no title.
        return getString(
                getGbsettingsSubscriptionsSubscriptionContentActionButton(id),
                "title",
                "");
    }

    public static JsonNode getGbsettingsDesignComponents() {
        return getObject(
                getGbsettings(),
                "designComponents");
    }

    public static JsonNode getGbsettingsDesignComponentsTextFieldNode() {
        return getObject(
                getGbsettingsDesignComponents(),
                "textField");
    }

    public static JsonNode getGbsettingsDesignComponentsDatePickerNode() {
        return getObject(
                getGbsettingsDesignComponents(),
                "datePicker");
    }

    public static JsonNode getGbsettingsDesignComponentsCheckboxNode() {
        return getObject(
                getGbsettingsDesignComponents(),
                "checkbox");
    }

    public static JsonNode getGbsettingsDesignComponentsDropdownNode() {
        return getObject(
                getGbsettingsDesignComponents(),
                "dropdown");
    }

    public static JsonNode getGbsettingsSectionsDropdownNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "dropdown");
    }

    /**
     * Resolution order is section dropdown first, then the global designComponents dropdown. The
     * global node is only read when the section has none, so a section value fully replaces the
     * global one rather than merging with it.
     */
    public static GBSettingsField getGbsettingsSectionsDropdown(final String id) {
        JsonNode root = getGbsettingsSectionsDropdownNode(id);
        if (root == null) {
            root = getGbsettingsDesignComponentsDropdownNode();
        }

        return new GBSettingsField(root);
    }

    public static JsonNode getGbsettingsSectionsFieldNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "field");
    }

    /**
     * A section "field" falls back to the global designComponents textField node, not to a node
     * named "field". Renaming either key breaks the fallback silently.
     */
    public static GBSettingsField getGbsettingsSectionsField(final String id) {
        JsonNode root = getGbsettingsSectionsFieldNode(id);
        if (root == null) {
            root = getGbsettingsDesignComponentsTextFieldNode();
        }

        return new GBSettingsField(root);
    }

    public static JsonNode getGbsettingsSectionsDatePickerNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "datePicker");
    }

    /**
     * Same pattern as the dropdown: the section datePicker node wins, otherwise the global
     * designComponents datePicker is used.
     */
    public static GBSettingsField getGbsettingsSectionsDatePicker(final String id) {
        JsonNode root = getGbsettingsSectionsDatePickerNode(id);
        if (root == null) {
            root = getGbsettingsDesignComponentsDatePickerNode();
        }

        return new GBSettingsField(root);
    }

    public static JsonNode getGbsettingsShape() {
        return getObject(
                getGbsettings(),
                "shape");
    }

    public static JsonNode getGbsettingsShadow() {
        return getObject(
                getGbsettings(),
                "shadow");
    }

    /**
     * Returns the section shape node, or the global shape node when the section has none. It can
     * still return null when neither exists, so callers must accept a null node.
     */
    public static JsonNode getGbsettingsSectionsShapeNode(final String id) {
        JsonNode root = getObject(
                getGbsettingsSections(id),
                "shape");
        if (root == null) {
            root = getGbsettingsShape();
        }

        return root;
    }

    /**
     * When neither the section nor the global settings define a shape, SHARP is passed as the
     * default type.
     */
    public static GBSettingsShape getGbsettingsSectionsShape(final String id) {
        return new GBSettingsShape(
                getGbsettingsSectionsShapeNode(id),
                GBUIShape.ShapeType.SHARP);
    }

    public static JsonNode getGbsettingsSectionsShadowNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "shadow");
    }

    /**
     * No fallback here; a section without a shadow node yields a shadow built from null. Use the
     * WithFallback variant to inherit the global shadow.
     */
    public static GBSettingsShadow getGbsettingsSectionsShadow(final String id) {
        return new GBSettingsShadow(
                getGbsettingsSectionsShadowNode(id));
    }

    /**
     * Section shadow first, global shadow second. The result can still be built from null when
     * neither is defined.
     */
    public static GBSettingsShadow getGbsettingsSectionsShadowWithFallback(final String id) {
        JsonNode root = getGbsettingsSectionsShadowNode(id);
        if (root == null) {
            root = getGbsettingsShadow();
        }
        return new GBSettingsShadow(root);
    }

    public static boolean getGbsettingsDisablePipAndroid() {
        // Defaults to false, so picture-in-picture stays allowed unless the settings disable it.
        return getBool(
                getGbsettings(),
                "disablePipAndroid",
                false
        );
    }

    public static JsonNode getGbsettingsSectionsSubscription(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "subscription");
    }

    public static GBIconImage getGbsettingsSectionsSubscriptionIcon(final String id) {
        return new GBIconImage(getObject(
                getGbsettingsSectionsSubscription(id),
                "icon"));
    }

    public static boolean getGbsettingsSectionsShowCurrentUser(final String id) {
        return getBool(
                getGbsettingsSections(id),
                "showCurrentUser",
                false);
    }

    public static boolean getGbsettingsSectionsShowCovers(final String id) {
        // Covers are shown unless the section explicitly disables them, while showCurrentUser
        // defaults to off.
        return getBool(
                getGbsettingsSections(id),
                "showCovers",
                true);
    }

    public static JsonNode getGbsettingsSectionsMapSlider(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "mapSlider");
    }

    /**
     * The map slider is off unless the section's mapSlider node enables it.
     */
    public static boolean getGbsettingsSectionsMapSliderEnabled(final String id) {
        return getBool(
                getGbsettingsSectionsMapSlider(id),
                "enabled",
                false);
    }

    public static int getGbsettingsSectionsMapSliderCellBackgroundColor(final String id) {
        // A list background colour of 0 is treated as unset and replaced by white. A section whose
        // list background is transparent black (0) therefore still gets white map slider cells
        // rather than invisible ones.
        int defaultColor = getGbsettingsSectionsListbackgroundcolor(id);
        if (defaultColor == 0) {
            defaultColor = Color.WHITE;
        }

        // The section's own map slider colour wins. The list-derived default only applies when the
        // slider node has no cellBackgroundColor.
        return getColor(
                getGbsettingsSectionsMapSlider(id),
                "cellBackgroundColor",
                defaultColor);
    }

    /**
     * The slider title font is built with the section's title font as its fallback, so an unset
     * slider font follows the list cell font.
     */
    public static GBSettingsFont getGbsettingsSectionsMapSliderCellTitleFont(final String id) {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsSectionsMapSlider(id),
                        "titleFont"),
                getGbsettingsSectionsTitlefont(id));
    }

    /**
     * Same as the title font, with the section subtitle font as the fallback.
     */
    public static GBSettingsFont getGbsettingsSectionsMapSliderCellSubtitleFont(final String id) {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsSectionsMapSlider(id),
                        "subtitleFont"),
                getGbsettingsSectionsSubtitlefont(id));
    }

    /**
     * The slider's own shape node is passed together with the resolved section shape, which
     * already includes the global fallback. The chain is therefore slider, then section, then
     * global, then SHARP.
     */
    public static GBSettingsShape getGbsettingsSectionsMapSliderCellShape(final String id) {
        JsonNode root = getObject(
                getGbsettingsSectionsMapSlider(id),
                "shape"
        );
        return new GBSettingsShape(root, getGbsettingsSectionsShape(id));
    }

    /**
     * The fallback stops at the section shadow node and does not reach the global shadow. With no
     * slider shadow and no section shadow, the node passed on is null.
     */
    public static GBSettingsShadow getGbsettingsSectionsMapSliderCellShadow(final String id) {
        JsonNode root = getObject(
                getGbsettingsSectionsMapSlider(id),
                "shadow");

        if (root == null) {
            root = getGbsettingsSectionsShadowNode(id);
        }

        return new GBSettingsShadow(root);
    }

    /**
     * A missing key is read as "horizontal" before the type lookup. The animation therefore
     * defaults to horizontal unless the setting names another value.
     */
    public static SettingsConstants.DetailOpeningAnimationType getGbsettingsDetailopeninganimation() {
        return SettingsConstants.DetailOpeningAnimationType.getType(
                getString(
                        getGbsettings(),
                        "detailOpeningAnimation",
                        "horizontal")
        );
    }

    public static JsonNode getGbsettingsSectionsPlaceholder(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "placeholder");
    }

    public static GBSettingsImage getGbsettingsSectionsPlaceholderImage(final String id) {
        return new GBSettingsImage(
                getObject(
                        getGbsettingsSectionsPlaceholder(id),
                        "image"));
    }

    private static JsonNode getGbsettingsSectionsInfostopNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "infosTop");
    }

    /**
     * Info lines default to enabled; a section must set enabled to false to hide them.
     */
    public static boolean getGbsettingsSectionsInfostopEnabled(final String id) {
        return getBool(
                getGbsettingsSectionsInfostopNode(id),
                "enabled",
                true);
    }

    public static String getGbsettingsSectionsInfostopTemplate(final String id) {
        return getString(
                getGbsettingsSectionsInfostopNode(id),
                "template",
                "");
    }

    public static JsonNode getGbsettingsSectionsInfosBottomNode(final String id) {
        return getObject(getGbsettingsSections(id), "infosBottom");
    }

    public static boolean getGbsettingsSectionsInfosBottomenabled(final String id) {
        return getBool(
                getGbsettingsSectionsInfosBottomNode(id),
                "enabled",
                true);
    }

    public static String getGbsettingsSectionsInfosBottomtemplate(final String id) {
        // Unlike infosTop, whose template defaults to empty, the bottom line defaults to the
        // [SUMMARY] template.
        return getString(
                getGbsettingsSectionsInfosBottomNode(id),
                "template",
                "[SUMMARY]");
    }

    public static JsonNode getGbsettingsSectionsInfosBottom2Node(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "infosBottom2");
    }

    public static boolean getGbsettingsSectionsInfosBottom2enabled(final String id) {
        return getBool(
                getGbsettingsSectionsInfosBottom2Node(id),
                "enabled",
                true);
    }

    public static String getGbsettingsSectionsInfosBottom2template(final String id) {
        // The second bottom line defaults to the "[AUTHOR], [DATE]" template when the section sets
        // none.
        return getString(
                getGbsettingsSectionsInfosBottom2Node(id),
                "template",
                "[AUTHOR], [DATE]");
    }


    /**
     * Same lookup as the one-argument form, with the default chosen by the caller instead of
     * "[AUTHOR], [DATE]".
     */
    public static String getGbsettingsSectionsInfosBottom2template(final String id, final String fallback) {
        return getString(
                getGbsettingsSectionsInfosBottom2Node(id),
                "template",
                fallback);
    }

    /**
     * The timer font defaults to white with size 0 when the section gives no values.
     */
    public static GBSettingsFont getGbsettingsSectionsTimerFont(final String id) {
        return GBSettingsFont.Builder(getObject(getGbsettingsSections(id), "timerFont"))
                .setDefaultColor(Color.WHITE)
                .setDefaultSize(0)
                .build();
    }

    public static JsonNode getGbsettingsSectionsPlayIconNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "playIcon");
    }

    /**
     * The background defaults to transparent, so only the icon glyph shows unless configured.
     */
    public static int getGbsettingsSectionsPlayIconBackgroundColor(final String id) {
        return getColor(
                getGbsettingsSectionsPlayIconNode(id),
                "backgroundColor",
                android.graphics.Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionsPlayIconColor(final String id) {
        // An unset play icon colour takes the list background colour. That colour may itself be 0
        // here, since no white substitution is made as for slider cells.
        return getColor(
                getGbsettingsSectionsPlayIconNode(id),
                "color",
                getGbsettingsSectionsListbackgroundcolor(id));
    }

    public static JsonNode getGbsettingsSectionsPauseIconNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "pauseIcon");
    }

    public static int getGbsettingsSectionsPauseIconBackgroundColor(final String id) {
        return getColor(
                getGbsettingsSectionsPauseIconNode(id),
                "backgroundColor",
                Color.TRANSPARENT);
    }

    /**
     * Mirrors the play icon: an unset colour takes the list background colour, unchanged even when
     * it is 0.
     */
    public static int getGbsettingsSectionsPauseIconColor(final String id) {
        return getColor(
                getGbsettingsSectionsPauseIconNode(id),
                "color",
                getGbsettingsSectionsListbackgroundcolor(id));
    }

    public static JsonNode getGbsettingsSectionsActionIconNode(final String id) {
        return getObject(
                getGbsettingsSections(id),
                "actionIcon");
    }

    public static int getGbsettingsSectionsActionIconSelectedColor(final String id) {
        // The selected and normal action icon colours both default to white, so they look the same
        // unless configured.
        return getColor(
                getGbsettingsSectionsActionIconNode(id),
                "selectedColor",
                Color.WHITE);
    }

    public static int getGbsettingsSectionsActionIconColor(final String id) {
        return getColor(
                getGbsettingsSectionsActionIconNode(id),
                "color",
                Color.WHITE);
    }

    public static JsonNode getGbsettingsWalkthroughNode() {
        return getObject(
                getGbsettings(),
                "walkthrough");
    }

    public static SettingsConstants.WalkthoughTemplateType getGbsettingsWalkthroughTemplate() {
        // The template is parsed from the walkthrough node's "template" key by
        // getWalkthroughTemplate.
        return getWalkthroughTemplate(getGbsettingsWalkthroughNode(), "template");
    }

    public static GBSettingsBackground getGbsettingsWalkthroughBackground() {
        return new GBSettingsBackground(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "background"));
    }

    public static SettingsConstants.WalkthroughContentAlign getGbsettingsWalkthroughContentalign() {
        // A missing contentAlign passes an empty string to getType. Whatever getType returns for
        // "" is the effective default.
        return SettingsConstants.WalkthroughContentAlign.getType(getString(getGbsettingsWalkthroughNode(), "contentAlign", ""));
    }

    public static String getGbsettingsWalkthroughTitle() {
        return getString(
                getGbsettingsWalkthroughNode(),
                "title",
                "");
    }

    public static GBSettingsFont getGbsettingsWalkthroughTitlefont() {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "titleFont"));
    }

    public static JsonNode getGbsettingsWalkthroughLogoNode() {
        return getObject(
                getGbsettingsWalkthroughNode(),
                "logo");
    }

    public static String getGbsettingsWalkthroughLogoImageurl() {
        // Takes the 3x-density image URL from the walkthrough logo node.
        return getImage3x(
                getGbsettingsWalkthroughLogoNode());
    }

    public static GBSettingsFont getGbsettingsWalkthroughSteptitlefont() {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "stepTitleFont"));
    }

    public static GBSettingsFont getGbsettingsWalkthroughStepdescriptionfont() {
        return new GBSettingsFont(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "stepDescriptionFont"));
    }

    public static boolean getGbsettingsWalkthroughSkipbuttonenabled() {
        // The skip button is shown by default; only an explicit false hides it.
        return getBool(
                getGbsettingsWalkthroughNode(),
                "skipButtonEnabled",
                true);
    }

    public static GBSettingsButton getGbsettingsWalkthroughSkipbutton() {
        return new GBSettingsButton(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "skipButton"));
    }

    public static GBSettingsButton getGbsettingsWalkthroughNextbutton() {
        return new GBSettingsButton(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "nextButton"));
    }

    public static GBSettingsEffectImage getGbsettingsWalkthroughEffectimage() {
        return new GBSettingsEffectImage(
                getObject(
                        getGbsettingsWalkthroughNode(),
                        "effectImage"));
    }

    public static JsonNode getGbsettingsWalkthroughPagerNode() {
        return getObject(
                getGbsettingsWalkthroughNode(),
                "pager");
    }

    public static int getGbsettingsWalkthroughPagerOncolor() {
        // The pager "on" dot defaults to white when the walkthrough pager node has no onColor.
        return getColor(
                getGbsettingsWalkthroughPagerNode(),
                "onColor",
                Color.WHITE);
    }

    public static String[] getGbsettingsWalkthroughStepsorder() {
        return getStringArray(
                getGbsettingsWalkthroughNode(),
                "stepsOrder");
    }

    public static JsonNode getGbsettingsWalkthroughStepsNode() {
        return getObject(
                getGbsettingsWalkthroughNode(),
                "steps");
    }

    /**
     * Step ids are expected to come from getGbsettingsWalkthroughStepsorder, which holds the order
     * the steps are shown in. The steps node itself is keyed by id.
     */
    public static GBSettingsWalkthroughStep getGbsettingsWalkthroughSteps(final String id) {
        return new GBSettingsWalkthroughStep(getObject(getGbsettingsWalkthroughStepsNode(), id));
    }

    public static GBLink getGbsettingsSectionRedirectionlink(final String id) {
        return new GBLink(getObject(getGbsettingsSections(id), "redirectionLink"));
    }

    private static JsonNode getGbsettingsSectionToolbar(final String id) {
        return getObject(getGbsettingsSections(id), "toolbar");
    }

    public static int getGbsettingsSectionToolbarBackgroundcolor(final String id) {
        // Toolbar colours all default to transparent, so an unconfigured toolbar draws no
        // background and icons must be coloured explicitly.
        return getColor(getGbsettingsSectionToolbar(id), "backgroundColor", Color.TRANSPARENT);
    }

    private static JsonNode getGbsettingsSectionToolbarIcons(final String id) {
        return getObject(getGbsettingsSectionToolbar(id), "icons");
    }

    public static int getGbsettingsSectionToolbarIconsNormalcolor(final String id) {
        return getColor(getGbsettingsSectionToolbarIcons(id), "normalColor", Color.TRANSPARENT);
    }

    public static int getGbsettingsSectionToolbarIconsSelectedcolor(final String id) {
        return getColor(getGbsettingsSectionToolbarIcons(id), "selectedColor", Color.TRANSPARENT);
    }

    public static JsonNode getGbsettingsSectionsPushPlaceholder(final String id) {
        // Reads the placeholder under the section's push node, not the section's own placeholder
        // node.
        return getObject(getGbsettingsSectionsPush(id), "placeholder");
    }

    public static GBSettingsImage getGbsettingsSectionsPushPlaceholderImage(final String id) {
        return new GBSettingsImage(getObject(getGbsettingsSectionsPushPlaceholder(id), "image"));
    }

    public static JsonNode getGbsettingsSectionsDetailShadowNode(final String id)
    {
        return getObject(getGbsettingsSectionDetail(id), "shadow");
    }

    /**
     * Same two-level rule as the section shadow, but the first level is the section's detail node,
     * not the section node itself.
     */
    public static GBSettingsShadow getGbsettingsSectionsDetailShadowWithFallback(final String id) {
        JsonNode root = getGbsettingsSectionsDetailShadowNode(id);
        if (root == null) {
            root = getGbsettingsShadow();
        }
        return new GBSettingsShadow(root);
    }

    public static boolean getGbsettingsNativevideotagdisabled() {
        // App-wide default for sections whose detail node does not set the flag; false when unset.
        return getBool(getGbsettings(), "nativeVideoTagDisabled",  false);
    }

    /**
     * A detail-level value overrides the app-wide flag. When the detail node lacks the key, the
     * app-wide value, itself defaulting to false, is used.
     */
    public static boolean getGbsettingsSectionsDetailNativevideotagdisabled(final String id) {
        return getBool(getGbsettingsSectionDetail(id), "nativeVideoTagDisabled",  getGbsettingsNativevideotagdisabled());
    }
}
