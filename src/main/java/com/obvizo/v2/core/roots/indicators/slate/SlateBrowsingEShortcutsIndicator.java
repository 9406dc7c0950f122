/*
 * Supplies the non-clickable slate mode cell for a shortcuts element, a row of links. Setup is
 * split across two calls: initCell applies the parameters once per setup, and refreshCell passes
 * the element and the indicator's click listener to the view on each bind. The parameters are
 * built from the element itself plus the mode and location.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateMenuEShortcutView;

/**
 * A row of shortcut links of the slate menu; each opens its own link.
 */
public class SlateBrowsingEShortcutsIndicator extends GBBaseBrowsingElementIndicator<SlateMenuEShortcutView, GBBaseBrowsingElementShortcuts, SlateMenuEShortcutView.SlateShortcutUIParams> {

    public SlateBrowsingEShortcutsIndicator(GBBaseBrowsingElementShortcuts dataObject) {
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
        // Taps belong to the individual shortcuts, which get the click listener in refreshCell, so
        // the row itself is not clickable.
        setClickable(false);
    }

    @Override
    public SlateMenuEShortcutView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuEShortcutView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuEShortcutView> viewHolder, SlateMenuEShortcutView.SlateShortcutUIParams params) {
        // Unlike the old grid version, the slate view gets its layout here and its content
        // separately in refresh.
        viewHolder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuEShortcutView> viewHolder, GBBaseRecyclerAdapter adapter, SlateMenuEShortcutView.SlateShortcutUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        // The current listener is handed over on every bind, so a recycled view dispatches clicks
        // for the element now bound to it.
        viewHolder.getView().refresh(params, getObjectData(), getOnElementIndicatorClickListener());
    }

    @Override
    public SlateMenuEShortcutView.SlateShortcutUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // The shortcuts element is passed to the constructor before generateParameters applies the
        // mode and location.
        return new SlateMenuEShortcutView.SlateShortcutUIParams(getObjectData()).generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
