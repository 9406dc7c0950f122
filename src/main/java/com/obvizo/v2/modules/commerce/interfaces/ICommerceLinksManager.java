package com.obvizo.v2.modules.commerce.interfaces;

import android.content.Context;

import com.obvizo.v2.core.data.models.GBLinkNavigation;

/**
 * Commerce screens that links open.
 */
public interface ICommerceLinksManager {

	/**
	 * sectionId is the section that holds the cart link.
	 */
	void openUserCart(Context context, String sectionId);

	/**
	 * Opens a product; the category may be null.
	 */
	void itemProductNavigate(Context context, String productId, String categoryId);

	/**
	 * Opens the commerce profile page of a navigation link (addresses, cards, infos, orders,
	 * rewards).
	 */
	void manageCommerceLink(Context context, GBLinkNavigation.GBLinkNavigationType linkType);
}
