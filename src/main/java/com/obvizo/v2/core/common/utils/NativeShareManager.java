package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.obvizo.v2.core.data.stats.StatsManager;

/**
 * Opens the Android share sheet for a link and records the share in the stats.
 */
public class NativeShareManager {

	/**
	 * @param activity    activity that starts the chooser
	 * @param dialogTitle title of the chooser
	 * @param url         link that is shared
	 * @param subject     title of the shared content, sent as the subject and before the link
	 * @param statsItem   what the stats record for this share; null records nothing
	 */
	public static void doNativeShareURL(Activity activity, String dialogTitle, String url, String subject, StatsManager.SharedStatsItem statsItem) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		if (Utils.isStringValid(subject)) {
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			// The subject also goes before the link in the text, for apps that read only
			// EXTRA_TEXT. For example, subject "Match report" gives "Match report : " followed by
			// the URL.
			shareIntent.putExtra(Intent.EXTRA_TEXT, subject + " : " + url);
		} else {
			shareIntent.putExtra(Intent.EXTRA_TEXT, url);
		}
		activity.startActivity(Intent.createChooser(shareIntent, dialogTitle));

		if (statsItem != null) {
			// The share is recorded as soon as the chooser opens, whether or not an app is picked.
			// The given item is changed in place.
			statsItem.method = "native";
			StatsManager.getInstance().trackItemShared(statsItem);
		}
	}
}
