/*
 * Extends the swipe link row for bag-type links by setting up the bullet counter after the normal
 * refresh. Only overridable elements get the bullet setup, using their own bullet colours and a
 * default text size from resources.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEClassicLinkView;

/**
 * Bag variant of the swipe link row: the link with the element's bullet colours.
 */
public class SwipeBrowsingEBagLinkIndicator extends SwipeBrowsingEClassicLinkIndicator {

    public SwipeBrowsingEBagLinkIndicator(SwipeBrowsingElementClassicLink pObjectData) {
        super(pObjectData);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams params, int position, int viewType) {
        // The parent fills the title, icon and background first. The bullet setup below then adds
        // to that result.
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        // Non-overridable bag links get no bullet setup here, so the counter stays as the parent's
        // initCell left it.
        if (getObjectData().isOverridable()) {
            // The size is a dimension resource already converted to whole pixels for this device.
            int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
            // This sets text size and colours only. It does not change the counter's visibility.
            viewHolder.getView().getViewBulletCounter().initUI(textSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }
    }
}
