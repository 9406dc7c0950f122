package com.obvizo.v2.data;
import android.graphics.Color;
import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBCommerceSource;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIconImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * Static accessors that read the settings JSON tree. Each public getter walks its path from the
 * root on every call and returns a fixed fallback value when a key gives nothing, so callers get a
 * usable value rather than an error. The key strings are matched verbatim against the settings
 * data. Renaming one, even one spelled oddly such as "rewritedUrl" or "obstrusiveBackground",
 * stops that lookup from finding its value, and the getter then returns its fallback.
 */
public class Settings {


	/**
	 * Log tag for the shape parsers below, which log only when their input cannot be matched.
	 */
	private final static String TAG;


	/** Convert alphabetics settings horizontal alignments to android Gravity settings
	 * @param horizAlign Alphabetical horizontal aligment
	 * @param defaultAlign The aligment will be return if conversion fail
	 * @return the correct android Gravity horizontal aligmnent
	 */
	public static int convertHorizontalSettingsAlignToGravity(String horizAlign, int defaultAlign) {
		// A switch on a null String throws NullPointerException in Java, so null is filtered out
		// here first. Null, empty and unknown values all end up at the default.
		if (Utils.isStringNonNull(horizAlign)) {
			// Matching is exact and case-sensitive. "Left" or " left" is not recognised and
			// returns the default.
			switch (horizAlign) {
				case "left": {
					return Gravity.LEFT;
				}
				case "center": {
					// Only the horizontal gravity bit is returned, so a caller can OR it with a
					// vertical gravity without also forcing vertical centring.
					return Gravity.CENTER_HORIZONTAL;
				}
				case "right": {
					return Gravity.RIGHT;
				}
			}
		}
		return defaultAlign;
	}

	/** Convert alphabetics settings vertical alignments to android Gravity settings
	 * @param vertAlign Alphabetical vertical aligment
	 * @param defaultAlign The aligment will be return if conversion fail
	 * @return the correct android Gravity vertical aligmnent
	 */
	public static int convertVerticalSettingsAlignToGravity(String vertAlign, int defaultAlign) {
		// The same null guard as in the horizontal converter, since a switch on a null String
		// throws.
		if (Utils.isStringNonNull(vertAlign)) {
			switch (vertAlign) {
				case "top": {
					return Gravity.TOP;
				}
				case "middle": {
					// "middle" rather than "center" is the vertical keyword here. Passing "center"
					// returns the default.
					return Gravity.CENTER_VERTICAL;
				}
				case "bottom": {
					return Gravity.BOTTOM;
				}
			}
		}
		return defaultAlign;
	}

	public static GBCommerceSource getGbsettingsSectionsCommercesource(final String beaconId) {
		// commerceSource is read from the section selected by beaconId. The wrapped node is passed
		// to GBCommerceSource just as getObject returns it.
		JsonNode sourceNode = getObject(getGbsettingsSections(beaconId), "commerceSource");
		return new GBCommerceSource(sourceNode);
	}

	public static GBContentSource getGbsettingsSectionsAuthenticatedcontentsourceObject(final String beaconId) {
		// authenticatedContentSource is read per section in the same way as commerceSource.
		JsonNode sourceNode = getObject(getGbsettingsSections(beaconId), "authenticatedContentSource");
		return new GBContentSource(sourceNode);
	}

	private static JsonNode getGbsettingsNotfound() {
		return getObject(getGbsettings(), "notFound");
	}

	public static int getGbsettingsNotfoundBackgroundcolor() {
		return getColor(getGbsettingsNotfound(), "backgroundColor", Color.WHITE);
	}

	private static JsonNode getGbsettingsNotfoundImage404() {
		return getObject(getGbsettingsNotfound(), "image404");
	}

	public static String getGbsettingsNotfoundImage404Imageurl() {
		// Only the 3x image variant is read for the 404 image.
		return getImage3x(getGbsettingsNotfoundImage404());
	}

	public static boolean getGbsettingsNotfoundShowimage404() {
		// The 404 image is hidden unless "showImage404" is explicitly true.
		return getBool(getGbsettingsNotfound(), "showImage404", false);
	}

	public static String getGbsettingsNotfoundTitle() {
		return getString(getGbsettingsNotfound(), "title", "404");
	}

