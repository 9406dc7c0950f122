/*
 * Gives every commerce model its "id" from its JSON; a null JSON or the empty constructor leaves
 * id null.
 */
package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

/**
 * Base of the commerce models: the object's "id".
 */
public abstract class AbsCommerceBaseModel {

    public String id;

    public AbsCommerceBaseModel() {
    }

    public AbsCommerceBaseModel(JSONObject json) {
        if (json != null) {
            id = Utils.retrieveStringValueFromJsonObject(json, "id", "");
        }
    }

    public String getId() {
        return id;
    }
}
