/*
 * Parses one payment source object from a commerce API JSON response into string fields and an
 * optional nested card, and keeps the raw JSON text as well. Fields are set only in the
 * constructor and the getters return them as stored. isSourceValid combines the parsed status with
 * the presence of a card to decide whether the source can be charged.
 */
package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.commerce.models.AbsCommerceBaseModel;

import org.json.JSONObject;

/**
 * No field is reassigned after the constructor returns, since the class has no setters.
 */
public class GBCustomerSource extends AbsCommerceBaseModel {

    //******************************************************************************************************************************
    /********************************************************* ATTRIBUTES **********************************************************/
    //******************************************************************************************************************************
	
	private String originalSourceJSON;
	
	// API attributes
	private GBCustomerCard card;
	/**
	 * Id of the customer that owns this source, read from the "customer" key.
	 */
	private String customer;
	
	private String id; // -> important
	private String created; // 1478692465, -> not important
	private String status; // "chargeable",  -> important
	private String type; // "card",  -> important
	private String usage; //"reusable",  -> not important

    //******************************************************************************************************************************
    /********************************************************* CONSTRUCTOR *********************************************************/
    //******************************************************************************************************************************

	/**
	 * Creates a new GBCustomerSource object resulting from the parsing of a
	 * JSONObject returned by the API
	 * @param jsonObject the JSONObject to parse
	 */
	public GBCustomerSource(JSONObject jsonObject) {
		// The card is built only when the "card" key exists; otherwise it stays null, and
		// isSourceValid then returns false whatever the status is.
		if (jsonObject.has("card"))
			this.card = new GBCustomerCard(jsonObject.optJSONObject("card"));
		
		// Each string field is read through the same helper with "" passed as the fallback
		// argument, so every field gets a value from this constructor.
		this.customer = Utils.retrieveStringValueFromJsonObject(jsonObject, "customer", "");
		
		this.id = Utils.retrieveStringValueFromJsonObject(jsonObject, "id", "");
		this.created = Utils.retrieveStringValueFromJsonObject(jsonObject, "created", "");
		this.status = Utils.retrieveStringValueFromJsonObject(jsonObject, "status", "");
		this.type = Utils.retrieveStringValueFromJsonObject(jsonObject, "type", "");
		this.usage = Utils.retrieveStringValueFromJsonObject(jsonObject, "usage", "");
		
		// Serialized after the fields are read and from the same object, so this text holds the
		// whole source, the card included.
		originalSourceJSON = jsonObject.toString();
	}

    //******************************************************************************************************************************
    /************************************************************ GETTERS **********************************************************/
    //******************************************************************************************************************************

	public GBCustomerCard getCard() {
		return card;
	}
	
	public String getCustomer() {
		return customer;
	}
	
	/**
	 * Satisfies the base model's id accessor with the "id" value parsed in the constructor.
	 */
	@Override
    public String getId() {
		return id;
	}
	
	public String getCreated() {
		return created;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getType() {
		return type;
	}
	
	public String getUsage() {
		return usage;
	}

    //******************************************************************************************************************************
    /************************************************************ UTILS ************************************************************/
    //******************************************************************************************************************************
	
	/**
	 * Indicates if the source is valid or not (regarding the current GB implementation)
	 * @return true iff the source is chargeable and has a non-null associated card
	 */
	public boolean isSourceValid() {
		// Status is compared case-insensitively, so "chargeable" and "CHARGEABLE" both pass, while
		// any other status fails even when a card is present. The null check comes first, so
		// equalsIgnoreCase is never called on a null status.
		return (status != null && status.equalsIgnoreCase("chargeable") && getCard() != null);
	}
}
