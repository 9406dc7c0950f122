/*
 * Renders an old-grid classic link cell that also carries a bag counter bullet. The parent
 * classic-link indicator fills the cell first. This subclass then restyles the bullet from the
 * element's own bullet colours when the element is overridable. While the commerce module is
 * activated, it also ties the bullet to the bag module's item-count LiveData.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBrowsingEClassicLinkView;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

public class OldGridBrowsingEBagClassicLinkIndicator extends OldGridBrowsingEClassicLinkIndicator
{
    public OldGridBrowsingEBagClassicLinkIndicator(@NonNull OldGridBrowsingElementClassicLink dataObject)
    {
        super(dataObject);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<OldGridBrowsingEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams params, int position, int viewType)
    {
        // The parent's refresh runs first, so the bullet styling and count below are applied on
        // top of the regular link rendering.
        super.refreshCell(viewHolder, adapter, params, position, viewType);

        if (getObjectData().isOverridable()){
            // The bullet text size comes from a dimension resource, converted to whole pixels.
            int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
            viewHolder.getView().getViewBulletCounter().initUI(textSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }


        // The bullet follows the bag's count: hidden at zero, showing the count otherwise. Each
        // refresh adds another observer, which lives until the activity is destroyed.
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // The view's context is cast to a LifecycleOwner, so the cell must be hosted in a
            // context that is one, or this throws ClassCastException.
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getBagItemsCountLiveData().observe((LifecycleOwner) viewHolder.getView().getContext(), count -> {
                // A null count leaves the bullet as it was; a count of 0 hides it, while a count
                // of 3 shows it with 3.
                if (count != null) {
                    viewHolder.getView().getViewBulletCounter().setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    viewHolder.getView().getViewBulletCounter().setBulletCount(count);
                }
            });
        }
    }
}
