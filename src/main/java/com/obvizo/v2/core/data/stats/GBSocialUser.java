package com.obvizo.v2.core.data.stats;

/**
 * A user of a social network whose account the stats may know about (Facebook or Twitter), kept
 * by the stats per service name. Not the profile model of the same name in users.data.userv3.
 */
public class GBSocialUser {

	/**
	 * Lowercase service names used as the keys of the stats' users.
	 */
	public static final String SERVICE_TYPE_FACEBOOK = "facebook";
	public static final String SERVICE_TYPE_TWITTER = "twitter";
}
