package com.obvizo.v2.modules.ads.data;

/**
 * Stages of the app-open ad shown at launch, as the app-open ad manager reports them.
 */
public enum OpenAdState {
	LOAD_FAILED,
	/**
	 * Apart from LOAD_FAILED: the ad did not arrive in the time allowed.
	 */
	TIMEOUT,
	DISPLAYED,
	DISMISSED
}
