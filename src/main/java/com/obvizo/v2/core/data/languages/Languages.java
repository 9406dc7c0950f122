/*
 * Each text getter hands a literal key and an English default to text(), which fetches the
 * settings' languages node afresh on every call. This class keeps no copy, so a settings change
 * shows on the next read. When reading the settings throws, getTextsNode gives null and the
 * getters fall back to their defaults; show-keys mode is checked only once the node exists.
 * Getters with arguments fill their own placeholders afterwards with String.replace. getTabText
 * and the detail-template getters first choose a default, then run the same lookup.
 */
package com.obvizo.v2.core.data.languages;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.util.Locale;

/**
 * The texts of the app's screens. Each text has a key: the getter's name without "get", with a
 * lower-case first letter ("addDescription"), except the date formats and the IAP and QR code
 * texts, which keep their capitals ("GB_DATETXT1", "IAPRestoreFailed", "QRCodeScan"). A text is
 * read from the "languages" object of the settings' gbsettings (key -> text), so the settings can
 * translate or change any of them; a text the settings do not give is the English default written
 * here. When "languages" has "showKeys": "1", every text is replaced by its key, to see on screen
 * which key a text comes from. Placeholders in brackets ([X], [DATE], [TITLE], ...) are filled by
 * the callers.
 */
public class Languages {

	/**
	 * Tag of the verbose log line written when the settings cannot be read.
	 */
	private static final String TAG = "Languages";

	/**
	 * Name of the gbsettings object holding the key-to-text pairs; changing it here detaches every
	 * override at once.
	 */
	private static final String SETTINGS_NODE = "languages";
	/**
	 * Read through Settings.getBool with false as the default, so a missing flag leaves the real
	 * texts in place.
	 */
	private static final String SHOW_KEYS = "showKeys";

	/**
	 * Runs once per text lookup and catches every exception, so a lookup does not throw because of
	 * the settings. Each failed lookup writes one verbose log line.
	 */
	private static JsonNode getTextsNode() {
		try {
			return Settings.getObject(Settings.getGbsettings(), SETTINGS_NODE);
		} catch (Exception e) {
			// Settings not available yet: the default texts are used.
			GBLog.v(TAG, "No settings texts: " + e.getMessage());
			return null;
		}
	}

	/**
	 * The text of the key from the settings, or the default; the key itself in "show keys" mode.
	 */
	private static String text(String key, String defaultText) {
		// Order matters: the show-keys flag lives inside this node, so a null node means defaults
		// even when keys would be wanted.
		JsonNode texts = getTextsNode();
		if (texts == null) {
			return defaultText;
		}
		// Show-keys mode wins over any text the settings give for this key, so an overridden key
		// also shows as its bare name.
		if (Settings.getBool(texts, SHOW_KEYS, false)) {
			return key;
		}
		// The one place where a settings text is read. Each getter below ends here unless the node
		// is missing or show-keys mode is on.
		return Settings.getString(texts, key, defaultText);
	}

	/**
	 * Whether the settings ask to show the keys of the texts instead of the texts.
	 */
	public static boolean isLanguagueKeyEnabled() {
		// Makes the same two checks as text(): false when the node cannot be read, which matches
		// text() returning defaults then.
		JsonNode texts = getTextsNode();
		return texts != null && Settings.getBool(texts, SHOW_KEYS, false);
	}

	/**
	 * The text of any key (for example an error code sent by a server); the key itself when there
	 * is no such text, an empty text for no key.
	 */
	public static String getLanguageString(String key) {
		// A null key cannot be looked up, so an empty text stands in. For other keys the key
		// doubles as the default: "ERR_42" with no settings text comes back as "ERR_42".
		if (key == null) {
			return "";
		}
		return text(key, key);
	}

	/**
	 * Unlike the one-argument form, a null key returns defaultText as given, which may itself be
	 * null.
	 */
	public static String getLanguageString(String key, String defaultText) {
		if (key == null) {
			return defaultText;
		}
		return text(key, defaultText);
	}

	/**
	 * Gives the same result as getLanguageString(key, defaultText), null key included.
	 */
	public static String getLanguageByKey(String key, String defaultText) {
		return getLanguageString(key, defaultText);
	}

	// region Texts

	public static String ContinueWithFacebook() {
		return text("continueWithFacebook", "Continue with Facebook");
	}

	/**
	 * Named like ContinueWithFacebook; again only the literal key matters to the settings.
	 */
	public static String ContinueWithTwitter() {
		return text("continueWithTwitter", "Continue with Twitter");
	}

	/**
	 * No accessibility text has a placeholder, so nothing in this class fills brackets that a
	 * settings text might put in them.
	 */
	public static String getAccessibilityChatCreateConversationButton() {
		return text("accessibilityChatCreateConversationButton", "Start a new conversation");
	}

	public static String getAccessibilityChatMessageStatusButton() {
		return text("accessibilityChatMessageStatusButton", "Message status");
	}

	public static String getAccessibilityChatRemoveRecipientButton() {
		return text("accessibilityChatRemoveRecipientButton", "Remove recipient");
	}

	/**
	 * The key is used exactly as spelled, "Resent" included; a settings entry must match it letter
	 * for letter.
	 */
	public static String getAccessibilityChatResentMessageButton() {
		return text("accessibilityChatResentMessageButton", "Send the message again");
	}

	public static String getAccessibilityCustomSearchClearButton() {
		return text("accessibilityCustomSearchClearButton", "Clear the search");
	}

	public static String getAccessibilityEventListButton() {
		return text("accessibilityEventListButton", "Show the events as a list");
	}

	public static String getAccessibilityEventMapButton() {
		return text("accessibilityEventMapButton", "Show the events on a map");
	}

	public static String getAccessibilityFloatingCloseMenuButton() {
		return text("accessibilityFloatingCloseMenuButton", "Close the menu");
	}

	public static String getAccessibilityFloatingOpenMenuButton() {
		return text("accessibilityFloatingOpenMenuButton", "Open the menu");
	}

	public static String getAccessibilityLiveplusBuyButton() {
		return text("accessibilityLiveplusBuyButton", "Buy this track");
	}

	public static String getAccessibilityLiveplusShareButton() {
		return text("accessibilityLiveplusShareButton", "Share this track");
	}

	/**
	 * LoginBox and LoginV3Box share a default but have separate keys, so the settings can word the
	 * two screens differently. The two sign-up close buttons below work the same way.
	 */
	public static String getAccessibilityLoginBoxCloseButton() {
		return text("accessibilityLoginBoxCloseButton", "Close the login screen");
	}

	public static String getAccessibilityLoginV3BoxCloseButton() {
		return text("accessibilityLoginV3BoxCloseButton", "Close the login screen");
	}

	public static String getAccessibilityLoyaltyScanButton() {
		return text("accessibilityLoyaltyScanButton", "Scan a code");
	}

	public static String getAccessibilityMapListButton() {
		return text("accessibilityMapListButton", "Show the places as a list");
	}

	public static String getAccessibilityMapMapButton() {
		return text("accessibilityMapMapButton", "Show the places on a map");
	}

	public static String getAccessibilityNavigationCloseMenuButton() {
		return text("accessibilityNavigationCloseMenuButton", "Close the navigation menu");
	}

	public static String getAccessibilityPlayerCloseButton() {
		return text("accessibilityPlayerCloseButton", "Close the player");
	}

	public static String getAccessibilityProfileV3PushSettingsClose() {
		return text("accessibilityProfileV3PushSettingsClose", "Close the notification settings");
	}

	public static String getAccessibilityProfileV3PushSettingsOpen() {
		return text("accessibilityProfileV3PushSettingsOpen", "Open the notification settings");
	}

	public static String getAccessibilityProfileV3SettingsClose() {
		return text("accessibilityProfileV3SettingsClose", "Close the settings");
	}

	public static String getAccessibilitySignupCloseButton() {
		return text("accessibilitySignupCloseButton", "Close the sign-up screen");
	}

	public static String getAccessibilitySignupV3CloseButton() {
		return text("accessibilitySignupV3CloseButton", "Close the sign-up screen");
	}

	/**
	 * These four sound keys are distinct from play and pause further down, so overriding "play"
	 * leaves the player button text unchanged.
	 */
	public static String getAccessibilitySoundNextButton() {
		return text("accessibilitySoundNextButton", "Next");
	}

