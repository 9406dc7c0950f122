/*
 * Fills a recycler list with exactly one GoneFishingCell for a section. The constructor passes the
 * section id through addListData, which wraps the first id in a GoneFishingIndicator. The
 * indicator creates the cell, styles it once in initCell from the section's background and
 * separator colours, and has nothing left to do on later binds.
 */
package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.data.Settings;

import java.util.Collections;
import java.util.List;

/**
 * Adapter of a list whose content is disabled: a single cell showing the "gone fishing" image of
 * the settings over the section's background.
 */
public class GoneFishingRecyclerAdapter extends GBBaseRecyclerAdapter<String> {

    public GoneFishingRecyclerAdapter(Context context, String sectionId) {
        super(context, new GBBaseAdapterConfigs.Builder().build());
        addListData(Collections.singletonList(sectionId), true);
    }

    @Override
    public void addListData(List<String> sectionIds, boolean clear) {
        // sectionIds must hold at least one id: only the first is used and a single indicator is
        // added, so the list shows one cell at most.
        addGBListIndicators(Collections.singletonList(new GoneFishingIndicator(sectionIds.get(0))), clear);
    }

    private static class GoneFishingIndicator extends GBRecyclerViewIndicator<GoneFishingCell, String, BaseUIParameters> {

        GoneFishingIndicator(String sectionId) {
            super(sectionId);
        }

        @Override
        public GoneFishingCell getViewCell(Context context, ViewGroup parent) {
            GoneFishingCell cell = new GoneFishingCell(context);
            // Full width and only as tall as its content.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return cell;
        }

        @Override
        public void initCell(GBRecyclerViewHolder<GoneFishingCell> holder, BaseUIParameters uiParameters) {
            // The indicator's data object is the section id itself.
            String sectionId = getObjectData();
            holder.getView().initUI(holder.getView().getContext(), Settings.getGbsettingsSectionsBackgroundcolor(sectionId),
                    Settings.getGbsettingsSectionsSeparatorcolor(sectionId), sectionId);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<GoneFishingCell> holder, GBBaseRecyclerAdapter adapter, BaseUIParameters uiParameters, int position, int indexInRow) {
        }

        @Override
        public BaseUIParameters getUIParameters(String id) {
            // No UI parameters are used; a default instance is enough for the base class.
            return new BaseUIParameters();
        }
    }
}