	public static String getGbsettingsNotfoundBaseline() {
		// The fallback is the localised "page not found" string from Languages. The title, by
		// contrast, falls back to the literal "404".
		return getString(getGbsettingsNotfound(), "baseline", Languages.getPageNotFound());
	}

	public static String getGbsettingsNotfoundText() {
		// An empty string is the fallback, so callers cannot tell an absent text from one that was
		// set to empty.
		return getString(getGbsettingsNotfound(), "text", "");
	}

	public static GBSettingsFont getGbsettingsNotfoundTextFont() {
		// Unlike the other fonts, this one is built with explicit defaults: black and size 15.
		// These apply when the textFont node does not supply a colour or size.
		return GBSettingsFont.Builder(getObject(getGbsettingsNotfound(), "textFont")).setDefaultColor(Color.BLACK).setDefaultSize(15).build();
	}

	public static int getGbsettingsNotfoundTitlecolor() {
		return getColor(getGbsettingsNotfound(), "titleColor", Color.BLACK);
	}

	public static boolean getGbsettingsSectionsDisplaycontact(String beaconID) {
		// The contact entry is shown by default when "displayContact" is absent.
		return getBool(getGbsettingsSections(beaconID), "displayContact", true);
	}

	private static JsonNode getGbsettingsSectionsOrder(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "order");
	}

	public static int getGbsettingsSectionsOrderListbackgroundcolor(String beaconID) {
		return getColor(getGbsettingsSectionsOrder(beaconID), "listBackgroundColor", Color.WHITE);
	}

	//region PUSH SETTINGS

	// Common Push Settings

	private static JsonNode getGbsettingsSectionsPush(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "push");
	}

	public static int getGbsettingsSectionsPushListbackgroundcolor(String beaconID) {
		// The fallback is not a constant. When the push section has no listBackgroundColor, the
		// order section's value is used, and that value in turn defaults to white. Changing the
		// order colour therefore also changes push screens that do not set their own colour.
		return getColor(getGbsettingsSectionsPush(beaconID), "listBackgroundColor", getGbsettingsSectionsOrderListbackgroundcolor(beaconID));
	}

	public static GBIconImage getGbsettingsSectionsPushIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsPush(beaconID), "icon"));
	}

	public static GBSettingsFont getGbsettingsSectionsPushTitlefont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPush(beaconID), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsPushTextfont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPush(beaconID), "textFont"));
	}


	// Empty Push Screen

	private static JsonNode getGbsettingsSectionsPushEmptyScreens(String beaconID) {
		return getObject(getGbsettingsSectionsPush(beaconID), "emptyScreens");
	}

	public static int getGbsettingsSectionsPushEmptyScreensListBackgroundColor(String beaconID) {
		// The empty push screens do not inherit from the push list colour above. They fall back
		// straight to white.
		return getColor(getGbsettingsSectionsPushEmptyScreens(beaconID), "listBackgroundColor", Color.WHITE);
	}

	public static GBSettingsFont getGbsettingsSectionsPushEmptyScreenTitlefont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsPushEmptyScreenTextfont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "textFont"));
	}

	public static GBIconImage getGbsettingsSectionsPushEmptyScreenPushDisableIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "pushDisableIcon"));
	}

	public static GBIconImage getGbsettingsSectionsPushEmptyScreenNoPushIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "noPushIcon"));
	}

	public static GBSettingsButton getGbsettingsSectionsPushEmptyScreenActivatePushButton(String beaconID) {
		return new GBSettingsButton(getObject(getGbsettingsSectionsPushEmptyScreens(beaconID), "activatePushButton"));
	}

	// END PUSH SETTINGS

	//endregion



	public static String getGbsettingsSectionsRewriteUrl(String beaconID) {
		// The key is "rewritedUrl", and the getter returns an empty string when it is absent.
		return getString(getGbsettingsSections(beaconID), "rewritedUrl", "");
	}

	public static GBSettingsButton getGbsettingsSectionsBuyButton(final String beaconID) {
		return new GBSettingsButton(getObject(getGbsettingsSections(beaconID), "buyButton"));
	}

	public static JsonNode getGbsettingsConsent() {
		return getObject(getGbsettings(), "consent");
	}

	public static String getGbsettingsConsentAppId() {
		// An empty string is returned when no consent app id is configured.
		return getString(getGbsettingsConsent(), "consentAppId", "");
	}

	public static Boolean getGbsettingsTcFormEnabled() {
		// The terms-and-conditions form is disabled unless "tcFormEnabled" is explicitly true.
		return getBool(getGbsettingsConsent(), "tcFormEnabled", false);
	}

	private static JsonNode getGbsettingsSectionsContact(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "contact");
	}

	public static GBIconImage getGbsettingsSectionsContactIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsContact(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsShare(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "share");
	}

	public static GBIconImage getGbsettingsSectionsShareIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsShare(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsTerms(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "terms");
	}

	public static GBIconImage getGbsettingsSectionsTermsIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsTerms(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsPrivacy(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "privacy");
	}

	public static GBIconImage getGbsettingsSectionsPrivacyIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsPrivacy(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsLogout(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "logout");
	}

	public static GBIconImage getGbsettingsSectionsLogoutIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsLogout(beaconID), "icon"));
	}

	public static GBIconImage getGbsettingsSectionsSettingsIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsSettings(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsSubscribe(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "subscribe");
	}

	public static GBIconImage getGbsettingsSectionsSubscribeIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsSubscribe(beaconID), "icon"));
	}

	private static JsonNode getGbsettingsSectionsRestore(String beaconID) {
		return getObject(getGbsettingsSections(beaconID), "restore");
	}

	public static GBIconImage getGbsettingsSectionsRestoreIcon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsRestore(beaconID), "icon"));
	}

	public static Boolean getGbsettingsSectionsDisplayShare(String beaconID) {
		// Sharing is shown by default when "displayShare" is absent.
		return getBool(getGbsettingsSections(beaconID), "displayShare", true);
	}

	public static Boolean getGbsettingsSectionsdisplayPush(String beaconID) {
		// Push is shown by default when "displayPush" is absent.
		return getBool(getGbsettingsSections(beaconID), "displayPush", true);
	}

	public static GBSettingsFont getGbsettingsSectionsSubscribedLabelFont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSections(beaconID), "subscribedLabelFont"));
	}

	public static int getGbsettingsSectionsSubscribedLabelBackgroundColor(String beaconID) {
		return getColor(getGbsettingsSections(beaconID), "subscribedLabelBackgroundColor", Color.WHITE);
	}

	public static JsonNode getGbsettingsSectionsAppsettings(String beaconID) {
		// This lookup differs from the other per-section getters. It reads the no-argument
		// sections node and uses beaconID as a child key, then reads "appSettings" under that
		// child. Every app-settings getter below depends on this path.
		JsonNode obj = getObject(getGbsettingsSections(), beaconID);
		return getObject(obj, "appSettings");
	}

	public static GBSettingsFont getGbsettingsSectionsAppsettingsTitlefont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsAppsettings(beaconID), "titleFont"));
	}

	public static int getGbsettingsSectionsAppsettingsOptionselectedcolor(String beaconID) {
		return getColor(getGbsettingsSectionsAppsettings(beaconID), "optionSelectedColor", Color.BLACK);
	}

	public static int getGbsettingsSectionsAppsettingsListbackgroundcolor(String beaconID) {
		return getColor(getGbsettingsSectionsAppsettings(beaconID), "listBackgroundColor", Color.WHITE);
	}

	public static JsonNode getGbsettingsSectionsAppsettingsDistance(String beaconID) {
		return getObject(getGbsettingsSectionsAppsettings(beaconID), "distance");
	}

	public static JsonNode getGbsettingsSectionsAppsettingsConsent(String beaconID) {
		return getObject(getGbsettingsSectionsAppsettings(beaconID), "consent");
	}

	public static JsonNode getGbsettingsSectionsAppsettingsClearcache(String beaconID) {
		return getObject(getGbsettingsSectionsAppsettings(beaconID), "clearCache");
	}

	public static JsonNode getGbsettingsSectionsAppsettingsDeletecache(String beaconID) {
		return getObject(getGbsettingsSectionsAppsettings(beaconID), "deleteCache");
	}

	public static GBIconImage getGbsettingsSectionsAppsettingsDistanceicon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsAppsettingsDistance(beaconID), "icon"));
	}

	public static GBIconImage getGbsettingsSectionsAppsettingsConsenticon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsAppsettingsConsent(beaconID), "icon"));
	}

	public static GBIconImage getGbsettingsSectionsAppsettingsClearcacheicon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsAppsettingsClearcache(beaconID), "icon"));
	}

	public static GBIconImage getGbsettingsSectionsAppsettingsDeletecacheicon(String beaconID) {
		return new GBIconImage(getObject(getGbsettingsSectionsAppsettingsDeletecache(beaconID), "icon"));
	}

	public static int getGbsettingsSectionsLogoutButtonColor(String beaconID) {
		return getColor(getGbsettingsSections(beaconID), "logoutButtonColor", Color.BLACK);
	}

	public static int getGbsettingsSectionsLogoutButtonBackgroundColor(String beaconID) {
		// A transparent default means no logout button background is drawn unless it is
		// configured. A gradient can still be supplied through the getter below.
		return getColor(getGbsettingsSections(beaconID), "logoutButtonBackgroundColor", Color.TRANSPARENT);
	}

	public static GBSettingsGradient getGbsettingsSectionsLogoutButtonBackgroundColorGradient(String beaconID) {
		return new GBSettingsGradient(getObject(getGbsettingsSections(beaconID), "logoutButtonBackgroundColorGradient"));
	}

	//region push settings settings

	private static JsonNode getGbsettingsSectionsPushSettings(String beaconID) {
		return getObject(getGbsettingsSectionsPush(beaconID), "settings");
	}

	public static int getGbsettingsSectionsPushSettingsListbackgroundcolor(String beaconID) {
		return getColor(getGbsettingsSectionsPushSettings(beaconID), "listBackgroundColor", Color.WHITE);
	}

	public static GBSettingsFont getGbsettingsSectionsPushSettingsTextfont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPushSettings(beaconID), "textFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsPushSettingsTitlefont(String beaconID) {
		return new GBSettingsFont(getObject(getGbsettingsSectionsPushSettings(beaconID), "titleFont"));
	}

	public static int getGbsettingsSectionsPushSettingsToggleSelectedColor(String beaconID) {
		return getColor(getGbsettingsSectionsPushSettings(beaconID), "toggleSelectedColor", Color.BLACK);
	}

	//endregion push settings settings

	public static JsonNode getGbsettingsRestrictedContent() {
		return getObject(getGbsettings(), "restrictedContent");
	}

	public static JsonNode getGbsettingsRestrictedContentBackground() {
		return getObject(getGbsettingsRestrictedContent(), "background");
	}

	public static int getGbsettingsRestrictedContentBackgroundColor() {
		// A transparent default, so the restricted content has no background colour unless one is
		// configured.
		return getColor(getGbsettingsRestrictedContentBackground(), "color", Color.TRANSPARENT);
	}

	public static GBSettingsGradient getGbsettingsRestrictedContentBackgroundColorGradient() {
		return new GBSettingsGradient(getObject(getGbsettingsRestrictedContentBackground(), "colorGradient"));
	}

	//region RestrictedContent style

	public static String getGbsettingsRestrictedContentShape() {
		// An empty string is the fallback. Passed to getRestrictedContentShape, it falls through
		// every case and maps to SHARP.
		return getString(getGbsettingsRestrictedContent(), "shape", "");
	}

	public static float getGbsettingsRestrictedContentRadius() {
		// The radius falls back to 0 when it is absent.
		return getFloat(getGbsettingsRestrictedContent(), "radius", 0);
	}

	public static SettingsConstants.RestrictedContentShape getRestrictedContentShape(String restictedShapeStr) {
		try {
			// A null restictedShapeStr makes this switch throw NullPointerException. The catch
			// below logs it, and the method falls back to SHARP. Unknown strings skip the catch
			// and reach the same fallback without logging.
			switch (restictedShapeStr) {
				case "sharp": {
					return SettingsConstants.RestrictedContentShape.SHARP;
				}
				case "rounded": {
					return SettingsConstants.RestrictedContentShape.ROUNDED;
				}
				case "round": {
					return SettingsConstants.RestrictedContentShape.ROUND;
				}
				// CUSTOM exists only for restricted content. The premium sticker and subscription
				// shape parsers have no "custom" case, so "custom" maps to SHARP there.
				case "custom": {
					return SettingsConstants.RestrictedContentShape.CUSTOM;
				}
			}
		} catch (Exception e) {
			GBLog.v(TAG, "Restricted content shape impossible to get " + restictedShapeStr);
		}
		// SHARP is the result for null, empty and unrecognised input alike.
		return SettingsConstants.RestrictedContentShape.SHARP;
	}

	//endregion

	//region RestrictedContent content

	public static String getGbsettingsRestrictedContentTitleText() {
		// The fallback here is null, not an empty string. Callers must handle a missing title as
		// null.
		return getString(getGbsettingsRestrictedContent(), "titleText", null);
	}

	public static GBSettingsFont getGbsettingsRestrictedContentTitleFont() {
		return new GBSettingsFont(getObject(getGbsettingsRestrictedContent(), "titleFont"));
	}

	public static String getGbsettingsRestrictedContentSubtitleText() {
		// Also returns null when the value is absent, like the title text.
		return getString(getGbsettingsRestrictedContent(), "subtitleText", null);
	}

	public static GBSettingsFont getGbsettingsRestrictedContentSubtitleFont() {
		return new GBSettingsFont(getObject(getGbsettingsRestrictedContent(), "subtitleFont"));
	}

	//endregion

	//region RestrictedContent buttons

	public static GBSettingsButton getGbsettingsRestrictedContentSubscriptionButton() {
		return new GBSettingsButton(getObject(getGbsettingsRestrictedContent(), "subscriptionButton"));
	}

	public static GBSettingsButton getGbsettingsRestrictedContentLoginButton() {
		return new GBSettingsButton(getObject(getGbsettingsRestrictedContent(), "loginButton"));
	}

	public static JsonNode getGbsettingsRestrictedContentObstrusiveBackground() {
		return getObject(getGbsettingsRestrictedContent(), "obstrusiveBackground");
	}

	public static int getGbsettingsRestrictedContentObstrusiveBackgroundColor() {
		// The default is black at full opacity (the opacity getter below defaults to 1). When
		// neither value is configured, the overlay fully covers what lies beneath it.
		return getColor(getGbsettingsRestrictedContentObstrusiveBackground(), "color", Color.BLACK);
	}

	public static float getGbsettingsRestrictedContentObstrusiveBackgroundOpacity() {
		// The fallback of 1 is full opacity, which is the opposite of the transparent default used
		// for other backgrounds in this class.
		return getFloat(getGbsettingsRestrictedContentObstrusiveBackground(), "opacity", 1);
	}

	//endregion

	//region RestrictedContent premium sticker

	public static JsonNode getGbsettingsRestrictedContentPremiumSticker() {
		return getObject(getGbsettingsRestrictedContent(), "premiumSticker");
	}

	public static Boolean getGbsettingsRestrictedContentPremiumStickerShowIcon() {
		// The icon is hidden unless "showIcon" is explicitly set to true.
		return getBool(getGbsettingsRestrictedContentPremiumSticker(), "showIcon", false);
	}

	public static GBIconImage getGbsettingsRestrictedContentPremiumStickerIcon() {
		return new GBIconImage(getObject(getGbsettingsRestrictedContentPremiumSticker(), "icon"));
	}

	public static int getGbsettingsRestrictedContentPremiumStickerIconColor() {
		return getColor(getGbsettingsRestrictedContentPremiumSticker(), "iconColor", Color.BLACK);
	}

	public static GBSettingsGradient getGbsettingsRestrictedContentPremiumStickerIconColorGradient() {
		return new GBSettingsGradient(getObject(getGbsettingsRestrictedContentPremiumSticker(), "iconColorGradient"));
	}

	private static JsonNode getGbsettingsRestrictedContentPremiumStickerLogo() {
		return getObject(getGbsettingsRestrictedContentPremiumSticker(), "logo");
	}

	public static String getGbsettingsRestrictedContentPremiumStickerLogoUrl() {
		// Only the 3x image variant is read for the sticker logo.
		return getImage3x(getGbsettingsRestrictedContentPremiumStickerLogo());
	}

	public static JsonNode getGbsettingsRestrictedContentPremiumStickerBackground() {
		return getObject(getGbsettingsRestrictedContentPremiumSticker(), "background");
	}

	public static int getGbsettingsRestrictedContentPremiumStickerBackgroundColor() {
		// A transparent default means the sticker has no background unless a colour or gradient is
		// set.
		return getColor(getGbsettingsRestrictedContentPremiumStickerBackground(), "color", Color.TRANSPARENT);
	}

	public static GBSettingsGradient getGbsettingsRestrictedContentPremiumStickerBackgroundColorGradient() {
		return new GBSettingsGradient(getObject(getGbsettingsRestrictedContentPremiumStickerBackground(), "colorGradient"));
	}

	//region Premium sticker style

	public static SettingsConstants.PremiumStickerShape getPremiumStickerShape(String premiumStickerStyleStr) {
		try {
			// A null input throws here. The exception is caught, logged and mapped to SHARP. Only
			// "sharp", "rounded" and "round" are recognised.
			switch (premiumStickerStyleStr) {
				case "sharp": {
					return SettingsConstants.PremiumStickerShape.SHARP;
				}
				case "rounded": {
					return SettingsConstants.PremiumStickerShape.ROUNDED;
				}
				case "round": {
					return SettingsConstants.PremiumStickerShape.ROUND;
				}
			}
		} catch (Exception e) {
			GBLog.v(TAG, "Premium sticker shape impossible to get " + premiumStickerStyleStr);
		}
		// SHARP is the result for null, empty and unrecognised input.
		return SettingsConstants.PremiumStickerShape.SHARP;
	}

	public static String getGbsettingsRestrictedContentPremiumStickerShape() {
		// The empty-string fallback maps to SHARP in getPremiumStickerShape.
		return getString(getGbsettingsRestrictedContentPremiumSticker(), "shape", "");
	}

	//endregion Premium sticker style

	//region Premium sticker detail

	public static JsonNode getGbsettingsRestrictedContentPremiumStickerDetail() {
		return getObject(getGbsettingsRestrictedContentPremiumSticker(), "detail");
	}

	public static String getGbsettingsRestrictedContentPremiumStickerDetailText() {
		return getString(getGbsettingsRestrictedContentPremiumStickerDetail(), "text", "");
	}

	public static GBSettingsFont getGbsettingsRestrictedContentPremiumStickerDetailTextFont() {
		return new GBSettingsFont(getObject(getGbsettingsRestrictedContentPremiumStickerDetail(), "textFont"));
	}

	//endregion Premium sticker detail

	//endregion RestrictedContent premium sticker

	//region subscription

	public static JsonNode getGbsettingsSubscription() {
		return getObject(getGbsettings(), "subscription");
	}

	//region general

	public static GBSettingsFont getGbsettingsSubscriptionTitleFont() {
		return new GBSettingsFont(getObject(getGbsettingsSubscription(), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSubscriptionTextFont() {
		return new GBSettingsFont(getObject(getGbsettingsSubscription(), "textFont"));
	}

	public static GBSettingsFont getGbsettingsSubscriptionLinkFont() {
		return new GBSettingsFont(getObject(getGbsettingsSubscription(), "linkFont"));
	}

	public static int getGbsettingsSubscriptionCloseIconColor() {
		// A transparent default makes the close icon invisible unless a colour is configured.
		return getColor(getGbsettingsSubscription(), "closeIconColor", Color.TRANSPARENT);
	}

	public static String getGbsettingsSubscriptionShape() {
		// The empty-string fallback maps to SHARP in getSubscriptionShape.
		return getString(getGbsettingsSubscription(), "shape", "");
	}

	public static SettingsConstants.SubscriptionShape getSubscriptionShape(String subStyleStr) {
		try {
			// A null subStyleStr throws here. The exception is caught, logged and mapped to SHARP.
			switch (subStyleStr) {
				case "sharp": {
					return SettingsConstants.SubscriptionShape.SHARP;
				}
				case "rounded": {
					return SettingsConstants.SubscriptionShape.ROUNDED;
				}
				case "round": {
					return SettingsConstants.SubscriptionShape.ROUND;
				}
			}
		} catch (Exception e) {
			GBLog.v(TAG, "Subscription Style impossible to get " + subStyleStr);
		}
		// SHARP is the result for null, empty and unrecognised input.
		return SettingsConstants.SubscriptionShape.SHARP;
	}

	//endregion general

	//endregion subscription
}
