package com.obvizo.v2.modules.commerce.interfaces;

/**
 * The commerce module's formatting of prices and weights (in the shop's currency and weight unit).
 */
public interface ICommerceUtils {

	String getFormattedPrice(double price);

	/**
	 * With withCurrency false, the value comes without the shop's currency.
	 */
	String formatOrderValue(double value, boolean withCurrency);

	String formatWeightValue(double weight);
}
