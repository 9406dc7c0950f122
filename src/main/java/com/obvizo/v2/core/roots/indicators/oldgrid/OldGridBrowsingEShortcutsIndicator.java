/*
 * Supplies the old grid cell for a shortcuts element, a row of several links. The cell as a whole
 * is made non-clickable. refreshCell passes the element and the indicator's click listener to the
 * view, which wires each shortcut itself. The parameters are built from the shortcuts element as
 * well as from the mode and location.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridMenuEShortcutView;

/**
 * A row of shortcut links of the old grid menu; each opens its own link.
 */
public class OldGridBrowsingEShortcutsIndicator extends GBBaseBrowsingElementIndicator<OldGridMenuEShortcutView, GBBaseBrowsingElementShortcuts, OldGridMenuEShortcutView.OldGridShortcutUIParams> {

    public OldGridBrowsingEShortcutsIndicator(GBBaseBrowsingElementShortcuts dataObject) {
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
        // Taps are meant for the individual shortcuts. Those get the click listener in
        // refreshCell, so the row itself must not react.
        setClickable(false);
    }

    @Override
    public OldGridMenuEShortcutView getViewCell(Context context, ViewGroup parent) {
        return new OldGridMenuEShortcutView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<OldGridMenuEShortcutView> viewHolder, OldGridMenuEShortcutView.OldGridShortcutUIParams params) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<OldGridMenuEShortcutView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridMenuEShortcutView.OldGridShortcutUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        // initUI runs on every refresh, not once, so a rebound view is rebuilt for the current
        // element and listener.
        viewHolder.getView().initUI(params, getObjectData(), getOnElementIndicatorClickListener());
    }

    @Override
    public OldGridMenuEShortcutView.OldGridShortcutUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Unlike the logo parameters, these need the shortcuts element itself passed to the
        // constructor before generateParameters applies the mode and location.
        return new OldGridMenuEShortcutView.OldGridShortcutUIParams(getObjectData()).generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
