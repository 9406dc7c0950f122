/*
 * Strips the scheme prefix and an optional "#!", splits the rest into a path and a query, and
 * takes the first path segment, lower-cased, as an action word. Later path segments and the query
 * parameters are stored on a new GBLinkScheme before any generator runs. An action word takes
 * priority over a section id, and a section id leads to an item scheme or to a section screen.
 * When neither is present, the link stays UNKNOWN with no scheme string.
 */
package com.obvizo.v2.core.data.links;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Turns the app's custom-scheme links into a GBLinkScheme. The forms read are those the app
 * writes itself: "<scheme>://section=12", "<scheme>://section=12&cat=3",
 * "<scheme>://section=12&item=345" (also after "#!"), "<scheme>://section=12&screen=history",
 * "<scheme>://root", "<scheme>://gotosection?id=12" and the action words "login", "logout",
 * "subscribe" and "restorepurchase".
 */
public class GBSchemeFromCustomTranslator extends GBSchemeBaseTranslator {

	@Override
	public GBLinkScheme translateIntoScheme(String link, GBLinkContextBundle bundle) {
		GBLinkScheme schemeLink = new GBLinkScheme();
		// A null link gives a fresh scheme whose type is UNKNOWN and whose getScheme() is null.
		if (link == null) {
			return schemeLink;
		}

		String body = removeSchemePrefix(link);
		if (body.startsWith("#!")) {
			body = body.substring(2);
		}

		// "word?a=1" has a path and a query; "a=1&b=2" is a query alone.
		String path;
		String query;
		// Examples: "gotosection?id=12" gives path "gotosection" and query "id=12";
		// "section=12&item=345" has no '?' but has '=', so the path is empty and the whole body is
		// the query; "login" gives path "login" and an empty query.
		int questionMark = body.indexOf('?');
		if (questionMark >= 0) {
			path = body.substring(0, questionMark);
			query = body.substring(questionMark + 1);
		} else if (body.contains("=")) {
			path = "";
			query = body;
		} else {
			path = body;
			query = "";
		}

		List<String> pathSegments = new ArrayList<String>();
		// Empty segments from leading, trailing or doubled slashes are dropped, so "/root/" still
		// gives the action "root".
		for (String segment : Arrays.asList(path.split("/"))) {
			if (!segment.isEmpty()) {
				pathSegments.add(segment);
			}
		}
		String action = pathSegments.isEmpty() ? "" : pathSegments.remove(0).toLowerCase();

		// The single-value map keeps the last value of a repeated key, while the full map keeps
		// every value.
		Map<String, String> params = parseQueryParams(query);
		schemeLink.setExtraPathParams(pathSegments);
		schemeLink.setQparams(params);
		schemeLink.parceAndSetqFullparams(parseFullQueryParams(query));

		String sectionId = params.get("section");
		// "id" stands for the section only after "gotosection" and only when "section" is not
		// valid.
		if (!Utils.isStringValid(sectionId) && action.equals("gotosection")) {
			sectionId = params.get("id");
		}
		String itemId = params.get("item");
		if (!Utils.isStringValid(itemId)) {
			itemId = params.get("user");
		}

		// Action words are checked first, so "login?section=12" gives a login scheme and not a
		// section.
		if (action.equals("root") || action.equals("home")) {
			schemeLink.generateHomeScheme();
		} else if (action.equals("login")) {
			schemeLink.generateLoginScheme();
		} else if (action.equals("logout")) {
			schemeLink.generateLogoutScheme();
		} else if (action.equals("subscribe")) {
			schemeLink.generateSubscribeScheme();
		} else if (action.equals("restorepurchase")) {
			schemeLink.generateRestoreScheme();
		} else if (Utils.isStringValid(sectionId)) {
			// With an item id, the "screen" and "cat" parameters are ignored.
			if (Utils.isStringValid(itemId)) {
				schemeLink.generateItemScheme(sectionId, itemId);
			} else {
				translateSectionScreen(schemeLink, sectionId, params.get("screen"), params.get("cat"));
			}
		} else {
			schemeLink.setType(GBLinkScheme.GBLinkType.UNKNOWN);
		}
		return schemeLink;
	}

	private static void translateSectionScreen(GBLinkScheme schemeLink, String sectionId, String screen, String categoryId) {
		// Lower-casing lets "History" match "history"; a missing screen goes to the default case.
		String screenName = screen != null ? screen.toLowerCase() : "";
		switch (screenName) {
			case "history":
				schemeLink.generateCouponingHistoryScreenScheme(sectionId);
				break;
			case "saved":
				schemeLink.generateCouponingSavedScreenScheme(sectionId);
				break;
			case "clubcard":
				schemeLink.generateClubCardScreenScheme(sectionId);
				break;
			case "push":
				schemeLink.generatePushHistoryScreenScheme(sectionId);
				break;
			case "pushsettings":
				schemeLink.generatePushSettingsScreenScheme(sectionId);
				break;
			case "profile":
				schemeLink.generateProfileScheme(sectionId);
				break;
			case "commerce":
				schemeLink.generateCommerceProfileDetailsScheme(sectionId);
				break;
			case "deepview":
				schemeLink.generatePluginDeepViewScheme(sectionId);
				break;
			default:
				// An unknown or missing screen opens a HOME-type section as the home scheme.
				// Otherwise it opens the category, and a null or empty "cat" gives the plain
				// section.
				if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.HOME) {
					schemeLink.generateHomeScheme();
				} else {
					schemeLink.generateCategoryScheme(sectionId, categoryId);
				}
				break;
		}
	}

	/**
	 * Drops "<scheme>://" of the app's own scheme (as declared or lower-cased) or of "obvizo://".
	 */
	private static String removeSchemePrefix(String link) {
		// The prefixes are tried in this order, and the first one that matches is removed.
		String[] prefixes = new String[] { CommonConstants.DEEP_LINKING_CUSTOM_SCHEME, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME.toLowerCase(), "obvizo://" };
		for (String prefix : prefixes) {
			if (link.startsWith(prefix)) {
				return link.substring(prefix.length());
			}
		}
		int schemeEnd = link.indexOf("://");
		return schemeEnd >= 0 ? link.substring(schemeEnd + 3) : link;
	}
}
