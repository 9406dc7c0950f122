/*
 * Renders one navigation link as a square grid tile with title, subtitle and icon. getViewCell
 * creates a WListNavigationGridIconCell, initCell applies the widget's UI parameters to it, and
 * refreshCell fills it from getObjectData().getGbLinkNavigation() each time the row is bound.
 * Every optional view has its visibility set in both branches, so a reused cell never keeps a view
 * shown from its previous link. Margins, corners and the bottom divider follow the span width and
 * last-item flag that the loader set on the widget item.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridIconCell;

/**
 * Indicator that renders a list navigation item as a square grid tile with icon, title and subtitle, and no
 * button.
 */
public class GBWidgetListNavigationGridIconIndicator extends WidgetBaseIndicator {

    /**
     * The item's data must be a GBWidgetListNavigation, because getObjectData casts to that type
     * on every call.
     */
    public GBWidgetListNavigationGridIconIndicator(GBWidgetItem pWidget) {
        super(pWidget);
    }

    @Override
    public WListNavigationGridIconCell getViewCell(final Context pContext, final ViewGroup pParent) {
        // A new cell per call; the holder stores it as itemView, and both initCell and refreshCell
        // cast it back to WListNavigationGridIconCell.
        return new WListNavigationGridIconCell(pContext);
    }

    @Override
    public void initCell(final GBRecyclerViewHolder pHolder, CommonListCellBaseUIParameters pUiParameters) {
        ((WListNavigationGridIconCell) pHolder.itemView).initUI((WidgetCommonBaseUIParameters) pUiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder pHolder, GBBaseRecyclerAdapter pAdapter
            , CommonListCellBaseUIParameters pUiParameters, int position, int pApplicationIconCornerRadius) {

        // Runs first, so every setting below is applied after anything the base class does to the
        // cell.
        super.refreshCell(pHolder, pAdapter, pUiParameters, position, pApplicationIconCornerRadius);
        final WListNavigationGridIconCell cell = (WListNavigationGridIconCell) pHolder.itemView;
        // This cast holds only when pUiParameters came from getUIParameters of this class, which
        // returns exactly this type.
        WListNavigationGridIconCell.WNavigationGridIconUIParameters parameters
                = (WListNavigationGridIconCell.WNavigationGridIconUIParameters) pUiParameters;

        //[TITLE]
        if (Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getTitle())) {
            // Title and subtitle each show only when Utils.isStringNonNull accepts the text;
            // otherwise they are set to GONE and take no space in the tile.
            cell.getViewTextTitle().setVisibility(View.VISIBLE);
            cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        } else {
            cell.getViewTextTitle().setVisibility(View.GONE);
        }
        //[SUBTITLE]
        if (Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getDescription())) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(getObjectData().getGbLinkNavigation().getDescription());
        } else {
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        //[ICON]
        GBSettingsImage iconImage = getObjectData().getGbLinkNavigation().getIcon().getImage();
        // The icon needs both an image object and an accepted URL. getIcon() is called without a
        // null check, so every link shown here must carry an icon object.
        if (iconImage != null && Utils.isStringNonNull(iconImage.getImageUrl())) {
            cell.getViewImageIcon().setVisibility(View.VISIBLE);

            // The bitmap is looked up in DataManager by the image URL.
            Bitmap bitmap = DataManager.instance().getSettingsBitmap(iconImage.getImageUrl());
            cell.getViewImageIcon().setImageBitmap(bitmap);

            // A colored image keeps its own colors through a transparent filter. Any other image
            // is tinted with mIconColor in SRC_IN mode, which keeps the image's alpha shape and
            // replaces its colors.
            if (iconImage.isColored())
                cell.getViewImageIcon().setColorFilter(Color.TRANSPARENT);
            else
                cell.getViewImageIcon().setColorFilter(parameters.mIconColor, PorterDuff.Mode.SRC_IN);
        } else {
            cell.getViewImageIcon().setVisibility(View.GONE);
        }

        //[BUTTON]
        cell.getViewButton().setVisibility(View.GONE);

        //[IMAGE COVER]
        cell.getViewSquareLayoutContainer().setSquareSizeEnabled(true);
        // The cell is redrawn after its container switches to square sizing.
        cell.invalidate();

        // The span width picks both values. A half-width tile (0.5) gets the application icon
        // corner radius and 2. A full-row tile (1, such as the lone last tile of an odd grid) gets
        // 0 and 1.
        manageMargins(cell, pUiParameters, widgetItem.getSpanWidth() < 1f ? pApplicationIconCornerRadius : 0, widgetItem.getSpanWidth() < 1f ? 2 : 1);

        //[DISPLAY DIVIDERS]
        cell.showRightDivider(false);
        // The right divider is always off, and the bottom divider shows under every tile except
        // the one the loader flagged as last.
        manageWidgetCorners(cell, parameters);
        cell.showBottomDivider(!widgetItem.isLastItem());
    }

    @Override
    public WListNavigationGridIconCell.WNavigationGridIconUIParameters getUIParameters(String pWidgetUniqueId) {
        // Builds parameters keyed by the section id and this widget's id. Their type is the one
        // that initCell and refreshCell cast to.
        return new WListNavigationGridIconCell.WNavigationGridIconUIParameters()
            .generateWidgetParameters(pWidgetUniqueId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the inherited data to the navigation type; any other type throws
        // ClassCastException.
        return (GBWidgetListNavigation) super.getObjectData();
    }
}
