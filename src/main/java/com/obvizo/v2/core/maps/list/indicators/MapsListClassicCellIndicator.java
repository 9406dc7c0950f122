/*
 * Binds one GBMaps item to a MapsListClassicCell in a recycler list. getUIParameters builds the
 * settings for a section, getViewCell creates the cell, initCell hands those settings to the
 * cell's initUI, and refreshCell fills the cell from the wrapped item for a given adapter
 * position. refreshCell reads views that the cell only looks up inside initUI, so initCell must
 * have run on the holder's view first. Visibility set in initUI, such as a hidden subtitle or
 * thumbnail, also steers what refreshCell configures.
 */
package com.obvizo.v2.core.maps.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.list.views.MapsListClassicCell;
import com.obvizo.v2.core.maps.list.views.MapsListClassicCell.MapsListClassicCellUIParams;
import com.obvizo.v2.data.Settings;

public class MapsListClassicCellIndicator extends GBRecyclerViewIndicator<MapsListClassicCell, GBMaps, MapsListClassicCellUIParams> {
    private static final String TAG = MapsListClassicCellIndicator.class.getSimpleName();

    public MapsListClassicCellIndicator(GBMaps object) {
        super(object);
    }

    @Override
    public MapsListClassicCell getViewCell(Context context, ViewGroup parent) {
        return (new MapsListClassicCell(context));
    }

    @Override
    public void initCell(GBRecyclerViewHolder<MapsListClassicCell> holder, MapsListClassicCellUIParams uiParams) {
        holder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<MapsListClassicCell> holder, GBBaseRecyclerAdapter adapter, MapsListClassicCellUIParams uiParams, final int position, int viewType) {
        //Free / Premium styling
        if (getObjectData().isAvailableForSubscription()) {
            // Items offered by subscription pass the title font size along with the title; all
            // other items use the title-only overload.
            holder.getView().getItemTitleView().configurePremiumItem(uiParams.mTitleFont.getSize(), getObjectData().getTitle());
        } else {
            holder.getView().getItemTitleView().configurePremiumItem(getObjectData().getTitle());
        }

        holder.getView().getSubtitle().setText(getObjectData().formatSubtitle(uiParams.mSectionId));

        // The distance label shows only when the item has a valid distance string and the section
        // setting does not disable distance. Even then, a subscription item that is not the full
        // version hides it.
        if (Utils.isStringValid(getObjectData().getDistanceString()) && !Settings.getGbsettingsSectionDistancedisabled(uiParams.mSectionId)) {
            if (getObjectData().isAvailableForSubscription() && !getObjectData().isFullVersion()) {
                holder.getView().getDistance().setVisibility(View.GONE);
            } else {
                GBLog.d(TAG, getObjectData().getDistanceString());
                holder.getView().getDistance().setVisibility(View.VISIBLE);
                holder.getView().getDistance().setText(getObjectData().getDistanceString());
            }
        } else {
            GBLog.d(TAG, "NO GEOLOC");
            holder.getView().getDistance().setVisibility(View.GONE);
        }

        //Configure items and position
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder()
                        .setObservedView(holder.getView())
                        .addRule(holder.getView().getTitle(), 0, 3)
                        .setMaxLines(4);

        //If the subtitle is visible, we specify a new rule for it. Otherwise we don't.
        if(holder.getView().getSubtitle().getVisibility() != View.GONE) {
            // The subtitle's visibility was set in initUI from mShowInfos, so whether this rule is
            // added depends on that section setting.
            builder.addRule(holder.getView().getSubtitle(), 1, 2);
        }
        // build runs only after every rule is added, so the optional subtitle rule is part of the
        // built limiter.
        builder.build();

        // With thumbnails off, initUI has already set the icon to GONE, so no image is requested
        // for it.
        if (uiParams.mShowThumb) {
            DataManager.instance().loadItemImage(getObjectData().getLargeThumbnailByDensity(), holder.getView().getIcon(), uiParams.mDefaultBitmap);
        }

        //Cell positions
        holder.getView().showBorders(uiParams.mMarginLeft > 0,
                uiParams.mMarginTop > 0 && position == 0,
                uiParams.mMarginRight > 0,
                uiParams.mMarginBottom > 0 && position == (adapter.getGBItemsCount() - 1));

        // Every row except the last gets a divider; with 5 items, positions 0 to 3 show one and
        // position 4 does not.
        holder.getView().showDivider(position != (adapter.getGBItemsCount() - 1));

        // In a single-item list, position 0 is both first and last, so that one cell passes true
        // for both corner flags.
        holder.getView().manageCorners(uiParams.mBackgroundShape, (position == 0), (position == (adapter.getGBItemsCount() - 1)));
    }

    @Override
    public MapsListClassicCellUIParams getUIParameters(String sectionId) {
        // generateParameters fills the new instance from the section's settings and returns that
        // same instance.
        MapsListClassicCellUIParams uiParams = new MapsListClassicCellUIParams().generateParameters(sectionId);
        return uiParams;
    }
}
