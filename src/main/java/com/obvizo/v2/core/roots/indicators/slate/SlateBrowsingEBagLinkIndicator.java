/*
 * Renders a slate-mode link cell with a bag counter bullet. It extends the slate classic-link
 * indicator and creates a plain SlateMenuEClassicLinkView for each cell. After the parent refresh,
 * it restyles the bullet from the element's colours when the element is overridable. It then binds
 * the bullet to the bag item-count LiveData while the commerce module is activated.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuEClassicLinkView;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

public class SlateBrowsingEBagLinkIndicator extends SlateBrowsingEClassicLinkIndicator
{
    public SlateBrowsingEBagLinkIndicator(@NonNull SlateBrowsingElementClassicLink dataObject)
    {
        super(dataObject);
    }

    @NonNull
    @Override
    public SlateMenuEClassicLinkView getViewCell(Context context, ViewGroup parent){
        return new SlateMenuEClassicLinkView(context);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams params, int position, int viewType)
    {
        // The parent refresh runs first, so the bullet work below lands on the finished link cell.
        super.refreshCell(viewHolder, adapter, params, position, viewType);

        if (getObjectData().isOverridable()){
            // The text size comes from a dimension resource, converted to whole pixels.
            int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
            viewHolder.getView().viewBulletCounter.initUI(textSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
            }

        // The bullet follows the bag's count: hidden at zero, showing the count otherwise. Each
        // refresh adds another observer, which lives until the activity is destroyed.
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            // This requires the view's context to be a LifecycleOwner; the cast fails otherwise.
            GBCommerceModuleManager.getInstance().getBridgeImplementation().getBagModule().getBagItemsCountLiveData().observe((LifecycleOwner) viewHolder.getView().getContext(), count -> {
                // Null updates are ignored; 0 hides the bullet, and 5 shows it with 5.
                if (count != null) {
                    viewHolder.getView().viewBulletCounter.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                    viewHolder.getView().viewBulletCounter.setBulletCount(count);
                }
            });
        }
    }
}
