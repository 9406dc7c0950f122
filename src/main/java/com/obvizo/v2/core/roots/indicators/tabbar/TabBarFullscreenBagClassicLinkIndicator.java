package com.obvizo.v2.core.roots.indicators.tabbar;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBaseElementUIParams;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenElementView;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

/**
 * Fullscreen variant of the bag link cell; unlike the bottom tab bar version it has no initCell
 * step, so bullet styling happens only for overridable elements.
 */
public class TabBarFullscreenBagClassicLinkIndicator  extends TabBarFullscreenClassicLinkIndicator{

    public TabBarFullscreenBagClassicLinkIndicator(TabBarBrowsingElementClassicLink pData) {
        super(pData);
    }


    @Override
    public void refreshCell(GBRecyclerViewHolder<TabBarFullscreenElementView> finalViewHolder, GBBaseRecyclerAdapter adapter, TabBarBaseElementUIParams uiParameters, int containerId, int position) {
        // The parent refresh runs first, so the element-specific bullet colors set below take
        // precedence.
        super.refreshCell(finalViewHolder, adapter, uiParameters, containerId, position);

        //Intercepted Customization
        if(getObjectData().isOverridable()) {
            int bulletSize = finalViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bullet_textsize);
            finalViewHolder.getView().getViewBulletCounter().initUI(bulletSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }
        // Once the commerce module is active, this branch ends the refresh by throwing, so code
        // added after it would not run.
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule();
            throw null;
        }

    }
}
