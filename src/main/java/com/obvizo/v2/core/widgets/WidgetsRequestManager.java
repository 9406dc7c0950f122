package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests the content of the widgets: one widget alone, or the widgets of a section together,
 * whose items are handed over at once when every widget's request has answered.
 */
public class WidgetsRequestManager {

    private static WidgetsRequestManager sInstance;

    /**
     * Synchronized so that two threads can't each create their own instance.
     */
    public static synchronized WidgetsRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new WidgetsRequestManager();
        }
        return sInstance;
    }

    /**
     * @param useCache true to fall back on the page kept on disk when the network fails
     */
    public void retrieveContentDataFromUrl(String url, IDataManager.ItemsListener listener, String sectionId, boolean useCache, boolean useGeoloc) {
        DataManager.instance().getItems(listener, url, sectionId, -1, null, useCache, false, true, false, true);
    }

    /**
     * Loads the content of every loader; the listener gets the items by widget id once all have
     * answered (widgets whose request failed are left out), or itemsNotRetrieved when none did.
     */
    public void retrieveAggregatedContentData(String sectionId, List<WidgetLoaderContent> loaders, final IDataManager.ItemsAggregatListener listener, boolean forceRefresh) {
        // With no loaders the listener is never called, neither for success nor for failure.
        if (loaders == null || loaders.isEmpty()) {
            return;
        }
        final Map<String, List<GBItem>> itemsById = new HashMap<>();
        // One-element arrays let the anonymous listeners below share and change these values,
        // since captured locals must be effectively final.
        final int[] pending = {loaders.size()};
        final boolean[] fromCache = {false};
        for (final WidgetLoaderContent loader : loaders) {
            IDataManager.ItemsListener itemsListener = new IDataManager.ItemsListener() {
                @Override
                public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
                    // Two loaders with the same widget id overwrite each other here, and the count
                    // still waits for both answers.
                    itemsById.put(loader.mWidgetId, itemsContainer.items);
                    // The whole result counts as cached if any single widget's answer came from
                    // cache.
                    fromCache[0] |= itemsContainer.isFromCache;
                    answered();
                }

                @Override
                public void itemsNotRetrieved() {
                    answered();
                }

                private void answered() {
                    // Counts down on every answer, success or failure, and only the last answer
                    // reports. Example: with 3 loaders the third callback reports. Each request
                    // must answer exactly once, or the listener is never called or called early.
                    if (--pending[0] > 0) {
                        return;
                    }
                    if (itemsById.isEmpty()) {
                        listener.itemsNotRetrieved();
                    } else {
                        IDataManager.ItemsAggregatedContainer container = new IDataManager.ItemsAggregatedContainer();
                        container.itemsByIdMap = itemsById;
                        container.isFromCache = fromCache[0];
                        listener.itemsRetrieved(container);
                    }
                }
            };
            // forceRefresh turns the cache fallback off.
            retrieveContentDataFromUrl(loader.getContentSource().getRequestStringWithSortReplacement(), itemsListener, sectionId, !forceRefresh, false);
        }
    }
}
