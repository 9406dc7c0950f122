/*
 * Builds the rows of one search results list and keeps, beside them, the items those rows show.
 * Articles and videos each get their own indicator kind. Any other item is dropped from both the
 * rows and mListResultItems, so the kept list holds exactly the items of the rows this adapter
 * adds, in the same order. getListResultItems hands out a copy of that list.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.searchv4.data.SearchType;
import com.obvizo.v2.core.searchv4.indicators.SearchResultsArticleIndicator;
import com.obvizo.v2.core.searchv4.indicators.SearchResultsVideoIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of one search tab; the items listed are those with a result cell (articles, videos).
 */
public class SearchResultRecyclerAdapter extends GBBaseRecyclerAdapter<GBItem> {

    private final SearchType mSearchType;
    private final List<GBItem> mListResultItems = new ArrayList<>();

    public SearchResultRecyclerAdapter(Context context, String sectionId, SearchType searchType) {
        super(context, null, sectionId);
        mSearchType = searchType;
    }

    @Override
    public void addListData(List<GBItem> items, boolean clear) {
        // Clearing here matches the clear passed to addGBListIndicators below, so the kept items
        // and the rows restart together.
        if (clear) {
            mListResultItems.clear();
        }
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBItem item : items) {
            if (item instanceof GBArticle) {
                indicators.add(new SearchResultsArticleIndicator((GBArticle) item));
            } else if (item instanceof GBVideo) {
                indicators.add(new SearchResultsVideoIndicator((GBVideo) item));
            } else {
                // Skipping before the add below keeps every other GBItem subtype out of
                // mListResultItems too, not only out of the rows.
                continue;
            }
            mListResultItems.add(item);
        }
        addGBListIndicators(indicators, clear);
    }

    public List<GBItem> getListResultItems() {
        // Returns a copy, so a caller can hold or change it without touching the adapter's own
        // list.
        return new ArrayList<>(mListResultItems);
    }
}
