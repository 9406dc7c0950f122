/*
 * Feeds the horizontal list of a banner. Widget items are turned into indicators by
 * WidgetIndicatorFactory before they are added, and the adapter keeps the id of the widget it
 * currently shows, for callers to read and change.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;

import java.util.List;

/**
 * Adapter of the horizontal list inside a banner widget; remembers which widget it shows.
 */
public class WidgetBannerRecyclerViewAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> {

    private String mCurrentWidgetId = "";

    public WidgetBannerRecyclerViewAdapter(Context context, GBBaseAdapterConfigs configs, String id) {
        super(context, configs, id);
    }

    @Override
    public void addListData(List<GBWidgetItem> list, boolean clear) {
        // The clear flag is passed on unchanged to addGBListIndicators.
        addGBListIndicators(WidgetIndicatorFactory.getGBWidgetIndicatorsList(list), clear);
    }

    public String getCurrentWidgetId() {
        return mCurrentWidgetId;
    }

    public void setCurrentWidgetId(String currentWidgetId) {
        mCurrentWidgetId = currentWidgetId;
    }
}
