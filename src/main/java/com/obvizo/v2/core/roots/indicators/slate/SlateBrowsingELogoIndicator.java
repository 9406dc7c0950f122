/*
 * Supplies the slate mode cell for a logo element. getViewCell builds a SlateMenuELogoView,
 * initCell applies the slate layout parameters, and refreshCell fills it on each bind. The
 * element's isShowTitle flag picks either the text logo with its font or the image logo. The
 * bitmap for the image logo is taken from DataManager by the image's URL.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuELogoView;

/**
 * The logo of the slate menu: its title or its image.
 */
public class SlateBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<SlateMenuELogoView, GBBaseBrowsingElementLogo, SlateBaseElementUIParams> {

    public SlateBrowsingELogoIndicator(GBBaseBrowsingElementLogo dataObject) {
        // The mode is always BROWSING_MODE_SLATE.
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    @Override
    public SlateMenuELogoView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuELogoView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuELogoView> viewHolder, SlateBaseElementUIParams params) {
        // Only layout is set here, because content depends on the element and is filled in
        // refreshCell.
        viewHolder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuELogoView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        boolean showTitle = getObjectData().isShowTitle();
        // Both children get an explicit visibility on each bind. A view that showed the image last
        // time hides it once it is rebound as a title logo.
        viewHolder.getView().getViewTextLogo().setVisibility(showTitle ? View.VISIBLE : View.GONE);
        viewHolder.getView().getViewImageLogo().setVisibility(showTitle ? View.GONE : View.VISIBLE);
        if (showTitle) {
            viewHolder.getView().getViewTextLogo().setGBSettingsFont(getObjectData().getTitleFont());
            viewHolder.getView().getViewTextLogo().setText(getObjectData().getTitleText());
        } else {
            // The image is not loaded here. Its bitmap is taken from DataManager by URL, and
            // whatever that returns is set.
            viewHolder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getImage().getImageUrl()));
        }
    }

    @Override
    public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Built from the requested mode and the element's location in the menu.
        return new SlateBaseElementUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
