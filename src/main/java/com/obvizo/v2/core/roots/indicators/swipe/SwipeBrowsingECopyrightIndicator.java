package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.common.CommonMenuECopyrightView;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;

/**
 * The copyright line of the swipe menu; it opens nothing.
 */
public class SwipeBrowsingECopyrightIndicator extends GBBaseBrowsingElementIndicator<CommonMenuECopyrightView, SwipeBrowsingElementCopyright, SwipeBaseElementUIParams> {

    public SwipeBrowsingECopyrightIndicator(SwipeBrowsingElementCopyright pObjectData) {
        super(pObjectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
        setClickable(false);
    }

    @Override
    public CommonMenuECopyrightView getViewCell(Context context, ViewGroup parent) {
        return new CommonMenuECopyrightView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<CommonMenuECopyrightView> viewHolder, SwipeBaseElementUIParams params) {
        // The shared view's initUI takes no parameters, so the swipe parameters only take effect
        // in refreshCell.
        viewHolder.getView().initUI();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<CommonMenuECopyrightView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        viewHolder.getView().getViewTextTitle().setGBSettingsFont(getObjectData().getTitleFont());
        // A FOOTER element uses mFooterHorizontalAlignGravity. Every other location, including the
        // body, uses mBodyHorizontalAlignGravity.
        viewHolder.getView().getViewTextTitle().setGravity(getObjectData().getBrowsingElementLocation() == com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER
                ? params.mFooterHorizontalAlignGravity : params.mBodyHorizontalAlignGravity);
        viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Built from the requested mode and the element's location, which is the same location
        // that picks the gravity above.
        return new SwipeBaseElementUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
