package com.obvizo.v2.core.data.sharing;

import android.content.Context;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Twitter sign-in. The Twitter OAuth service is not part of this build, so it is not available:
 * no Twitter login is offered and one started anyway does nothing.
 * (users' copy with the members its login screens call; the links part owns the full class.)
 */
public class TwitterSharer {

	private static final String TAG = "TwitterSharer";
	private static TwitterSharer sInstance;

	public static synchronized TwitterSharer getInstance() {
		if (sInstance == null) {
			sInstance = new TwitterSharer();
		}
		return sInstance;
	}

	public static boolean hasValidCredentialsAndAuthEnabled() {
		return false;
	}

	public void doLoginToTwitter(Context context) {
		GBLog.important(TAG, "Twitter sign-in is not available");
	}
}
