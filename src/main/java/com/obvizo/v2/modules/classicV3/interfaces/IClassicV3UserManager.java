package com.obvizo.v2.modules.classicV3.interfaces;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.core.data.commerce.models.GBMedia;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3;

/**
 * The classic v3 user account as the core sees it: login state, the user, and the access rules
 * of the sections.
 */
public interface IClassicV3UserManager {

	boolean isUserLoggedIn();

	LiveData<Boolean> getUserLoggedInLiveData();

	LiveData<Boolean> getUserSkippedLoginLiveData();

	LiveData<GBApiUserHelper.UserEventType> getUserEventLiveData();

	/**
	 * The current event, where getUserEventLiveData also follows its changes.
	 */
	GBApiUserHelper.UserEventType getUserEventType();

	GBClassicUserV3 getClassicUserV3();

	/**
	 * Requests the details of the logged-in user; {@link #getUserDetailsResponse()} turns true
	 * when they have arrived.
	 */
	void getClassicUserV3Details();

	LiveData<Boolean> getUserDetailsResponse();

	LiveData<GBMedia> getUserAvatarLiveData();

	/**
	 * Answers from the cached user, without asking for the user's details.
	 */
	boolean isCachedUserSubscribed();

	/**
	 * Per section; when false, showLoginViewForSection and showUnauthorizedScreen tell which
	 * screen to show.
	 */
	boolean isSectionAccessible(String sectionId);

	boolean showRootLoginView();

	boolean showLoginViewForSection(String sectionId);

	boolean showUnauthorizedScreen(String sectionId);

	void doLogout();
}
