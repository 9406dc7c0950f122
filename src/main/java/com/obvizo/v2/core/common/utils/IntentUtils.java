/*
 * Static helpers that turn URLs, intent URIs, email addresses, phone numbers and share text into
 * Android intents and start them, most of them only after asking the package manager whether some
 * activity can handle the intent. Link opening runs through a small set of paths. The ACTION_VIEW
 * helpers skip the app's own schemes. startInternalBrowser picks between the custom-tab activity
 * and CustomBrowserActivity. startCustomChromeTab falls back to doActionView for invalid URLs,
 * sections set to open externally, or inactive custom tabs. Per-section Settings and the
 * CustomTabsServiceController singleton are read on each call, and the class keeps no state of its
 * own.
 */
package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.CustomTabsServiceController;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.ChromeCustomTabActivity;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IntentUtils {


	/**
	 * Process a uri with action_view
	 * @param context
	 * @param action
	 */
	public static void doActionView(Context context, String action) {
		// Links with the app's own deep-link scheme or the obvizo scheme are ignored here, so
		// they are never sent out as ACTION_VIEW; a null action does nothing.
		if (action != null && !action.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME)
				 && !action.startsWith("obvizo://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(action));
				// Without this check startActivity would throw ActivityNotFoundException when no
				// app handles the URI; here nothing happens instead.
				if (Utils.canResolveIntent(context, intent)) {
					context.startActivity(intent);
				}
		}
	}

	/**
	 * Process a uri with action_view
	 * @param context
	 * @param action
	 */
	public static boolean doActionViewAndGetCanResolveIntent(Context context, String action) {
		// Returns true only when an activity was actually started; null, app-scheme links and
		// unresolvable URIs all return false.
		if (action != null && !action.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME)
				 && !action.startsWith("obvizo://")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(action));
				if (Utils.canResolveIntent(context, intent)) {
					context.startActivity(intent);
					return true;
				}
		}
		return false;
	}

	/**
	 * Process a uri with action_view
	 * @param activity
	 * @param action
	 */
	public static boolean doActionViewAndGetCanResolveIntentMaybeWithBrowser(Activity activity, String action, String sectionId, NavigationAnimationUtils.NavigationAnimationType navigationAnimationType) {
		if (action != null && !action.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME)
				 && !action.startsWith("obvizo://")) {
			// URLs that Utils.isDocFile accepts go to the custom-tab path without any resolve
			// check and always report true.
			if (Utils.isDocFile(action)) {
				startCustomChromeTab(activity, action, sectionId, navigationAnimationType);
				return true;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(action));
			// When shouldOpenIntentWithBrowser says yes, nothing is started and false is returned,
			// leaving the caller to open the link itself.
			if (Utils.canResolveIntent(activity, intent) && !shouldOpenIntentWithBrowser(activity, intent)) {
				activity.startActivity(intent);
				return true;
			}
		}
		return false;
	}

	/**
	 * Process an Intent from uri
	 * @param context
	 * @param action
	 */
	public static void processIntentUri(Context context, String action) {
		try {
			// With flags 0, parseUri accepts both "intent:" URIs and plain URIs; a malformed
			// string throws URISyntaxException, which is only printed below, so nothing is
			// launched.
			Intent intent = Intent.parseUri(action, 0);
			// Clearing the component and selector leaves only action, data and the like for
			// resolution, so the parsed URI cannot name an exact activity to launch. Only browsable
			// activities may match, and URI grant flags are dropped.
			intent.setComponent(null);
			intent.setSelector(null);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
					| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
			if (Utils.canResolveIntent(context, intent)) {
				context.startActivity(intent);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Processes an email uri (send mail)
	 * @param context
	 * @param emailSubject
	 * @param emailText
	 * @param emailAdd
	 */
	public static void sendMail(Context context, String emailSubject, String emailText, String emailAdd) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		String link = "mailto:";
			// An invalid address ends the method before any intent is started.
			if(!Utils.isStringValid(emailAdd)){
				return;
			}
			emailAdd = emailAdd.replace(link, "");
			link += "[MAIL_ADDRESS]?subject=[SUBJECT]&body=[BODY]";
			link = link.replace("[MAIL_ADDRESS]", emailAdd);
			// Subject and body are URI-encoded so spaces and '&' cannot break the query; the
			// address is inserted as is.
			link = link.replace("[SUBJECT]", Uri.encode(emailSubject));
			link = link.replace("[BODY]", Uri.encode(emailText));
			intent.setData(Uri.parse(link));

		if (canResolveIntent(context, intent)) {
			context.startActivity(Intent.createChooser(intent, Languages.getContactUsRatingPopup()));
		}
		else {
			// Fallback when nothing handles the mailto SENDTO intent: a generic ACTION_SEND
			// carrying subject, text and recipient as extras, again shown in a chooser only if it
			// resolves.
			intent = new Intent(Intent.ACTION_SEND);

			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			intent.putExtra(Intent.EXTRA_TEXT, emailText);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAdd });

			if (canResolveIntent(context, intent)) {
				context.startActivity(Intent.createChooser(intent, Languages.getContactUsRatingPopup()));
			}
		}
	}

	/**
	 * Processes a dialer call
	 * @param context
	 * @param number
	 */
	public static void dialNumber(Context context, String number) {
		if (context == null) return;
		// number must be non-null. A bare number such as "0123" becomes "tel:0123", while one
		// already prefixed is kept unchanged.
		if(!number.startsWith("tel:")){
			number = "tel:" + number;
		}
		// ACTION_DIAL only pre-fills the dialer and places no call.
		Intent callNumber = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
		if (Utils.canResolveIntent(context, callNumber)) {
			context.startActivity(callNumber);
		} else {
			Toast.makeText(context, "Dial impossible", Toast.LENGTH_SHORT).show();
		}
	}

	public static void startDefaultBrowser(Activity activity, String urlToOpen, String sectionId) {
		// These two-level overloads derive the animation type from a section context built from
		// the activity, URL and section id.
		startDefaultBrowser(activity, urlToOpen, sectionId, NavigationAnimationUtils.getAnimationType(GBLinkContextBundle.createSectionContext(activity, urlToOpen, sectionId)));
	}

	public static void startDefaultBrowser(Activity activity, String urlToOpen, String sectionId, NavigationAnimationUtils.NavigationAnimationType navigationAnimationType) {
		// The "default browser" path is the custom-tab path, which itself falls back to
		// doActionView when custom tabs are unavailable.
		startCustomChromeTab(activity, urlToOpen, sectionId, navigationAnimationType);
	}

	public static void startInternalBrowser(Activity activity, String urlToOpen, String sectionId) {
		startInternalBrowser(activity, urlToOpen, sectionId, NavigationAnimationUtils.getAnimationType(GBLinkContextBundle.createSectionContext(activity, urlToOpen, sectionId)));
	}

	public static void startInternalBrowser(Activity activity, String urlToOpen, String sectionId, NavigationAnimationUtils.NavigationAnimationType navigationAnimationType) {
		// Custom tabs are used only when the service is active and the section is not set to use
		// the internal custom browser; otherwise CustomBrowserActivity is launched.
		if (CustomTabsServiceController.instance().isCustomTabsActive()
				&& !Settings.getGbsettingsSectionsOpeninternalcustombrowser(sectionId)) {
			startCustomChromeTab(activity, urlToOpen, sectionId, navigationAnimationType);
		}
		else {
			startCustomBrowser(activity, urlToOpen, sectionId, navigationAnimationType);
		}
	}


	public static void startCustomChromeTab(Activity activity, String urlToOpen, String sectionId, boolean customFunctionnality) {
		// customFunctionnality is passed on as the "startActivityModeEnabled" extra; the overload
		// without it passes false.
		startCustomChromeTab(activity, urlToOpen, sectionId,
				NavigationAnimationUtils.getAnimationType(GBLinkContextBundle.createSectionContext(activity, urlToOpen, sectionId)), customFunctionnality);
	}

	public static void startCustomChromeTab(Activity activity, String urlToOpen, String sectionId,
	                                        NavigationAnimationUtils.NavigationAnimationType navigationAnimationType) {
		startCustomChromeTab(activity, urlToOpen, sectionId, navigationAnimationType, false);
	}

	public static void startCustomChromeTab(Activity activity, String urlToOpen, String sectionId,
	                                        NavigationAnimationUtils.NavigationAnimationType navigationAnimationType, boolean customFunctionnality) {
		//if the URL is not valid or the section must open links externally, open it externally
		if (!URLUtil.isValidUrl(urlToOpen) ||
				(CustomTabsServiceController.instance().hasSpecializedHandlerIntents(activity, urlToOpen) && Settings.getGbsettingsSectionsOpenexternal(sectionId))
				|| Settings.getGbsettingsSectionsOpenexternal(sectionId)) {
			IntentUtils.doActionView(activity, urlToOpen);
		}
		else if (!CustomTabsServiceController.instance().isCustomTabsActive()) {
			IntentUtils.doActionView(activity, urlToOpen);
		}
		else {
			final String url;
			// Document URLs are wrapped in the Google Docs viewer URL, with the original URL
			// appended unencoded.
			if (Utils.isDocFile(urlToOpen)) {
                url = "https://docs.google.com/viewer?url=" + urlToOpen;
			} else {
				url = urlToOpen;
			}

			Intent intent = new Intent(activity, ChromeCustomTabActivity.class);
			intent.putExtra("sectionId", sectionId);
			intent.putExtra("url", url);
			intent.putExtra("navigationAnimation", navigationAnimationType);
			intent.putExtra("startActivityModeEnabled", customFunctionnality);

			// Launches made from NotificationActivity are flagged so the custom-tab activity can
			// tell them apart.
			if (activity instanceof NotificationActivity) {
				intent.putExtra("isNotification", true);
			}
			activity.startActivity(intent);
			NavigationAnimationUtils.overrideForwardAnimation(activity, navigationAnimationType);
		}
	}

	private static void startCustomBrowser(Activity activity, String urlToOpen, String sectionId, NavigationAnimationUtils.NavigationAnimationType navigationAnimationType) {
		// Unlike the custom-tab path, the URL is passed unchanged, with no validity check and no
		// document-viewer wrapping.
		Intent intent = new Intent(activity, CustomBrowserActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("url", urlToOpen);
		intent.putExtra("navigationAnimation", navigationAnimationType);
		activity.startActivity(intent);
		NavigationAnimationUtils.overrideForwardAnimation(activity, navigationAnimationType);
	}


	/**
	 * checks if the provided intent can be resolved
	 * @param context
	 * @param intent
	 * @return resolved
	 */
	public static boolean canResolveIntent(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		// Flags 0 do not restrict the query to CATEGORY_DEFAULT activities, so any matching
		// activity counts as a resolution.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

		return list != null && list.size() > 0;

	}

	@Deprecated
	public static Uri createImageUri(Context context) {
		// The file name is a timestamp in year-month-day_hour-minute-second form, in the default
		// locale and time zone; insert creates a MediaStore row and returns its content URI, which
		// can be null if the insert fails.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String filename = dateFormat.format(new Date());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		values.put(MediaStore.Images.Media.DESCRIPTION, filename);
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Opens the android sharing menu
	 * @param activity
	 * @param title
	 * @param url
	 * @param itemId
	 * @param sectionId
	 */
	public static void share(Activity activity, String title, String url, String itemId, String sectionId) {
            final Intent shareIntent;

            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text is the title and URL joined by " : ", for example "T : U".
            shareIntent.putExtra(Intent.EXTRA_TEXT, title + " : " + url);

            activity.startActivity(Intent.createChooser(shareIntent, "Share with : "));

            // The share is recorded in stats right after the chooser opens, whether or not the
            // user completes it, and only when itemId is valid; the content type is derived from
            // the id.
            if(Utils.isStringValid(itemId)) {
				StatsManager.SharedStatsItem sharedStatsItem = new StatsManager.SharedStatsItem();
				sharedStatsItem.contentType = GBItem.extractItemTypeFromId(itemId);
				sharedStatsItem.itemName = title;
				sharedStatsItem.itemId = itemId;
				sharedStatsItem.sectionId = sectionId;
				StatsManager.getInstance().trackItemShared(sharedStatsItem);
			}

        }

	public static void openInternalBrowser(String title, String url, WeakReference<Activity> mActivityWeakReference) {
		// The activity may already be collected, in which case nothing opens. The title is passed
		// in the sectionId position, so per-section settings are looked up by it.
		if (mActivityWeakReference.get() != null) {
			startInternalBrowser(mActivityWeakReference.get(), url, title);
		}
	}

	/**
	 * Sends an sms
	 * @param context
	 * @param number
	 * @param text
	 */
	public static void sendSMS(Context context, String number, String text) {
		if(!Utils.isStringValid(number)){
			return;
		}
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		// No scheme is added, unlike dialNumber, so number must already be a full URI such as
		// "sms:" or "smsto:" followed by the number.
		smsIntent.setData(Uri.parse(number));
		smsIntent.putExtra("sms_body", text);
		if(canResolveIntent(context, smsIntent)) {
			context.startActivity(Intent.createChooser(smsIntent, "Send via : "));
		}
	}



	public static int getPendingIntentMutableFlags(int flags) {
		// FLAG_MUTABLE is OR'd in only when Utils.has_API31() is true; all flags passed in are
		// kept.
		if (Utils.has_API31()) {
			flags |= PendingIntent.FLAG_MUTABLE;
		}
		return flags;
	}

	public static void openPlayStoreSubscription(Context context, String skuId) {
		String url;
		if (Utils.isStringValid(skuId)) {
			// skuId and the package name are substituted as is, without URL encoding. Unlike most
			// helpers here, no canResolveIntent check precedes startActivity.
			url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", skuId, GBApplication.getApplicationPackageNameForPlayStore());
		}
		else {
			url = "https://play.google.com/store/account/subscriptions";
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void openPlayStoreSubscriptions(Context context) {
		openPlayStoreSubscription(context, null);
	}

	public static void openAppSettingsSystem(Context context) {
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		// Builds the "package:<name>" URI that the app-details settings screen expects. The
		// resolve check uses the application context, while the launch uses the caller's context.
		Uri uri = Uri.fromParts("package", GBApplication.getApplicationPackageName(), null);
		intent.setData(uri);
		if (canResolveIntent(GBApplication.getAppContext(), intent)) {
			context.startActivity(intent);
		}
	}

	public static int getPendingIntentFlags(int flags) {
		// FLAG_IMMUTABLE is always added, for example FLAG_UPDATE_CURRENT in returns both bits
		// set.
		flags |= PendingIntent.FLAG_IMMUTABLE;
		return flags;
	}

	public static boolean shouldOpenIntentWithBrowser(Context context, Intent intent) {
		if (context == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> intents = pm.queryIntentActivities(intent, 0);

		if (!intents.isEmpty()) {
			// Compares the packages of the first and last matches. With a single match both are
			// the same entry, so the result is true; two matches from different packages give
			// false.
			final ResolveInfo defaultResolveInfo = intents.get(intents.size() - 1);
			final ResolveInfo currentResolveInfo = intents.get(0);
			return defaultResolveInfo.activityInfo.packageName.equals(currentResolveInfo.activityInfo.packageName);
		}
		else {
			return false;
		}

	}

}
