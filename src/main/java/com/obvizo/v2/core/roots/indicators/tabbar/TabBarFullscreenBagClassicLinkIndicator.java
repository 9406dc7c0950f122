/*
 * A fullscreen tab bar cell for a classic link that adds a bullet counter showing the bag's item
 * count. The class does not override initCell, so here the counter is styled only on the
 * overridable path of refreshCell. Any other styling of the counter comes from the parent class.
 * When the commerce module is active, refreshCell binds the counter to the bag count LiveData.
 */
package com.obvizo.v2.core.roots.indicators.tabbar;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBaseElementUIParams;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenElementView;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

public class TabBarFullscreenBagClassicLinkIndicator  extends TabBarFullscreenClassicLinkIndicator{

    public TabBarFullscreenBagClassicLinkIndicator(TabBarBrowsingElementClassicLink pData) {
        super(pData);
    }


    @Override
    public void refreshCell(GBRecyclerViewHolder<TabBarFullscreenElementView> finalViewHolder, GBBaseRecyclerAdapter adapter, TabBarBaseElementUIParams uiParameters, int containerId, int position) {
        super.refreshCell(finalViewHolder, adapter, uiParameters, containerId, position);

        //Intercepted Customization
        if(getObjectData().isOverridable()) {
            // Only overridable elements get their own bulletColor and bulletBackgroundColor, at
            // the fixed tab bar bullet text size.
            int bulletSize = finalViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bullet_textsize);
            finalViewHolder.getView().getViewBulletCounter().initUI(bulletSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }
        // The bullet follows the bag's count: hidden at zero, showing the count otherwise. Each
        // refresh adds another observer, which lives until the activity is destroyed.
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // The cast to LifecycleOwner requires the view's context to implement it; otherwise
            // this line throws ClassCastException.
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getBagItemsCountLiveData().observe((LifecycleOwner) finalViewHolder.getView().getContext(), count -> {
                // A null count leaves the counter as it was.
                if (count != null) {
                    finalViewHolder.getView().getViewBulletCounter().setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    finalViewHolder.getView().getViewBulletCounter().setBulletCount(count);
                }
            });
        }

    }
}
