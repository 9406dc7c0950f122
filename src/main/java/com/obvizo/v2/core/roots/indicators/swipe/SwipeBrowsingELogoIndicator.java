/*
 * Fills a swipe-menu logo cell with either the element's title text or its logo image, showing one
 * and hiding the other. initCell passes the UI params to the view once. refreshCell reapplies
 * visibility, content and padding on each rebind, after the base class handling.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuELogoView;

public class SwipeBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuELogoView, SwipeBrowsingElementLogo, SwipeBaseElementUIParams>
{
    public SwipeBrowsingELogoIndicator(SwipeBrowsingElementLogo pObjectData)
    {
        super(pObjectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);

    }

    @Override
    public SwipeMenuELogoView getViewCell(Context pContext, ViewGroup pParent)
    {
        return new SwipeMenuELogoView(pContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuELogoView> pViewHolder, SwipeBaseElementUIParams pCustomDatas)
    {
        pViewHolder.getView().initUI(pCustomDatas);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuELogoView> pViewHolder, GBBaseRecyclerAdapter pAdapter, SwipeBaseElementUIParams pCustomDatas, int position, int pNumberSections)
    {
    	super.refreshCell(pViewHolder, pAdapter, pCustomDatas, position, pNumberSections);

    	// With the title shown, the text view gets the element's font and text, plus a gradient
    	// only when the element's gradient is enabled.
    	if(getObjectData().isShowTitle())
    	{
    		pViewHolder.getView().getViewTextLogo().setVisibility(View.VISIBLE);
    		pViewHolder.getView().getViewImageLogo().setVisibility(View.GONE);

    		pViewHolder.getView().getViewTextLogo().setGBSettingsFont(getObjectData().getTitleFont());
            pViewHolder.getView().getViewTextLogo().setText(getObjectData().getTitleText());

            if(getObjectData().getColorGradient().isEnabled())
                pViewHolder.getView().getViewTextLogo().setGBSettingsGradient(getObjectData().getColorGradient());
    	}
    	else
	    {
		    pViewHolder.getView().getViewTextLogo().setVisibility(View.GONE);
		    pViewHolder.getView().getViewImageLogo().setVisibility(View.VISIBLE);
            // Otherwise the logo bitmap is looked up in the settings images by the element image
            // URL.
            pViewHolder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(this.getObjectData().getImage().getImageUrl()));
	    }

    	//HMargins
	    if(pCustomDatas.mHeaderHorizontalAlignGravity == Gravity.LEFT)
	    {
		    // Padding reads the header alignment and header left margin whatever the element's
		    // location. When left-aligned, the header left margin goes on both left and right,
		    // with the default element padding top and bottom. Any other alignment uses the
		    // default padding on all four sides.
		    int pad = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            pViewHolder.getView().setPadding(pCustomDatas.mHeaderMarginLeft, pad, pCustomDatas.mHeaderMarginLeft, pad);
	    }
        else
	    {
		    int pad = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
		    pViewHolder.getView().setPadding(pad, pad, pad, pad);
	    }
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType pBrowsingMode)
    {
        return new SwipeBaseElementUIParams().generateParameters(pBrowsingMode, this.getObjectData().getBrowsingElementLocation());
    }
}
