package com.obvizo.v2.core.common.utils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in their different forms.
 */
public class ParamsUtils {

    /**
     * The first-level keys of a JSON body with their values as text (objects and arrays as their
     * JSON); an empty map for null.
     */
    public static Map<String, String> getMapFromJSONObjectParams(JSONObject params) {
        // LinkedHashMap keeps the keys in the order the JSONObject gave them.
        final Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            final Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                // A JSON null value becomes the text "null" here, not an empty text.
                map.put(key, params.optString(key));
            }
        }
        return map;
    }
}
