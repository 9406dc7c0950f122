package com.obvizo.v2.core.common.utils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * The tokens of the settings' HTML templates: "[NAME]" replaced by an item's attribute.
 */
public class TokenSystem {

    /** Replaces each "[KEY]" by its value (nothing for a null value). */
    public static String replaceAttributes(String html, Map<String, String> replacements) {
        if (html == null) {
            return null;
        }
        // Entries are applied in the map's iteration order. A value that contains another "[KEY]"
        // can be replaced by a later entry.
        for (Map.Entry<String, String> replacement : replacements.entrySet()) {
            html = html.replace("[" + replacement.getKey() + "]", replacement.getValue() != null ? replacement.getValue() : "");
        }
        return html;
    }

    /** Replaces "[KEY]" by the values of the item's extended attributes (a JSON object text). */
    public static String replaceExtendedAttributes(String html, String extendedAttributes) {
        if (html == null || !Utils.isStringValid(extendedAttributes)) {
            return html;
        }
        try {
            JSONObject attributes = new JSONObject(extendedAttributes);
            Iterator<String> keys = attributes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                html = html.replace("[" + key + "]", attributes.optString(key, ""));
                // The key is also applied in capitals, so a key "price" fills both "[price]" and
                // "[PRICE]".
                html = html.replace("[" + key.toUpperCase() + "]", attributes.optString(key, ""));
            }
        } catch (Exception e) {
            // The constructor throws before any replacement, so text that is not a JSON object
            // comes back unchanged.
            GBLog.w("TokenSystem", "extended attributes are not a JSON object: " + extendedAttributes);
        }
        return html;
    }

    /** Removes the tokens left ("[NAME]" in capitals, digits and "_"). */
    public static String removeEmptyTokens(String html) {
        // Only tokens in capitals, digits and "_" are removed, such as "[DATE_START1]"; "[price]"
        // stays in the text.
        return html != null ? html.replaceAll("\\[[A-Z0-9_]+\\]", "") : null;
    }
}
