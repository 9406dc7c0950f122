package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A commerce product: {"id", "title", "slug", "collections": [{"id"}, ...]}.
 */
public class GBProduct extends AbsCommerceBaseModel {

    public String title;
    public String slug;
    private JSONArray collections;

    public GBProduct(JSONObject json) {
        super(json);
        if (json != null) {
            title = Utils.retrieveStringValueFromJsonObject(json, "title", "");
            slug = Utils.retrieveStringValueFromJsonObject(json, "slug", "");
            // collections stays null when the key is absent or not an array. The getter handles
            // that.
            collections = json.optJSONArray("collections");
        }
    }

    /**
     * The id of the product's collection at the index, -1 when there is none.
     */
    public int getCollectionIdFromIndex(int index) {
        // optJSONObject gives null for an index out of range or an entry that is not an object, so
        // any index is accepted.
        JSONObject collection = collections != null ? collections.optJSONObject(index) : null;
        // -1 is also returned when the collection has no "id".
        return collection != null ? collection.optInt("id", -1) : -1;
    }
}
