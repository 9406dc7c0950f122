/*
 * Routes links tapped inside the app or received from other apps to a destination: an internal
 * screen, an item detail page, the internal browser, an external browser, or a dialer, mail or SMS
 * intent. processLink and processInternalLink first decide whether a link belongs to the app, by
 * custom scheme, configured base URLs or per-section base URLs. A URL or custom-scheme translator
 * then turns it into a GBLinkScheme, which is stored in the GBLinkContextBundle, and
 * interpretInternalLink dispatches on its type. Item links are fetched asynchronously through
 * DataManager, which calls back itemRetrieved or itemNotRetrieved with the same bundle; failures
 * fall back to the internal browser, a cached item, the root screen or the not-found page. A
 * lazily created singleton fills two static maps from section settings.
 */
package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.NotFoundActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.YoutubePlayerActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimation;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.UTMParamsManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.roots.BrowsingUtils;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GBLinksManager implements IDataManager.OneItemListener {

	private static final String TAG = "GBLinksManager";
	/**
	 * Path segments dropped by ignoreUrlPrefix; every occurrence is replaced by a single slash.
	 */
	private static final String[] prefixesToIgnore = new String[] { "/amp/" };


	/**
	 * Created on the first call to instance(); its constructor fills the two static maps below.
	 */
	private static GBLinksManager instance;
	/**
	 * Section id to that section's base URL; only non-empty base URLs are stored. Reassigned by
	 * initBaseUrlData, so it reflects the settings as they were when the singleton was built, and
	 * is read by getSectionIdCorresponding and shouldProcessInternalLink.
	 */
	private static Map<String, String> sectionIdToBaseurl = new HashMap<String, String>();
	// Map with key the "rewritedurl" of the settings and value the section id
	private static Map<String, String> rewritedUrlToSectionId = new HashMap<String, String>();



	/**
	 * Private so the maps are built exactly once, through instance().
	 */
	private GBLinksManager() {
		initBaseUrlData();
	}

	/**
	 * Settings that change after the first call are not seen, because initBaseUrlData runs only
	 * from the constructor.
	 */
	public static GBLinksManager instance() {
		if (instance == null) {
			instance = new GBLinksManager();
		}
		return instance;
	}

	// *********************************************
	// Utils
	// *********************************************


	private void initBaseUrlData() {
		// Fresh maps replace the static ones, so nothing from earlier data survives.
		sectionIdToBaseurl = new HashMap<String, String>();
		rewritedUrlToSectionId = new HashMap<String, String>();

		// Section ids are the field names of the sections JSON object; when it is null both maps
		// stay empty.
		JsonNode gbsettings_sections = Settings.getGbsettingsSections();
		if (gbsettings_sections != null) {

			for (Iterator<String> i = gbsettings_sections.fieldNames(); i.hasNext(); ) {
				String idSection = i.next();

				String currentBaseUrl = Settings.getGbsettingsSectionBaseUrl(idSection);
				if (Utils.isStringValid(currentBaseUrl)) {
					sectionIdToBaseurl.put(idSection, currentBaseUrl);
				}
				String currentRewrite = Settings.getGbsettingsSectionRewritedurl(idSection);
				// Unlike the base URL, the rewritten URL is stored without a validity check; when
				// two sections share a rewritten URL, the one iterated last wins.
				rewritedUrlToSectionId.put(currentRewrite, idSection);
			}

		}
	}


	public static List<String> getAllVersionsOfBaseUrl(String baseUrl) {
		List<String> list = new ArrayList<String>();
		if (Utils.isStringValid(baseUrl)) {
			list.add(baseUrl);
			String urlWithWWW;
			if (baseUrl.contains("www.")) {
				urlWithWWW = baseUrl.replace("www." , "");
			}else {
				urlWithWWW = baseUrl.replace("://" , "://www.");
			}
			list.add(urlWithWWW);

			if (baseUrl.startsWith("http://")) {
				list.add(baseUrl.replace("http://", "https://"));
				list.add(urlWithWWW.replace("http://", "https://"));
			}else if (baseUrl.startsWith("https://")) {
				list.add(baseUrl.replace("https://", "http://"));
				list.add(urlWithWWW.replace("https://", "http://"));
			}
		}
		return list;
	}


	// *********************************************
	// Global navigation
	// *********************************************

	public boolean processLink(final Context context, String link, String sectionId) {
		// Defaults asAWebView to true, so links not handled internally open through
		// IntentUtils.doActionView rather than goToCustomOrExternalWeb.
		return processLink(context, link, sectionId, true);
	}

	/**
	 * Returns true for any valid link that raises no exception, whether it was handled internally,
	 * opened in a browser or view intent, or not opened at all; returns false for an empty link or
	 * when an exception is caught and logged as a warning.
	 */
	public boolean processLink(final Context context, String link, String sectionId, boolean asAWebView) {
		if (Utils.isStringValid(link)) {
			try {
				// Goes through the singleton and wraps the link in a section context bundle, so
				// the resolved scheme ends up in that bundle.
				if (!instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(context, link, sectionId))) {
					if (asAWebView || !(context instanceof Activity)) { // Without an activity context the link is opened with the default navigator
						IntentUtils.doActionView(context, link);
					}else {
						Activity activity = (Activity)context;
						// Uses the vertical animation default of the four-argument overload.
						goToCustomOrExternalWeb(activity, link, sectionId);
					}
				}
				return true;
			} catch (Exception e) {
				GBLog.w(TAG, e.getMessage());
			}
		}

		return false;
	}

	public String ignoreUrlPrefix(String stringUrl) {

        for(String suffix : prefixesToIgnore) {
            if(stringUrl.contains(suffix)) {
                stringUrl = stringUrl.replace(suffix, "/");
            }
        }

        return stringUrl;
    }

	public boolean processInternalLink(String link, GBLinkContextBundle linkBundle) {

		GBLog.d(TAG, "Clicked url: " + link);

		// Special case to always open a link externally, whatever the section settings
		if (isGBOpenExternal(link)) {
			String linkWithoutParam = removeOpenExternalParamFromUrl(link);
			IntentUtils.doActionView(linkBundle.getContext(), linkWithoutParam);
			return true;
		}

		// obvizo://openExternal links are not processed internally
		if (link == null || link.startsWith("obvizo://openExternal")) {
			return false;
		}

		if (!shouldProcessInternalLink(link)) {
			return false;
		}

        // The prefix is removed only after the internal-link check, so that check still sees the
        // original URL.
        link = ignoreUrlPrefix(link);

		GBLinkScheme gbLinkScheme = null;

		// Relative paths and http(s) URLs use the URL translator, and custom schemes use the
		// custom translator; any other link leaves the scheme null, so isGBSchemeValid rejects it
		// and false is returned.
		if (link.startsWith("/") || link.startsWith("http://") || link.startsWith("https://")) {
			GBSchemeFromUrlTranslator translator = new GBSchemeFromUrlTranslator();
			gbLinkScheme = translator.translateIntoScheme(link, linkBundle);
		} else {
			if (link.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) ||
					link.startsWith("obvizo://")) {
				GBSchemeFromCustomTranslator translator = new GBSchemeFromCustomTranslator();
				gbLinkScheme = translator.translateIntoScheme(link, linkBundle);
			}
		}

		if (gbLinkScheme != null) {
			gbLinkScheme.setUrl(link); // For all cases, add the url inside the scheme
		}

		if (isGBSchemeValid(gbLinkScheme)) {

			// The scheme is reported to UTMParamsManager before any navigation starts.
			UTMParamsManager.getInstance().openedLink(gbLinkScheme);

			// Set the scheme in the context bundle to share the scheme
			linkBundle.setGbLinkScheme(gbLinkScheme);

			// When status return true and the link is valid, you have the final result action
			interpretInternalLink(linkBundle);

		}else {
			// The link is not route to any screen
			return false;
		}

		return true;

	}

	/**
	 * A relative URL counts as internal when the URL translator finds a V4 section id, a main slug
	 * or a protected action for it. An absolute URL counts when it uses the obvizo or custom
	 * scheme (exact or lowercase), starts with the webview base URL, matches a variant of a
	 * configured base URL, or starts with a section's base URL.
	 */
	private static boolean shouldProcessInternalLink(String url) {
		boolean shouldProcessInternalLink = false;

		if (!Utils.isStringValid(url)) {
			return shouldProcessInternalLink;
		}

		// If its a partial url, in section we can check if there is a section that is able to support in the graph directly and return true in that case
		if (url.startsWith("/")) {
			if (Utils.isStringValid(GBSchemeFromUrlTranslator.retrieveV4SectionIdFromRelativeUrl(url))) {
				shouldProcessInternalLink = true;
			}else if (Utils.isStringValid(GBSchemeFromUrlTranslator.getMainSlugUrl(url))) {
				shouldProcessInternalLink = true;
			}else if (GBSchemeFromUrlTranslator.isProtectedActionWithRelativePath(url)) {
				shouldProcessInternalLink = true;
			}
		}else {

			boolean isUrlOpenedAsWebview = (Settings.getGbsettingsWebviewbaseurl() != null && url.startsWith(Settings.getGbsettingsWebviewbaseurl()));

			shouldProcessInternalLink = url.startsWith("obvizo://") || url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME.toLowerCase()); // Custom links to my app should be detected as internal

			shouldProcessInternalLink |= isUrlOpenedAsWebview;

			shouldProcessInternalLink |= Utils.isStringValid(getBaseUrlCorrespondingToUrl(url));


			// The loop runs only when nothing matched yet, and it stops at the first section base
			// URL that prefixes the URL, so the result is true exactly when such a section exists.
			if (!shouldProcessInternalLink) {
				// Check if we have specific baseurl into sections to match
				for (Map.Entry<String, String> entry : sectionIdToBaseurl.entrySet()) {
					if (Utils.isStringValid(entry.getValue())) {
						shouldProcessInternalLink = url.startsWith(entry.getValue());
						if (shouldProcessInternalLink) {
							break;
						}
					}
				}
			}
		}

		return shouldProcessInternalLink;
	}

	public static String getBaseUrlCorrespondingToUrl(String url) {
		// Add the matching of base urls to enter directly the link scheme
		if (Utils.isStringValid(Settings.getWhiteLabelCDN())) {
			for (String baseurlVersion : getAllVersionsOfBaseUrl(Settings.getWhiteLabelCDN())) {
				if (url.startsWith(baseurlVersion)) {
					return baseurlVersion;
				}
			}
		}
		if (Utils.isStringValid(Settings.getMobileUrl())) {
			for (String baseurlVersion : getAllVersionsOfBaseUrl(Settings.getMobileUrl())) {
				if (url.startsWith(baseurlVersion)) {
					return baseurlVersion;
				}
			}
		}
		if (Utils.isStringValid(Settings.getBaseUrl())) {
			for (String baseurlVersion : getAllVersionsOfBaseUrl(Settings.getBaseUrl())) {
				if (url.startsWith(baseurlVersion) ) {
					return baseurlVersion;
				}else if (url.startsWith("https://" + baseurlVersion)) {
					return "https://" + baseurlVersion;
				}
			}
		}

		String secondaryDomain = CommonConstants.SECONDARY_APP_DOMAIN;
		if (Utils.isStringValid(secondaryDomain)) {
			for (String baseurlVersion : getAllVersionsOfBaseUrl(secondaryDomain)) {
				if (url.startsWith(baseurlVersion) ) {
					return baseurlVersion;
				}else if (url.startsWith("https://" + baseurlVersion)) {
					return "https://" + baseurlVersion;
				}
			}
		}

		if (Utils.isStringValid(Settings.getGbsettingsWebviewbaseurl())) {
			for (String baseurlVersion : getAllVersionsOfBaseUrl(Settings.getGbsettingsWebviewbaseurl())) {
				if (url.startsWith(baseurlVersion) ) {
					return baseurlVersion;
				}else if (url.startsWith("https://" + baseurlVersion)) {
					return "https://" + baseurlVersion;
				}
			}
		}

		return "";
	}

	/**
	 * Extracts the value of the "#!section_type=" marker. Example:
	 * "page#!section_type=article&id=3" is cut to "#!section_type=article&id=3", then to
	 * "#!section_type=article", then split on "=" to give "article". When no "&" follows the
	 * marker, null is returned even though the marker is present.
	 */
	public String getSectionTypeUrl(String urlPost) {
		if (urlPost != null && urlPost.contains("#!section_type=")) {
			int start = urlPost.indexOf("#!section_type=");
			urlPost = urlPost.substring(start);

			if (urlPost != null && urlPost.contains("&")) {
				int end = urlPost.indexOf("&");
				urlPost = urlPost.substring(0, end);

				if (urlPost != null && urlPost.contains("=")) {
					String tab[] = urlPost.split("=");

					if (tab != null && tab.length > 1) {
						urlPost = tab[1];
					}
				}

				return urlPost;
			}

		}

		return null;
	}

	/**
	 * DataManager callback after an item fetch. The item is shown only when its class fits the
	 * section type; otherwise it is handled as not found. The bundle's scheme was set in
	 * processInternalLink before dispatch.
	 */
	@Override
	public void itemRetrieved(GBLinkContextBundle linkBundle, GBItem item) {

		if (linkBundle != null) {
			if (isSectionTypeValid(item, linkBundle.getGbLinkScheme().getSectionId())) {
				navigateToItem(linkBundle, linkBundle.getGbLinkScheme().getSectionId(), item);
			}else {
				// The item does not match the type of the section
				processItemNotFound(linkBundle);
			}

		}
	}

	@Override
	public void itemNotRetrieved(GBLinkContextBundle linkBundle) {
		processItemNotFound(linkBundle);
	}

	/**
	 * Maps each supported section type to the item class it expects. Any other section type yields
	 * false, so items from such sections always go through processItemNotFound.
	 */
	public boolean isSectionTypeValid(GBItem item, String sectionId) {
		boolean result = false;
		SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(sectionId);

		switch (sectionType) {

			case ARTICLE:
				if (item instanceof GBArticle) {
					result = true;
				}
				break;

			case EVENT:
				if (item instanceof GBEvent) {
					result = true;
				}
				break;

			case PHOTO:
				if (item instanceof GBPhoto) {
					result = true;
				}
				break;

			case SOUND:
				if (item instanceof GBSound) {
					result = true;
				}
				break;

			case TWITTER:
				if (item instanceof GBTwitter) {
					result = true;
				}
				break;

			case VIDEO:
				if (item instanceof GBVideo) {
					result = true;
				}
				break;

			case MAPS_DISTANT:
				if (item instanceof GBMaps) {
					result = true;
				}
				break;
			case USERLIST:
				if (item instanceof GBUser) {
					result = true;
				}
				break;

			default:
				break;
		}
		return result;
	}

	// **********************************
	// Navigation action to different screens
	// **********************************

	public void navigateToSection(GBLinkContextBundle linkBundle, String sectionId, String categIndex) {
		// Defaults forceCover to false, so a non-root section opens with the normal forward
		// animation.
		navigateToSection(linkBundle, sectionId, categIndex, false);
    }

	/**
	 * Acts only with an Activity context. Click-to sections open their configured navigation link
	 * instead of a screen. Otherwise the intent depends on the case. Deep links from other apps
	 * get the section's navigation intent. A root-screen section opened from outside a root
	 * browsing activity also gets it, but with CLEAR_TOP and a backward animation. Every other
	 * case gets HomeRootActivity with the section id and cover flag.
	 */
	public void navigateToSection(GBLinkContextBundle linkBundle, String sectionId, String categIndex, boolean forceCover) {
		if (linkBundle.getContext() != null && linkBundle.getContext() instanceof Activity) {
			Activity context = (Activity) linkBundle.getContext();

			if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.CLICKTO) {
				instance().manageClickToCallLink(context, sectionId);
			} else {

				Intent intent = null;

				boolean isBackAnimation = false;

				if (linkBundle.isFromOtherApp()) {
					intent = NavigationAndDetailsFactory.getNavigationIntent(linkBundle.getContext(), sectionId);

				} else if (!(linkBundle.getContext() instanceof AbsRootBrowsingActivity) && BrowsingUtils.isSectionOnRootScreen(sectionId)) {
					intent = NavigationAndDetailsFactory.getNavigationIntent(linkBundle.getContext(), sectionId);

					// Clear the top of the stack to come back to the main root activity
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// We need to use the backwards animation
					isBackAnimation = true;

				} else {

					intent = new Intent(context, HomeRootActivity.class);
					intent.putExtra("sectionId", sectionId);
					intent.putExtra("coverAnimation", forceCover);
				}

				// The category index and the scheme are added to whichever intent was chosen.
				if (Utils.isStringValid(categIndex)) {
					intent.putExtra("EXTRA_CATEGORY_SUBSECTION", categIndex);
				}

				intent.putExtra("EXTRA_LINK_SCHEME", linkBundle.getGbLinkScheme());

				// The backward path always uses the lateral back animation and ignores forceCover.
				if (isBackAnimation) {
					startActivityWithBackwardsAnimation(intent, linkBundle);
				} else {
					startActivityWithAnimation(intent, linkBundle, forceCover);
				}
			}
		}
	}

	/**
	 * The animation type is derived from the bundle, and non-Activity contexts are ignored.
	 */
	private void openInternalBrowser(GBLinkContextBundle linkBundle, String sectionId, String url) {
		if (linkBundle.getContext() != null && linkBundle.getContext() instanceof Activity) {
			NavigationAnimationUtils.NavigationAnimationType animationType = NavigationAnimationUtils.getAnimationType(linkBundle); 
			IntentUtils.startInternalBrowser((Activity)linkBundle.getContext(), url, sectionId, animationType);
		}
	}
	
	/**
	 * The item is wrapped in a one-element list shown at position 0. Sections whose detail opening
	 * animation is COVER start with the stay animation. Nothing happens when the factory returns
	 * no intent.
	 */
	private void navigateToItem(GBLinkContextBundle linkBundle, String sectionId, GBItem item) {
		if (linkBundle.getContext() != null && linkBundle.getContext() instanceof Activity) {
			Context context = linkBundle.getContext();

			boolean isCoverItemAnimation = SettingsConstants.DetailOpeningAnimationType.COVER == Settings.getGbsettingsSectionsDetailopeninganimation(sectionId);

			Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(context, sectionId,
					new ArrayList<GBItem>(Arrays.asList(new GBItem[] { item })),
					0,
					-1);
			if (intent != null) {
				intent.putExtra("isFromLink", true);
				intent.putExtra("EXTRA_LINK_SCHEME", linkBundle.getGbLinkScheme());
				intent.putExtra("isExternalDeepLink", linkBundle.isFromOtherApp());

				startActivityWithAnimation(intent, linkBundle, isCoverItemAnimation);
			}
		}
	}

	public void navigateToNotfound(Context context, String sectionId) {
		NotFoundActivity.startActivity(context, sectionId);
	}


	/**
	 * CLEAR_TOP with SINGLE_TOP brings back an existing root instance instead of stacking a new
	 * one, and the "navigateToRoot" extra tells it why it was started. The transition is
	 * overridden right after startActivity, as Android requires for it to apply.
	 */
	public void navigateToRoot(Context context) {
		if (context != null && context instanceof  Activity) {

			Intent intent = NavigationAndDetailsFactory.getNavigationIntent(context, null);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("navigateToRoot", true);
				NavigationAnimation backAnimation = NavigationAnimationUtils.getBackAnimation(NavigationAnimationUtils.NavigationAnimationType.LATERAL);
				context.startActivity(intent);

				((Activity)context).overridePendingTransition(backAnimation.getEnterAnimation(), backAnimation.getExitAnimation());
			}
		}
	}

	/**
	 * Same as navigateToRoot, but flagged with the "navigateToHome" extra.
	 */
	public void navigateToHome(Context context) {
		if (context != null && context instanceof  Activity) {

			Intent intent = NavigationAndDetailsFactory.getNavigationIntent(context, null);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("navigateToHome", true);
				NavigationAnimation backAnimation = NavigationAnimationUtils.getBackAnimation(NavigationAnimationUtils.NavigationAnimationType.LATERAL);
				context.startActivity(intent);

				((Activity)context).overridePendingTransition(backAnimation.getEnterAnimation(), backAnimation.getExitAnimation());
			}
		}
	}

	/**
	 * Targets the profile section's navigation intent but sets the same "navigateToHome" extra as
	 * navigateToHome.
	 */
	public void navigateToProfile(Context context) {
		if (context != null && context instanceof  Activity) {
			Intent intent = NavigationAndDetailsFactory.getNavigationIntent(context, Settings.getProfileSectionId());
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("navigateToHome", true);
				NavigationAnimation backAnimation = NavigationAnimationUtils.getBackAnimation(NavigationAnimationUtils.NavigationAnimationType.LATERAL);
				context.startActivity(intent);

				((Activity)context).overridePendingTransition(backAnimation.getEnterAnimation(), backAnimation.getExitAnimation());
			}
		}
	}

	// ****************************************************************
	// Contact infos
	// ****************************************************************

	private boolean isTelLink(String itemLink) {
		// The contact checks are case-sensitive prefix tests on the raw link.
		return itemLink.startsWith("tel:");
	}

	private void startTel(Context context, String stringUrl) {
		IntentUtils.dialNumber(context, stringUrl);
	}

	private boolean isMailLink(String itemLink) {
		return itemLink.startsWith("mailto:");
	}

	private void startMail(Context context, String stringUrl) {
		// The whole "mailto:" link is passed as the third argument, with empty strings for the
		// first two.
		IntentUtils.sendMail(context, "", "", stringUrl);
	}

	private boolean isSMSLink(String itemLink) {
		return itemLink.startsWith("sms:");
	}

	private boolean isStoreLink(String link) {
		return link.startsWith(getAppBaseURL() + "/download");
	}

	/**
	 * manageContactLink passes the whole "sms:" link as the number and an empty body.
	 */
	private void startSMS(Context context, String number, String body) {
		IntentUtils.sendSMS(context, number, body);
	}

	private void startExternalBrowser(Context context, String link) {
		IntentUtils.doActionView(context, link);
	}

	/**
	 * Tries, in order: tel, mailto, sms, store download, internal processing, and finally a plain
	 * view intent. A toast is shown when no installed app can resolve that view intent. Store
	 * links open the market page for the app's package and fall back to viewing the original link
	 * when no market app is installed.
	 */
	public void manageContactLink(Activity activity, String itemLink) {

		if (isTelLink(itemLink)) {
			startTel(activity, itemLink);

		} else if (isMailLink(itemLink)) {
			startMail(activity, itemLink);

		} else if (isSMSLink(itemLink)) {
			startSMS(activity, itemLink, "");

		} else if(isStoreLink(itemLink)){
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + GBApplication.getApplicationPackageNameForPlayStore())));
			} catch (ActivityNotFoundException anfe) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(itemLink)));
			}

		} else if (!processInternalLink(itemLink, new GBLinkContextBundle.Builder(activity, itemLink).setFromSection(true).build())) {
			// Reached only when processInternalLink returned false; the bundle was marked as
			// coming from a section.
			if (!IntentUtils.doActionViewAndGetCanResolveIntent(activity, itemLink)) {
				Toast.makeText(activity, Languages.getApplicationNotInstalledPopup(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Opens the section's configured navigation link through GBLinkNavigationController, passing
	 * false as the flag.
	 */
	public void manageClickToCallLink(Context context, String sectionId) {
		GBLinkNavigation clickTo = Settings.getGbsettingsSectionNavigationLink(sectionId);
		GBLinkNavigationController.openLinkNavigation(context, clickTo, false);
	}

	public void goToCustomOrExternalWeb(Activity activity, String url, String sectionId) {
		goToCustomOrExternalWeb(activity, url, sectionId, NavigationAnimationUtils.NavigationAnimationType.VERTICAL);
	}

	/**
	 * Opens externally when the section is set to open externally or the URL carries
	 * gbOpenExternal=1, stripping that parameter first. Otherwise a view intent is tried, possibly
	 * with a browser. The internal browser is used only when that intent cannot be resolved.
	 */
	public void goToCustomOrExternalWeb(Activity activity, String url, String sectionId, NavigationAnimationUtils.NavigationAnimationType animationType) {
		if (Settings.getGbsettingsSectionsOpenexternal(sectionId) || isGBOpenExternal(url)) {
			String urlWithGBParamRemoved = removeOpenExternalParamFromUrl(url);
			startExternalBrowser(activity, urlWithGBParamRemoved);
		} else if (!IntentUtils.doActionViewAndGetCanResolveIntentMaybeWithBrowser(activity, url, sectionId, animationType)) {
			IntentUtils.startInternalBrowser(activity, url, sectionId, animationType);
		}
	}

	private boolean isGBOpenExternal(String url) {
		if (Utils.isStringValid(url)) {
			// Matches "?gbOpenExternal=1" or "&gbOpenExternal=1" anywhere in the URL; there is no
			// end anchor, so any text may follow it.
			String regex = ".*([?&]gbOpenExternal=1)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(url);
			return matcher.find();
		}

		return false;
	}

	private String removeOpenExternalParamFromUrl(String url) {
		if (Utils.isStringValid(url)) {
			String regex = ".*([?&]gbOpenExternal=1)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(url);
			if (matcher.find()) {
				String param = matcher.group(1);
				return url.replace(param, "");
			}
		}

		return url;
	}

	// **********************************
	// Utils
	// **********************************

	public static String buildAbsoluteUrl(String url, String assetsCdn) {

		if (Utils.isStringValid(url) && url.startsWith("/")) {
			url = assetsCdn + url;
		}

		return isResourceUrlValid(url) ? url : null;
	}

	private static boolean isResourceUrlValid(String url) {
        return Utils.isStringValid(url) && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/**
	 * Same fallback order as getAppBaseURL, but read from the given settings JSON: whiteLabelCDN,
	 * mobileUrl, baseUrl, and finally the base_url string resource.
	 */
	public static String getResourceBaseURLFromSettings(JsonNode settings) {
		String baseURL = Settings.getString(settings, "whiteLabelCDN", null);
		if (!Utils.isStringValid(baseURL)) {
			baseURL = Settings.getString(settings, "mobileUrl", null);
		}

		if (!Utils.isStringValid(baseURL)) {
			baseURL = Settings.getString(settings, "baseUrl", null);
		}

		if (!Utils.isStringValid(baseURL)) {
			baseURL = GBApplication.getAppResources().getString(R.string.base_url);
		}
		return baseURL;
	}

	/**
	 * Uses the first valid value among the white-label CDN, mobile URL and base URL from Settings,
	 * falling back to the base_url resource. isStoreLink and processItemByUrlLink build on it.
	 */
	public static String getAppBaseURL() {
		String baseURL = Settings.getWhiteLabelCDN();
		if (!Utils.isStringValid(baseURL)) {
			baseURL = Settings.getMobileUrl();
		}

		if (!Utils.isStringValid(baseURL)) {
			baseURL = Settings.getBaseUrl();
		}

		if (!Utils.isStringValid(baseURL)) {
			baseURL = GBApplication.getAppResources().getString(R.string.base_url);
		}

		return baseURL;
	}


	/**
	 * Plain prefix test against the three configured URLs, without the www or scheme variants that
	 * getBaseUrlCorrespondingToUrl tries. redirectUrl must not be null, and the boxed result is
	 * never null.
	 */
	public static  Boolean isUrlMatchToWhiteLabelCdnOrMobileUrlOrBaseUrl(String redirectUrl) {
		String [] possiblePreviousUrl = new String[]{
				Settings.getWhiteLabelCDN(),
				Settings.getMobileUrl(),
				Settings.getBaseUrl()
		};

		for (String possibleUrl : possiblePreviousUrl) {
			if (Utils.isStringValid(possibleUrl)) {
				if (redirectUrl.startsWith(possibleUrl)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The second argument is used as a section id key into sectionIdToBaseurl. When its base URL
	 * prefixes the URL, it is returned at once. Otherwise the first section whose base URL
	 * prefixes the URL is returned. HashMap iteration order is unspecified, so if several base
	 * URLs match, which one wins is not defined. Returns null when none matches.
	 */
	public String getSectionIdCorresponding(String url, String suggestedSectionType) {
		// If its the good one its faster to match directly
		if (Utils.isStringValid(suggestedSectionType)) {
			String baseUrl = sectionIdToBaseurl.get(suggestedSectionType);
			if (Utils.isStringValid(baseUrl)) {
				if (url.startsWith(baseUrl)) {
					return suggestedSectionType;
				}
			}
		}

		// Check all url, if matching returns it. If it does not matc return null to be sure
		for (Map.Entry<String, String> entry : sectionIdToBaseurl.entrySet()) {
			if (Utils.isStringValid(entry.getValue())) {
				boolean result = url.startsWith(entry.getValue());
				if (result) {
					return entry.getKey();
				}
			}
		}

		return null;
	}

	public String getSectionIdCorrespondingToRewritedUrl(String rewritedPart) {
		// Exact lookup in the map built at construction; unknown parts return null.
		return rewritedUrlToSectionId.get(rewritedPart);
	}

	// *********************************************
	// Validation of scheme
	// *********************************************
	private boolean isGBSchemeValid(GBLinkScheme gbLinkScheme) {
		if (gbLinkScheme == null) {
			return false;
		}

		String scheme = gbLinkScheme.getScheme();
		return Utils.isStringValid(scheme) &&
				(scheme.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || scheme.startsWith("obvizo://")) &&
				gbLinkScheme.getType() != GBLinkScheme.GBLinkType.UNKNOWN;
	}

	// **********************************
	// Final link interpretations
	// **********************************
	@SuppressWarnings("incomplete-switch")
	public void interpretInternalLink(GBLinkContextBundle linkBundle) {
		// Dispatches on the scheme type that processInternalLink stored in the bundle.
		if (linkBundle.getGbLinkScheme() == null) {
			GBLog.e(TAG, "LINK is NOT VALID");
			return;
		}

		switch (linkBundle.getGbLinkScheme().getType()) {
		// These action types are not handled here and do nothing.
		case ACTION_SHARE:
		case STORE:
		case ACTION_SMS:
		case ACTION_SMSTO:
		case ACTION_MAILTO:
		case ACTION_CALL:
			break;
		// Acts only when the commerce module is active. The last path parameter holds
		// "productId#categId": "42#7" gives product "42" and category "7". Without a "#", both
		// stay null and navigation is still called with nulls.
		case COMMERCE_PRODUCT_DETAIL:
			if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
				String lastPathParam = linkBundle.getGbLinkScheme().getLastPathParam();
					String productId = null;
					String categId = null;
					String[] arrayIds = lastPathParam.split("#");
					if (arrayIds.length > 1) {
						productId = arrayIds[0];
						categId = arrayIds[1];
					}
					GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceLinksManager().itemProductNavigate(linkBundle.getContext(), productId, categId);
				}

			break;
		case CUSTOM_TYPELINK:
			processSectionByTypeLink(linkBundle);
			break;
		case ITEM_BY_ID:
			processItemByIdLink(linkBundle);
			break;
		case ITEM_BY_URL:
			processItemByUrlLink(linkBundle);
			break;
		// Sections whose detail opening animation is COVER open with the stay animation, and the
		// scheme's category index selects a subsection.
		case SECTION:
		case PLUGIN_DEEP_VIEW:
			boolean isCoverAnimation = SettingsConstants.DetailOpeningAnimationType.COVER == Settings.getGbsettingsSectionsDetailopeninganimation(linkBundle.getGbLinkScheme().getSectionId());
			navigateToSection(linkBundle, linkBundle.getGbLinkScheme().getSectionId(), linkBundle.getGbLinkScheme().getCategoryIndexString(), isCoverAnimation);
			break;
		case EXTERN_BROWSER:
			startExternalBrowser(linkBundle.getContext(), linkBundle.getGbLinkScheme().getUrl());
			break;
		case HOME:
			navigateToHome(linkBundle.getContext());
			break;
		// Does nothing without a configured profile section. A valid user goes straight to the
		// profile section; otherwise login opens with request code 1000, carrying the scheme so it
		// can be used after login.
		case PROFILE:
		case ACTION_LOGIN:
			if (Utils.isStringValid(Settings.getProfileSectionId())) {
				if (GBAppUser.instance().isValid()) {
					navigateToSection(linkBundle, Settings.getProfileSectionId(), null);
				} else {
					GBLoginActivity.startActivity(linkBundle.getContext(), 1000, false, linkBundle.getGbLinkScheme(), linkBundle.getSectionId(), linkBundle.isFromDetail());
				}
			}
			break;
		// The confirmation dialog appears only for a logged-in user. On "yes", classic V3 apps log
		// out through their module; others use the API, whose listener refreshes a RootActivity's
		// login state on both success and failure. The dialog is dismissed right away, without
		// waiting for the request.
		case ACTION_LOGOUT:
			if (GBApiUserManager.instance().isLoggedIn()) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(linkBundle.getContext());
				dialog.setMessage(Languages.getLogout());
				dialog.setPositiveButton(Languages.getYes(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (GBApiUserHelper.INSTANCE.isClassicV3()) {
							GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().doLogout();
						}else {
							GBApiUserManager.instance().doLogout(linkBundle.getContext(), new GBApiUserManager.GBApiUserListener() {

								@Override
								public void onRequestSuccess() {
									if (linkBundle.getContext() instanceof RootActivity) {
										((RootActivity)linkBundle.getContext()).refreshLoginState();
									}
								}

								@Override
								public void onRequestFailed(String error) {
									if (linkBundle.getContext() instanceof RootActivity) {
										((RootActivity)linkBundle.getContext()).refreshLoginState();
									}
								}
							});
						}

						dialog.dismiss();
					}
				});
				dialog.setNegativeButton(Languages.getNo(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
			break;
		case ACTION_SUBSCRIBE:
			if (GBApiUserHelper.INSTANCE.isClassicV3()) {
				GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().initSubscriptionNavigation(linkBundle.getContext(), true);
			}
			break;
		case ACTION_RESTORE:
			if (GBApiUserHelper.INSTANCE.isClassicV3()) {
				GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().initRestorePurchase(linkBundle.getContext());
			}
			break;
		case SCREEN_PUSH_HISTORY:
			if (GBApiUserHelper.INSTANCE.isClassicV3()) {
				GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getNavigationController().openPushHistoryActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
			}else {
				ProfilePushsListActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), false);
			}
			break;
		case SCREEN_PUSH_SETTINGS:
			if (GBApiUserHelper.INSTANCE.isClassicV3()) {
				GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getNavigationController().openPushSettingsActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
			}else {
				ProfilePushsListActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), true);
			}
			break;
		case SCREEN_SAVED_COUPONS:
			CouponingFavoritesSavedActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
			break;
		case SCREEN_COUPON_HISTORY:
			CouponingHistoricalActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
			break;
		case SCREEN_MYGIFTS:
			LoyaltyGiftListActivity.startActivity(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
			break;
		case SCREEN_CLUBCARD:
			// The cast below requires an Activity context.
			Intent intent = NavigationAndDetailsFactory.createSectionIntent(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
			if (intent != null) {
				intent.putExtra("EXTRA_TAB_SELECTION", LoyaltyListMainFragment.LoyaltyPunchTabSelection.CLUBCARD);
				linkBundle.getContext().startActivity(intent);
				NavigationAnimationUtils.overrideForwardAnimation((Activity)linkBundle.getContext(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
			}
			break;
		// Chat message types are accepted but do nothing.
		case SCREEN_CHAT_MESSAGE:
			break;
		case SCREEN_CHAT_NEW_MESSAGE:
			break;
		case INTERN_BROWSER:
			openInternalBrowser(linkBundle, linkBundle.getSectionId(), linkBundle.getGbLinkScheme().getUrl());
			break;
		// UNKNOWN never arrives from processInternalLink, since isGBSchemeValid rejects it. The
		// default branch opens the not-found page for types with no case of their own.
		case UNKNOWN:
			break;
		default:
			startNotFoundPage(linkBundle);
			break;
		}

	}

	/**
	 * Only PROFILE_COMMERCE sections are handled, by opening the user's cart when the commerce
	 * module is active; other section types are ignored.
	 */
	private void processSectionByTypeLink(GBLinkContextBundle linkBundle) {

		SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(linkBundle.getGbLinkScheme().getSectionId());
		switch (sectionType) {
			case PROFILE_COMMERCE:
				if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
					GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceLinksManager().openUserCart(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId());
				}
				break;


		}

	}

	/**
	 * The route depends on the section type. User lists and the default case fetch asynchronously,
	 * and the result returns to itemRetrieved or itemNotRetrieved with this bundle. Commerce
	 * sections go to product navigation with no category. Coupons are fetched, and the details
	 * screen opens on success, while a failure is only logged.
	 */
	private void processItemByIdLink(GBLinkContextBundle linkBundle) {

		SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(linkBundle.getGbLinkScheme().getSectionId());
		switch (sectionType) {

		case USERLIST:
			DataManager.instance().getUser(linkBundle.getGbLinkScheme().getItemId(), this, linkBundle);
			break;

		case PROFILE_COMMERCE:
		case COMMERCE:
			if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
				GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceLinksManager().itemProductNavigate(linkBundle.getContext(), linkBundle.getGbLinkScheme().getItemId(), null);
			}
			break;

		case COUPONING:
			GBCouponingApiManager.getInstance(linkBundle.getContext()).getCouponDetails(linkBundle.getSectionId(), linkBundle.getGbLinkScheme().getItemId(), false, new GBCouponingApiManager.OnCouponingApiResponseListener() {
				@Override
				public void onSuccessResponse(GBCouponingApiManager.RequestType rt, GBCouponingResponse response, boolean b) {
					CouponingDetailsActivity.startActivityFromLink(linkBundle.getContext(), linkBundle.getGbLinkScheme().getSectionId(), response.getResponseObject());
				}

				@Override
				public void onFailedResponse(GBCouponingApiManager.RequestType rt, GBCouponingResponse response) {
					Log.d(TAG, "The coupon was not found");
				}
			});
			break;

		default:
			DataManager.instance().getItemById(this, linkBundle.getGbLinkScheme().getSectionId(), linkBundle.getGbLinkScheme().getItemId(), linkBundle);
			break;

		}

	}

	private void processItemByUrlLink(GBLinkContextBundle linkBundle) {


		String singleUrl = getAppBaseURL() + "/apiv3/getItemByUrl/" + linkBundle.getGbLinkScheme().getSectionId() + "/" + linkBundle.getGbLinkScheme().getUrl();

		DataManager.instance().getItemByUrl(this, singleUrl, linkBundle);

	}

	/**
	 * Acts only with an Activity context. An ITEM_BY_URL link whose original link is an http(s)
	 * URL opens in the internal browser. An ITEM_BY_ID link with both ids set first tries the item
	 * cache. In every other case, deep links from other apps go to the root screen and all others
	 * go to the not-found page.
	 */
	public void processItemNotFound(GBLinkContextBundle linkBundle) {
		// Try to open a generic web page if there is problem

		if (linkBundle != null && linkBundle.getContext() != null && linkBundle.getContext() instanceof Activity) {

			if (Utils.isStringValid(linkBundle.getOriginalLink()) && isResourceUrlValid(linkBundle.getOriginalLink()) && linkBundle.getGbLinkScheme().getType() == GBLinkScheme.GBLinkType.ITEM_BY_URL) {
				IntentUtils.startInternalBrowser((Activity)linkBundle.getContext(), linkBundle.getOriginalLink(), linkBundle.getGbLinkScheme().getUrl(), NavigationAnimationUtils.getAnimationType(linkBundle));
			}else if (linkBundle.getGbLinkScheme().getType() == GBLinkScheme.GBLinkType.ITEM_BY_ID && Utils.areStringValid(linkBundle.getGbLinkScheme().getItemId(), linkBundle.getGbLinkScheme().getSectionId())) {

				// If we dont find it in the cache we send the user to the root or to the not found page
				String idStringWithPrefix = DataManager.getTypeStringOfItemFromCache(linkBundle.getGbLinkScheme().getSectionId()) + linkBundle.getGbLinkScheme().getItemId();
				// The cache key is the section's type prefix from DataManager followed by the item
				// id.
				GBItem itemInCache = DataManager.instance().getItemByIdInCache(idStringWithPrefix);
				if (itemInCache != null) {
					navigateToItem(linkBundle, linkBundle.getGbLinkScheme().getSectionId(), itemInCache);
				}else {
					if (linkBundle.isFromOtherApp()) {
						navigateToRoot(linkBundle.getContext());
					}else {
						startNotFoundPage(linkBundle);
					}
				}
			}else {
				if (linkBundle.isFromOtherApp()) {
					navigateToRoot(linkBundle.getContext());
				}else {
					startNotFoundPage(linkBundle);
				}
			}
		}
	}

	private void startActivityWithAnimation(Intent intent, GBLinkContextBundle linkBundle) {
		// Uses the forward animation from the bundle rather than the stay animation.
		startActivityWithAnimation(intent, linkBundle, false);
	}

	/**
	 * The animation type is stored as an extra on the intent. When forceStayAnimation is set, both
	 * enter and exit use the stay animation in place of the forward pair. The override follows
	 * startActivity directly so that it applies to this transition.
	 */
	private void startActivityWithAnimation(Intent intent, GBLinkContextBundle linkBundle, boolean forceStayAnimation) {
		if (linkBundle.getContext() != null && linkBundle.getContext() instanceof Activity) {
			Activity context = (Activity) linkBundle.getContext();

			NavigationAnimation animations = NavigationAnimationUtils.getForwardAnimationFromContext(linkBundle);
			intent.putExtra("navigationAnimation", NavigationAnimationUtils.getAnimationType(linkBundle));

			context.startActivity(intent);
			if (forceStayAnimation) {
				context.overridePendingTransition(R.anim.stay_animation,  R.anim.stay_animation);
			}else {
				context.overridePendingTransition(animations.getEnterAnimation(), animations.getExitAnimation());
			}
		}
	}

	private void startActivityWithBackwardsAnimation(Intent intent, GBLinkContextBundle linkBundle) {

		if (linkBundle.getContext() != null && linkBundle.getContext() instanceof Activity) {
			Activity context = (Activity) linkBundle.getContext();

			// Backward transitions always use the lateral back animation, whatever the bundle
			// holds.
			NavigationAnimation animations = NavigationAnimationUtils.getBackAnimation(NavigationAnimationUtils.NavigationAnimationType.LATERAL);
			context.startActivity(intent);
			context.overridePendingTransition(animations.getEnterAnimation(), animations.getExitAnimation());
		}
	}

	/**
	 * With a non-Activity context the intent is built but never started, because
	 * startActivityWithAnimation requires an Activity.
	 */
	private void startNotFoundPage(GBLinkContextBundle linkBundle) {

		if (linkBundle.getContext() != null) {
			Intent intent = new Intent(linkBundle.getContext(), NotFoundActivity.class);
			intent.putExtra("sectionId", linkBundle.getSectionId());
			intent.putExtra("isExternalDeepLink", linkBundle.isFromOtherApp());

			startActivityWithAnimation(intent, linkBundle);
		}
	}

	/**
	 * Returns true for null and for every link type except restore purchase, which is shown only
	 * when in-app purchases are enabled in the store settings.
	 */
	public static boolean shouldDisplayLink(GBLinkNavigation link) {

		boolean shouldDisplay = true;
		if (link != null) {
			shouldDisplay = true;
			if (link.getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_ACTION_RESTORE_PURCHASE) {
				// If the in app are not available we dont dislay the restore purchase
				shouldDisplay = ClassicAppInfoStoreManagement.INSTANCE.getSelectorStore().getIAPEnabled();
			}
		}

		return shouldDisplay;
	}

	public static void openYoutubePlayer(Context context, String ytVideoID, String title) {
		// Does nothing for an invalid video id; otherwise the music service is stopped before the
		// player starts.
		if(Utils.isStringValid(ytVideoID)){
			Utils.stopMusicService();
			YoutubePlayerActivity.Companion.startActivity(context, ytVideoID, title);
		}
	}
}