	public static String getAccessibilitySoundPauseButton() {
		return text("accessibilitySoundPauseButton", "Pause");
	}

	public static String getAccessibilitySoundPlayButton() {
		return text("accessibilitySoundPlayButton", "Play");
	}

	public static String getAccessibilitySoundPreviousButton() {
		return text("accessibilitySoundPreviousButton", "Previous");
	}

	/**
	 * Toolbar texts each have their own key. Favorites add and remove are a pair that the caller
	 * switches between; this class holds no state about which applies.
	 */
	public static String getAccessibilityToolbarAddEventButton() {
		return text("accessibilityToolbarAddEventButton", "Add to calendar");
	}

	public static String getAccessibilityToolbarAddFavesButton() {
		return text("accessibilityToolbarAddFavesButton", "Add to favorites");
	}

	public static String getAccessibilityToolbarBuyButton() {
		return text("accessibilityToolbarBuyButton", "Buy");
	}

	public static String getAccessibilityToolbarCommentButton() {
		return text("accessibilityToolbarCommentButton", "Comments");
	}

	public static String getAccessibilityToolbarFontMinusButton() {
		return text("accessibilityToolbarFontMinusButton", "Smaller text");
	}

	public static String getAccessibilityToolbarFontPlusButton() {
		return text("accessibilityToolbarFontPlusButton", "Larger text");
	}

	public static String getAccessibilityToolbarRemoveFavesButton() {
		return text("accessibilityToolbarRemoveFavesButton", "Remove from favorites");
	}

	public static String getAccessibilityToolbarShareButton() {
		return text("accessibilityToolbarShareButton", "Share");
	}

	public static String getAccessibilityUserListSearchButton() {
		return text("accessibilityUserListSearchButton", "Search members");
	}

	public static String getAccessibilityUserProfileShowAvatarButton() {
		return text("accessibilityUserProfileShowAvatarButton", "Show the profile picture");
	}

	public static String getAccessibilityWidgetSearchButton() {
		return text("accessibilityWidgetSearchButton", "Search");
	}

	/**
	 * From here on, each getter is a single lookup. Adding a text takes one method with a new
	 * literal key and an English default; nothing has to be registered elsewhere.
	 */
	public static String getAddDescription() {
		return text("addDescription", "Add a description");
	}

	public static String getAddYourPhoto() {
		return text("addYourPhoto", "Add your photo");
	}

	public static String getAddress() {
		return text("address", "Address");
	}

	public static String getAddressLine2() {
		return text("addressLine2", "Address line 2");
	}

	/**
	 * [X] is left in the result for the caller to replace with the count. In show-keys mode the
	 * result is just "agoDays", with no [X] to replace.
	 */
	public static String getAgoDays() {
		return text("agoDays", "[X] days ago");
	}

	public static String getAgoHours() {
		return text("agoHours", "[X] hours ago");
	}

	public static String getAgoMinutes() {
		return text("agoMinutes", "[X] minutes ago");
	}

	public static String getAgoMonths() {
		return text("agoMonths", "[X] months ago");
	}

	public static String getAgoNow() {
		return text("agoNow", "Just now");
	}

	/**
	 * The singular forms carry the digit 1 in the text itself and no [X], so a settings text for
	 * them needs no placeholder.
	 */
	public static String getAgoOneHour() {
		return text("agoOneHour", "1 hour ago");
	}

	public static String getAgoOneMinute() {
		return text("agoOneMinute", "1 minute ago");
	}

	public static String getAgoOneMonth() {
		return text("agoOneMonth", "1 month ago");
	}

	public static String getAgoOneYear() {
		return text("agoOneYear", "1 year ago");
	}

	public static String getAgoSeconds() {
		return text("agoSeconds", "[X] seconds ago");
	}

	/**
	 * Today, Tomorrow and Yesterday take no number at all, unlike the other "ago" keys.
	 */
	public static String getAgoToday() {
		return text("agoToday", "Today");
	}

	public static String getAgoTomorrow() {
		return text("agoTomorrow", "Tomorrow");
	}

	public static String getAgoYears() {
		return text("agoYears", "[X] years ago");
	}

	public static String getAgoYesterday() {
		return text("agoYesterday", "Yesterday");
	}

	public static String getAgreeWithTermsOfService() {
		return text("agreeWithTermsOfService", "I agree with the terms of service");
	}

	public static String getAllowPush() {
		return text("allowPush", "Allow notifications");
	}

	/**
	 * Like every text, this reflects the settings at the moment of the call; the value is not kept
	 * anywhere here.
	 */
	public static String getAndroidDefaultNotificationChannel() {
		return text("androidDefaultNotificationChannel", "Notifications");
	}

	public static String getAndroidHighlightedNotificationChannel() {
		return text("androidHighlightedNotificationChannel", "Important notifications");
	}

	public static String getAndroidVersion() {
		return text("androidVersion", "Android version");
	}

	public static String getAppHasUpdateDownloadButton() {
		return text("appHasUpdateDownloadButton", "Update");
	}

	public static String getAppHasUpdateLaterButton() {
		return text("appHasUpdateLaterButton", "Later");
	}

	/**
	 * The mandatory and suggested update messages are separate keys, so the settings can word a
	 * forced update apart from an optional one.
	 */
	public static String getAppMandatoryUpdateMessage() {
		return text("appMandatoryUpdateMessage", "A new version of the app is available. Please update it to continue.");
	}

	public static String getAppSuggestedUpdateMessage() {
		return text("appSuggestedUpdateMessage", "A new version of the app is available. Do you want to update it now?");
	}

	public static String getAppVersion() {
		return text("appVersion", "App version");
	}

	public static String getApplicationNotInstalledPopup() {
		return text("applicationNotInstalledPopup", "No application can open this link.");
	}

	public static String getAreYourSureReward() {
		return text("areYourSureReward", "Are you sure you want to redeem this reward?");
	}

	/**
	 * Both placeholders are left for the caller. A settings text may reorder or drop them, since
	 * this method only returns the string.
	 */
	public static String getArticleInfosContentType() {
		return text("articleInfosContentType", "[DATETXT2] [AUTHOR]");
	}

	/**
	 * Same default as getVideoSubtitle and as the subtitle line of DETAIL_TEMPLATE, under separate
	 * keys.
	 */
	public static String getArticleSubtitle() {
		return text("articleSubtitle", "[DATETXT2]");
	}

	public static String getAt() {
		return text("at", "To:");
	}

	public static String getAuthor() {
		return text("author", "Your name");
	}

	public static String getBig() {
		return text("big", "Big");
	}

	public static String getBlockUser() {
		return text("blockUser", "Block this user");
	}

	public static String getBrowseWebsite() {
		return text("browseWebsite", "Visit the website");
	}

	public static String getBuyTicket() {
		return text("buyTicket", "Buy a ticket");
	}

	public static String getCache() {
		return text("cache", "Cache");
	}

	public static String getCacheFilesHaveBeenRemoved() {
		return text("cacheFilesHaveBeenRemoved", "The cached files have been removed.");
	}

	public static String getCameraPermissionPopupDescription() {
		return text("cameraPermissionPopupDescription", "The camera is needed to scan codes. Please allow access to the camera.");
	}

	public static String getCancel() {
		return text("cancel", "Cancel");
	}

	public static String getCantOpenLink() {
		return text("cantOpenLink", "This link cannot be opened.");
	}

	public static String getChangeWillTakeEffect() {
		return text("changeWillTakeEffect", "The change will take effect the next time the app starts.");
	}

	public static String getChooseAnApp() {
		return text("chooseAnApp", "Choose an app");
	}

	public static String getChoosePushNotifications() {
		return text("choosePushNotifications", "Choose your notifications");
	}

	public static String getChooseSize() {
		return text("chooseSize", "Text size");
	}

	public static String getCity() {
		return text("city", "City");
	}

	public static String getCleanCache() {
		return text("cleanCache", "Clear the cache");
	}

	public static String getClubCard() {
		return text("clubCard", "Club card");
	}

	/**
	 * The key keeps the trailing 274 exactly as in the getter name. [PUNCHES] and [STATE] are
	 * filled by the caller.
	 */
	public static String getClubCardPunchesBeforeBecomeMember274() {
		return text("clubCardPunchesBeforeBecomeMember274", "[PUNCHES] more punches to become [STATE]");
	}

