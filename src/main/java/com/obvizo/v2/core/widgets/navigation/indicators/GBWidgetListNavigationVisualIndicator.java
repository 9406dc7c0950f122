/*
 * Fills a visual cell with one list-navigation item as a row with no side borders: title,
 * description, optional background image, optional button and corner clipping. refreshCell runs
 * the base refresh, then borders and margins, then padding and content. Side borders are turned
 * off entirely. The parameters are cast to the type that getUIParameters returns.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualCell;

public class GBWidgetListNavigationVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetListNavigationVisualIndicator(GBWidgetItem pWidget) {
        super(pWidget);
    }

    @Override
    public View getViewCell(Context pContext, ViewGroup pParent) {
        return new WListNavigationVisualCell(pContext);
    }

    @Override
    public void initCell(final GBRecyclerViewHolder pHolder, CommonListCellBaseUIParameters pUiParameters) {
        ((WListNavigationVisualCell) pHolder.itemView).initUI((WidgetCommonBaseUIParameters) pUiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder pHolder, GBBaseRecyclerAdapter pAdapter
            , CommonListCellBaseUIParameters pUiParameters, int position, int pIconImageListSize) {

        final WListNavigationVisualCell cell = (WListNavigationVisualCell) pHolder.itemView;

        // The last argument is only passed to the base refresh; this method does not use it.
        super.refreshCell(pHolder, pAdapter, pUiParameters, position, pIconImageListSize);
        //[TITLE]
        String title = getObjectData().getGbLinkNavigation().getTitle();
        cell.getViewTextTitle().setText(title);
        // The title is GONE when the string check fails. The text is still set.
        cell.getViewTextTitle().setVisibility(Utils.isStringNonNull(title) ? View.VISIBLE : View.GONE);

        //[SUBTITLE]
        String subtitle = getObjectData().getGbLinkNavigation().getDescription();
        cell.getViewTextDescription().setText(subtitle);
        cell.getViewTextDescription().setVisibility(Utils.isStringNonNull(subtitle) ? View.VISIBLE : View.GONE);

        //[PADDING]
        int heightSpacing = getObjectData().showBorderBottom() ? 0
                : cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        WListNavigationVisualCell.WListNavigationVisualUIParameters parameters 
                = (WListNavigationVisualCell.WListNavigationVisualUIParameters) pUiParameters;
        // Spacing only decides the bottom padding below; there is no side spacing in this layout.
        boolean isSpacingEnabled = parameters.mSpacingEnabled;
        // Borders and margins are handled before padding, so the padding set below is the final
        // value on the content.
        manageBorders(cell, pUiParameters);
        manageMargins(cell, pUiParameters);
        // The title is limited to one line here.
        cell.getViewTextTitle().setMaxLines(1);

        // Example: spacing enabled, not the last item, and no bottom border gives bottom padding
        // of widget_common_highlight_cell_margin_bottom. With a bottom border, heightSpacing is 0,
        // so the padding is zero anyway.
        if (!isSpacingEnabled || widgetItem.isLastItem()) {
            cell.getWidgetContent().setPadding(0, 0, 0, 0);
        } else {
            cell.getWidgetContent().setPadding(0, 0, 0, heightSpacing);
        }

        //[CELL BACKGROUND IMAGE]
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null
                && getObjectData().getGbLinkNavigation().getCellBackgroundImage().isValid()) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setGBSettingsImage(getObjectData().getGbLinkNavigation()
                    .getCellBackgroundImage(), false);
        } else {
            // INVISIBLE keeps the image's space, so the cell size does not depend on whether a
            // background exists.
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        //[BUTTON]
        if (getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            // The button uses the item's own click listener.
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else {
            cell.getViewButton().setVisibility(View.GONE);
        }

        // With no widget background colour, the image container is clipped to the background shape
        // on all four corners. Otherwise the shared widget-corner logic applies.
        if (parameters.mWidgetBackgroundColor == 0) {
            cell.getImageContainer().setClipToOutline(true);
            cell.getImageContainer().setOutlineProvider(
                    GBUiUtils.INSTANCE.createShapeOutlineProvider(
                            cell.getContext(),
                            GBUISettingsHelper.INSTANCE.buildGBUIShape(pUiParameters.mBackgroundShape),
                            true, true, true, true
                    ));
        } else {
            manageWidgetCorners(cell, pUiParameters);
        }
    }

    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters parameters, int position, int applicationIconCornerRadius) {
        // Returning false keeps every cell free of a left border, whatever the base or the
        // parameters say.
        return false;
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters parameters, int position, int applicationIconCornerRadius) {
        // Likewise, no cell ever draws a right border.
        return false;
    }

    @Override
    public WListNavigationVisualCell.WListNavigationVisualUIParameters getUIParameters(String pWidgetUniqueId) {
        return new WListNavigationVisualCell.WListNavigationVisualUIParameters()
                .generateWidgetParameters(pWidgetUniqueId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        return (GBWidgetListNavigation) super.getObjectData();
    }
}
