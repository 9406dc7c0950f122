/*
 * Holds the brand and last4 strings read from a card's JSON object.
 */
package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

/**
 * The card of a customer payment source (GBCustomerSource "card").
 */
public class GBCustomerCard {

	private String brand;
	private String last4;

	public GBCustomerCard(JSONObject jsonObject) {
		// A null object leaves both fields null; otherwise each value is read through Utils with a
		// default given.
		if (jsonObject != null) {
			brand = Utils.retrieveStringValueFromJsonObject(jsonObject, "brand", "");
			last4 = Utils.retrieveStringValueFromJsonObject(jsonObject, "last4", "");
		}
	}
}