	public static String getClubCardStateMember() {
		return text("clubCardStateMember", "You are [STATE]");
	}

	/**
	 * [TOTAL] is the only placeholder here; clubCardStateMember above uses [STATE] instead.
	 */
	public static String getClubCardTotalPunches() {
		return text("clubCardTotalPunches", "[TOTAL] punches in total");
	}

	public static String getClubCardYouMustHavePunchesToBecomeMember() {
		return text("clubCardYouMustHavePunchesToBecomeMember", "Collect [PUNCHES] more punches to become [STATE].");
	}

	public static String getCodeAddedToClipboard() {
		return text("codeAddedToClipboard", "The code has been copied to the clipboard.");
	}

	public static String getComeBackLater() {
		return text("comeBackLater", "Come back later!");
	}

	public static String getCommentPrivacy() {
		return text("commentPrivacy", "privacy policy");
	}

	public static String getCommentReportLabel() {
		return text("commentReportLabel", "Report");
	}

	public static String getCommentReportPopupReport() {
		return text("commentReportPopupReport", "Report");
	}

	public static String getCommentReportPopupText() {
		return text("commentReportPopupText", "Do you want to report this comment as inappropriate?");
	}

	public static String getCommentReportPopupTitle() {
		return text("commentReportPopupTitle", "Report a comment");
	}

	public static String getCommentTOS() {
		return text("commentTOS", "terms of service");
	}

	/**
	 * [TOS] and [PRIVACY] are placeholders here, while commentTOS and commentPrivacy above are
	 * separate keys with their own texts. This class does not join them.
	 */
	public static String getCommentTerms() {
		return text("commentTerms", "By posting, you accept the [TOS] and the [PRIVACY].");
	}

	/**
	 * Two placeholders, [DATE] and [HOUR]; postedOn further down has only [DATE].
	 */
	public static String getCommentsPostedOn() {
		return text("commentsPostedOn", "Posted on [DATE] at [HOUR]");
	}

	public static String getCommentsTitle() {
		return text("commentsTitle", "Comments");
	}

	public static String getCommerceCheckoutFree() {
		return text("commerceCheckoutFree", "Free");
	}

	/**
	 * [VALUE] is left in the text; commerceCheckoutFree above is the same idea without a value.
	 */
	public static String getCommerceCheckoutFreeFrom() {
		return text("commerceCheckoutFreeFrom", "Free from [VALUE]");
	}

	public static String getCommerceWidgetNewsLetterPlaceholder() {
		return text("commerceWidgetNewsLetterPlaceholder", "Your email address");
	}

	public static String getComposeNow() {
		return text("composeNow", "Write a message");
	}

	public static String getConnect() {
		return text("connect", "Log in");
	}

	public static String getConsent() {
		return text("consent", "Privacy choices");
	}

	public static String getConsentUpdate() {
		return text("consentUpdate", "Update my privacy choices");
	}

	public static String getContactSupport() {
		return text("contactSupport", "Contact support");
	}

	public static String getContactUsRatingPopup() {
		return text("contactUsRatingPopup", "Contact us");
	}

	/**
	 * Uses [DATE_END1], one of the numbered date placeholders also found in the event patterns.
	 */
	public static String getContentPublicationEnd() {
		return text("contentPublicationEnd", "Available until [DATE_END1]");
	}

	public static String getCredits() {
		return text("credits", "Credits");
	}

	/**
	 * Singular and plural units are separate keys. getDeliveryUnit picks dateDay or dateDays by
	 * count; the week, month and year pairs are left to callers.
	 */
	public static String getDateDay() {
		return text("dateDay", "day");
	}

	public static String getDateDays() {
		return text("dateDays", "days");
	}

	public static String getDateMonth() {
		return text("dateMonth", "month");
	}

	public static String getDateMonths() {
		return text("dateMonths", "months");
	}

	public static String getDateWeek() {
		return text("dateWeek", "week");
	}

	public static String getDateWeeks() {
		return text("dateWeeks", "weeks");
	}

	public static String getDateYear() {
		return text("dateYear", "year");
	}

	/**
	 * Last of the unit pairs; no matching hour pair has a getter, since dateHour and dateHours are
	 * read only inside getDeliveryUnit.
	 */
	public static String getDateYears() {
		return text("dateYears", "years");
	}

	public static String getDeleteMessage() {
		return text("deleteMessage", "Delete");
	}

	public static String getDistances() {
		return text("distances", "Distances");
	}

	public static String getDoYouWantToDownloadFile() {
		return text("doYouWantToDownloadFile", "Do you want to download this file to read it offline?");
	}

	public static String getDownloadInProgress() {
		return text("downloadInProgress", "Download in progress…");
	}

	public static String getEmail() {
		return text("email", "Email");
	}

	public static String getEnterText() {
		return text("enterText", "Enter your text");
	}

	/**
	 * The key is "envoyer" as spelled, with an English default.
	 */
	public static String getEnvoyer() {
		return text("envoyer", "Send");
	}

	public static String getErrorTitle() {
		return text("errorTitle", "Error");
	}

	public static String getEventDescriptionTitle() {
		return text("eventDescriptionTitle", "Description");
	}

	public static String getEventInfostrip() {
		return text("eventInfostrip", "Practical information");
	}

	/**
	 * Each event pattern names its own bracketed placeholders. A settings text should keep those
	 * names, since the caller fills exactly them.
	 */
	public static String getEventPeriodesPatternWithoutHour() {
		return text("eventPeriodesPatternWithoutHour", "From [DATE_START2] to [DATE_END2]");
	}

	public static String getEventStartDateAndTimePattern() {
		return text("eventStartDateAndTimePattern", "[DATE_START1] at [DATE_STARTHOUR]");
	}

	public static String getEventStartDatePattern() {
		return text("eventStartDatePattern", "[DATE_START1]");
	}

	/**
	 * This pattern has four placeholders, the most of any event pattern; a translation may reorder
	 * them freely.
	 */
	public static String getEventStartsEndsDifferentDaysPattern() {
		return text("eventStartsEndsDifferentDaysPattern", "From [DATE_START2] at [DATE_STARTHOUR] to [DATE_END2] at [DATE_ENDHOUR]");
	}

	/**
	 * Same-day form: one start date with two hours, unlike the different-days form above, which
	 * repeats the date.
	 */
	public static String getEventStartsEndsSameDayPattern() {
		return text("eventStartsEndsSameDayPattern", "[DATE_START1] from [DATE_STARTHOUR] to [DATE_ENDHOUR]");
	}

	/**
	 * A pattern with [HOUR] and [ADDRESS]; the next key is the address-only variant for when no
	 * hour is used.
	 */
	public static String getEventSubtitlePattern() {
		return text("eventSubtitlePattern", "[HOUR] - [ADDRESS]");
	}

	public static String getEventSubtitlePatternAdressOnly() {
		return text("eventSubtitlePatternAdressOnly", "[ADDRESS]");
	}

	/**
	 * [DATE] is the only placeholder; contentPublicationEnd uses [DATE_END1] for a similar
	 * sentence.
	 */
	public static String getExpiresOnDate() {
		return text("expiresOnDate", "Expires on [DATE]");
	}

	public static String getFailed() {
		return text("failed", "Failed");
	}

	public static String getFavoriteDeleted() {
		return text("favoriteDeleted", "Removed from favorites");
	}

	public static String getFavorites() {
		return text("favorites", "Favorites");
	}

	public static String getFieldErrorEmail() {
		return text("fieldErrorEmail", "Please enter a valid email address.");
	}

	/**
	 * The key name and the default differ in meaning; the default "Download" is what shows unless
	 * the settings override it.
	 */
	public static String getFileInCache() {
		return text("fileInCache", "Download");
	}

	public static String getFirstToComment() {
		return text("firstToComment", "Be the first to comment!");
	}

	public static String getFollow() {
		return text("follow", "Follow");
	}

	public static String getFollowers() {
		return text("followers", "Followers");
	}

	public static String getFollowing() {
		return text("following", "Following");
	}

	public static String getForceUpdate() {
		return text("forceUpdate", "Refresh the content");
	}

	public static String getForgotPassword() {
		return text("forgotPassword", "Forgot your password?");
	}

