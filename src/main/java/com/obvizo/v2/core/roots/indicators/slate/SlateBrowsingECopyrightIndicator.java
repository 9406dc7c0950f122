package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementCopyright;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateMenuECopyrightView;

/**
 * The copyright line of the slate menu; it opens nothing.
 */
public class SlateBrowsingECopyrightIndicator extends GBBaseBrowsingElementIndicator<SlateMenuECopyrightView, GBBaseBrowsingElementCopyright, SlateMenuECopyrightView.SlateCopyrightUIParams> {

    public SlateBrowsingECopyrightIndicator(GBBaseBrowsingElementCopyright dataObject) {
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
        setClickable(false);
    }

    @Override
    public SlateMenuECopyrightView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuECopyrightView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuECopyrightView> viewHolder, SlateMenuECopyrightView.SlateCopyrightUIParams params) {
        viewHolder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuECopyrightView> viewHolder, GBBaseRecyclerAdapter adapter, SlateMenuECopyrightView.SlateCopyrightUIParams params, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, params, position, viewType);
        // The font is applied before the text. Both come straight from the element, with no
        // overridable fallback as link rows have.
        viewHolder.getView().getViewTextTitle().setGBSettingsFont(getObjectData().getTitleFont());
        viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
    }

    @Override
    public SlateMenuECopyrightView.SlateCopyrightUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // A new SlateCopyrightUIParams is built for each request and filled for the requested mode
        // and the element's location.
        return new SlateMenuECopyrightView.SlateCopyrightUIParams().generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
