package com.obvizo.v2.modules.classicV3.interfaces;

import android.content.Context;

/**
 * Screens of the classic v3 module that links open.
 */
public interface IClassicV3NavigationController {

	/**
	 * sectionId is the section whose link opens the screen.
	 */
	void openPushHistoryActivity(Context context, String sectionId);

	void openPushSettingsActivity(Context context, String sectionId);
}
