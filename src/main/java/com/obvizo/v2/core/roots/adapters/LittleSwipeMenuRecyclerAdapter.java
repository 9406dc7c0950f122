package com.obvizo.v2.core.roots.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the little swipe menu, one row per indicator.
 */
public class LittleSwipeMenuRecyclerAdapter extends GBBaseRecyclerAdapter<GBBaseBrowsingElementIndicator> {

    public LittleSwipeMenuRecyclerAdapter(@NonNull Context context, @NonNull GBBaseAdapterConfigs configs, @NonNull String stringId) {
        super(context, configs, stringId);
    }

    /**
     * @param clear true to replace the indicators shown, false to add them after
     */
    @Override
    public void addListData(@NonNull List<GBBaseBrowsingElementIndicator> list, boolean clear) {
        // A new list is passed, so changes made afterwards to the caller's list leave the
        // adapter's data unchanged. The indicators themselves are shared.
        addGBListIndicators(new ArrayList<>(list), clear);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        // One column in a linear layout, so the menu is a plain vertical list of rows.
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
