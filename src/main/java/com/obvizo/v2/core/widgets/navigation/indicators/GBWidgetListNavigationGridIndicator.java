/*
 * Fills a grid cell with one list-navigation item for a recycler adapter. getViewCell builds a new
 * WListNavigationGridCell and initCell applies the UI parameters to it. refreshCell then sets the
 * texts, padding, margins, background image, button and corner clipping on each bind. The
 * parameters passed to initCell and refreshCell are cast to the type that getUIParameters returns,
 * so they must come from that method or the casts throw. isViewAllowedReuse reports false for this
 * indicator.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell;

public class GBWidgetListNavigationGridIndicator extends WidgetBaseIndicator {

    public GBWidgetListNavigationGridIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public boolean isViewAllowedReuse() {
        return false;
    }

    @Override
    public View getViewCell(Context pContext, ViewGroup pParent) {
        return new WListNavigationGridCell(pContext);
    }

    @Override
    public void initCell(final GBRecyclerViewHolder pHolder, CommonListCellBaseUIParameters pUiParameters) {
        ((WListNavigationGridCell) pHolder.itemView).initUI((WidgetCommonBaseUIParameters) pUiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder pHolder, GBBaseRecyclerAdapter pAdapter
            , CommonListCellBaseUIParameters pUiParameters, int position, int pApplicationIconCornerRadius) {

        // The cast holds because getViewCell is the only place this indicator creates cells.
        final WListNavigationGridCell cell = (WListNavigationGridCell) pHolder.itemView;

        // The base refresh runs first, so every setting below overrides whatever the base applied
        // to the same views.
        super.refreshCell(pHolder, pAdapter, pUiParameters, position, pApplicationIconCornerRadius);

        String title = getObjectData().getGbLinkNavigation().getTitle();
        cell.getViewTextTitle().setText(title);
        // Text is set even when the check fails; GONE also frees the space the title would take.
        cell.getViewTextTitle().setVisibility(Utils.isStringNonNull(title) ? View.VISIBLE : View.GONE);

        String description = getObjectData().getGbLinkNavigation().getDescription();
        cell.getViewTextDescription().setText(description);
        cell.getViewTextDescription().setVisibility(Utils.isStringNonNull(description) ? View.VISIBLE : View.GONE);

        // Bottom spacing is zero when the item draws a bottom border, and the margin dimension
        // otherwise. This keeps a border and a gap from stacking.
        int heightSpacing = getObjectData().showBorderBottom() ? 0
                : cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        WListNavigationGridCell.WListNavigationGridUIParameters parameters 
                = (WListNavigationGridCell.WListNavigationGridUIParameters) pUiParameters;
        boolean isSpacingEnabled = parameters.mSpacingEnabled;

        // A unique item gets a square content area half the screen width on each side, for example
        // 540 by 540 px on a 1080 px wide screen. Its widget padding is cleared.
        if (getObjectData().isUnique()) {
            FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            coverLayoutParams.width = UiUtils.getScreenWidth(cell.getContext()) / 2;
            coverLayoutParams.height = UiUtils.getScreenWidth(cell.getContext()) / 2;
            cell.getContent().setLayoutParams(coverLayoutParams);
            cell.getWidgetContent().setPadding(0, 0, 0, 0);
        } else {
            if (isSpacingEnabled) {
                int widthSpacing = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
                // Only zero versus non-zero matters here: zero puts the side spacing on the right,
                // any other value puts it on the left. Bottom padding is added only when the
                // widget item shows no bottom border.
                if (pApplicationIconCornerRadius == 0) {
                    cell.getWidgetContent().setPadding(0, 0, widthSpacing, this.widgetItem.showBorderBottom() ? 0 : heightSpacing);
                } else {
                    cell.getWidgetContent().setPadding(widthSpacing, 0, 0, this.widgetItem.showBorderBottom() ? 0 : heightSpacing);
                }
            } else {
                // Padding is reset explicitly when spacing is off, so padding set on an earlier
                // bind does not remain.
                cell.getWidgetContent().setPadding(0, 0, 0, 0);
            }
        }
        manageMargins(cell, pUiParameters, pApplicationIconCornerRadius, 2, false);

        // The title is allowed up to two lines in this grid layout.
        cell.getViewTextTitle().setMaxLines(2);

        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null
                && getObjectData().getGbLinkNavigation().getCellBackgroundImage().isValid()) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setGBSettingsImage(getObjectData().getGbLinkNavigation()
                    .getCellBackgroundImage(), false);
        } else {
            // INVISIBLE keeps the image's space, so cells with and without a background keep the
            // same size.
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        if (getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            // The button uses the same click listener as the item data.
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else {
            cell.getViewButton().setVisibility(View.GONE);
        }

        // The content is hidden but keeps its size, so the last cell still takes up its slot in
        // the grid. Nothing here makes it visible again.
        if (widgetItem.isLastItem()) {
            cell.getContent().setVisibility(View.INVISIBLE);
        }
        // The corner handling below runs only when the widget item is a GBWidgetListNavigation.
        if (widgetItem instanceof GBWidgetListNavigation) {
            GBWidgetListNavigation widgetCard = (GBWidgetListNavigation) widgetItem;
            // With no widget background colour, the image container is clipped to the background
            // shape with all four corners rounded. Otherwise, non-unique items use the shared
            // widget-corner logic and a unique item rounds the corners of its own content.
            if (parameters.mWidgetBackgroundColor == 0) {
                cell.getImageContainer().setClipToOutline(true);
                cell.getImageContainer().setOutlineProvider(
                        GBUiUtils.INSTANCE.createShapeOutlineProvider(
                                cell.getContext(),
                                GBUISettingsHelper.INSTANCE.buildGBUIShape(pUiParameters.mBackgroundShape),
                                true, true, true, true
                        ));
            } else if (!widgetCard.isUnique()) {
                manageWidgetCorners(cell, pUiParameters);
            } else {
                cell.manageContentCorners(pUiParameters.mBackgroundShape, true, true, true, true);
            }
        }
    }

    @Override
    public WListNavigationGridCell.WListNavigationGridUIParameters getUIParameters(String pWidgetUniqueId) {
        return new WListNavigationGridCell.WListNavigationGridUIParameters()
                .generateWidgetParameters(pWidgetUniqueId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        return (GBWidgetListNavigation) super.getObjectData();
    }

    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters parameters, int position, int applicationIconCornerRadius) {
        // The left border is drawn only on the cell at position 0, and only when the base also
        // allows it.
        return super.showLeftBorder(parameters, position, applicationIconCornerRadius) && (position == 0);
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters parameters, int position, int applicationIconCornerRadius) {
        // The right border is drawn only at position value minus one. For example, a value of 2
        // allows position 1, and a value of 0 allows no position.
        return super.showRightBorder(parameters, position, applicationIconCornerRadius) && (position == applicationIconCornerRadius -1);
    }
}
