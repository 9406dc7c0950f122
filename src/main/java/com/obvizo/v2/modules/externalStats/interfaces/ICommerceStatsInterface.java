package com.obvizo.v2.modules.externalStats.interfaces;

/**
 * Commerce events sent to the external stats providers.
 */
public interface ICommerceStatsInterface {

	void trackAddToCard(String itemId, String itemName, String itemCategory, String itemVariant, long quantity, double price, String currency);

	void trackRemoveFromCart(String itemId, String itemName, String itemCategory, String itemVariant, long quantity, double price, String currency);
}