	public static String getFormButtonConfirmText() {
		return text("formButtonConfirmText", "Send");
	}

	public static String getFormConfirmText() {
		return text("formConfirmText", "Do you want to send the form?");
	}

	public static String getFormUserMaxAnswers() {
		return text("formUserMaxAnswers", "You have already answered this form the maximum number of times.");
	}

	/**
	 * A date pattern, not a display string. In pattern syntax hh is the 12-hour hour, mm the
	 * minutes and a the AM/PM marker, with quoted parts kept literal, so 14:05 formats as "02:05
	 * PM".
	 */
	public static String getGB_DATEHOUR() {
		return text("GB_DATEHOUR", "hh':'mm' 'a");
	}

	/**
	 * A locale code with an underscore, not a display text. In show-keys mode it becomes
	 * "GB_DATELOCALE" like any other key, which is not a locale code.
	 */
	public static String getGB_DATELOCALE() {
		return text("GB_DATELOCALE", "en_US");
	}

	/**
	 * EEEE is the full weekday name and MMMM the full month name, in the language of the locale
	 * used to format; d is the day without padding.
	 */
	public static String getGB_DATETXT1() {
		return text("GB_DATETXT1", "EEEE, MMMM d yyyy");
	}

	public static String getGB_DATETXT2() {
		return text("GB_DATETXT2", "MMMM d yyyy");
	}

	public static String getGB_DATETXT3() {
		return text("GB_DATETXT3", "EEEE, MMMM d");
	}

	/**
	 * Two-digit month, then day, then a four-digit year, with slashes quoted as literals. A
	 * settings text reorders the parts by moving the letters.
	 */
	public static String getGB_DATETXT4() {
		return text("GB_DATETXT4", "MM'/'dd'/'yyyy");
	}

	public static String getGB_DATETXT5() {
		return text("GB_DATETXT5", "MM'/'dd");
	}

	public static String getGB_DATETXT6() {
		return text("GB_DATETXT6", "MM'/'yyyy");
	}

	/**
	 * The quoted space keeps the month name and year apart as literal text.
	 */
	public static String getGB_DATETXT7() {
		return text("GB_DATETXT7", "MMMM' 'yyyy");
	}

	public static String getGB_DATETXT8() {
		return text("GB_DATETXT8", "MMMM' 'dd");
	}

	/**
	 * MMM is the short month name; dd' 'MMM puts a zero-padded day before it.
	 */
	public static String getGB_DATETXT9() {
		return text("GB_DATETXT9", "dd' 'MMM");
	}

	public static String getGeneralInfo() {
		return text("generalInfo", "General information");
	}

	/**
	 * Same default as cancel and profileV3EditDeleteAccountConfirmCancel, yet each is its own key.
	 */
	public static String getGenericCancel() {
		return text("genericCancel", "Cancel");
	}

	public static String getGenericSave() {
		return text("genericSave", "Save");
	}

	public static String getHistorical() {
		return text("historical", "History");
	}

	public static String getHistoricalCoupons() {
		return text("historicalCoupons", "Coupon history");
	}

	/**
	 * The IAP keys keep their capitals, so a lower-case "iapPurchaseFailedAccountMandatory" entry
	 * in the settings would not match.
	 */
	public static String getIAPPurchaseFailedAccountMandatory() {
		return text("IAPPurchaseFailedAccountMandatory", "An account is needed to subscribe. Please log in or sign up first.");
	}

	public static String getIAPRestoreAlreadySubscribed() {
		return text("IAPRestoreAlreadySubscribed", "You are already subscribed.");
	}

	public static String getIAPRestoreFailed() {
		return text("IAPRestoreFailed", "Your purchases could not be restored.");
	}

	public static String getIAPRestoreInvalid() {
		return text("IAPRestoreInvalid", "No purchase to restore was found.");
	}

	/**
	 * The longest plain default. It has no placeholder, so the period in the text is fixed unless
	 * the settings replace the whole sentence.
	 */
	public static String getIAPSubscriptionConditions() {
		return text("IAPSubscriptionConditions", "The subscription renews automatically unless it is cancelled at least 24 hours before the end of the current period. You can manage it in your store account.");
	}

	public static String getInKilometers() {
		return text("inKilometers", "In kilometers");
	}

	public static String getInMiles() {
		return text("inMiles", "In miles");
	}

	/**
	 * Start and stop are separate keys, so the caller picks one by timer state; this class tracks
	 * no state.
	 */
	public static String getLivePlusSleepModeStartSleepMode() {
		return text("livePlusSleepModeStartSleepMode", "Start the sleep timer");
	}

	public static String getLivePlusSleepModeStopSleepMode() {
		return text("livePlusSleepModeStopSleepMode", "Stop the sleep timer");
	}

	public static String getLivePlusSleepModeText() {
		return text("livePlusSleepModeText", "Sleep timer");
	}

	public static String getLivePlusSleepModeTurnOff() {
		return text("livePlusSleepModeTurnOff", "Turn off");
	}

	/**
	 * The sentence ends without the time. Nothing here joins it to getLivePlusSleepModeCountDown;
	 * the caller combines them.
	 */
	public static String getLivePlusSleepModeWillTurnOff() {
		return text("livePlusSleepModeWillTurnOff", "The radio will turn off in");
	}

	/**
	 * Same default as connect and loginV3Connect, three independent keys.
	 */
	public static String getLogin() {
		return text("login", "Log in");
	}

	public static String getLoginV3ChangePassword() {
		return text("loginV3ChangePassword", "Change password");
	}

	public static String getLoginV3ConfirmPassword() {
		return text("loginV3ConfirmPassword", "Confirm password");
	}

	/**
	 * The V3 login keys each have a prefixed twin from the older screens; overriding one does not
	 * touch the other.
	 */
	public static String getLoginV3Connect() {
		return text("loginV3Connect", "Log in");
	}

	public static String getLoginV3Email() {
		return text("loginV3Email", "Email");
	}

	public static String getLoginV3ForgotPassword() {
		return text("loginV3ForgotPassword", "Forgot your password?");
	}

	public static String getLoginV3ForgotPasswordDescription() {
		return text("loginV3ForgotPasswordDescription", "Enter your email address and we will send you a link to reset your password.");
	}

	public static String getLoginV3InvalidEmailError() {
		return text("loginV3InvalidEmailError", "Please enter a valid email address.");
	}

	public static String getLoginV3MustAgreeWithTerms() {
		return text("loginV3MustAgreeWithTerms", "You must accept the terms of service to continue.");
	}

	public static String getLoginV3NewPassword() {
		return text("loginV3NewPassword", "New password");
	}

	public static String getLoginV3NotTheSame() {
		return text("loginV3NotTheSame", "The passwords are not the same.");
	}

	public static String getLoginV3NotYetRegistered() {
		return text("loginV3NotYetRegistered", "Not registered yet?");
	}

	public static String getLoginV3Password() {
		return text("loginV3Password", "Password");
	}

	public static String getLoginV3Privacy() {
		return text("loginV3Privacy", "privacy policy");
	}

	public static String getLoginV3Register() {
		return text("loginV3Register", "Sign up");
	}

	public static String getLoginV3SendLink() {
		return text("loginV3SendLink", "Send the link");
	}

	public static String getLoginV3Signup() {
		return text("loginV3Signup", "Sign up");
	}

	public static String getLoginV3Skip() {
		return text("loginV3Skip", "Skip");
	}

	public static String getLoginV3TOS() {
		return text("loginV3TOS", "terms of service");
	}

	/**
	 * [TOS] and [PRIVACY] are placeholders, separate from the loginV3TOS and loginV3Privacy keys
	 * just above.
	 */
	public static String getLoginV3Terms() {
		return text("loginV3Terms", "I accept the [TOS] and the [PRIVACY].");
	}

	/**
	 * Same default as spacesNotAllowed further down, under a separate key.
	 */
	public static String getLoginV3WhitespacesError() {
		return text("loginV3WhitespacesError", "Spaces are not allowed.");
	}

	/**
	 * The key is short, but the default is the full confirmation question.
	 */
	public static String getLogout() {
		return text("logout", "Do you want to log out?");
	}

	public static String getMapRefreshButton() {
		return text("mapRefreshButton", "Search this area");
	}

	public static String getMarkAsReadMessage() {
		return text("markAsReadMessage", "Mark as read");
	}

