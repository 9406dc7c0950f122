package com.obvizo.v2.core.data.links;

import com.obvizo.v2.CommonConstants;

/**
 * Builds the app's custom-scheme links ("<scheme>://section=...&item=..."), the form that
 * {@link GBSchemeFromCustomTranslator} reads back.
 */
public class GBLinkGenerator {

	/**
	 * Link to one item of a section, for example "obvizo://section=12&item=345".
	 */
	public static String generateItemLink(String sectionId, String itemId) {
		// Ids are joined as given, so an id holding "&" or "=" reads back as extra parameters.
		return CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + sectionId + "&item=" + itemId;
	}
}
