package com.obvizo.v2.core.home.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetIndicatorFactory;
import com.obvizo.v2.core.widgets.WidgetsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The list of the home screen: the items of every widget, in the order of the widgets in the
 * section settings (rank) and, within a widget, in their own order. Widgets answer in any order;
 * the items a widget delivers replace its previous ones.
 */
public class HomeListAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> implements WidgetsManager.WidgetManagerListener {

    /** Columns of the grid: widgets items take the whole row or half of it. */
    private static final int COLUMNS = 2;

    private final List<GBWidgetItem> mItems = new ArrayList<>();

    public HomeListAdapter(Context context, String sectionId) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return COLUMNS;
    }

    @Override
    public void addListData(List<GBWidgetItem> list, boolean clear) {
        // clear drops the items of every widget, not only the delivering ones.
        if (clear) {
            mItems.clear();
        }
        // The widgets present in this delivery. Only their old items are replaced.
        Set<String> widgetIds = new HashSet<>();
        for (GBWidgetItem item : list) {
            widgetIds.add(item.getWidgetId());
        }
        // Walks backwards, so a removal does not shift the indexes still to visit.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (widgetIds.contains(mItems.get(i).getWidgetId())) {
                // An empty delivery carries no widget id, so it removes nothing unless clear is
                // set.
                mItems.remove(i);
            }
        }
        mItems.addAll(list);
        // Sorted by rank, then by position within the widget. Rank 0 child 1 comes before rank 1
        // child 0. The sort is stable, so full ties keep their insertion order.
        Collections.sort(mItems, new Comparator<GBWidgetItem>() {
            @Override
            public int compare(GBWidgetItem a, GBWidgetItem b) {
                if (a.getWidgetRankPosition() != b.getWidgetRankPosition()) {
                    return Integer.compare(a.getWidgetRankPosition(), b.getWidgetRankPosition());
                }
                return Integer.compare(a.getWidgetGroupChildPosition(), b.getWidgetGroupChildPosition());
            }
        });
        // The whole list is rebuilt each time, hence clear is true.
        addGBListIndicators(WidgetIndicatorFactory.getGBWidgetIndicatorsList(mItems), true);
    }

    @Override
    public void onDataRefreshedSuccess(List<GBWidgetItem> gbWidgetItemList, boolean dataHasBeenInvalidated) {
        // Passes a copy. An invalidation drops all items before adding.
        addListData(new ArrayList<>(gbWidgetItemList), dataHasBeenInvalidated);
    }

    @Override
    public void onDataRefreshedError() {
    }
}
