/*
 * Shows a GBWidgetUser as a WUsersListClassicCell row in a recycler list. getViewCell creates the
 * view and initCell styles it with the parameters from getUIParameters. refreshCell, run on each
 * bind, sets the user's display name and profile photo, then applies the shared border, margin and
 * corner handling with the same parameters.
 */
package com.obvizo.v2.core.widgets.content.users.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.views.WUsersListClassicCell;

/**
 * A user as a classic list row.
 */
public class GBWidgetUserListClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetUserListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WUsersListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WUsersListClassicCell cell = (WUsersListClassicCell) holder.itemView;
        // The cast expects the parameter object built by getUIParameters for this cell type.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base refresh runs before any user data is bound to the cell.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WUsersListClassicCell cell = (WUsersListClassicCell) holder.itemView;
        // The item must carry a user; if getGbUser returns null, the next line throws a
        // NullPointerException.
        GBUser item = getObjectData().getGbUser();
        cell.getViewTextTitle().setText(item.getDisplayName());
        // The photo URL loads into the profile image through DataManager, with
        // params.mDefaultBitmap passed as the default image.
        DataManager.instance().loadItemImage(item.getUrlPhoto(), cell.getViewImageProfile(), params.mDefaultBitmap);

        // Borders, margins and corners are applied after the content is bound, and each reads the
        // same params.
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Parameters are resolved from the section id together with this item's widget id.
        return new WUsersListClassicCell.WUsersListClassicCellUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetUser getObjectData() {
        // Narrowing cast. The constructor accepts any GBWidgetItem, so this throws
        // ClassCastException unless the item is a GBWidgetUser.
        return (GBWidgetUser) super.getObjectData();
    }
}
