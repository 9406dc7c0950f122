package com.obvizo.v2.modules.commerce.data.types;

/**
 * What a change of the bag does to a product: added, removed, or its quantity changed.
 */
public enum BagActionType {
	ADD,
	REMOVE,
	/**
	 * A quantity change of a product already in the bag.
	 */
	UPDATE_QUANTITY
}
