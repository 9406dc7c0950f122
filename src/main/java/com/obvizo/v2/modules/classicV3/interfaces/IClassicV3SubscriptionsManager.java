package com.obvizo.v2.modules.classicV3.interfaces;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions of the classic v3 user and the premium content they open.
 */
public interface IClassicV3SubscriptionsManager {

	/**
	 * The ids of the user's subscriptions; the LiveData getter follows their changes.
	 */
	ArrayList<String> getUserSubscriptions();

	LiveData<ArrayList<String>> getUserSubscriptionsLiveData();

	boolean hasPremiumAccess(GBItem item);

	/**
	 * The items with each restricted one replaced by its full version from fullItems when the
	 * user may read it.
	 */
	List<GBItem> getRestrictedFilteredList(List<GBItem> items, List<GBItem> fullItems);

	/**
	 * fromLink tells whether a link, rather than the app itself, opened the subscription screens.
	 */
	void initSubscriptionNavigation(Context context, boolean fromLink);

	void initRestorePurchase(Context context);
}
