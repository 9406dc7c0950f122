/*
 * Turns a section's recent search keywords into rows of a recycler list. Each keyword becomes one
 * RecentSearchRecyclerIndicator carrying the UI parameters given at construction. The whole batch
 * is then handed to the base adapter in a single call, which replaces or extends the rows
 * according to the clear flag.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;
import com.obvizo.v2.core.searchv4.views.RecentSearchCellView;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchsRecyclerAdapter extends GBBaseRecyclerAdapter<String> {

    private final RecentSearchCellView.SearchCellUIParams mUIParams;

    public RecentSearchsRecyclerAdapter(Context context, String sectionId, RecentSearchCellView.SearchCellUIParams uiParams) {
        super(context, null, sectionId);
        mUIParams = uiParams;
    }

    @Override
    public void addListData(List<String> searches, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (String search : searches) {
            // Every row shares the one mUIParams object. When it is null, each indicator builds
            // its own parameters from the section id in getUIParameters.
            indicators.add(new RecentSearchRecyclerIndicator(search, mUIParams));
        }
        addGBListIndicators(indicators, clear);
    }
}
