/*
 * Builds and fills the banner cell that shows one photo of a widget list. getViewCell creates a
 * WPhotoBannerVisualCell, and initCell applies the UI parameters to it once. refreshCell then
 * binds the data on every refresh: it loads the photo image, sets the title and an optional
 * subtitle, and sets the paddings. Whether the widget shows its top and bottom borders decides
 * both the left padding and whether the cell is stretched to the full screen width. The subtitle
 * format comes from a per-widget setting looked up by widget id. The UI parameters are parsed from
 * JSON for the photo's widget id.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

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
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerVisualCell;

public class GBWidgetPhotoBannerVisualIndicator  extends WidgetBaseIndicator {

    public GBWidgetPhotoBannerVisualIndicator(GBWidgetItem gbWidgetItem)
    {
        super(gbWidgetItem);
    }

    /**
     * Cell View
     */
    @Override
    public View getViewCell(Context p_Context, ViewGroup p_Parent) {
        View cellView = new WPhotoBannerVisualCell(p_Context);
        return cellView;
    }

    @Override
    public void initCell(GBRecyclerViewHolder p_Holder, CommonListCellBaseUIParameters p_CellParams) {
        // The holder's itemView must be the view made by getViewCell; any other view type makes
        // this cast throw ClassCastException.
        WPhotoBannerVisualCell cellView = (WPhotoBannerVisualCell) p_Holder.itemView;
        cellView.initUI((WidgetCommonBaseUIParameters) p_CellParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder p_Holder, GBBaseRecyclerAdapter p_Adapter, CommonListCellBaseUIParameters p_CellParams, int p_Position, int p_IndexInRow) {
        // The base refresh runs before any cell-specific binding, so the values set below take
        // effect after whatever the base class applies.
        super.refreshCell(p_Holder, p_Adapter, p_CellParams, p_Position, p_IndexInRow);
        WPhotoBannerVisualCell cellView = (WPhotoBannerVisualCell) p_Holder.itemView;

        // The image is loaded asynchronously from the photo's URL into the image view, with
        // caching and a fade-in plugin, and with no default bitmap.
        GBImageLoader.Companion.init()
                .url(getObjectData().getGbPhoto().getPhotoImage().getUrl())
                .displayInto(cellView.getViewImage())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        cellView.getViewTextTitle().setTextWithMaxAvailableLines(getObjectData().getGbPhoto().getTitle());
        // The info content type is read from WidgetsSettings by this widget's id, not from the
        // cell parameters.
        String subtitle = getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

        // The subtitle is shown only when the infos flag is on and Utils.isStringNonNull accepts
        // the text.
        if(p_CellParams.mShowInfos && Utils.isStringNonNull(subtitle)) {
            cellView.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cellView.getViewTextSubtitle().setText(subtitle);
        }
        else {
            // INVISIBLE rather than GONE keeps the subtitle's space, so the banner keeps the same
            // height with or without a subtitle.
            cellView.getViewTextSubtitle().setVisibility(View.INVISIBLE);
        }

        int firstItemLeftMargin = cellView.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        // The first padding equals the item margin only when the widget shows a top border,
        // otherwise 0. For example, if the dimension resolves to 16 px, the call below gets 16 or
        // 0 in its first position and always 16 in its third.
        int firstWidgetPadding = widgetItem.showBorderTop() ? firstItemLeftMargin : 0;
        int itemLeftMargin = firstItemLeftMargin;
        int itemVerticalPadding = cellView.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);


        // The full-width layout is used only when both borders are shown; with either border
        // hidden, only the padding is set.
        if(widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {

            // The x component of the screen dimensions is the screen width in pixels, used as a
            // fixed width below.
            int screenWidth = UiUtils.getScreenDimensions(cellView.getContext()).x;

            //manage padding and dimensions for the container and content

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cellView.getContent().getLayoutParams();
            // The inner content fills its parent, which is then pinned to the screen width, so the
            // content also spans the whole screen.
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cellView.getContent().setLayoutParams(layoutParams);
            cellView.invalidate();

            FrameLayout.LayoutParams layoutParamsWidget = (FrameLayout.LayoutParams) cellView.getWidgetContent().getLayoutParams();
            layoutParamsWidget.width = screenWidth;
            cellView.getWidgetContent().setLayoutParams(layoutParamsWidget);
            cellView.invalidate();
            // Both branches pass the same padding values; only the full-width case also changes
            // the widths.
            cellView.setWidgetPadding(firstWidgetPadding,itemVerticalPadding,itemLeftMargin,itemVerticalPadding);
        }
        else {
            cellView.setWidgetPadding(firstWidgetPadding,itemVerticalPadding,itemLeftMargin,itemVerticalPadding);
        }

    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String p_Json) {
        // The parameters are built by the banner cell's parameter class from the JSON and the
        // photo's widget id.
        return new WPhotoBannerVisualCell.WidgetPhotoBannerVisualCellUIParams().generateWidgetBannerParameters(p_Json, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        // Narrows the base object data to GBWidgetPhoto, which every method here relies on;
        // another item type makes the cast throw ClassCastException.
        return (GBWidgetPhoto) super.getObjectData();
    }
}
