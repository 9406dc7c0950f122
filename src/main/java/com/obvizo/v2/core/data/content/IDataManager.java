package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The callbacks of the DataManager and the containers it hands over. Every callback is called on
 * the main thread, except InitListener.onInitProgress which may come from the loading thread.
 */
public interface IDataManager {

    /**
     * Start of the app: settings download and the settings resources (images, fonts).
     */
    interface InitListener {
        /**
         * @param success false when no settings could be had, neither from the network nor from
         *                the cache
         */
        void onInitDone(boolean success);

        /**
         * @param percentage 0 to 100
         */
        void onInitProgress(int percentage);
    }

    /**
     * A page of items of a content source.
     */
    interface ItemsListener {
        /**
         * Called on the main thread with a page; isEmpty() tells a page without items.
         */
        void itemsRetrieved(ItemsContainer itemsContainer);

        /**
         * Carries no reason: the caller only learns that the page could not be had.
         */
        void itemsNotRetrieved();
    }

    /**
     * Items of several sections asked in one request, by section id.
     */
    interface ItemsAggregatListener {
        void itemsRetrieved(ItemsAggregatedContainer itemsAggregatedContainer);

        void itemsNotRetrieved();
    }

    /**
     * A single item asked by id or by url, for a link.
     */
    interface OneItemListener {
        void itemRetrieved(GBLinkContextBundle linkBundle, GBItem item);

        /**
         * The bundle comes back on failure too, so the caller can tell which link failed.
         */
        void itemNotRetrieved(GBLinkContextBundle linkBundle);
    }

    /**
     * An item image downloaded to a local file.
     */
    interface ImageListener {
        /**
         * @param imageId  the id given with the request
         * @param filePath the absolute path of the downloaded file
         */
        void imageRetrieved(String imageId, String filePath);
    }

    /**
     * One page of items.
     */
    class ItemsContainer {
        /**
         * Starts as an empty list, but the field is public and a writer may replace it or set it
         * to null.
         */
        public List<GBItem> items = new ArrayList<>();
        /**
         * The url of the next page, null on the last page.
         */
        public String nextPage;
        /**
         * True when this page follows pages already given (load more).
         */
        public boolean isLoadMore;
        public boolean isFromCache;
        /**
         * Extra data of the source about the list (e.g. the account of a feed), or null.
         */
        public Object infos;

        /**
         * Both a null list and an empty one count as empty, so callers need no null check of their
         * own.
         */
        public boolean isEmpty() {
            return items == null || items.isEmpty();
        }
    }

    class ItemsAggregatedContainer {
        /**
         * No initial value: null until the sender sets it, so check before reading.
         */
        public Map<String, List<GBItem>> itemsByIdMap;
        public boolean isFromCache;
    }

    /**
     * The push history of the device (DataManager.getPushs).
     */
    interface PushsListener {
        void pushsRetrieved(PushsContainer pushsContainer);

        void pushsNotRetrieved();
    }

    /**
     * A page of the push history; nextPage is -1 after the last page.
     */
    class PushsContainer {
        public List<com.obvizo.v2.core.data.models.GBPush> pushs = new ArrayList<>();
        /**
         * -1 by default, so a container whose page is never set reads as the last page.
         */
        public int nextPage = -1;
        public boolean isLoadMore;
        public boolean isFromCache;
    }

    /**
     * The push subscriptions of the device, by section id (DataManager.loadProfilePushSettings).
     */
    interface PushSettingsCallback {
        void onSettingsLoaded(Map<String, List<com.obvizo.v2.core.data.models.GBPushSetting>> settings);

        void onSucess();

        void onError(String error);
    }
}