	public static String getMedium() {
		return text("medium", "Medium");
	}

	public static String getModel() {
		return text("model", "Model");
	}

	public static String getMyCard() {
		return text("myCard", "My card");
	}

	public static String getMyGifts() {
		return text("myGifts", "My gifts");
	}

	public static String getMyMessages() {
		return text("myMessages", "My messages");
	}

	public static String getName() {
		return text("name", "Name");
	}

	public static String getNewMessage() {
		return text("newMessage", "New message");
	}

	/**
	 * The three newsletter results are separate keys, so each outcome can be worded alone.
	 */
	public static String getNewsletterAlreadySubscribed() {
		return text("newsletterAlreadySubscribed", "You are already subscribed to the newsletter.");
	}

	public static String getNewsletterSubscriptionFailed() {
		return text("newsletterSubscriptionFailed", "The subscription failed. Please try again.");
	}

	public static String getNewsletterSubscriptionSuccess() {
		return text("newsletterSubscriptionSuccess", "Thank you for subscribing!");
	}

	public static String getNextStep() {
		return text("nextStep", "Next");
	}

	/**
	 * Yes, no and ok are single-word keys; in show-keys mode they read exactly like lower-case
	 * English words.
	 */
	public static String getNo() {
		return text("no", "No");
	}

	public static String getNoComments() {
		return text("noComments", "No comments yet.");
	}

	public static String getNoCouponRedeemed() {
		return text("noCouponRedeemed", "You have not redeemed any coupon yet.");
	}

	public static String getNoCouponSaved() {
		return text("noCouponSaved", "You have not saved any coupon yet.");
	}

	public static String getNoCouponsAvailable() {
		return text("noCouponsAvailable", "No coupons are available right now.");
	}

	public static String getNoFavouriteText() {
		return text("noFavouriteText", "You have no favorites yet.");
	}

	public static String getNoGiftsComeBackLater() {
		return text("noGiftsComeBackLater", "No gifts for now. Come back later!");
	}

	public static String getNoGiftsRedeemed() {
		return text("noGiftsRedeemed", "You have not redeemed any gift yet.");
	}

	public static String getNoMessageYet() {
		return text("noMessageYet", "No messages yet.");
	}

	public static String getNoPunchCardAvailable() {
		return text("noPunchCardAvailable", "No punch card is available right now.");
	}

	public static String getNoQrCodeFound() {
		return text("noQrCodeFound", "No QR code found.");
	}

	public static String getNoRedeemedForTheMoment() {
		return text("noRedeemedForTheMoment", "Nothing redeemed for the moment.");
	}

	public static String getNoSpecialCharactersAndSpacesAllowed() {
		return text("noSpecialCharactersAndSpacesAllowed", "Special characters and spaces are not allowed.");
	}

	public static String getNotRightNow() {
		return text("notRightNow", "Not now");
	}

	/**
	 * The key is spelled notYetRegistred as it stands; loginV3NotYetRegistered is a different key
	 * with the same default.
	 */
	public static String getNotYetRegistred() {
		return text("notYetRegistred", "Not registered yet?");
	}

	public static String getNothingToRedeem() {
		return text("nothingToRedeem", "Nothing to redeem yet.");
	}

	public static String getNotifMedia() {
		return text("notifMedia", "Media");
	}

	public static String getNotifMessages() {
		return text("notifMessages", "Messages");
	}

	/**
	 * In show-keys mode the result is "ok" in lower case, so a button showing "OK" proves the
	 * settings node was not read.
	 */
	public static String getOk() {
		return text("ok", "OK");
	}

	public static String getOr() {
		return text("or", "or");
	}

	public static String getPageNotFound() {
		return text("pageNotFound", "Page not found");
	}

	public static String getPassword() {
		return text("password", "Password");
	}

	public static String getPause() {
		return text("pause", "Pause");
	}

	/**
	 * [CURRENT] and [TOTAL] are left for the caller; 3 and 12 would give "3 / 12" with this
	 * default.
	 */
	public static String getPhotoDetailTitle() {
		return text("photoDetailTitle", "[CURRENT] / [TOTAL]");
	}

	/**
	 * The key keeps the "Submited" spelling, as do textSubmited and videoSubmited; the settings
	 * must match it.
	 */
	public static String getPhotoNotSubmited() {
		return text("photoNotSubmited", "Your photo could not be sent.");
	}

	public static String getPhotoSubmited() {
		return text("photoSubmited", "Your photo has been sent.");
	}

	public static String getPlay() {
		return text("play", "Play");
	}

	public static String getPleaseEnterCredentials() {
		return text("pleaseEnterCredentials", "Please enter your login and password.");
	}

	public static String getPleaseLogin() {
		return text("pleaseLogin", "Please log in to continue.");
	}

	public static String getPluginAlertSMSTitle() {
		return text("pluginAlertSMSTitle", "Send a text message to");
	}

	public static String getPostalOrZipCode() {
		return text("postalOrZipCode", "Postal or ZIP code");
	}

	public static String getPostedOn() {
		return text("postedOn", "Posted on [DATE]");
	}

	/**
	 * Service names are texts too, so the settings can rename them.
	 */
	public static String getProfileSnapchat() {
		return text("profileSnapchat", "Snapchat");
	}

	public static String getProfileTiktok() {
		return text("profileTiktok", "TikTok");
	}

	/**
	 * Profile V3 accessibility keys start with "profileV3", not "accessibility", following the
	 * getter name rule.
	 */
	public static String getProfileV3AccessibilityClosePasswordEditScreen() {
		return text("profileV3AccessibilityClosePasswordEditScreen", "Close the password screen");
	}

	public static String getProfileV3AccessibilityEditClose() {
		return text("profileV3AccessibilityEditClose", "Close the profile editor");
	}

	public static String getProfileV3BannerRegisteredEdit() {
		return text("profileV3BannerRegisteredEdit", "Edit my profile");
	}

	public static String getProfileV3BannerSubscribedLabel() {
		return text("profileV3BannerSubscribedLabel", "Subscriber");
	}

	public static String getProfileV3BannerUnregisteredButtonTitle() {
		return text("profileV3BannerUnregisteredButtonTitle", "Log in or sign up");
	}

	public static String getProfileV3BannerUnregisteredSubtitle() {
		return text("profileV3BannerUnregisteredSubtitle", "Log in to get the most out of the app.");
	}

	public static String getProfileV3EditChangePhoto() {
		return text("profileV3EditChangePhoto", "Change the photo");
	}

	public static String getProfileV3EditCurrentPassword() {
		return text("profileV3EditCurrentPassword", "Current password");
	}

	/**
	 * The delete-account flow uses several keys below: title, subtitle, confirm, cancel and the
	 * subscription popup with its two buttons.
	 */
	public static String getProfileV3EditDeleteAccount() {
		return text("profileV3EditDeleteAccount", "Delete my account");
	}

	public static String getProfileV3EditDeleteAccountConfirmCancel() {
		return text("profileV3EditDeleteAccountConfirmCancel", "Cancel");
	}

	public static String getProfileV3EditDeleteAccountConfirmOk() {
		return text("profileV3EditDeleteAccountConfirmOk", "Delete");
	}

	public static String getProfileV3EditDeleteAccountConfirmSubtitle() {
		return text("profileV3EditDeleteAccountConfirmSubtitle", "Your account and its data will be deleted. This cannot be undone.");
	}

	public static String getProfileV3EditDeleteAccountConfirmTitle() {
		return text("profileV3EditDeleteAccountConfirmTitle", "Delete your account?");
	}

	public static String getProfileV3EditDeleteAccountSubscriptionsConfirm() {
		return text("profileV3EditDeleteAccountSubscriptionsConfirm", "Delete anyway");
	}

	public static String getProfileV3EditDeleteAccountSubscriptionsManage() {
		return text("profileV3EditDeleteAccountSubscriptionsManage", "Manage my subscriptions");
	}

	/**
	 * A plain sentence without placeholders; the store is not named, so one text serves whichever
	 * store the device uses.
	 */
	public static String getProfileV3EditDeleteAccountSubscriptionsPopup() {
		return text("profileV3EditDeleteAccountSubscriptionsPopup", "You have an active subscription. Deleting your account does not cancel it; cancel it in your store account.");
	}

