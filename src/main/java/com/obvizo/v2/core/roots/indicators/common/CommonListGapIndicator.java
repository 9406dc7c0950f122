/*
 * A blank, non-clickable row of fixed pixel height used as spacing between groups in a menu list.
 * It wraps no element (the object data is null), so it overrides the UI parameters and the
 * parameter id to avoid reading element data.
 */
package com.obvizo.v2.core.roots.indicators.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * An empty gap of a fixed height (pixels) between groups of a menu list; it has no element.
 */
public class CommonListGapIndicator extends GBBaseBrowsingElementIndicator<View, GBBaseBrowsingElementItem, GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters> {

    private final int mHeight;

    public CommonListGapIndicator(int height) {
        // The slate mode is only nominal here, because the methods that would use the mode are
        // overridden below.
        super(null, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
        mHeight = height;
        // Since the cell is not clickable, the base refreshCell clears the click listener and
        // returns early.
        setClickable(false);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        View view = new View(context);
        // The view fills the parent width; a height of 24 gives a row 24 px tall.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        return view;
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> viewHolder, AbsBrowsingIndicatorUIParameters params) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<View> viewHolder, GBBaseRecyclerAdapter adapter, AbsBrowsingIndicatorUIParameters params, int position, int extra) {
        super.refreshCell(viewHolder, adapter, params, position, extra);
        // The minimum height keeps the gap at mHeight even if a recycler replaces the layout
        // params set in getViewCell.
        viewHolder.getView().setMinimumHeight(mHeight);
    }

    @Override
    public AbsBrowsingIndicatorUIParameters getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // There are no UI parameters, and initCell ignores the value it receives.
        return null;
    }

    @Override
    public String getUIParamsId() {
        // Every gap shares this one id, whatever its height.
        return getClass().getName();
    }
}
