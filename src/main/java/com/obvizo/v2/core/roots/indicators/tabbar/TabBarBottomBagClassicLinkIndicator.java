/*
 * A tab bar bottom menu cell for a classic link that adds a bullet counter showing the bag's item
 * count. initCell lets the parent build the cell, then styles the counter from the shared UI
 * parameters. refreshCell lets the parent refresh the cell, then applies the element's own bullet
 * colours when the element is overridable. When the commerce module is active, it also binds the
 * counter to the bag count LiveData.
 */
package com.obvizo.v2.core.roots.indicators.tabbar;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBaseElementUIParams;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBottomMenuItemView;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

public class TabBarBottomBagClassicLinkIndicator  extends TabBarBottomClassicLinkIndicator{

    public TabBarBottomBagClassicLinkIndicator(TabBarBrowsingElementClassicLink pData) {
        super(pData);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TabBarBottomMenuItemView> finalViewHolder, TabBarBaseElementUIParams uiParameters) {
        super.initCell(finalViewHolder,uiParameters);

        // The text size is read in pixels from a dimension resource. refreshCell reuses the same
        // dimension, so the size stays fixed across both calls.
        int bulletSize = finalViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bullet_textsize);

        finalViewHolder.getView().getViewBulletCounter().initUI(bulletSize, uiParameters.bulletColor, uiParameters.bulletBackgroundColor);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<TabBarBottomMenuItemView> finalViewHolder, GBBaseRecyclerAdapter adapter, TabBarBaseElementUIParams uiParameters, int containerId, int position) {
        super.refreshCell(finalViewHolder, adapter, uiParameters, containerId, position);

        //Intercepted Customization
        if(getObjectData().isOverridable()) {
            // Overridable elements replace the shared-parameter colours applied in initCell with
            // their own bulletColor and bulletBackgroundColor.
            int bulletSize = finalViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bullet_textsize);
            finalViewHolder.getView().getViewBulletCounter().initUI(bulletSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }
        // The bullet follows the bag's count: hidden at zero, showing the count otherwise. Each
        // refresh adds another observer, which lives until the activity is destroyed.
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // The view's context is cast to LifecycleOwner, so a context that does not implement
            // it makes this line throw ClassCastException. Observation stops when that owner is
            // destroyed.
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getBagItemsCountLiveData().observe((LifecycleOwner) finalViewHolder.getView().getContext(), count -> {
                // Null emissions are ignored, so the bullet keeps whatever visibility and count it
                // last showed.
                if (count != null) {
                    finalViewHolder.getView().getViewBulletCounter().setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    finalViewHolder.getView().getViewBulletCounter().setBulletCount(count);
                }
            });
        }

    }

}