	public static String getProfileV3EditEmail() {
		return text("profileV3EditEmail", "Email");
	}

	/**
	 * Same default as userDoNeeded, under a separate key.
	 */
	public static String getProfileV3EditFieldRequiredError() {
		return text("profileV3EditFieldRequiredError", "This field is required.");
	}

	public static String getProfileV3EditFirstName() {
		return text("profileV3EditFirstName", "First name");
	}

	public static String getProfileV3EditName() {
		return text("profileV3EditName", "Last name");
	}

	public static String getProfileV3EditNewPassword() {
		return text("profileV3EditNewPassword", "New password");
	}

	public static String getProfileV3EditPassword() {
		return text("profileV3EditPassword", "Password");
	}

	public static String getProfileV3EditPasswordConfirm() {
		return text("profileV3EditPasswordConfirm", "Confirm the new password");
	}

	public static String getProfileV3EditPasswordTitle() {
		return text("profileV3EditPasswordTitle", "Change password");
	}

	public static String getProfileV3EditPrivacy() {
		return text("profileV3EditPrivacy", "Privacy");
	}

	public static String getProfileV3EditSave() {
		return text("profileV3EditSave", "Save");
	}

	public static String getProfileV3EditUploadPhoto() {
		return text("profileV3EditUploadPhoto", "Add a photo");
	}

	public static String getProfileV3EditYourProfile() {
		return text("profileV3EditYourProfile", "Your profile");
	}

	public static String getProfileV3LinksContact() {
		return text("profileV3LinksContact", "Contact us");
	}

	public static String getProfileV3LinksLogout() {
		return text("profileV3LinksLogout", "Log out");
	}

	public static String getProfileV3LinksPrivacy() {
		return text("profileV3LinksPrivacy", "Privacy policy");
	}

	public static String getProfileV3LinksPush() {
		return text("profileV3LinksPush", "Notifications");
	}

	public static String getProfileV3LinksRestore() {
		return text("profileV3LinksRestore", "Restore my purchases");
	}

	public static String getProfileV3LinksSettings() {
		return text("profileV3LinksSettings", "Settings");
	}

	public static String getProfileV3LinksShare() {
		return text("profileV3LinksShare", "Share the app");
	}

	public static String getProfileV3LinksSubscribe() {
		return text("profileV3LinksSubscribe", "Subscribe");
	}

	public static String getProfileV3LinksSubscription() {
		return text("profileV3LinksSubscription", "My subscription");
	}

	public static String getProfileV3LinksSubscriptionPopup() {
		return text("profileV3LinksSubscriptionPopup", "Your subscription is managed in your store account.");
	}

	public static String getProfileV3LinksTos() {
		return text("profileV3LinksTos", "Terms of service");
	}

	/**
	 * Mismatch and same-as-current errors are separate keys; loginV3NotTheSame covers the login
	 * screen's mismatch.
	 */
	public static String getProfileV3PasswordsDoNotMatch() {
		return text("profileV3PasswordsDoNotMatch", "The passwords do not match.");
	}

	public static String getProfileV3PasswordsMustBeDifferent() {
		return text("profileV3PasswordsMustBeDifferent", "The new password must be different from the current one.");
	}

	/**
	 * Title, subtitle and button of the notifications-off banner are three keys read
	 * independently.
	 */
	public static String getProfileV3PushDisabledButtonTitle() {
		return text("profileV3PushDisabledButtonTitle", "Turn on notifications");
	}

	public static String getProfileV3PushDisabledSubtitle() {
		return text("profileV3PushDisabledSubtitle", "Turn on notifications in the system settings to receive news.");
	}

	public static String getProfileV3PushDisabledTitle() {
		return text("profileV3PushDisabledTitle", "Notifications are off");
	}

	public static String getProfileV3PushHistoryEmpty() {
		return text("profileV3PushHistoryEmpty", "No notifications yet.");
	}

	public static String getProfileV3PushSettingsNavbarTitle() {
		return text("profileV3PushSettingsNavbarTitle", "Notifications");
	}

	public static String getProfileV3PushSettingsSave() {
		return text("profileV3PushSettingsSave", "Save");
	}

	public static String getProfileV3PushSettingsSubtitle() {
		return text("profileV3PushSettingsSubtitle", "Choose the notifications you want to receive.");
	}

	public static String getProfileV3ResetPassword() {
		return text("profileV3ResetPassword", "Reset password");
	}

	/**
	 * Clear and delete are two keys with different defaults; cleanCache above is a third, similar
	 * text.
	 */
	public static String getProfileV3SettingsCacheClear() {
		return text("profileV3SettingsCacheClear", "Clear the cache");
	}

	public static String getProfileV3SettingsCacheDelete() {
		return text("profileV3SettingsCacheDelete", "Delete the cached files");
	}

	public static String getProfileV3SettingsConsent() {
		return text("profileV3SettingsConsent", "Privacy choices");
	}

	/**
	 * The unit names here differ from inKilometers and inMiles above, which are separate keys.
	 */
	public static String getProfileV3SettingsDistanceKm() {
		return text("profileV3SettingsDistanceKm", "Kilometers");
	}

	public static String getProfileV3SettingsDistanceMiles() {
		return text("profileV3SettingsDistanceMiles", "Miles");
	}

	public static String getProfileV3SettingsDistanceUnits() {
		return text("profileV3SettingsDistanceUnits", "Distance units");
	}

	public static String getProfileWhatsapp() {
		return text("profileWhatsapp", "WhatsApp");
	}

	/**
	 * The sample number in the default is part of the text, not a format rule checked here.
	 */
	public static String getProfileWhatsappError() {
		return text("profileWhatsappError", "Please enter a phone number with its country code, for example +1 555 0100.");
	}

	public static String getProfileYoutube() {
		return text("profileYoutube", "YouTube");
	}

	/**
	 * The default ends with the single ellipsis character, so the source file's encoding must
	 * match the compiler's for it to survive; downloadInProgress has the same character.
	 */
	public static String getPullToRefreshLoading() {
		return text("pullToRefreshLoading", "Loading…");
	}

	public static String getPunches() {
		return text("punches", "Punches");
	}

	/**
	 * Same default as profileV3LinksPush and profileV3PushSettingsNavbarTitle, each its own key.
	 */
	public static String getPush() {
		return text("push", "Notifications");
	}

	public static String getPushHistoryEmptyComeLater() {
		return text("pushHistoryEmptyComeLater", "Come back later to see your notifications.");
	}

	public static String getPushHistoryEmptyNoPush() {
		return text("pushHistoryEmptyNoPush", "No notifications yet.");
	}

	public static String getPushNotifications() {
		return text("pushNotifications", "Push notifications");
	}

	/**
	 * The QR code keys keep their capitals, unlike noQrCodeFound, whose key is lower camel case.
	 */
	public static String getQRCodeConfirmOpenURL() {
		return text("QRCodeConfirmOpenURL", "Do you want to open this link?");
	}

	public static String getQRCodeIsInvalid() {
		return text("QRCodeIsInvalid", "This QR code is not valid.");
	}

	public static String getQRCodeNoCamera() {
		return text("QRCodeNoCamera", "No camera is available.");
	}

	public static String getQRCodeNoCameraAuthorization() {
		return text("QRCodeNoCameraAuthorization", "The app is not allowed to use the camera.");
	}

	public static String getQRCodeScan() {
		return text("QRCodeScan", "Scan a QR code");
	}

	public static String getRecentSearchTitle() {
		return text("recentSearchTitle", "Recent searches");
	}

	public static String getRecommendApp() {
		return text("recommendApp", "Recommend the app");
	}

	/**
	 * [APPNAME] is left for the caller.
	 */
	public static String getRecommendAppText() {
		return text("recommendAppText", "I recommend [APPNAME]!");
	}

	public static String getRedeem() {
		return text("redeem", "Redeem");
	}

	public static String getRedeemNow() {
		return text("redeemNow", "Redeem now");
	}

	public static String getRefineResults() {
		return text("refineResults", "Refine the results");
	}

	public static String getRegister() {
		return text("register", "Sign up");
	}

	public static String getRemoveFileOrFavorite() {
		return text("removeFileOrFavorite", "Remove");
	}

	public static String getReply() {
		return text("reply", "Reply");
	}

	public static String getReportConvAbuse() {
		return text("reportConvAbuse", "Report abuse");
	}

