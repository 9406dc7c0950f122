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
}
