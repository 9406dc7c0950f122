/*
 * Drives the slate login cell, choosing between two layouts and then filling the title and photo
 * from the login state. A cell centred horizontally in the header stacks the photo above the title
 * and hides the title once a user is logged in. Every other cell lays them out in a row with the
 * title always shown. The photo size is picked from three dimension resources by layout and login
 * state. The text and picture come from the shared user singletons, with the element icon as the
 * fallback picture.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;

/**
 * The class is typed on the general GBBaseBrowsingElementLogin, so any login element data can back
 * a slate cell.
 */
public class SlateBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<SlateMenuELoginView, GBBaseBrowsingElementLogin, SlateBaseElementUIParams>
{
    public SlateBrowsingELoginIndicator(@NonNull GBBaseBrowsingElementLogin dataObject)
    {
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    @NonNull
    @Override
    public SlateMenuELoginView getViewCell(Context context, ViewGroup parent)
    {
        return new SlateMenuELoginView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuELoginView> viewHolder, SlateBaseElementUIParams params)
    {
        viewHolder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams params, int position, int viewType)
    {
        super.refreshCell(viewHolder, adapter, params, position, viewType);

        // The photo's layout params are edited in place and set back, so the new square size takes
        // effect.
        View linkIcon = viewHolder.getView().getViewImagePhoto();
        ViewGroup.LayoutParams linkIconLayout = linkIcon.getLayoutParams();

        // Both conditions are needed: a centred cell outside the header, or a header cell with
        // another gravity, uses the row layout.
        if (params.horizontalAlignGravity == Gravity.CENTER_HORIZONTAL && getObjectData().getBrowsingElementLocation() == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER) {

            if (GBApiUserManager.instance().isLoggedIn()){
                viewHolder.getView().getViewTextTitle().setVisibility(View.GONE);
            }else{
                viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
            }

            // Logged in, the centred header photo uses the bigger size; logged out, both layouts
            // share the not-logged smaller size.
            if (GBApiUserManager.instance().isLoggedIn()) {
                linkIconLayout.width = linkIconLayout.height = linkIcon.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_photo_bigger_size);
            }else{
                linkIconLayout.width = linkIconLayout.height = linkIcon.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_not_logged_photo_smaller_size);
            }
            linkIcon.setLayoutParams(linkIconLayout);

            viewHolder.getView().getViewContainer().setOrientation(LinearLayout.VERTICAL);

            // The title's layout params are cast to LinearLayout.LayoutParams, so its parent must
            // be a LinearLayout.
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams)viewHolder.getView().getViewTextTitle().getLayoutParams();
            textParams.topMargin = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_title_margin);
            // Clearing the left margin undoes the row layout's margin in case this recycled view
            // was last shown in that layout.
            textParams.leftMargin = 0;
            viewHolder.getView().getViewTextTitle().setLayoutParams(textParams);

        } else {
            // Visibility is reset here because a recycled view may still carry the hidden title of
            // the centred header layout.
            viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);

            if (GBApiUserManager.instance().isLoggedIn()) {
                linkIconLayout.width = linkIconLayout.height = linkIcon.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_photo_smaller_size);
            }else{
                linkIconLayout.width = linkIconLayout.height = linkIcon.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_not_logged_photo_smaller_size);
            }
            linkIcon.setLayoutParams(linkIconLayout);

            viewHolder.getView().getViewContainer().setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams)viewHolder.getView().getViewTextTitle().getLayoutParams();
            textParams.leftMargin = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_title_margin);
            // The top margin from the stacked layout is cleared for the same reason.
            textParams.topMargin = 0;
            viewHolder.getView().getViewTextTitle().setLayoutParams(textParams);
        }

        if (GBApiUserManager.instance().isLoggedIn()){

            // The display name is used if isStringValid accepts it, and the element title
            // otherwise.
            if (Utils.isStringValid(GBAppUser.instance().getDisplayName())){
                viewHolder.getView().getViewTextTitle().setText(GBAppUser.instance().getDisplayName());
            }else{
                viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
            }

            // Profile picture handling depends on the user API in use
            if (GBApiUserHelper.INSTANCE.isClassicV3()) {
                // Classic V3 loads the profile picture only for a URL that isStringNonNull
                // accepts; otherwise the element icon is shown.
                if (Utils.isStringNonNull(GBAppUser.instance().getProfilePictureUrl())) {
                    GBImageLoader.Companion
                            .init()
                            .url(GBAppUser.instance().getProfilePictureUrl())
                            .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                            .addImagePlugin(new FadeDisplayImagePlugin())
                            .useCache()
                            .displayInto(viewHolder.getView().getViewImagePhoto())
                            .loadImage();
                } else {
                    applyBitmapIcon(viewHolder.getView().getViewImagePhoto());
                }
            } else if (GBApiUserManager.isCommerceAPI()) {
                // The commerce API never loads a profile picture here and always shows the icon.
                applyBitmapIcon(viewHolder.getView().getViewImagePhoto());
            } else {
                // Any other API loads the profile URL, with the placeholder as the default bitmap,
                // a fade-in and caching.
                GBImageLoader.Companion
                        .init()
                        .url(GBAppUser.instance().getProfilePictureUrl())
                        .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                        .addImagePlugin(new FadeDisplayImagePlugin())
                        .useCache()
                        .displayInto(viewHolder.getView().getViewImagePhoto())
                        .loadImage();
            }

        }else{
            // Logged out, the cell shows the element icon and the element title.
            applyBitmapIcon(viewHolder.getView().getViewImagePhoto());
            viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
        }
        // The title colour is set after every path.
        viewHolder.getView().getViewTextTitle().setTextColor(getObjectData().getColor());
    }

    @Override
    public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType type)
    {
        // UI parameters come from the browsing mode and the element's location, the same location
        // that decides the header layout above.
        return new SlateBaseElementUIParams().generateParameters(type, getObjectData().getBrowsingElementLocation());
    }

    /**
     * Coloured icons are shown as loaded from settings; others are tinted with the element colour
     * through createColoredBitmap.
     */
    private void applyBitmapIcon(ImageView iconView){
        iconView.setImageBitmap(getObjectData().getIcon().isColored() ?  DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()) :  UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()), getObjectData().getColor()));
    }
}
