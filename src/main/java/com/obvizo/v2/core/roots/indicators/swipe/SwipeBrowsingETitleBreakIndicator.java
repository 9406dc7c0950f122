/*
 * Fills a swipe-menu title-break row: a non-clickable title in the element's font over the
 * element's background color, aligned by where the element sits. refreshCell reapplies alignment,
 * text, background, padding and minimum height on each rebind.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuETitleBreakView;

public class SwipeBrowsingETitleBreakIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuETitleBreakView, SwipeBrowsingElementTitleBreak, SwipeBaseElementUIParams>
{
    public SwipeBrowsingETitleBreakIndicator(SwipeBrowsingElementTitleBreak pObjectData)
    {
        super(pObjectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);

    }

    @Override
    public SwipeMenuETitleBreakView getViewCell(Context pContext, ViewGroup pParent)
    {
        return new SwipeMenuETitleBreakView(pContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuETitleBreakView> pViewHolder, SwipeBaseElementUIParams pParams)
    {
        pViewHolder.getView().initUI();
        // The indicator is marked non-clickable once, when the cell is first set up, so title
        // breaks do not act as links.
        this.setClickable(false);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuETitleBreakView> pViewHolder, GBBaseRecyclerAdapter pAdapter, SwipeBaseElementUIParams pCustomDatas, int position, int pNumberSection)
    {
        super.refreshCell(pViewHolder, pAdapter, pCustomDatas, position, pNumberSection);

        switch (this.getObjectData().getBrowsingElementLocation()) {
            // BODY and any location not listed use the body alignment, while HEADER and FOOTER use
            // their own.
            case BODY:
            default:
                pViewHolder.getView().getViewTextTitle().setGravity(pCustomDatas.mBodyHorizontalAlignGravity);
                break;
            case HEADER:
                pViewHolder.getView().getViewTextTitle().setGravity(pCustomDatas.mHeaderHorizontalAlignGravity);
                break;
            case FOOTER:
                pViewHolder.getView().getViewTextTitle().setGravity(pCustomDatas.mFooterHorizontalAlignGravity);
                break;
        }

        pViewHolder.getView().getViewTextTitle().setGBSettingsFont(this.getObjectData().getTitleFont());
        pViewHolder.getView().getViewTextTitle().setText(this.getObjectData().getTitle());
        pViewHolder.getView().setBackgroundColor(this.getObjectData().getBackgroundColor());

        int padding = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        //No padding on view root, but a padding on title textview (to make background full width)
        pViewHolder.getView().setPadding(0, padding, 0, padding);
        // Root padding is vertical only so the background color spans the full width. The title's
        // left inset comes from the body margin for every location, and its right inset from the
        // default element padding.
        pViewHolder.getView().getViewTextTitle().setPadding(pCustomDatas.mBodyMarginLeft, 0, padding, 0);
	    // The element's cell height is a floor, and taller content still grows the row.
	    pViewHolder.getView().setMinimumHeight(this.getObjectData().getCellHeight());
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType pBrowsingMode)
    {
        return new SwipeBaseElementUIParams().generateParameters(pBrowsingMode, this.getObjectData().getBrowsingElementLocation());
    }
}
