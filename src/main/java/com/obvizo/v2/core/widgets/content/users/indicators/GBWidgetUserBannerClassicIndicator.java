/*
 * Binds a GBWidgetUser item to a WUserBannerClassicCell inside a recycler list. getViewCell
 * creates the cell, and initCell styles it with the parameters and the thumb format given at
 * construction. On each bind, refreshCell fills in the title, subtitle, distance and photo, then
 * sets the padding. getUIParameters builds the parameters for this item's widget id.
 */
package com.obvizo.v2.core.widgets.content.users.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.views.WUserBannerClassicCell;

public class GBWidgetUserBannerClassicIndicator extends WidgetBaseIndicator {

    /**
     * Passed unchanged to each cell's initUI together with the UI parameters.
     */
    private int mThumbFormat;

    public GBWidgetUserBannerClassicIndicator(GBWidgetItem item, int thumbFormat) {
        super(item);
        this.mThumbFormat = thumbFormat;
    }

    @Override
    public View getViewCell(Context context,ViewGroup parent) {
        return new WUserBannerClassicCell(context);
    }

    /**
     * The cast requires uiParameters to be the banner cell type that getUIParameters returns.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
            ((WUserBannerClassicCell)holder.itemView).initUI((WUserBannerClassicCell.WUsersBannerClassicCellUIParameters)uiParameters,mThumbFormat);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder,GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters,int position,int viewType) {
        // The base bind runs first; everything below then overwrites the cell's content for this
        // item.
        super.refreshCell(holder,adapter, uiParameters,position,viewType);
        WUserBannerClassicCell view = (WUserBannerClassicCell) holder.itemView;
        GBUser user = getObjectData().getGbUser();

        // When the display name fails isStringNonNull, the title is set to GONE so it takes no
        // space, instead of showing empty text.
        if (Utils.isStringNonNull(user.getDisplayName())) {
            view.mTitle.setVisibility(View.VISIBLE);
            view.mTitle.setText(user.getDisplayName());
        } else {
            view.mTitle.setVisibility(View.GONE);
        }

        // The widget's info setting for this widget id gets the user's tags substituted. This is
        // computed even when mShowInfos is off and the result goes unused.
        String subtitleString = user.replaceTagsInString(WidgetsSettings
                .getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

        if (uiParameters.mShowInfos) {
            view.mSubtitle.setVisibility(View.VISIBLE);
            view.mSubtitle.setText(subtitleString);
        } else {
            view.mSubtitle.setVisibility(View.GONE);
        }

        // Distance is shown only if infos are enabled and the user's distance string passes
        // isStringNonNull.
        if (uiParameters.mShowInfos && Utils.isStringNonNull(getObjectData().getGbUser().getDistanceString())) {
            view.mDistance.setVisibility(View.VISIBLE);
            view.mDistance.setText(getObjectData().getGbUser().getDistanceString());
        } else {
            view.mDistance.setVisibility(View.GONE);
        }


        // The user photo loads into the cell image using the cache, a fade plugin and
        // mDefaultBitmap from the parameters as the default.
        GBImageLoader.Companion.init().
                url(getObjectData().getGbUser().getUrlPhoto()).
                displayInto(view.mImage).
                defaultBitmap(uiParameters.mDefaultBitmap).
                useCache().
                addImagePlugin(new FadeDisplayImagePlugin()).
                loadImage();

        int margin = view.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_margin_bt_items);
        // Example: with a margin of m, the first padding argument is m only when the widget shows
        // a top border and 0 otherwise; the other three are always m.
        int paddingTop = (widgetItem.showBorderTop()) ? margin : 0;
        view.setWidgetPadding(paddingTop,margin,margin,margin);
    }

    @Override
    public WUserBannerClassicCell.WUsersBannerClassicCellUIParameters getUIParameters(String widgetSectionName) {
        // Builds a fresh parameter object on each call, keyed by the section name and this item's
        // widget id.
        return new WUserBannerClassicCell.WUsersBannerClassicCellUIParameters().
                generateWidgetParameters(widgetSectionName,getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetUser getObjectData() {
        return (GBWidgetUser)super.getObjectData();
    }

}
