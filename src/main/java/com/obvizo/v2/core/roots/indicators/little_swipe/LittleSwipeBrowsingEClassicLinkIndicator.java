/*
 * Binds a classic link element to its little-swipe menu cell. getViewCell creates the cell,
 * initCell applies the UI params, and refreshCell does the per-bind work. That work covers showing
 * or collapsing the cell, choosing padding and title visibility from the menu width, setting the
 * icon tint and the title font and color from either the element's own overridable values or the
 * shared UI params, and colouring the background by the element's location. getUIParameters builds
 * those params for the element's location.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuEClassicLinkView;

public class LittleSwipeBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<LittleSwipeMenuEClassicLinkView, LittleSwipeBrowsingElementClassicLink, LittleSwipeBaseElementUIParams> {

    public LittleSwipeBrowsingEClassicLinkIndicator(LittleSwipeBrowsingElementClassicLink obj) {
        super(obj, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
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
    public void initCell(GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> holder, LittleSwipeBaseElementUIParams uiParams) {
        holder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> holder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams uiParams, int position, int scrollY) {
        super.refreshCell(holder, adapter, uiParams, position, scrollY);

        // Check if element is enabled
        if (getObjectData().isValidToDisplay()) {
            // Visible cells get WRAP_CONTENT height back, because a reused cell that was hidden
            // earlier would otherwise keep the height of 0 set in the else branch.
            holder.getView().setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = holder.getView().getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.getView().setLayoutParams(params);
            }

            // Horizontal padding is the same for every width; the vertical value below is used for
            // titled widths.
            int normalPadding = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_classic_link_padding_right_left);
            int smallMargin = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_classic_link_padding_top_bottom_small);

            // SMALL hides the title and uses the large vertical padding. MEDIUM, LARGE and any
            // other width show the title with the small vertical padding.
            switch (uiParams.mWidth) {
                case SMALL:
                    // Get padding sizes
                    int largePadding = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_classic_link_padding_top_bottom_large);

                    // Set padding no title
                    holder.getView().getViewTextTitle().setVisibility(View.GONE);
                    holder.getView().getViewInfosContainer().setPadding(normalPadding, largePadding, normalPadding, largePadding);
                    break;

                case MEDIUM:
                    // Set padding with title
                    holder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
                    holder.getView().getViewInfosContainer().setPadding(normalPadding, smallMargin, normalPadding, smallMargin);
                    break;

                case LARGE:
                    holder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
                    holder.getView().getViewInfosContainer().setPadding(normalPadding, smallMargin, normalPadding, smallMargin);
                    break;

                default:
                    holder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
                    holder.getView().getViewInfosContainer().setPadding(normalPadding, smallMargin, normalPadding, smallMargin);
                    break;
            }

            ImageView icon = holder.getView().getViewImageIcon();
            GBTextView title = holder.getView().getViewTextTitle();
            // Title visibility is read back from the view after the width switch, so in SMALL
            // width the font, text and color steps below are skipped.
            boolean isTitleVisible = title.getVisibility() == View.VISIBLE;

            // Common - Setup Icon
            Bitmap iconImage = DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl());
            // The icon bitmap is fetched from DataManager by the icon's image URL on every
            // refresh.
            icon.setImageBitmap(iconImage);

            // Overridable case (using Color and Font element properties)
            if (getObjectData().isOverridable()) {
                // Setup Font
                if (isTitleVisible)
                    title.setGBSettingsFont(getObjectData().getOverridableTitlefont());

                // Setup Icon color
                if (getObjectData().getIcon().isColored())
                    icon.clearColorFilter();
                else
                    icon.setColorFilter(isSelectedItem() ? getObjectData().getOverridableIconSelectedColor() : getObjectData().getOverridableIconNormalColor(), PorterDuff.Mode.SRC_IN);
            }
            // Global case (using Color and Font UI params properties)
            else {
                // Setup Font
                if (isTitleVisible)
                    title.setGBSettingsFont(uiParams.mOverridableTitleFont);

                // Setup Icon color
                if (getObjectData().getIcon().isColored())
                    icon.clearColorFilter();
                else
                    icon.setColorFilter(isSelectedItem() ? uiParams.mOverridableIconSelectedcolor : uiParams.mOverridableIconNormalcolor, PorterDuff.Mode.SRC_IN);
            }

            // The title text and its selected or normal color are only applied when the width
            // switch left the title visible.
            if (isTitleVisible) {
                // Title
                title.setText(getObjectData().getTitleText());
                if (isSelectedItem())
                    title.setSelectedColor();
                else
                    title.setNormalColor();
            }

            // UI Depending on Location
            switch (getObjectData().getBrowsingElementLocation()) {

                // The bottom divider is shown only when a non-zero separator color is set and the
                // element is not the last in its group.
                case BODY:
                    // Divider
                    if (uiParams.mBodySeparatorColor != 0 && !isTheLastInTheGroup()) {
                        holder.getView().getViewBottomDivider().setBackgroundColor(uiParams.mBodySeparatorColor);
                        holder.getView().getViewBottomDivider().setVisibility(View.VISIBLE);
                    }

                    // Setup Background Color
                    if (getObjectData().isOverridable())
                        holder.getView().setBackgroundColor(isSelectedItem() ? getObjectData().getOverridableSelectedBackgroundColor() : getObjectData().getOverridableBackgroundColor());
                    else {
                        // Without overridable colors, a body cell is transparent unless selected.
                        // The background image is set only for the selected cell and cleared to
                        // null otherwise.
                        holder.getView().setBackgroundColor(isSelectedItem() ? uiParams.mOverridableSelectedBackgroundcolor : Color.TRANSPARENT);

                        // Setup Background Image
                        if (uiParams.mSelectedBackgroundimage != null && uiParams.mSelectedBackgroundimage.isValid())
                            holder.getView().getViewImageBackground().setImageBitmap(isSelectedItem() ? DataManager.instance().getSettingsBitmap(uiParams.mSelectedBackgroundimage.getImageUrl()) : null);
                    }
                    break;

                // Any location other than BODY or FOOTER gets no divider or background handling
                // from this switch.
                case FOOTER:
                    // Setup Background Color
                    if (getObjectData().isOverridable()) {
                        // A transparent element color falls back to the footer background. For
                        // example, if the element's normal color is TRANSPARENT and its selected
                        // color is red, an unselected cell shows the footer color and a selected
                        // one shows red.
                        int selectedBackgroundColor = (getObjectData().getOverridableSelectedBackgroundColor() == Color.TRANSPARENT) ? uiParams.mFooterBackgroundcolor : getObjectData().getOverridableSelectedBackgroundColor();
                        int backgroundColor = (getObjectData().getOverridableBackgroundColor() == Color.TRANSPARENT) ? uiParams.mFooterBackgroundcolor : getObjectData().getOverridableBackgroundColor();
                        holder.getView().setBackgroundColor(isSelectedItem() ? selectedBackgroundColor : backgroundColor);
                    } else {
                        // Without overridable colors, the footer background color applies whether
                        // or not the cell is selected.
                        holder.getView().setBackgroundColor(isSelectedItem() ? uiParams.mFooterBackgroundcolor : uiParams.mFooterBackgroundcolor);

                        // Setup Background Image
                        if (uiParams.mSelectedBackgroundimage != null && uiParams.mSelectedBackgroundimage.isValid())
                            holder.getView().getViewImageBackground().setImageBitmap(isSelectedItem() ? DataManager.instance().getSettingsBitmap(uiParams.mSelectedBackgroundimage.getImageUrl()) : null);
                    }
                    break;
            }
        } else {
            // Elements not valid to display are hidden and given height 0, so they take no room in
            // the list.
            holder.getView().setVisibility(View.GONE);
            ViewGroup.LayoutParams params = holder.getView().getLayoutParams();
            if (params != null) {
                params.height = 0;
                holder.getView().setLayoutParams(params);
            }
        }
    }

    @Override
    public LittleSwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType menuStyle) {
        // A new params object is generated on each call, from the given menu style and this
        // element's location.
        return new LittleSwipeBaseElementUIParams().generateParameters(menuStyle, getObjectData().getBrowsingElementLocation());
    }
}
