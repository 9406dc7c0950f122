/*
 * Shows the little swipe logo element as a cell. getViewCell creates a LittleSwipeMenuELogoView,
 * initCell styles it from the mode's UI parameters, and each refresh loads the bitmap for the
 * element's image URL from DataManager. Tap handling comes from the base refreshCell, which runs
 * first.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuELogoView;

/**
 * The logo image of the little swipe menu.
 */
public class LittleSwipeBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<LittleSwipeMenuELogoView, GBBaseBrowsingElementLogo, LittleSwipeBaseElementUIParams> {

    public LittleSwipeBrowsingELogoIndicator(GBBaseBrowsingElementLogo dataObject) {
        // The mode is fixed to little swipe, and it becomes part of the UI parameters id.
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
    }

    @Override
    public LittleSwipeMenuELogoView getViewCell(Context context, ViewGroup parent) {
        // The parent is not used; the standalone view path passes null for it.
        return new LittleSwipeMenuELogoView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<LittleSwipeMenuELogoView> viewHolder, LittleSwipeBaseElementUIParams params) {
        // Styling is applied once per view, and refreshCell only swaps the image.
        viewHolder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<LittleSwipeMenuELogoView> viewHolder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        // The bitmap is set again on every refresh, so a changed image URL appears on the next
        // refresh.
        viewHolder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getImage().getImageUrl()));
    }

    @Override
    public LittleSwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Each call builds a new parameters object from the mode and the element's location.
        return new LittleSwipeBaseElementUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
