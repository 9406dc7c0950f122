/*
 * Supplies the recycler cell for a logo element in old grid mode. getViewCell builds a new
 * OldGridMenuELogoView, initCell hands it the layout parameters, and refreshCell fills it from the
 * element on each bind. The element's isShowTitle flag decides whether the text child or the image
 * child is shown. getUIParameters builds the parameter object for a given mode from the element's
 * location.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridMenuELogoView;

/**
 * The logo of the old grid menu: its title or its image.
 */
public class OldGridBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<OldGridMenuELogoView, GBBaseBrowsingElementLogo, OldGridBaseElementUIParams> {

    public OldGridBrowsingELogoIndicator(GBBaseBrowsingElementLogo dataObject) {
        // The mode is always BROWSING_MODE_OLDGRID, whatever mode the element data came from.
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
    }

    @Override
    public OldGridMenuELogoView getViewCell(Context context, ViewGroup parent) {
        return new OldGridMenuELogoView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<OldGridMenuELogoView> viewHolder, OldGridBaseElementUIParams params) {
        // Only layout parameters are applied here; all content depends on the element and is set
        // in refreshCell.
        viewHolder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<OldGridMenuELogoView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        boolean showTitle = getObjectData().isShowTitle();
        // Both children get an explicit visibility on every refresh. A view last bound as an image
        // logo therefore hides its image when it is rebound as a title logo, and the reverse also
        // holds.
        viewHolder.getView().getViewTextLogo().setVisibility(showTitle ? View.VISIBLE : View.GONE);
        viewHolder.getView().getViewImageLogo().setVisibility(showTitle ? View.GONE : View.VISIBLE);
        if (showTitle) {
            viewHolder.getView().getViewTextLogo().setGBSettingsFont(getObjectData().getTitleFont());
            viewHolder.getView().getViewTextLogo().setText(getObjectData().getTitleText());
        } else {
            // The bitmap is taken from DataManager by the image's URL, not loaded here. If the
            // manager has nothing for that URL, the image view simply gets whatever it returns.
            viewHolder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getImage().getImageUrl()));
        }
    }

    @Override
    public OldGridBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // A fresh parameter object is built on each call from the requested mode and where the
        // element sits in the menu.
        return new OldGridBaseElementUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
