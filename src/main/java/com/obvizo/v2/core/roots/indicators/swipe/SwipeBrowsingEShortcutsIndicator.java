/*
 * Shows a swipe menu shortcuts element as one row of icons, one per link of the element. initCell
 * sets the view up with the params, the element and the click listener. refreshCell then clears
 * the icon container and adds one child per link, passing its index and whether it is the last.
 * The row itself takes no taps; the listener goes to each child.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEShortcutView;

import java.util.List;

/**
 * A row of shortcut icons of the swipe menu; each icon opens its own link.
 */
public class SwipeBrowsingEShortcutsIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuEShortcutView, SwipeBrowsingElementShortcuts, SwipeMenuEShortcutView.SwipeShortcutUIParams> {

    public SwipeBrowsingEShortcutsIndicator(SwipeBrowsingElementShortcuts pObjectData) {
        super(pObjectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
        // The row is not clickable as a whole; taps are handled by each shortcut child, which gets
        // the element listener in refreshCell.
        setClickable(false);
    }

    @Override
    public SwipeMenuEShortcutView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuEShortcutView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuEShortcutView> viewHolder, SwipeMenuEShortcutView.SwipeShortcutUIParams params) {
        viewHolder.getView().initUI(params, getObjectData(), getOnElementIndicatorClickListener());
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuEShortcutView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeMenuEShortcutView.SwipeShortcutUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        // Clearing first keeps a recycled cell from stacking the previous links' icons under the
        // new ones.
        viewHolder.getView().getViewShortcutsContainer().removeAllViews();
        List<GBBaseBrowsingElementShortcuts.ElementShortcutLink> links = getObjectData().getListLinks();
        // An empty link list leaves the container empty. With three links, i = 0 and 1 pass false
        // and i = 2 passes true as the last-child flag.
        for (int i = 0; i < links.size(); i++) {
            viewHolder.getView().addShortcutChild(params, links.get(i), getOnElementIndicatorClickListener(), getObjectData().getBrowsingElementLocation(), i, i == links.size() - 1);
        }
    }

    @Override
    public SwipeMenuEShortcutView.SwipeShortcutUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // The params are built from the element itself, then filled from the settings of the mode
        // and the element's location.
        return new SwipeMenuEShortcutView.SwipeShortcutUIParams(getObjectData()).generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
