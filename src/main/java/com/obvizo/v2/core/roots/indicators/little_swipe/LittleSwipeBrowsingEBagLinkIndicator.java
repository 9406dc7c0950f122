package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuEClassicLinkView;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

/**
 * Classic link cell that also styles the bag bullet counter.
 */
public class LittleSwipeBrowsingEBagLinkIndicator extends LittleSwipeBrowsingEClassicLinkIndicator {

    public LittleSwipeBrowsingEBagLinkIndicator(LittleSwipeBrowsingElementClassicLink obj) {
        super(obj);
    }

    /** Creates an EClassicLink cell and returns it.
     * @param context Context needed to create the cell
     * @param parent Parent container in charge of displaying the created cell
     * @return the created cell
     */
    @Override
    public LittleSwipeMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        return new LittleSwipeMenuEClassicLinkView(context);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> holder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams uiParams, int position, int scrollY) {
        super.refreshCell(holder, adapter, uiParams, position, scrollY);

        // Modify the banner number counter for the bullet bag.
        if (getObjectData().isOverridable()) {
            int defaultMinTextSize = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
            holder.getView().viewBulletCounter.initUI(defaultMinTextSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }

        // The bullet follows the bag's count: hidden at zero, showing the count otherwise. Each
        // refresh adds another observer, which lives until the activity is destroyed.
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getBagItemsCountLiveData().observe((LifecycleOwner) holder.getView().getContext(), count -> {
                if (count != null) {
                    holder.getView().viewBulletCounter.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    holder.getView().viewBulletCounter.setBulletCount(count);
                }
            });
        }
    }
}
