/*
 * Supplies a blank, non-clickable plain View used as a filler cell in old grid mode. It has no
 * data object and no parameters, so nothing is drawn into it on bind apart from what the base
 * refreshCell does.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;

/**
 * An empty cell that fills the last page of the old grid.
 */
public class OldGridBrowsingEmptyViewIndicator extends GBBaseBrowsingElementIndicator<View, GBBaseBrowsingElementItem, OldGridBaseElementUIParams> {

    public OldGridBrowsingEmptyViewIndicator() {
        // The data object is null. Code here must not call getObjectData, and none of this class's
        // methods does.
        super(null, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
        setClickable(false);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // A bare View with no content, so its size depends entirely on its layout.
        return new View(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> viewHolder, OldGridBaseElementUIParams params) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<View> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
    }

    @Override
    public OldGridBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Without a data object there is no element location to build parameters from, so null is
        // returned.
        return null;
    }
}
