package com.obvizo.v2.core.html.utils;

import org.json.JSONObject;

/**
 * Helpers for the parameters that plugin pages send to the bridge (a JSON text) and the values
 * sent back to them.
 */
public class PluginUtils {

    /**
     * The value of key in the JSON text params, as text; "" when absent or when params is no JSON.
     */
    public static String getStringFromParams(String params, String key) {
        // A null text or key answers "" without parsing.
        if (params == null || key == null) {
            return "";
        }
        try {
            // optString gives non-text values as their text (a number 5 gives "5"); text that is
            // no JSON object throws and ends in the catch below.
            return new JSONObject(params).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A text value for a JSON answer: null becomes "".
     */
    public static String refactJsonValueString(String value) {
        return value == null ? "" : value;
    }

    /**
     * A text escaped to be written inside a javascript string literal of an answer.
     */
    public static String refractJsonWithEscape(String value) {
        if (value == null) {
            return "";
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again: a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }
}
