package com.obvizo.v2.modules.commerce.interfaces;

import androidx.lifecycle.LiveData;

/**
 * The shopping bag of the commerce module, as the bag links of the menus and the navbar see it.
 */
public interface ICommerceBagModule {

	/**
	 * Number of products in the bag.
	 */
	LiveData<Integer> getBagItemsCountLiveData();
}
