/*
 * Shows one keyword as a row of the recent searches list. The indicator builds a
 * RecentSearchCellView and styles it once in initCell with the UI parameters. On each bind it
 * writes only the keyword into the cell's text view. The parameters come from the adapter when it
 * supplied some; otherwise they are generated for the section.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.searchv4.views.RecentSearchCellView;

/**
 * A recent search keyword as a row of the recent searches list.
 */
public class RecentSearchRecyclerIndicator extends GBRecyclerViewIndicator<RecentSearchCellView, String, RecentSearchCellView.SearchCellUIParams> {

    private final RecentSearchCellView.SearchCellUIParams mUIParams;

    public RecentSearchRecyclerIndicator(String keyword, RecentSearchCellView.SearchCellUIParams uiParams) {
        super(keyword);
        mUIParams = uiParams;
    }

    @Override
    public RecentSearchCellView getViewCell(Context context, ViewGroup parent) {
        return new RecentSearchCellView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<RecentSearchCellView> holder, RecentSearchCellView.SearchCellUIParams uiParams) {
        holder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<RecentSearchCellView> holder, GBBaseRecyclerAdapter adapter, RecentSearchCellView.SearchCellUIParams uiParams, int position, int indexInRow) {
        // Only the text changes on a bind. The styling set in initCell stays on the cell.
        holder.getView().getSearchTextview().setText(getObjectData());
    }

    @Override
    public RecentSearchCellView.SearchCellUIParams getUIParameters(String sectionId) {
        // A null mUIParams makes a new parameter object from the section id on each call.
        return mUIParams != null ? mUIParams : new RecentSearchCellView.SearchCellUIParams(sectionId);
    }
}
