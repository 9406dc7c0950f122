/*
 * Publishes launcher shortcuts for the configured root sections, only on API 25 and above and
 * outside the sandbox app. Section ids are read from the settings root targets in order. Each
 * enabled section gets an intent to the splash screen carrying its id, a label from its title and
 * an icon built from its settings bitmap. The finished list replaces the dynamic shortcuts in one
 * call, so calling this again rebuilds the set rather than adding to it.
 */
package com.obvizo.v2.core.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class ShortcutHelper {

	/**
	 * - Root sections shortcuts, from API 25
	 * - Only sections with native shortcut enabled are added, up to the max count per activity
	 * - Create intent with action VIEW and add sectionId in extra.
	 * - The section icon is colored with the title font color if it is not already colored
	 */
	public static void addShortcuts(Context context) {
		if (Utils.hasNougat_API25() && !GBApplication.isSandboxApp()) {
			ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
			final String[] sections = Settings.getGbsettingsRootTargets();
			if (sections != null && sections.length > 0) {
				List<ShortcutInfo> shortcuts = new ArrayList<>();
				// The loop stops once the list reaches the launcher's per-activity limit, so with
				// a limit of 4 and six enabled sections only the first four in settings order are
				// kept; disabled sections do not count toward the limit.
				for (int i = 0; i < sections.length && shortcuts.size() < shortcutManager.getMaxShortcutCountPerActivity(); i++) {
					String sectionId = sections[i];
					if (Settings.getGbsettingsSectionsEnableNativeShortcut(sectionId)) {
						Intent intent = new Intent(context, SplashscreenActivity.class);
						intent.setAction(Intent.ACTION_VIEW);
						if (Utils.isStringValid(null)) {
							intent.putExtra("url", (String) null);
							intent.setData(Uri.parse(null));
						}
						intent.putExtra("notif_id", "1");
						if (Utils.isStringValid(sectionId)) {
							intent.putExtra("sectionId", sectionId);
						}
						String imageUrl = Settings.getGbsettingsSectionsIconImageImageUrl(sectionId);
						Bitmap splashIcon;
						splashIcon = DataManager.instance().getSettingsBitmap(imageUrl);
						if (!Settings.getGbsettingsSectionsIconImageIscolored(sectionId)) {
							int iconTextColor = Settings.getGbsettingsSectionsTitlefont(sectionId).getColor();
							splashIcon = UiUtils.createColoredBitmap(splashIcon, iconTextColor);
						}
						splashIcon = UiUtils.createBitmapWithMargins(splashIcon, 0.2f);
						// The section id is also the shortcut id, so each section maps to one
						// stable shortcut across rebuilds.
						ShortcutInfo.Builder shortcut = new ShortcutInfo.Builder(context, sectionId).setShortLabel(Settings.getGbsettingsSectionsTitle(sectionId)).setIntent(intent);
						if (splashIcon != null) {
							shortcut.setIcon(Icon.createWithBitmap(splashIcon));
						}
						shortcuts.add(shortcut.build());
					}
				}
				// An empty list clears every dynamic shortcut; when settings return no sections
				// this call is skipped and older shortcuts stay.
				shortcutManager.setDynamicShortcuts(shortcuts);
			}
		}
	}
}
