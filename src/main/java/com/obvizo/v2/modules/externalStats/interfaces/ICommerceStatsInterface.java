/*
 * Passes commerce cart events on to the external stats providers, either as separate item fields
 * with price and currency or as a variant with a bag action.
 */
package com.obvizo.v2.modules.externalStats.interfaces;

import com.obvizo.v2.core.data.commerce.models.GBVariant;
import com.obvizo.v2.modules.commerce.data.types.BagActionType;

/**
 * Commerce events sent to the external stats providers.
 */
public interface ICommerceStatsInterface {

	void trackAddToCard(String itemId, String itemName, String itemCategory, String itemVariant, long quantity, double price, String currency);

	void trackRemoveFromCart(String itemId, String itemName, String itemCategory, String itemVariant, long quantity, double price, String currency);

	/**
	 * The action type tells an addition, a removal or a quantity change apart.
	 */
	void trackCartEvent(GBVariant variant, long quantity, BagActionType actionType);
}