	/**
	 * A past-tense confirmation; areYourSureReward near the top is the question asked before it.
	 */
	public static String getRewardRedeemed() {
		return text("rewardRedeemed", "Your reward has been redeemed.");
	}

	public static String getSave() {
		return text("save", "Save");
	}

	public static String getSavePictureInGallery() {
		return text("savePictureInGallery", "Save the picture");
	}

	public static String getSavedCoupons() {
		return text("savedCoupons", "Saved coupons");
	}

	public static String getSavedCouponsProfile() {
		return text("savedCouponsProfile", "My saved coupons");
	}

	public static String getSearchPlaceholder() {
		return text("searchPlaceholder", "Search");
	}

	public static String getSearchSomething() {
		return text("searchSomething", "What are you looking for?");
	}

	public static String getSendAMessage() {
		return text("sendAMessage", "Send a message");
	}

	public static String getSendAgain() {
		return text("sendAgain", "Send again");
	}

	public static String getSendMail() {
		return text("sendMail", "Send an email");
	}

	public static String getSettings() {
		return text("settings", "Settings");
	}

	public static String getShare() {
		return text("share", "Share");
	}

	/**
	 * The third text with [TOS] and [PRIVACY] placeholders, alongside commentTerms and
	 * loginV3Terms.
	 */
	public static String getShopLoginTos() {
		return text("shopLoginTos", "By logging in, you accept the [TOS] and the [PRIVACY].");
	}

	/**
	 * The key is spelled signinWithApple, in lower camel case.
	 */
	public static String getSigninWithApple() {
		return text("signinWithApple", "Sign in with Apple");
	}

	public static String getSignup() {
		return text("signup", "Sign up");
	}

	public static String getSkip() {
		return text("skip", "Skip");
	}

	public static String getSmall() {
		return text("small", "Small");
	}

	public static String getSomethingWrongHappened() {
		return text("somethingWrongHappened", "Something went wrong. Please try again.");
	}

	/**
	 * Same default as loginV3WhitespacesError.
	 */
	public static String getSpacesNotAllowed() {
		return text("spacesNotAllowed", "Spaces are not allowed.");
	}

	public static String getSpamReport() {
		return text("spamReport", "Report as spam");
	}

	public static String getSpamReportConfirmation() {
		return text("spamReportConfirmation", "Do you want to report this conversation as spam?");
	}

	public static String getStateOrRegion() {
		return text("stateOrRegion", "State or region");
	}

	public static String getStoragePermissionMustBeGranted() {
		return text("storagePermissionMustBeGranted", "The app needs access to your storage to do this.");
	}

	public static String getSubmitPhoto() {
		return text("submitPhoto", "Send a photo");
	}

	public static String getSubmitText() {
		return text("submitText", "Send a text");
	}

	public static String getSubmitVideo() {
		return text("submitVideo", "Send a video");
	}

	public static String getSuccessTitle() {
		return text("successTitle", "Success");
	}

	public static String getSuccessfulSend() {
		return text("successfulSend", "Sent!");
	}

	public static String getTextNotSubmited() {
		return text("textNotSubmited", "Your text could not be sent.");
	}

	public static String getTextSubmited() {
		return text("textSubmited", "Your text has been sent.");
	}

	/**
	 * [TITLE] is left for the caller.
	 */
	public static String getTheCouponHadBeenRedeemed() {
		return text("theCouponHadBeenRedeemed", "[TITLE] has been redeemed.");
	}

	public static String getTweetsString() {
		return text("tweetsString", "Tweets");
	}

	public static String getUnauthorized() {
		return text("unauthorized", "Access denied");
	}

	public static String getUnblockUser() {
		return text("unblockUser", "Unblock this user");
	}

	public static String getUpdateSettings() {
		return text("updateSettings", "Update the settings");
	}

	public static String getUsePhotoInstructions() {
		return text("usePhotoInstructions", "Take or choose a photo to send.");
	}

	public static String getUseVideoInstructions() {
		return text("useVideoInstructions", "Record or choose a video to send.");
	}

	/**
	 * Same default as profileV3EditFieldRequiredError.
	 */
	public static String getUserDoNeeded() {
		return text("userDoNeeded", "This field is required.");
	}

	public static String getUserNameOrEmail() {
		return text("userNameOrEmail", "Username or email");
	}

	public static String getUserProfileBlocked() {
		return text("userProfileBlocked", "This user is blocked.");
	}

	public static String getUserSearchApply() {
		return text("userSearchApply", "Apply");
	}

	public static String getUserSearchClear() {
		return text("userSearchClear", "Clear");
	}

	public static String getVideoNotSubmited() {
		return text("videoNotSubmited", "Your video could not be sent.");
	}

	public static String getVideoSubmited() {
		return text("videoSubmited", "Your video has been sent.");
	}

	/**
	 * Same default as articleSubtitle; both carry [DATETXT2] for the caller.
	 */
	public static String getVideoSubtitle() {
		return text("videoSubtitle", "[DATETXT2]");
	}

	public static String getWidgetNewsLetterPlaceholder() {
		return text("widgetNewsLetterPlaceholder", "Your email address");
	}

	/**
	 * A plain sentence; the newsletter placeholder keys just above hold only the field hint.
	 */
	public static String getWidgetNewsletterTerms() {
		return text("widgetNewsletterTerms", "By subscribing, you accept to receive our newsletter.");
	}

	public static String getWidgetSearchPlaceholder() {
		return text("widgetSearchPlaceholder", "Search");
	}

	public static String getWriteDetailsOfIssue() {
		return text("writeDetailsOfIssue", "Describe your issue");
	}

	public static String getWriteTextInApp() {
		return text("writeTextInApp", "Write your text");
	}

	/**
	 * Singular and plural are two keys; the caller picks one by count and fills [X].
	 */
	public static String getXComment() {
		return text("xComment", "[X] comment");
	}

	/**
	 * In show-keys mode this returns "xComments" with no [X], so a caller's replace finds nothing.
	 */
	public static String getXComments() {
		return text("xComments", "[X] comments");
	}

	public static String getYes() {
		return text("yes", "Yes");
	}

	public static String getYouAreNotAuthorizedToAccess() {
		return text("youAreNotAuthorizedToAccess", "You are not allowed to see this content.");
	}

	public static String getYouMustAcceptTermsToSignup() {
		return text("youMustAcceptTermsToSignup", "You must accept the terms of service to sign up.");
	}

	/**
	 * A plain notice with no placeholder.
	 */
	public static String getYourAppWillUpdate() {
		return text("yourAppWillUpdate", "The app will update its content.");
	}

	public static String getYourEmailIsInvalid() {
		return text("yourEmailIsInvalid", "Your email address is not valid.");
	}

	/**
	 * Last plain getter; the texts below fill their own placeholders.
	 */
	public static String getYourMessage() {
		return text("yourMessage", "Your message");
	}

	// endregion

	// region Texts with values

	public static String getAccessibilityUserProfileAddSocialMediaButton(String service) {
		// String.valueOf turns a null service into the text "null". replace swaps every [SERVICE],
		// so a settings text that names it twice gets it twice.
		return text("accessibilityUserProfileAddSocialMediaButton", "Add your [SERVICE] account").replace("[SERVICE]", String.valueOf(service));
	}

	/**
	 * Filled the same way as the add text. In show-keys mode the key has no [SERVICE] and comes
	 * back unchanged.
	 */
	public static String getAccessibilityUserProfileOpenSocialMediaButton(String service) {
		return text("accessibilityUserProfileOpenSocialMediaButton", "Open the [SERVICE] account").replace("[SERVICE]", String.valueOf(service));
	}

	public static String getAccessibilityUserProfileRemoveSocialMediaButton(String service) {
		return text("accessibilityUserProfileRemoveSocialMediaButton", "Remove the [SERVICE] account").replace("[SERVICE]", String.valueOf(service));
	}

	/**
	 * [TYPE] takes the account type; a null type shows as "null".
	 */
	public static String getProfileAccountWithType(String accountType) {
		return text("profileAccountWithType", "[TYPE] account").replace("[TYPE]", String.valueOf(accountType));
	}

	/**
	 * Only this method turns a null argument into an empty string: "shoes" gives No results for
	 * "shoes", and null gives No results for "".
	 */
	public static String getSearchNoResults(String keywords) {
		return text("searchNoResults", "No results for \"[SEARCH]\"").replace("[SEARCH]", keywords != null ? keywords : "");
	}

