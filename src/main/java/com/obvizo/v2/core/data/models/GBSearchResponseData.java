/*
 * Carries one page of search results together with the query that produced it; it is built once
 * and only read afterwards.
 */
package com.obvizo.v2.core.data.models;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of a search: the keywords and type asked, the items found and the next page (null on the last).
 */
public class GBSearchResponseData {

    private final String mSearchKeywords;
    private final String mSearchType;
    private final List<GBItem> mListItems;
    private final String mNextPage;
    private final boolean mRequestFinished;

    public GBSearchResponseData(String keywords, String searchType, List<GBItem> items, String nextPage, boolean requestFinished) {
        mSearchKeywords = keywords;
        mSearchType = searchType;
        // A null list becomes an empty one, so getListItems never returns null; a non-null list is
        // kept as given, not copied, so the caller's later changes show here.
        mListItems = items != null ? items : new ArrayList<GBItem>();
        mNextPage = nextPage;
        mRequestFinished = requestFinished;
    }

    public String getSearchKeywords() {
        return mSearchKeywords;
    }

    public String getSearchType() {
        return mSearchType;
    }

    public List<GBItem> getListItems() {
        return mListItems;
    }

    public String getNextPage() {
        return mNextPage;
    }

    public boolean isRequestFinished() {
        return mRequestFinished;
    }

    /**
     * True both for a search that found nothing and for one built with a null list.
     */
    public boolean isEmptyResult() {
        return mListItems.isEmpty();
    }
}
