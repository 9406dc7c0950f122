/*
 * Runs search requests for a section through DataManager and wraps every outcome in a
 * GBSearchResponseData passed to the listener. A first search builds its URL from the section's
 * content source plus "q" and "type" query parameters. A load-more reuses the keywords, type and
 * next-page URL of the previous response. Retrieved items are kept only when they match the tab's
 * type and, if the settings list searchable sections for that tab, only when their parent section
 * is among them.
 */
package com.obvizo.v2.core.searchv4.data;

import android.net.Uri;

import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Sends the searches of a search section to its content source ("q" the keywords, "type" the tab's
 * type) and answers the items of the tab's type (and searchable sections, when the tab names some).
 */
public class SearchManagerAPI {

    public interface OnSearchAPIResponse {
        void onAPIResponse(GBSearchResponseData responseData, boolean loadMore);
    }

    private static SearchManagerAPI sInstance;

    public static synchronized SearchManagerAPI getInstance() {
        if (sInstance == null) {
            sInstance = new SearchManagerAPI();
        }
        return sInstance;
    }

    public void executeSearchRequest(String sectionId, String searchType, String keywords, OnSearchAPIResponse listener, boolean loadMore) {
        GBContentSource source = Settings.getGbsettingsSectionsContentsourceObject(sectionId);
        // appendQueryParameter encodes the keywords. When the source is not valid the URL is null,
        // and the request is still sent with it rather than stopping here.
        String url = source.isValid() ? Uri.parse(source.getUrl()).buildUpon().appendQueryParameter("q", keywords)
                .appendQueryParameter("type", searchType).build().toString() : null;
        request(sectionId, searchType, keywords, url, listener, loadMore);
    }

    public void executeLoadMoreRequest(String sectionId, GBSearchResponseData lastResponse, OnSearchAPIResponse listener) {
        // Here loadMore is always true, and the listener receives it unchanged.
        request(sectionId, lastResponse.getSearchType(), lastResponse.getSearchKeywords(), lastResponse.getNextPage(), listener, true);
    }

    private void request(final String sectionId, final String searchType, final String keywords, String url,
                         final OnSearchAPIResponse listener, final boolean loadMore) {
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer container) {
                listener.onAPIResponse(new GBSearchResponseData(keywords, searchType,
                        filter(sectionId, searchType, container.items), container.nextPage, true), loadMore);
            }

            @Override
            public void itemsNotRetrieved() {
                // A failure still answers the listener, with null items and a null next page,
                // carrying the same keywords and type.
                listener.onAPIResponse(new GBSearchResponseData(keywords, searchType, null, null, true), loadMore);
            }
        }, url, sectionId, -1, null, false, loadMore, true, false, false);
    }

    private static List<GBItem> filter(String sectionId, String searchType, List<GBItem> items) {
        Set<String> sections = Settings.getGbsettingsSectionsSortingTabsSearchableSectionIds(sectionId, searchType);
        List<GBItem> kept = new ArrayList<>();
        for (GBItem item : items) {
            // An item matches when no type is asked for, when the type strings are equal ignoring
            // case, or when both map to the same SearchType. For example, a tab "map" and an item
            // "maps" both give SEARCH_MAP.
            boolean sameType = searchType == null || searchType.equalsIgnoreCase(item.getType())
                    || SearchType.getSearchTypeByTypeValue(searchType) == SearchType.getSearchTypeByTypeValue(item.getType());
            // An empty set of searchable sections keeps matching items of any parent section.
            if (sameType && (sections.isEmpty() || sections.contains(item.getParentSectionId()))) {
                kept.add(item);
            }
        }
        return kept;
    }
}