	/**
	 * The int goes in through String.valueOf, so 8 gives "The password must have at least 8
	 * characters." Three keys share this default so each screen can be worded alone.
	 */
	public static String getPasswordLengthError(int minimumLength) {
		return text("passwordLengthError", "The password must have at least [X] characters.").replace("[X]", String.valueOf(minimumLength));
	}

	/**
	 * Same filling as getPasswordLengthError under the login V3 key.
	 */
	public static String getLoginV3PasswordLengthError(int minimumLength) {
		return text("loginV3PasswordLengthError", "The password must have at least [X] characters.").replace("[X]", String.valueOf(minimumLength));
	}

	/**
	 * Same filling under the profile V3 key.
	 */
	public static String getProfileV3PasswordLengthError(int minimumLength) {
		return text("profileV3PasswordLengthError", "The password must have at least [X] characters.").replace("[X]", String.valueOf(minimumLength));
	}

	/**
	 * [ACCOUNT] takes the account as given; a null account shows as "null". The three IAP account
	 * texts below fill it the same way.
	 */
	public static String getIAPRestoreAccountToAccount(String account) {
		return text("IAPRestoreAccountToAccount", "Your purchases are linked to the account [ACCOUNT]. Log in with it to restore them.").replace("[ACCOUNT]", String.valueOf(account));
	}

	public static String getIAPRestoreAnonymousToAccount(String account) {
		return text("IAPRestoreAnonymousToAccount", "Your purchases have been restored and linked to the account [ACCOUNT].").replace("[ACCOUNT]", String.valueOf(account));
	}

	public static String getIAPRestoreLinkedAccount(String account) {
		return text("IAPRestoreLinkedAccount", "Your purchases are already linked to the account [ACCOUNT].").replace("[ACCOUNT]", String.valueOf(account));
	}

	public static String getIAPTransferAccountCreation(String account) {
		return text("IAPTransferAccountCreation", "Create an account to keep your purchases. They are now linked to [ACCOUNT].").replace("[ACCOUNT]", String.valueOf(account));
	}

	/**
	 * The remaining time of the sleep timer, as "01:05:09".
	 */
	public static String getLivePlusSleepModeCountDown(int hours, int minutes, int seconds) {
		// %02d with Locale.US pads each part to two digits and keeps ASCII digits whatever the
		// device locale: 0, 30, 7 give "00:30:07". Larger values are not cut, so 100 hours gives
		// "100". In show-keys mode the bare key comes back with nothing to fill.
		return text("livePlusSleepModeCountDown", "[HOURS]:[MINUTES]:[SECONDS]")
				.replace("[HOURS]", String.format(Locale.US, "%02d", hours))
				.replace("[MINUTES]", String.format(Locale.US, "%02d", minutes))
				.replace("[SECONDS]", String.format(Locale.US, "%02d", seconds));
	}

	/**
	 * The delivery delay of a shipping method. The unit is the method's delivery time type, read
	 * by its constant name (DAYS or HOURS) so the texts do not depend on the commerce models.
	 */
	public static String getCommerceCheckoutDeliveryMinShipping(int minimum, Enum<?> deliveryTimeType) {
		// The unit agrees with the minimum: 1 DAYS gives "At least 1 day", 3 HOURS gives "At least
		// 3 hours".
		return text("commerceCheckoutDeliveryMinShipping", "At least [MIN] [UNIT]")
				.replace("[MIN]", String.valueOf(minimum))
				.replace("[UNIT]", getDeliveryUnit(minimum, deliveryTimeType));
	}

	public static String getCommerceCheckoutDeliveryMaxShipping(int maximum, Enum<?> deliveryTimeType) {
		// The unit agrees with the maximum: 2 DAYS gives "Up to 2 days".
		return text("commerceCheckoutDeliveryMaxShipping", "Up to [MAX] [UNIT]")
				.replace("[MAX]", String.valueOf(maximum))
				.replace("[UNIT]", getDeliveryUnit(maximum, deliveryTimeType));
	}

	public static String getCommerceCheckoutDeliveryMinMaxShipping(int minimum, int maximum, Enum<?> deliveryTimeType) {
		// Both numbers go in, but the unit follows the maximum only: 1 to 3 DAYS gives "1 to 3
		// days", and 0 to 1 gives "0 to 1 day".
		return text("commerceCheckoutDeliveryMinMaxShipping", "[MIN] to [MAX] [UNIT]")
				.replace("[MIN]", String.valueOf(minimum))
				.replace("[MAX]", String.valueOf(maximum))
				.replace("[UNIT]", getDeliveryUnit(maximum, deliveryTimeType));
	}

	/**
	 * Compares the constant's name, not its enum type, so any constant named HOURS selects hours,
	 * and anything else, null included, selects days. Only a count above 1 takes the plural, so 0
	 * and negative counts read as singular. dateHours and dateHour are reached only from here.
	 */
	private static String getDeliveryUnit(int count, Enum<?> deliveryTimeType) {
		if (deliveryTimeType != null && "HOURS".equals(deliveryTimeType.name())) {
			return count > 1 ? text("dateHours", "hours") : text("dateHour", "hour");
		}
		return count > 1 ? getDateDays() : getDateDay();
	}

	/**
	 * The title of a tab of a sorting bar or a search filter, by its key ("all", or a content type
	 * such as "article"); the text key is "tab_" and the tab key. A tab key with no text is shown
	 * with a capital first letter.
	 */
	public static String getTabText(String tabKey) {
		// A null tab key gives an empty text before any lookup, so no "tab_null" key is read.
		if (tabKey == null) {
			return "";
		}
		String defaultText;
		// A switch on a String compares with equals, so "Article" falls to the default branch
		// rather than "Articles".
		switch (tabKey) {
			case "all":
				defaultText = "All";
				break;
			case "article":
				defaultText = "Articles";
				break;
			case "video":
				defaultText = "Videos";
				break;
			case "photo":
				defaultText = "Photos";
				break;
			case "sound":
				defaultText = "Sounds";
				break;
			case "event":
				defaultText = "Events";
				break;
			// map and maps share one default, but their text keys still differ: tab_map and
			// tab_maps.
			case "map":
			case "maps":
				defaultText = "Places";
				break;
			case "user":
				defaultText = "Members";
				break;
			case "twitter":
				defaultText = "Tweets";
				break;
			// Any other key gets its default from Utils.upperCaseFirstLetter. That default is
			// computed even when the settings have a text for the key.
			default:
				defaultText = Utils.upperCaseFirstLetter(tabKey);
				break;
		}
		// In show-keys mode the result is the full key, such as "tab_article", not the bare tab
		// key.
		return text("tab_" + tabKey, defaultText);
	}

	// endregion

	// region Detail templates

	/**
	 * Body of the detail page of an article: the article fills its tags, then the result takes the
	 * place of [CONTENT] in the page (raw article_html), whose style gives the classes title,
	 * subtitle, separator and text their look.
	 */
	public static String getArticleTemplateHTML() {
		// The three detail getters share one default constant under separate keys, so the settings
		// can replace the article, video or sound body whole and independently. In show-keys mode
		// the body is just the key name.
		return text("articleTemplateHTML", DETAIL_TEMPLATE);
	}

	/**
	 * Same default body as the article page, overridable through its own key.
	 */
	public static String getVideoTemplateHTML() {
		return text("videoTemplateHTML", DETAIL_TEMPLATE);
	}

	/**
	 * Same default body again, under the sound key.
	 */
	public static String getSoundTemplateHTML() {
		return text("soundTemplateHTML", DETAIL_TEMPLATE);
	}

	/**
	 * A compile-time constant, so the getters above can use it regardless of where it sits in the
	 * file. The [CONTENT] inside is one of the tags the article fills; the page's own [CONTENT] is
	 * a separate, outer placeholder.
	 */
	private static final String DETAIL_TEMPLATE =
			"<div class=\"title\">[TITLE]</div>\n"
			+ "<div class=\"subtitle\">[DATETXT2] [AUTHOR]</div>\n"
			+ "<div class=\"separator\"></div>\n"
			+ "<div class=\"text\">[CONTENT]</div>\n";

	// endregion
}
