/*
 * Binds map places into a banner-style recycler cell. `getViewCell` creates the cell, `initCell`
 * styles it once and sets its width and padding from the widget's border flags, and `refreshCell`
 * fills it with the current place's title, address, distance and large thumbnail. Parameters come
 * from `getUIParameters`, which builds banner parameters for the widget; `initCell` and
 * `refreshCell` cast the parameters and the holder's view back to the banner cell types. The data
 * object is a `GBWidgetMap` that `getObjectData` narrows to, and every field shown comes from its
 * place.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerVisualCell;

public class GBWidgetMapBannerVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetMapBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // The parent is ignored; a new detached cell is returned on each call.
        return new WMapBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {

        final WMapBannerVisualCell cell = (WMapBannerVisualCell) holder.itemView;
        // The cast assumes the adapter passes the parameters produced by `getUIParameters`; any
        // other type throws.
        cell.initUI((WMapBannerVisualCell.UIParameters) params);

        // The same horizontal margin serves as the left padding (only with a top border) and as
        // the right padding. The vertical padding is applied equally to top and bottom.
        int margin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        int padding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // With both borders shown, the cell's content is set to `MATCH_PARENT` and the inner
        // widget content is set to the full screen width in pixels.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {

            // Only the x component is used, as the pixel width of the screen.
            int screenWidth = UiUtils.getScreenDimensions(cell.getContext()).x;

            // Make the cell content match its parent width
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            contentParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(contentParams);
            cell.invalidate();

            // Stretch the widget content to the screen width
            FrameLayout.LayoutParams cellParams = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
            cellParams.width = screenWidth;
            cell.getWidgetContent().setLayoutParams(cellParams);
            cell.invalidate();

            // Set remaining paddings
            cell.setWidgetPadding((widgetItem.showBorderTop() ? margin : 0), padding, margin, padding);

        } else {
            // Set remaining paddings
            cell.setWidgetPadding((widgetItem.showBorderTop() ? margin : 0), padding, margin, padding);
        }
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int relativePosition, int absolutePosition) {

        // Base binding runs first, then this method overwrites the banner-specific views.
        super.refreshCell(holder, adapter, uiParams, relativePosition, absolutePosition);

        final WMapBannerVisualCell itemView = (WMapBannerVisualCell) holder.itemView;
        GBMaps place = getObjectData().getPlace();

        // Title
        if (place.isAvailableForSubscription()) {
            // Subscription places pass the configured title font size along with the title; other
            // places pass only the title.
            itemView.mItemTitleView.configurePremiumItem(uiParams.mTitleFont.getSize(), place.getTitle());
        } else {
            itemView.mItemTitleView.configurePremiumItem(place.getTitle());
        }

        // Subtitle
        itemView.mSubtitle.setText(place.getAddress());

        // Distance
        if (Utils.isStringValid(place.getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            // Subscription places without the full version never show a distance, even when one is
            // known.
            if (place.isAvailableForSubscription() && !place.isFullVersion()) {
                itemView.mDistance.setVisibility(View.INVISIBLE);
            } else {
                itemView.mDistance.setVisibility(View.VISIBLE);
                itemView.mDistance.setText(place.getDistanceString());
            }
        } else {
            itemView.mDistance.setVisibility(View.INVISIBLE);
        }

        // Image
        GBImageLoader.Companion.init()
                .url(place.getXLargeThumbnailByDensity())
                .displayInto(itemView.mImage)
                .defaultBitmap(uiParams.mDefaultBitmap)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Uses the banner variant of parameter generation, with this indicator's widget id.
        return new WMapBannerVisualCell.UIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetMap getObjectData() {
        // Narrows the base data object; a non-map object would throw `ClassCastException` here.
        return (GBWidgetMap) super.getObjectData();
    }
}
