package com.obvizo.v2.core.searchv4.data;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The results of a search, kept by keywords, handed from the results list to the detail screen
 * (too many items for an intent).
 */
public class SearchTransactionBundle {

    /**
     * One bundle per keywords string, never removed from this map. A second search with the same
     * keywords reuses its bundle, and its items replace the earlier ones.
     */
    private static final Map<String, SearchTransactionBundle> sBundles = new HashMap<>();

    private List<GBItem> mItems = new ArrayList<>();

    public static synchronized SearchTransactionBundle instance(String keywords) {
        SearchTransactionBundle bundle = sBundles.get(keywords);
        if (bundle == null) {
            bundle = new SearchTransactionBundle();
            sBundles.put(keywords, bundle);
        }
        return bundle;
    }

    public List<GBItem> getItems() {
        // Never null, since setItems stores an empty list for null.
        return mItems;
    }

    public void setItems(List<GBItem> items) {
        mItems = items != null ? items : new ArrayList<>();
    }
}
