/*
 * Adapts a mixed list for the bookmark screen. Each GBItem becomes one
 * BookmarkListClassicIndicator, and the indicators go to the base adapter with the clear flag
 * passed through unchanged.
 */
package com.obvizo.v2.core.bookmarks.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The classic bookmark list: one cell per favourite item, in the order given.
 */
public class BookmarkListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public BookmarkListClassicRecyclerAdapter(Context context, String sectionId) {
        super(context, null, sectionId);
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            // Objects of any other type are skipped, so the cell count can be lower than
            // items.size().
            if (item instanceof GBItem) {
                indicators.add(new BookmarkListClassicIndicator((GBItem) item));
            }
        }
        addGBListIndicators(indicators, clear);
    }
}
