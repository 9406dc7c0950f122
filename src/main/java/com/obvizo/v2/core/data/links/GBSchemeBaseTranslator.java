package com.obvizo.v2.core.data.links;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the translators that turn a link into a {@link GBLinkScheme}: one reads the app's web
 * URLs, the other the app's custom-scheme links.
 */
public abstract class GBSchemeBaseTranslator {

	/**
	 * @param link   the link to translate
	 * @param bundle where the link comes from
	 * @return the scheme of the link; its type is UNKNOWN when the link leads nowhere in the app
	 */
	public abstract GBLinkScheme translateIntoScheme(String link, GBLinkContextBundle bundle);

	/**
	 * Reads "a=1&b=2" into a map. Pairs without a value are skipped; a repeated key keeps its
	 * last value.
	 */
	protected static Map<String, String> parseQueryParams(String query) {
		// A LinkedHashMap keeps keys in first-seen order.
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Map.Entry<String, ArrayList<String>> entry : parseFullQueryParams(query).entrySet()) {
			ArrayList<String> values = entry.getValue();
			// The lists from parseFullQueryParams always hold at least one value, so "a=1&a=2"
			// safely gives a=2.
			params.put(entry.getKey(), values.get(values.size() - 1));
		}
		return params;
	}

	/**
	 * Reads "a=1&a=2&b=3" into a map where each key keeps all its values in order.
	 */
	protected static Map<String, ArrayList<String>> parseFullQueryParams(String query) {
		Map<String, ArrayList<String>> params = new LinkedHashMap<String, ArrayList<String>>();
		if (query == null || query.isEmpty()) {
			return params;
		}
		for (String pair : query.split("&")) {
			// The limit of 2 keeps any later "=" in the value: "url=x?y=1" gives url -> "x?y=1".
			String[] keyAndValue = pair.split("=", 2);
			// Pairs such as "a", "a=" or "=1" are dropped.
			if (keyAndValue.length == 2 && !keyAndValue[0].isEmpty() && !keyAndValue[1].isEmpty()) {
				ArrayList<String> values = params.get(keyAndValue[0]);
				if (values == null) {
					values = new ArrayList<String>();
					params.put(keyAndValue[0], values);
				}
				values.add(keyAndValue[1]);
			}
		}
		return params;
	}
}
