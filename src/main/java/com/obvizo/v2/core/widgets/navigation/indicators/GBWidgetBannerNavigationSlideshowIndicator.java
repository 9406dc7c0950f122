/*
 * Binds one GBWidgetListNavigation to a WBannerNavigationSlideshowCell slide of a slideshow. The
 * TypeView given at construction only decides whether the description may appear. refreshCell sets
 * the title and description, shows a valid background image, and shows a button wired to the
 * item's click listener when the link enables one.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;

/**
 * A navigation slide of a slideshow (SMALL_SLIDE: small, BIG_SLIDE: big), with its visual, title, description and button.
 */
public class GBWidgetBannerNavigationSlideshowIndicator extends WidgetBaseIndicator {

    public enum TypeView {
        SMALL_SLIDE, BIG_SLIDE
    }

    /**
     * Set at construction. BIG_SLIDE is the only value that lets the description show.
     */
    private final TypeView mTypeView;

    public GBWidgetBannerNavigationSlideshowIndicator(GBWidgetItem widgetItem, TypeView typeView) {
        super(widgetItem);
        mTypeView = typeView;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WBannerNavigationSlideshowCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WBannerNavigationSlideshowCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) holder.itemView;
        // All text and image data comes from the item's single link element, so that element must
        // be set before binding.
        cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        cell.getViewTextDescription().setText(getObjectData().getGbLinkNavigation().getDescription());
        // The description is visible only for BIG_SLIDE and only when Utils.isStringNonNull
        // accepts it. SMALL_SLIDE always hides it with GONE, which frees its space.
        cell.getViewTextDescription().setVisibility(mTypeView == TypeView.BIG_SLIDE && Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getDescription()) ? View.VISIBLE : View.GONE);
        // A null or invalid background image leaves the image view untouched, since nothing is
        // cleared here.
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && getObjectData().getGbLinkNavigation().getCellBackgroundImage().isValid()) {
            cell.getViewImageBackground().setGBSettingsImage(getObjectData().getGbLinkNavigation().getCellBackgroundImage(), false);
        }
        // The button reuses the item's click listener, so a tap runs the same action the item was
        // built with. A disabled button is set to GONE.
        if (getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else {
            cell.getViewButton().setVisibility(View.GONE);
        }
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // The parameters come from the slideshow cell's own parameters class, built for the
        // section and widget id.
        return new WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        return (GBWidgetListNavigation) super.getObjectData();
    }
}
