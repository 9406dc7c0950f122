/*
 * Turns a URL string into a GBLinkScheme that says which app screen, section, item or action the
 * link leads to. translateIntoScheme first swaps a single-segment CMS path for its configured main
 * slug link URL. It then decides whether the URL belongs to this CMS: a leading "/" uses the app
 * base URL, and any other URL asks GBLinksManager for a matching base URL. CMS links go through
 * processCMSLink, which reads V2 query ids, V4 "/i/" and "/c/" paths, or the first path segment
 * mapped to a section id. Other links are matched against module relative URLs for the bundle's
 * section or marked UNKNOWN.
 */
package com.obvizo.v2.core.data.links;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.PluginFilesManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GBSchemeFromUrlTranslator extends GBSchemeBaseTranslator {

	/**
	 * A relative path made of exactly one of these segments counts as protected in
	 * isProtectedActionWithRelativePath.
	 */
	private static final String[] PRIVATE_ACTIONS = new String[]{"login","logout"};

	public GBLinkScheme translateIntoScheme(String urlAsString, GBLinkContextBundle bundle) {
		return processLinkCreation(urlAsString, bundle);
	}

	private GBLinkScheme processLinkCreation(String stringUrl, GBLinkContextBundle bundle) {
		GBLinkScheme schemeLink = new GBLinkScheme();

		String urlScheme = stringUrl;

		//Scheme = scheme of rewriting
		String mainSlug = getMainSlugUrl(urlScheme);

		// The URL is replaced only when getMainSlugUrl found a settings link for a one-segment CMS
		// path, so every later step works on that link instead.
		if (Utils.isStringValid(mainSlug)) {
			urlScheme = mainSlug;
		}

		String correspondingBaseUrl;
		// A path starting with "/" is taken to sit on the app's own base URL; a full URL needs a
		// base URL lookup, which yields nothing for links outside the CMS.
		if(urlScheme.startsWith("/")){
			correspondingBaseUrl = GBLinksManager.getAppBaseURL();
		}else{
			correspondingBaseUrl = GBLinksManager.getBaseUrlCorrespondingToUrl( urlScheme );
		}

		if ( Utils.isStringValid( correspondingBaseUrl ) ) {
			//THE LINKS BELONGS TO A CONTENT OF THIS CMS (ITS BASE URL MATCH ONE OF OUR MODULES).

			schemeLink = processCMSLink( urlScheme, correspondingBaseUrl );
		} else {

			// THE LINKS DOES NOT BELONGS TO THIS CMS
			// PATH NEED TO BE COMPARED WITH RELATIVE URL FOR EACH MODULES


			String sectionIdCorresponding = GBLinksManager.instance().getSectionIdCorresponding(urlScheme, bundle.getSectionId());

			// The bundle's section id is given as context; when a module's relative URL matches,
			// an item-URL scheme is built from the whole URL.
			if ( Utils.isStringValid( sectionIdCorresponding )) {

				schemeLink.generateItemUrlScheme( sectionIdCorresponding, urlScheme );
			}else {

				schemeLink.setType(GBLinkScheme.GBLinkType.UNKNOWN);
			}
		}

		// Every result, UNKNOWN included, carries the URL after main slug replacement, not
		// necessarily the string passed in.
		schemeLink.setUrl( urlScheme );
		return schemeLink;
	}

	/**
	 * Checks run in a fixed order: a section= query id first, then "/i/", then "/c/", then a
	 * section resolved from the first segment, then fixed segment names, then the home URL test. A
	 * scheme no branch fills is returned as constructed.
	 */
	private GBLinkScheme processCMSLink(String url, String baseUrl) {
		GBLinkScheme schemeLink = new GBLinkScheme();

		String relativeUrl = url.replace(baseUrl, "");

		String sectionIdFromUrl = Utils.findParamInUrl(url, ".*section=([^&]+)", null);
		String itemIdFromUrl = Utils.findParamInUrl(url, ".*[?&]item=([^&]+)", null);
		// With no item= value, a user= value is used as the item id, so user links also build an
		// item scheme.
		if(!Utils.isStringValid(itemIdFromUrl))
			itemIdFromUrl = Utils.findParamInUrl(url, ".*[?&]user=([^&]+)", null);
		String categoryIdFromUrl = Utils.findParamInUrl(url, ".*[?&]cat=([^&]+)", null);
		String sectionNamePath = getFirstPathOfRelativeUrl(relativeUrl);

		String sectionId = getV4SectionIdFromSectionPath(sectionNamePath);
		// Extra path params are all segments except those equal to the section slug, ignoring
		// case; "/news/i/42" gives ["i", "42"]. The query string is not stripped, so it stays on
		// the last segment.
		schemeLink.setExtraPathParams( getExtraParams(relativeUrl, sectionNamePath));

		// The first map keeps only the last value per key; the full map keeps every value.
		schemeLink.setQparams(exportQParamsUrl(relativeUrl));
		schemeLink.parceAndSetqFullparams(exportFullQParamsUrl(relativeUrl));

		if(Utils.isStringValid(sectionIdFromUrl)){

			// Without an item id the category scheme is built even when categoryIdFromUrl is null.
			if(Utils.isStringValid(itemIdFromUrl)){
				// V2 url with section and item ids

				schemeLink.generateItemScheme(sectionIdFromUrl, itemIdFromUrl);
			}else {
				// V2 url with section and category ids
				schemeLink.generateCategoryScheme(sectionIdFromUrl, categoryIdFromUrl);
			}

		}else if(relativeUrl.contains("/i/")){
			//CMS base-url format for V4

			if(Utils.isStringValid(sectionId)){

				// Runs on the full URL and captures the text after "/i/" up to the next slash;
				// ".../news/i/42" yields "42".
				String itemId = Utils.findParamInUrl(url, ".*\\/i\\/([^\\/]+)", null);

				//Redirect on detail items
				if ( Utils.isStringValid( itemId ) ) {
					schemeLink.generateItemScheme( sectionId, itemId );
				} else {
					//Unknown link
					schemeLink.setType( GBLinkScheme.GBLinkType.UNKNOWN);
				}
			} else {
				// sectionId is null or invalid on this branch, so the not-found scheme receives
				// that value.
				schemeLink.generateNotFoundScheme( sectionId );
			}


		} else if(relativeUrl.contains("/c/")){
			//CMS base-url format for V4

			if(Utils.isStringValid(sectionId)){

				String categoryId = Utils.findParamInUrl(url, ".*\\/c\\/([^\\/]+)", null);

				//Redirect on list items
				if ( Utils.isStringValid( categoryId ) ) {
					schemeLink.generateCategoryScheme( sectionId, categoryId );
				} else {
					//Redirect on section
					schemeLink.generateSectionScheme( sectionId );
				}
			} else {
				schemeLink.generateNotFoundScheme( sectionId );
			}
		} else if (Utils.isStringValid(sectionId)) {


			//We manage link with only section id
			SettingsConstants.ModuleType sectionType = Settings.getGbsettingsSectionsType(sectionId);

			// The "#clubcard" test looks at the whole URL, while the section lookup used the first
			// segment with its "#" part removed.
			if(sectionType == SettingsConstants.ModuleType.LOYALTY 
					&& url.contains("#clubcard")) {

				schemeLink.generateClubCardScreenScheme( sectionId );

			}else if (sectionType != SettingsConstants.ModuleType.PROFILE 
					&& sectionType != SettingsConstants.ModuleType.PROFILE_COMMERCE 
					&& sectionType != SettingsConstants.ModuleType.PROFILE_ADVANCED ) {


				// contains() on the whole URL means "/history" anywhere, not only right after the
				// slug, selects the history screen.
				if( sectionType == SettingsConstants.ModuleType.COUPONING && url.contains("/history")) {
					// Link: /[sectionSlug]/history

					schemeLink.generateCouponingHistoryScreenScheme( sectionId );

				} else if( sectionType == SettingsConstants.ModuleType.COUPONING && url.contains("/saved")) {
					// Link: /[sectionSlug]/saved

					schemeLink.generateCouponingSavedScreenScheme( sectionId );

				}else if (sectionType == SettingsConstants.ModuleType.PLUGIN && !schemeLink.getExtraPathParams().isEmpty()) {

					//For plugins manage deep view link
					String[] extraSegments = relativeUrl.split("/");
					// Splitting "/plug/page" gives ["", "plug", "page"], more than two parts, so
					// it is a deep view. A relative URL without a leading slash, such as
					// "plug/page", gives two parts and opens the section.
					if(extraSegments.length > 2){

						// Only the first extra segment is used, with its query removed. In section
						// "12", "page?x=1" becomes "/plugins/12/page.html", and ".html" is added
						// only when missing.
						String[] pathAfterUrl = schemeLink.getExtraPathParams().get(0).split("\\?");
						String pluginHtmlPath = "";

						if(pathAfterUrl[0].endsWith(".html")){
							pluginHtmlPath = "/plugins/"+sectionId+"/"+schemeLink.getExtraPathParams().get(0).split("\\?")[0];
						}else{
							pluginHtmlPath = "/plugins/"+sectionId+"/"+schemeLink.getExtraPathParams().get(0).split("\\?")[0]+".html";
						}

						// The deep view is built only when PluginFilesManager returns HTML for
						// that path; otherwise the link is not found.
						if (!Utils.isStringValid(PluginFilesManager.getInstance().getHTML(pluginHtmlPath, false))) {
							schemeLink.generateNotFoundScheme( sectionId );
						}else {
							schemeLink.generatePluginDeepViewScheme( sectionId );
						}

					}else{
						schemeLink.generateSectionScheme( sectionId );
					}

				} else {

					// Home-type sections map to the home scheme, which takes no section id.
					if( sectionType == SettingsConstants.ModuleType.HOME ) {
						schemeLink.generateHomeScheme( );

					}else{
						schemeLink.generateSectionScheme( sectionId );
					}
				}
			} else {

				//Profile sections

				if (sectionType == SettingsConstants.ModuleType.PROFILE_COMMERCE && schemeLink.hasExtraPathParams()) {

					// Commerce profiles with any extra path segment open the details screen before
					// the push checks are tried.
					schemeLink.generateCommerceProfileDetailsScheme(sectionId);
				} else if( url.contains("/push") ) {

					// Under "/push", the "(panel:settings)" marker picks the settings screen, and
					// any other push URL opens the history.
					if( url.contains("(panel:settings)") )
						schemeLink.generatePushSettingsScreenScheme( sectionId );

					else
						schemeLink.generatePushHistoryScreenScheme( sectionId );
				} else {

					schemeLink.generateProfileScheme( sectionId );
				}
			}
		} else if (Utils.isStringValid(sectionNamePath)) {

			// Names are compared exactly and are case-sensitive; any other segment leaves the
			// scheme as constructed.
			if(sectionNamePath.contentEquals("login")){
				schemeLink.generateLoginScheme();
			}else if(sectionNamePath.contentEquals("logout")){
				schemeLink.generateLogoutScheme();
			}else if(sectionNamePath.contentEquals("root")){
				schemeLink.generateHomeScheme();
			}else if(sectionNamePath.contentEquals("products")){
				schemeLink.generateCommerceProductDetailLink();
			}else if(sectionNamePath.contentEquals("subscribe")){
				schemeLink.generateSubscribeScheme();
			}else if(sectionNamePath.contentEquals("restorepurchase")){
				schemeLink.generateRestoreScheme();
			}
		}else {
			//Check if it's root or home
			if (GBLinksManager.isUrlMatchToWhiteLabelCdnOrMobileUrlOrBaseUrl(url)) {
				schemeLink.generateHomeScheme();
			}
		}

		return schemeLink;
	}

	/**
	 * Only the text between the first and a possible second "?" is read. Pairs without exactly one
	 * "=" are dropped, so "a=1&b&c=2=3&d=" gives {a=1}. A repeated key keeps its last value.
	 */
	private static Map<String, String> exportQParamsUrl (String url){
		Map<String , String > qParams = new HashMap<String, String>();

		String[] usersParams = url.split("\\?");
		if(usersParams.length>1) {
			String[] queryParamsStrings = usersParams[1].split("&");
			if (queryParamsStrings.length>0) {

				for (String stringUpToSign : queryParamsStrings) {
					String[] usersParamsPair = stringUpToSign.split("=");
					if (usersParamsPair.length==2) {

						qParams.put(usersParamsPair[0], usersParamsPair[1]);
					}
				}
			}
		}
		return qParams;
	}

	/**
	 * Parses like exportQParamsUrl but gathers every value of a key in order; "a=1&a=2" gives
	 * {a=[1, 2]}.
	 */
	private static Map<String, ArrayList<String>> exportFullQParamsUrl (String url){
		Map<String , ArrayList<String> > qParams = new HashMap<String, ArrayList<String>>();

		String[] usersParams = url.split("\\?");
		if(usersParams.length>1) {
			String[] queryParamsStrings = usersParams[1].split("&");
			if (queryParamsStrings.length>0) {

				for (String stringUpToSign : queryParamsStrings) {
					String[] usersParamsPair = stringUpToSign.split("=");
					if (usersParamsPair.length==2) {
						ArrayList<String> tmpArray = new ArrayList<String>();
						if (qParams.get(usersParamsPair[0])!=null) {
							tmpArray = qParams.get(usersParamsPair[0]);
							tmpArray.add(usersParamsPair[1]);
						} else {

							tmpArray.add(usersParamsPair[1]);
						}
						qParams.put(usersParamsPair[0], tmpArray);
					}
				}
			}
		}
		return qParams;
	}

	/**
	 * Drops one leading slash and the query, then returns the first segment: "/news/c/3?x=1" gives
	 * "news". It returns "" for "/", and null for "//" because splitting "/" yields no segments.
	 */
	private static String getFirstPathOfRelativeUrl(String relativeUrl) {
		String firstPath = null;
		relativeUrl = relativeUrl.startsWith("/") ? relativeUrl.replaceFirst("/", "") : relativeUrl;

		String[] urlByQParams = relativeUrl.split("\\?");
		String relativeUrlWithoutQParams = relativeUrl;
		if(urlByQParams.length>1)
			relativeUrlWithoutQParams = urlByQParams[0];

		String[] paths = relativeUrlWithoutQParams.split("/");
		if (paths.length > 0) {
			firstPath = paths[0];
		}
		return firstPath;
	}

	/**
	 * The query string is kept, so "/news/42?x=1" with slug "news" gives ["42?x=1"].
	 */
	private static List<String> getExtraParams(String relativeUrl, String sectionSlug) {

		List<String> extraParams = new ArrayList<String>();

		relativeUrl = relativeUrl.startsWith("/") ? relativeUrl.replaceFirst("/", "") : relativeUrl;
		String[] paths = relativeUrl.split("/");
		if (paths.length > 0) {
			for (String path : paths) {
				if(!path.equalsIgnoreCase(sectionSlug)){
					extraParams.add(path);
				}
			}
		}
		return extraParams;
	}

	private static String getV4SectionIdFromSectionPath(String sectionPath){
		String sectionId = null;

		// Invalid paths give null without a lookup; valid ones lose any "#" fragment before being
		// matched to a rewritten URL.
		if(Utils.isStringValid(sectionPath)) {
			String sanitizedSectionName = sanitizeSectionName(sectionPath);
			sectionId = GBLinksManager.instance().getSectionIdCorrespondingToRewritedUrl(sanitizedSectionName);
		}

		return sectionId;
	}


	/**
	 * Applies the same first-segment extraction and section lookup that processCMSLink uses.
	 */
	public static String retrieveV4SectionIdFromRelativeUrl(String relativeUrl) {
		String sectionPath = getFirstPathOfRelativeUrl( relativeUrl );
		return getV4SectionIdFromSectionPath( sectionPath );
	}


	private static String sanitizeSectionName(String sectionName){
		String sanitized = sectionName;

		//Strip anything from the '#'
		int pos = sectionName.indexOf("#");
		// Everything from the first "#" is cut, so "loyalty#clubcard" becomes "loyalty".
		if(pos != -1){
			sanitized = sectionName.substring(0, pos);
		}

		return sanitized;
	}


	/**
	 * Return null if NOT CMS link
	 */
	public static String getCMSRelativeUrl(String url) {
		String relativeUrl = url;
		//CMS CASE
		if(! url.startsWith("/")){
			String baseUrl = GBLinksManager.getBaseUrlCorrespondingToUrl(url);
			if(Utils.isStringValid(baseUrl)){
				relativeUrl = url.replace(baseUrl, "");
			}else{
				relativeUrl = null;
			}
		}

		if ( Utils.isStringValid(relativeUrl)) {
			if (relativeUrl.startsWith("/")) {
				relativeUrl = relativeUrl.replaceFirst("/", "");
			}
		}

		return relativeUrl;
	}

	/**
	 * Returns the link url of the main slug matching a single-segment CMS relative url, or null.
	 */
	public static String getMainSlugUrl(String url) {
		String mainSlug = null;
		String relativeUrl = getCMSRelativeUrl(url);
		if (Utils.isStringValid(relativeUrl)) {
			// Trailing empty segments are dropped by split, so "promo/" counts as one segment,
			// while "a/b" gives null.
			String[] paths = relativeUrl.split("/");
			if (paths.length == 1) {
				mainSlug = Settings.getGbsettingsMainslugsLinkUrl(paths[0]);
			}
		}
		return mainSlug;
	}

	public static boolean isProtectedActionWithRelativePath(String relativeUrl) {
		// relativeUrl must not be null. "/login" is protected, but "login/x" and "Login" are not,
		// since the match needs one segment and exact case.
		relativeUrl = relativeUrl.startsWith("/") ? relativeUrl.replaceFirst("/", "") : relativeUrl;
		String[] paths = relativeUrl.split("/");
		if(paths.length == 1){
			for (String action : PRIVATE_ACTIONS) {
				if(paths[0].contentEquals(action)){
					return true;
				}
			}
		}
		return false;
	}


}
