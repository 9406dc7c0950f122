/*
 * Supplies the slate mode cell for a classic link element. initCell applies the layout parameters
 * and hides the bullet counter. refreshCell sets the title font, text and colour and the row
 * background on each bind. Overridable elements supply their own font and background colours.
 * Other elements use the parameters' font and no background colour.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuEClassicLinkView;

/**
 * A row of the slate menu: the section's title.
 */
public class SlateBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<SlateMenuEClassicLinkView, SlateBrowsingElementClassicLink, SlateBaseElementUIParams> {

    public SlateBrowsingEClassicLinkIndicator(@NonNull SlateBrowsingElementClassicLink dataObject) {
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    @Override
    public SlateMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuEClassicLinkView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuEClassicLinkView> viewHolder, SlateBaseElementUIParams params) {
        viewHolder.getView().initUI(params);
        // The bullet counter is hidden once at setup, and refreshCell here never shows it again.
        viewHolder.getView().viewBulletCounter.setVisibility(View.GONE);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        SlateBrowsingElementClassicLink element = getObjectData();
        GBTextView title = viewHolder.getView().getViewTextTitle();
        // Overridable elements use their own title font. All others use mTitleFont from the slate
        // parameters.
        title.setGBSettingsFont(element.isOverridable() ? element.getOverridableTitlefont() : params.mTitleFont);
        title.setText(element.getTitleText());
        // The text colour follows the selection state on every bind, so a recycled view never
        // keeps a stale selected colour.
        if (isSelectedItem()) {
            title.setSelectedColor();
        } else {
            title.setNormalColor();
        }
        // For a non-overridable element the colour is 0, which Android reads as fully transparent.
        // For example, a plain link rebound into a view that held a coloured overridable row loses
        // that colour.
        viewHolder.getView().setBackgroundColor(element.isOverridable()
                ? (isSelectedItem() ? element.getOverridableSelectedBackgroundColor() : element.getOverridableBackgroundColor()) : 0);
    }

    @Override
    public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // The parameters depend on the requested mode and the element's location in the menu.
        return new SlateBaseElementUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
