/*
 * Builds the rows of a photo grid widget from a list of content items: a full-width header item
 * with view type 52, then photo cells two per row, and a lone last cell across the full row when
 * the count is odd. createGBWidgetItemsFromDataList rebuilds mWidgetItems from scratch and ends
 * with notifyDataRefreshed once the list is complete. A header click opens the parent section at a
 * category index, and a cell click opens a photo detail screen over the same truncated list.
 * getWidgetSubCategoryIndex maps a category id to a subsection position read from the section
 * settings.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid loader with header type 52 and cell types 55 and 56.
 */
public class WidgetLoaderPhotosHighlightUneGrid extends WidgetLoaderContent {

    public WidgetLoaderPhotosHighlightUneGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // Only the first mNbItems items are kept; the copy is also what the detail screen
        // receives, so click positions index into it, not into the full input.
        final ArrayList<GBItem> gridItems = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        // Every call starts from an empty list, so reloads replace rows rather than duplicate
        // them.
        mWidgetItems.clear();

        // Switching the header setting off gives the header item a top margin.
        boolean shouldHeaderBeDisplayed = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // Count includes items that are not articles, so margin flags below are computed from raw
        // positions and a skipped last item leaves no article with a bottom margin.
        int count = gridItems.size();
        // With no items the widget adds nothing at all, not even the header.
        if(!gridItems.isEmpty()) {
            // Header item opening the widget's section
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52)
            .setId(mWidgetId)
            .setSpanWidth(1.f)
            .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
            .setShoulApplyMarginTop(!shouldHeaderBeDisplayed)
            .setShoulApplyMarginBottom(gridItems.isEmpty())
            .setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolved when tapped, so it tracks the current settings rather than those at
                    // build time.
                    String categoryIndex = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
                    // For section S and index 4 the link ends in "section=S&cat=4" after the
                    // scheme prefix; the ids are also passed as separate arguments.
                    GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId + "&cat=" + categoryIndex, null), mParentSectionWidgetId, categoryIndex);
                }

            }).build());
        }

        for (int i = 0; i < gridItems.size(); i++) {
            if(gridItems.get(i) instanceof GBPhoto) {
                final GBPhoto contentItem = (GBPhoto) gridItems.get(i);
                // Held in a final local so the listener opens this photo's position in gridItems.
                final int pos = i;

                // True only for the final item of an odd-sized grid, e.g. five items give rows of
                // two, two and then one full-width item.
                boolean isLastItemInGrid = ((i+1) == gridItems.size() && (gridItems.size() % 2 != 0));

                // An odd last item takes the full width, the others half of it
                int type = isLastItemInGrid ? 56 : 55;
                // With seven items only position 6 gets a bottom margin; with two items both
                // positions 0 and 1 do, as they form the only row. Cells never get a top margin.
                mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, type)
                        .setGBPhoto(contentItem)
                        .setId(contentItem.getId())
                        .setSpanWidth(type == 55 ? 0.5f : 1.f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(false)
                        .setShoulApplyMarginBottom((pos == count -1) || ((count %2 == 0) && (pos == count -2)))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the detail screen on the truncated list at the tapped
                                // index, rather than on the photo alone.
                                Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, gridItems, pos, mContext);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        }).build());
            }
        }

        notifyDataRefreshed();
    }

    /**
     * Returns as a string the index of the last subsection whose category_index param equals
     * categoryId. It returns "0" when nothing matches or the subsections node is null. For
     * example, params "3", "3" with categoryId "3" give "1".
     */
    @Override
    protected String getWidgetSubCategoryIndex(String categoryId) {
        String sectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
        JsonNode node = Settings.getGbsettingsSectionsSubsections(sectionId);
        String categoryIndex = "0";
        if(node != null) {
            int size = node.size();
            for (int i = 0; i < size; i++) {
                // Subsections without a "category_index" string param are skipped.
                String sectionCategoryIndex = (String) Settings.getGbsettingsSectionsSubsectionsContentsourceObject(sectionId, i).getParams().get("category_index");
                if (sectionCategoryIndex != null && sectionCategoryIndex.equals(categoryId)) {
                    // Without a break, the highest matching index is the one returned.
                    categoryIndex = Integer.toString(i);
                }
            }
        }

        return categoryIndex;
    }

    /**
     * Always false for this loader, so the header gets no top border.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
