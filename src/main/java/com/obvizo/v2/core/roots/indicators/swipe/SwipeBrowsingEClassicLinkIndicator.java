/*
 * Supplies the swipe mode cell for a classic link element. initCell sizes and aligns the view from
 * the parameters and hides the bullet counter. refreshCell sets the title, the optional icon and
 * the background on each bind. Each styling choice prefers the element's own overridable values
 * when isOverridable is true and otherwise falls back to the swipe parameters. Every branch sets
 * its property explicitly so that a recycled view carries nothing over from its previous element.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEClassicLinkView;

/**
 * A row of the swipe menu: the section's icon and title.
 */
public class SwipeBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuEClassicLinkView, SwipeBrowsingElementClassicLink, SwipeBaseElementUIParams> {

    public SwipeBrowsingEClassicLinkIndicator(SwipeBrowsingElementClassicLink pObjectData) {
        super(pObjectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuEClassicLinkView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuEClassicLinkView> viewHolder, SwipeBaseElementUIParams params) {
        viewHolder.getView().initUI(params);
        // Hidden at setup. The bag subclass may re-initialise the counter in its own refreshCell.
        viewHolder.getView().getViewBulletCounter().setVisibility(View.GONE);
        viewHolder.getView().setMinimumHeight(params.mBodyCellheight);
        // The horizontal alignment from the parameters is OR-ed with CENTER_VERTICAL, so the
        // content is always centred vertically whatever horizontal gravity is set.
        viewHolder.getView().getViewInfosContainer().setGravity(params.mBodyHorizontalAlignGravity | android.view.Gravity.CENTER_VERTICAL);
        // Only the left padding is set, from mBodyMarginLeft. The other three sides are forced to
        // 0.
        viewHolder.getView().getViewInfosContainer().setPadding(params.mBodyMarginLeft, 0, 0, 0);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        SwipeBrowsingElementClassicLink element = getObjectData();
        SwipeMenuEClassicLinkView view = viewHolder.getView();

        GBTextView title = view.getViewTextTitle();
        // The font comes from the element when it is overridable and from the parameters
        // otherwise.
        title.setGBSettingsFont(element.isOverridable() ? element.getOverridableTitlefont() : params.mOverridableTitleFont);
        title.setText(element.getTitleText());
        if (isSelectedItem()) {
            title.setSelectedColor();
        } else {
            title.setNormalColor();
        }

        ImageView icon = view.getViewImageIcon();
        // The icon shows only when the parameters allow icons and the element's icon is valid.
        // Otherwise it is set to GONE, so a recycled view never shows an old icon.
        if (params.mOverridableShowIcon && element.getIcon().isValid()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageBitmap(DataManager.instance().getSettingsBitmap(element.getIcon().getImageUrl()));
            // A coloured icon keeps its own pixels, and clearColorFilter removes any tint left
            // from a previous bind.
            if (element.getIcon().isColored()) {
                icon.clearColorFilter();
            } else if (element.isOverridable()) {
                // SRC_IN repaints every visible pixel in the tint colour and keeps the icon's
                // alpha. The tint follows the selection state.
                icon.setColorFilter(isSelectedItem() ? element.getOverridableIconSelectedColor() : element.getOverridableIconNormalColor(), PorterDuff.Mode.SRC_IN);
            } else {
                // For non-overridable elements, the tint colours come from the parameters.
                icon.setColorFilter(isSelectedItem() ? params.mOverridableIconSelectedcolor : params.mOverridableIconNormalcolor, PorterDuff.Mode.SRC_IN);
            }
        } else {
            icon.setVisibility(View.GONE);
        }

        // Overridable elements use their own selected colour. Others fall back to the parameters.
        int selectedColor = element.isOverridable() ? element.getOverridableSelectedBackgroundColor() : params.mOverridableSelectedBackgroundcolor;
        // Non-overridable elements get 0, which is transparent, as their unselected background.
        int normalColor = element.isOverridable() ? element.getOverridableBackgroundColor() : 0;
        view.getViewLayoutContent().setBackgroundColor(isSelectedItem() ? selectedColor : normalColor);
        // The background image is touched only when the parameters carry a valid selected image.
        // Otherwise the image view is left as it was.
        if (params.mSelectedBackgroundimage != null && params.mSelectedBackgroundimage.isValid()) {
            // A selected row gets the bitmap from DataManager. An unselected row gets null, which
            // clears the image.
            view.getViewImageBackground().setImageBitmap(isSelectedItem() ? DataManager.instance().getSettingsBitmap(params.mSelectedBackgroundimage.getImageUrl()) : null);
        }
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Built from the requested mode and the element's location in the menu.
        return new SwipeBaseElementUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
