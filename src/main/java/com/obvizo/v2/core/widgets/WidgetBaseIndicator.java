/*
 * Base for recycler indicators that each render one widget item. The constructor copies the item's
 * span width, rank positions and group id into the indicator, and builds the UI-parameters id from
 * the view type and the widget id. refreshCell wires the item's click listener and navbar rule
 * onto the cell view. onPostRefreshCell then asks dynamic cells to reload their own content.
 * Subclasses call the margin, border and corner helpers with parameters that must really be
 * WidgetCommonBaseUIParameters, because each helper casts them.
 */
package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public abstract class WidgetBaseIndicator extends GBRecyclerViewIndicator<View, Object, CommonListCellBaseUIParameters> {

    protected GBWidgetItem widgetItem;

    protected String uiParamId;

    public WidgetBaseIndicator(GBWidgetItem widgetItem) {
        this.widgetItem = widgetItem;
        setViewWidth(widgetItem.getSpanWidth());
        // The id joins the current view type with the widget id, so widgets of the same view type
        // but different ids look up separate parameter sets.
        uiParamId = getViewType() + widgetItem.getWidgetId();
        setRankPositionList(widgetItem.getWidgetRankPosition());
        setRankChildListPosition(widgetItem.getWidgetGroupChildPosition());
        setGroupId(widgetItem.getWidgetId());
    }

    @Override
    public String getUIParamsId() {
        return uiParamId;
    }

    @Override
    public void setViewType(int viewType) {
        super.setViewType(viewType);
        // Rebuilt here so the id follows a later view-type change; without it the id would keep
        // the value computed in the constructor.
        uiParamId = getViewType() + widgetItem.getWidgetId();
    }

    @Override
    public GBWidgetItem getObjectData() {
        return widgetItem;
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int viewType) {
        // Set on every refresh because holder views are reused across positions, and a recycled
        // view would otherwise keep the previous widget's listener.
        holder.itemView.setOnClickListener(widgetItem.getClickListener());

        if (holder.itemView instanceof WidgetUnderNavbarCommonCell) {
            ((WidgetUnderNavbarCommonCell)holder.itemView).initNavbarRules(getObjectData().shouldBeginUnderNavbar());
        }
    }

    @Override
    public void onPostRefreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int position, int viewType) {
        super.onPostRefreshCell(holder, adapter, uiParams, position, viewType);

        // Only views implementing IWidgetDynamicCell are notified, and only after the superclass
        // post-refresh has run.
        if(holder.getView() instanceof IWidgetDynamicCell) {
            ((IWidgetDynamicCell) holder.getView()).notifyDataSetChanged();
        }
    }

    /**
     * The left border shows exactly when the left margin is non-zero; subclasses that override
     * this also receive the child position and count.
     */
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters widgetCommonUIParams,int childPosition,int childCount) {
        return widgetCommonUIParams.mMarginLeft != 0;
    }

    protected boolean showRightBorder(WidgetCommonBaseUIParameters widgetCommonUIParams,int childPosition,int childCount) {
        return widgetCommonUIParams.mMarginRight != 0;
    }
    /**
     * Manage widget margins
     */
    protected void manageMargins(WidgetCommonCell widgetCommunUICell, CommonListCellBaseUIParameters uiParams) {
        // Treats the cell as the only child (position 0 of 1), so in the partial-width branch both
        // side margins apply.
        manageMargins(widgetCommunUICell, uiParams, 0, 1);
    }

    /**
     * Manage widget margins
     */
    protected void manageMargins(WidgetCommonCell widgetCommunUICell, CommonListCellBaseUIParameters uiParams, int childPosition, int childCount) {
        manageMargins(widgetCommunUICell, uiParams, childPosition, childCount, false);
    }
    /**
     * Manage widget margins
     */
    protected void manageMargins(WidgetCommonCell widgetCommunUICell, CommonListCellBaseUIParameters uiParams, int childPosition, int childCount, boolean ignoreMargins) {
        // Throws ClassCastException if uiParams is not a WidgetCommonBaseUIParameters.
        WidgetCommonBaseUIParameters widgetCommonUIParams = (WidgetCommonBaseUIParameters) uiParams;

        // Top and bottom margins depend only on the item's flags; ignoreMargins never clears them.
        int top = widgetItem.shouldApplyMarginTop() ? widgetCommonUIParams.mMarginTop : 0;
        int bottom = widgetItem.shouldApplyMarginBottom() ? widgetCommonUIParams.mMarginBottom : 0;

        // Full-width widget
        if (getObjectData().getSpanWidth() == 1.0f) {
            widgetCommunUICell.setWidgetMargins(ignoreMargins ? 0 : widgetCommonUIParams.mMarginLeft,
                    top,
                    ignoreMargins ? 0 : widgetCommonUIParams.mMarginRight,
                    bottom);
        } else {
            // Only the first child gets the left margin and only the last gets the right margin.
            // For example, with 3 children, position 0 gets left only, position 1 gets neither,
            // and position 2 gets right only (2+1 == 3). A single child gets both.
            widgetCommunUICell.setWidgetMargins(childPosition == 0 && !ignoreMargins ? widgetCommonUIParams.mMarginLeft : 0,
                    top,
                    childPosition+1 == childCount && !ignoreMargins ? widgetCommonUIParams.mMarginRight : 0,
                    bottom);
        }
    }
    /**
     * Manage widget borders
     */
    protected void manageBorders(WidgetCommonCell widgetCommunUICell, CommonListCellBaseUIParameters uiParams) {
        manageBorders(widgetCommunUICell,uiParams,0,1);
    }

    /**
     * Manage widget borders
     */
    protected void manageBorders(WidgetCommonCell widgetCommunUICell, CommonListCellBaseUIParameters uiParams,int childPosition,int childCount) {
        WidgetCommonBaseUIParameters widgetCommonUIParams = (WidgetCommonBaseUIParameters) uiParams;

        // Left and right come from the overridable hooks above, while top and bottom come straight
        // from the widget item.
        widgetCommunUICell.showBorders(showLeftBorder(widgetCommonUIParams,childPosition,childCount),
                widgetItem.showBorderTop(),
                showRightBorder(widgetCommonUIParams,childPosition,childCount),
                widgetItem.showBorderBottom());
    }

    /**
     * Apply rounded corners on widget
     */
    protected void manageWidgetCorners(WidgetCommonCell widgetCommunUICell, CommonListCellBaseUIParameters uiParams) {
        WidgetCommonBaseUIParameters commonUIParams = (WidgetCommonBaseUIParameters)uiParams;
        // The shape comes from the parameters, and the item decides which sides get rounded
        // corners.
        widgetCommunUICell.manageWidgetCorners(commonUIParams.mBackgroundShape,
                widgetItem.shouldApplyLeftCorners(),
                widgetItem.shouldApplyTopCorners(),
                widgetItem.shouldApplyRightCorners(),
                widgetItem.shouldApplyBottomCorners());
    }


}
