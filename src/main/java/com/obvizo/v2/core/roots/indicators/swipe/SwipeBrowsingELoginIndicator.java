/*
 * Fills a swipe-menu login cell, choosing padding, alignment, icon size and text position from the
 * element's location and from whether a user is logged in. getViewCell creates the view and
 * initCell passes the UI params to it once. refreshCell redoes the whole layout on each rebind of
 * the holder. It reads the shared user singletons for login state, display name and picture URL.
 * It then either loads a remote profile picture or draws the element's settings icon through
 * applyBitmapIcon.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;

public class SwipeBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuELoginView, SwipeBrowsingElementLogin, SwipeBaseElementUIParams>
{
    public SwipeBrowsingELoginIndicator(SwipeBrowsingElementLogin pObjectData)
    {
        super(pObjectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);

    }

    @Override
    public SwipeMenuELoginView getViewCell(Context pContext, ViewGroup pParent)
    {
        return new SwipeMenuELoginView(pContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuELoginView> pViewHolder, SwipeBaseElementUIParams pParams)
    {
        pViewHolder.getView().initUI(pParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuELoginView> pViewHolder, GBBaseRecyclerAdapter pAdapter, SwipeBaseElementUIParams pCustomDatas, int position, int pNumberSections)
    {
        // Base class handling runs first, and everything below sets view state afresh so a rebound
        // holder reflects the current element and login state.
        super.refreshCell(pViewHolder, pAdapter, pCustomDatas, position, pNumberSections);

        //Layout params
        int hMarginLeft = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_top_bottom_padding);
        int hMarginTop = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_top_bottom_padding);
        int hMarginBottom = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_top_bottom_padding);
        int hMarginRight = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_top_bottom_padding);
        // All four paddings start from the same dimension and alignment defaults to centered.
        // These defaults stand for any location other than HEADER or FOOTER, such as BODY, where
        // the switch changes nothing and no background color is set.
        int hAlignment = Gravity.CENTER_HORIZONTAL;

        // The default icon size is the logged-in size, and only HEADER and FOOTER pick a size by
        // login state.
        int hImageSize = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_logged_icon_size);

        switch (this.getObjectData().getBrowsingElementLocation())
        {
            case HEADER:
            {
                hMarginLeft = pCustomDatas.mHeaderMarginLeft;
                pViewHolder.getView().setBackgroundColor(pCustomDatas.mHeaderBackgroundcolor);
                hAlignment = pCustomDatas.mHeaderHorizontalAlignGravity;

                // HEADER replaces top, bottom and right padding with its own header dimension,
                // while FOOTER keeps the shared default for those three sides.
                hMarginTop = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_header_login_top_bottom_padding);
                hMarginBottom = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_header_login_top_bottom_padding);
                hMarginRight = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_header_login_top_bottom_padding);

                // Login state is read at bind time, so a login change resizes the icon only on the
                // next refreshCell.
                if(GBApiUserManager.instance().isLoggedIn())
	            {
                    hImageSize = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_logged_icon_size);
		        }
                else
	            {
                    hImageSize = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_notlogged_icon_size);
		        }
                break;
            }
            case FOOTER:
            {
                // FOOTER takes left margin, background and alignment from the footer fields of the
                // UI params and uses footer-specific icon sizes.
                hMarginLeft = pCustomDatas.mFooterMarginLeft;
                pViewHolder.getView().setBackgroundColor(pCustomDatas.mFooterBackgroundcolor);
                hAlignment = pCustomDatas.mFooterHorizontalAlignGravity;

	            if(GBApiUserManager.instance().isLoggedIn())
	            {
                    hImageSize = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_footer_logged_icon_size);
		        }
                else
	            {
                    hImageSize = pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_footer_notlogged_icon_size);
		        }
                break;
            }
        }
        //Manual left margin only when left-aligned
        if(hAlignment != Gravity.LEFT)
            hMarginLeft = hMarginRight;

        // Unless the cell is left-aligned, the custom left margin is dropped and mirrored from the
        // right one. For example, a centered header with mHeaderMarginLeft 40 and a header padding
        // of 16 ends up with 16 on both sides.
        pViewHolder.getView().setPadding(hMarginLeft,
                hMarginTop,
                hMarginRight,
                hMarginBottom);

        //Text location
        if(hAlignment == Gravity.CENTER_HORIZONTAL && this.getObjectData().getBrowsingElementLocation() == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER)//If centered, text under image
        {
            // Only a centered HEADER cell puts the name below the image. A centered FOOTER, or any
            // other alignment, uses the right-hand text view.
            pViewHolder.getView().getViewTextProfileNameBottom().setVisibility(View.VISIBLE);
            pViewHolder.getView().getViewTextProfileNameRight().setVisibility(View.GONE);
            // This selects the text view that later steps write size, text and color into, so it
            // has to run before them.
            pViewHolder.getView().setViewTextProfileNameDisplayed(pViewHolder.getView().getViewTextProfileNameBottom());
            pViewHolder.getView().getViewTextProfileNameDisplayed().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        else//Text on right
        {
            pViewHolder.getView().getViewTextProfileNameBottom().setVisibility(View.GONE);
            pViewHolder.getView().getViewTextProfileNameRight().setVisibility(View.VISIBLE);
            pViewHolder.getView().setViewTextProfileNameDisplayed(pViewHolder.getView().getViewTextProfileNameRight());
            pViewHolder.getView().getViewTextProfileNameDisplayed().setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }

        // The root container combines the horizontal alignment with vertical centering.
        pViewHolder.getView().getViewRootContainer().setGravity(hAlignment | Gravity.CENTER_VERTICAL);

        // Radius starts at 0 on every bind because the logged-in path raises it to 1, and
        // applyBitmapIcon may set it again afterwards.
        pViewHolder.getView().getViewImageProfile().setImageRadius(0);
        //User icon / picture
        ViewGroup.LayoutParams lParams = pViewHolder.getView().getViewImageProfile().getLayoutParams();
        //Login OK
        if(GBApiUserManager.instance().isLoggedIn())
        {
            // Both branches make the image square at hImageSize and write the params back so the
            // new size is applied.
            lParams.height = hImageSize;
            lParams.width = hImageSize;
            pViewHolder.getView().getViewImageProfile().setLayoutParams(lParams);
            // Logged-in text uses the logged text size. The name is the user's display name when
            // Utils.isStringValid accepts it, otherwise the element title.
            pViewHolder.getView().getViewTextProfileNameDisplayed().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_logged_text_size));
            //Text
            if(Utils.isStringValid(GBAppUser.instance().getDisplayName()))
                pViewHolder.getView().getViewTextProfileNameDisplayed().setText(GBAppUser.instance().getDisplayName());
            else
                pViewHolder.getView().getViewTextProfileNameDisplayed().setText(this.getObjectData().getTitle());
            pViewHolder.getView().getViewImageProfile().setImageRadius(1);
            //Image
            if(GBApiUserHelper.INSTANCE.isClassicV3())
            {
                // For the classic V3 user API, a non-null profile URL is loaded and a null one
                // falls back to the settings icon. Commerce users always get the icon, and any
                // other API loads the profile URL directly. Remote loads show the placeholder
                // bitmap first, fade in and use the image cache.
                if(Utils.isStringNonNull(GBAppUser.instance().getProfilePictureUrl()))
                    GBImageLoader.Companion.init().url(GBAppUser.instance().getProfilePictureUrl())
                        .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                        .addImagePlugin(new FadeDisplayImagePlugin())
                        .useCache()
                        .displayInto(pViewHolder.getView().getViewImageProfile())
                        .loadImage();
                else
                    this.applyBitmapIcon(pViewHolder.getView().getViewImageProfile());
            }
            else if(GBApiUserManager.isCommerceAPI())//Display icon for commerce user
                    this.applyBitmapIcon(pViewHolder.getView().getViewImageProfile());
            else
                GBImageLoader.Companion.init().url(GBAppUser.instance().getProfilePictureUrl())
                        .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                        .addImagePlugin(new FadeDisplayImagePlugin())
                        .useCache()
                        .displayInto(pViewHolder.getView().getViewImageProfile())
                        .loadImage();
        }
        else
        {
            // Logged-out cells always show the settings icon and the element title at the
            // not-logged text size.
            lParams.height = hImageSize;
            lParams.width = hImageSize;
            pViewHolder.getView().getViewImageProfile().setLayoutParams(lParams);
            pViewHolder.getView().getViewTextProfileNameDisplayed().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    pViewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_notlogged_text_size));
            //Icon
            this.applyBitmapIcon(pViewHolder.getView().getViewImageProfile());
            //Text
            pViewHolder.getView().getViewTextProfileNameDisplayed().setText(this.getObjectData().getTitle());
        }

        //Text color
        pViewHolder.getView().getViewTextProfileNameDisplayed().setTextColor(this.getObjectData().getColor());
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType pBrowsingMode)
    {
        // Params are generated anew on each call from the mode and this element's location, so
        // header, footer and body elements get their own values.
        return new SwipeBaseElementUIParams().generateParameters(pBrowsingMode, this.getObjectData().getBrowsingElementLocation());
    }

    /**
     * Looks up the icon bitmap in the settings images by its URL. An icon not marked as colored is
     * tinted with the element color and given radius 0, while a colored icon keeps its pixels with
     * radius 1. Because it runs after refreshCell sets the radius, its value wins.
     */
    private void applyBitmapIcon(RoundedImageView pDest)
    {
        Bitmap myBit = DataManager.instance().getSettingsBitmap(this.getObjectData().getIcon().getImageUrl());
        if(!this.getObjectData().getIcon().isColored())
        {
            myBit = UiUtils.createColoredBitmap(myBit, this.getObjectData().getColor());
	        pDest.setImageRadius(0);
        }
        else
	        pDest.setImageRadius(1);
        pDest.setImageBitmap(myBit);
    }
}
