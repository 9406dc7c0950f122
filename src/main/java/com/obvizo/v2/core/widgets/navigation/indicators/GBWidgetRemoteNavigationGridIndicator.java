/*
 * Fills one grid cell with several remote navigation links, one link per slot, spread over two
 * line containers. refreshCell hides both lines, then for each link fills a slot with its icon,
 * title and click handler. It shows the line that holds that slot and sets the slot's separators
 * from its index within the line and from the link count. The background image and margins come
 * from the UI parameters rather than from any single link, and corners are applied last. The
 * parameters are cast to the type that getUIParameters builds.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetRemoteGridNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WRemoteNavigationGridCell;

import java.util.ArrayList;
import java.util.List;

public class GBWidgetRemoteNavigationGridIndicator extends WidgetBaseIndicator {

    public GBWidgetRemoteNavigationGridIndicator(GBWidgetItem pWidget) {
        super(pWidget);
    }

    @Override
    public View getViewCell(Context pContext, ViewGroup pParent) {
        return new WRemoteNavigationGridCell(pContext);
    }

    @Override
    public void initCell(final GBRecyclerViewHolder pHolder, CommonListCellBaseUIParameters pUiParameters) {
        ((WRemoteNavigationGridCell) pHolder.itemView).initUI((WidgetCommonBaseUIParameters) pUiParameters);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder pHolder, GBBaseRecyclerAdapter pAdapter
            , CommonListCellBaseUIParameters pUiParameters, int position, int pApplicationIconCornerRadius) {

        // The base refresh runs first, so the slot and line visibility set below decides the final
        // look.
        super.refreshCell(pHolder, pAdapter, pUiParameters, position, pApplicationIconCornerRadius);

        WRemoteNavigationGridCell cell = (WRemoteNavigationGridCell) pHolder.itemView;
        WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters uiParameters
                = (WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters) pUiParameters;

        // Both lines start hidden. Each line becomes visible again only when a link fills one of
        // its slots.
        cell.getViewContainerLine1().setVisibility(View.GONE);
        cell.getViewContainerLine2().setVisibility(View.GONE);

        // The links are iterated from a new ArrayList copy of the item's list.
        List<GBLinkNavigationElement> links = new ArrayList<>(getObjectData().getListLinkNavigations());

        // Slots without a link are made invisible so a reused cell shows no earlier content.
        for (int j = links.size(); j < cell.getListGridCells().size(); j++) {
            cell.getListGridCells().get(j).setVisibility(View.INVISIBLE);
        }

        // There must not be more links than slots, or get(i) throws. The empty-slot fill below
        // also reads slots up to index 5, so at least six slots are needed.
        for (int i = 0; i < links.size(); ++i) {

            final GBLinkNavigationElement navigationElement = links.get(i);
            GBTextView tvHeader;
            ViewGroup cellGrid
                    = cell.getListGridCells().get(i);
            ImageView ivCellIcon
                    = (ImageView) cellGrid.findViewById(R.id.ivWNavigationRemoteGridCellIcon);
            tvHeader = (GBTextView) cellGrid.findViewById(R.id.tvWNavigationRemoteGridCellTitle);
            FrameLayout rightSeparator = (FrameLayout) cellGrid.findViewById(R.id.frameWNavigationRemoteGridCellRightSeparator);
            FrameLayout bottomSeparator = (FrameLayout) cellGrid.findViewById(R.id.frameWNavigationRemoteGridCellBottomSeparator);

            cellGrid.setVisibility(View.VISIBLE);

            // The icon is shown when both the icon and its image exist. INVISIBLE keeps the title
            // aligned when there is no icon.
            if (navigationElement.getIcon() != null
                    && navigationElement.getIcon().getImage() != null) {
                ivCellIcon.setVisibility(View.VISIBLE);
                ivCellIcon.setImageBitmap(DataManager.instance()
                        .getSettingsBitmap(navigationElement.getIcon().getImage().getImageUrl()));

                // Coloured images are drawn as they are. Others are tinted with mIconColor using
                // SRC_IN, which keeps their alpha.
                if (navigationElement.getIcon().getImage().isColored()) {
                    ivCellIcon.setColorFilter(Color.TRANSPARENT);
                } else {
                    ivCellIcon.setColorFilter(uiParameters.mIconColor, PorterDuff.Mode.SRC_IN);
                }
            } else {
                ivCellIcon.setVisibility(View.INVISIBLE);
            }
            tvHeader.setText(navigationElement.getTitle());
            // Each slot captures its own link, so a tap opens that link using the context of the
            // holder's item view.
            cellGrid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GBLinkNavigationController.openLinkNavigation(pHolder.itemView.getContext()
                            , navigationElement.getLink(), false);
                }
            });

            // indexOfChild returns -1 when the slot is not a direct child of the line, which is
            // how the slot's line is found.
            if (cell.getViewContainerLine1().indexOfChild(cellGrid) > -1) {
                cell.getViewContainerLine1().setVisibility(View.VISIBLE);
                if (links.size() > 3) {
                    bottomSeparator.setVisibility(View.VISIBLE);
                } else {
                    bottomSeparator.setVisibility(View.GONE);
                }
                // Only children at index 0 and 1 of the line get a right separator, and never the
                // last link. For example, with 2 links, slot 0 gets one and slot 1 does not.
                if (cell.getViewContainerLine1().indexOfChild(cellGrid) < 2
                        && i < links.size() - 1) {
                    rightSeparator.setVisibility(View.VISIBLE);
                } else {
                    rightSeparator.setVisibility(View.GONE);
                }
            } else if (cell.getViewContainerLine2().indexOfChild(cellGrid) > -1) {
                cell.getViewContainerLine2().setVisibility(View.VISIBLE);
                bottomSeparator.setVisibility(View.INVISIBLE);
                if (cell.getViewContainerLine2().indexOfChild(cellGrid) < 2
                        && i < links.size()) {
                    rightSeparator.setVisibility(View.VISIBLE);
                } else {
                    rightSeparator.setVisibility(View.GONE);
                }
                // After the last link, the slots that follow up to index 5 are shown again with
                // both separators hidden. They were set INVISIBLE earlier. For example, with 4
                // links, j runs over 4 and 5.
                if (i == links.size() - 1) {
                    for (int j = i + 1; j < 6; j++) {
                        ViewGroup cellGridEmpty = cell.getListGridCells().get(j);

                        FrameLayout rightSeparatorEmpty = (FrameLayout) cellGridEmpty.findViewById(R.id.frameWNavigationRemoteGridCellRightSeparator);
                        FrameLayout bottomSeparatorEmpty = (FrameLayout) cellGridEmpty.findViewById(R.id.frameWNavigationRemoteGridCellBottomSeparator);

                        cellGridEmpty.setVisibility(View.VISIBLE);

                        bottomSeparatorEmpty.setVisibility(View.INVISIBLE);
                        rightSeparatorEmpty.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The background image comes from the widget's UI parameters and covers the whole cell.
        // Without one it is GONE.
        if (Utils.isStringNonNull(uiParameters.mCellBackgroundImage)) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setImageBitmap(
                    DataManager.instance().getSettingsBitmap(uiParameters.mCellBackgroundImage));
        } else {
            cell.getViewImageBackground().setVisibility(View.GONE);
        }

        // Margins use the value passed in together with a fixed 1. Corners are applied after
        // margins.
        manageMargins(cell, pUiParameters, pApplicationIconCornerRadius, 1, false);
        manageWidgetCorners(cell, pUiParameters);
        // The cell is invalidated so it redraws after all the slot and line changes made above.
        cell.invalidate();
    }

    @Override
    public WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters getUIParameters(String pWidgetUniqueId) {
        return new WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters()
                .generateWidgetParameters(pWidgetUniqueId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetRemoteGridNavigation getObjectData() {
        // The cast requires this indicator to be built with a GBWidgetRemoteGridNavigation item.
        return (GBWidgetRemoteGridNavigation) super.getObjectData();
    }
}
