/*
 * Wraps a swipe menu separator element as a list cell that takes no taps. getViewCell makes a
 * CommonMenuESeparatorView, initCell hands it the element, and getUIParameters reads the swipe
 * values for the element's location.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementSeparator;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.common.CommonMenuESeparatorView;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;

/**
 * A separator line of the swipe menu.
 */
public class SwipeBrowsingESeparatorIndicator extends GBBaseBrowsingElementIndicator<CommonMenuESeparatorView, SwipeBrowsingElementSeparator, SwipeBaseElementUIParams> {

    public SwipeBrowsingESeparatorIndicator(SwipeBrowsingElementSeparator pObjectData) {
        super(pObjectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
        // Separator rows take no taps, so clicking is turned off right after the base constructor
        // has run.
        setClickable(false);
    }

    @Override
    public CommonMenuESeparatorView getViewCell(Context context, ViewGroup parent) {
        return new CommonMenuESeparatorView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<CommonMenuESeparatorView> viewHolder, SwipeBaseElementUIParams params) {
        // The separator draws itself from the element alone; the UI params are not passed to it.
        viewHolder.getView().initUI(getObjectData());
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<CommonMenuESeparatorView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams params, int position, int viewType) {
        // Only the base refresh runs here, since the separator's content is set once in initCell.
        super.refreshCell(viewHolder, adapter, params, position, viewType);
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Each call builds new params for the given mode and the element's location, so nothing is
        // cached between calls.
        return new SwipeBaseElementUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
