package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

/**
 * The value a variant takes for one option of its product: {"label", "option": {"id", "name",
 * "position"}}. Options sort by their position.
 */
public class GBVariantSelectedOption implements Comparable<GBVariantSelectedOption> {

    public String label;
    public Option option;

    public GBVariantSelectedOption(JSONObject json) {
        // The JSON may be null here. Option also accepts null and then has position 0.
        label = Utils.retrieveStringValueFromJsonObject(json, "label", "");
        option = new Option(json != null ? json.optJSONObject("option") : null);
    }

    @Override
    public int compareTo(GBVariantSelectedOption other) {
        // Integer.compare cannot overflow the way subtracting positions can. Options without a
        // position all sort as 0.
        return Integer.compare(option.position, other.option.position);
    }

    /** An option of a product (e.g. size, colour). */
    public static class Option {
        public String id;
        public String name;
        public int position;

        Option(JSONObject json) {
            id = Utils.retrieveStringValueFromJsonObject(json, "id", "");
            name = Utils.retrieveStringValueFromJsonObject(json, "name", "");
            // A missing or non-numeric "position" gives 0.
            position = json != null ? json.optInt("position", 0) : 0;
        }
    }
}
