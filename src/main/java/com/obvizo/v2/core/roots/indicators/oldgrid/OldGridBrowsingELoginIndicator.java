/*
 * Drives the old-grid login cell, whose profile name and picture reflect whether a user is logged
 * in. getViewCell builds an OldGridMenuELoginView, and initCell styles it with the parameters that
 * getUIParameters derives from the browsing mode and the element's location. refreshCell fills in
 * text, image and text colour from the element data and the shared user singletons. When no user
 * picture applies, applyBitmapIcon shows the element's configured icon, tinted with the element
 * colour unless the icon is already coloured.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;

public class OldGridBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<OldGridMenuELoginView, OldGridBrowsingElementLogin, OldGridBaseElementUIParams>
{
    public OldGridBrowsingELoginIndicator(@NonNull OldGridBrowsingElementLogin dataObject)
    {
        // The indicator is bound to the old-grid browsing mode whatever data it receives.
        super(dataObject, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
    }

    @NonNull
    @Override
    public OldGridMenuELoginView getViewCell(Context context, ViewGroup parent)
    {
        return new OldGridMenuELoginView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<OldGridMenuELoginView> viewHolder, OldGridBaseElementUIParams params)
    {
        viewHolder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<OldGridMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams params, int position, int viewType)
    {
        super.refreshCell(viewHolder, adapter, params, position, viewType);

        if (GBApiUserManager.instance().isLoggedIn()){

            // A logged-in user's display name wins when isStringValid accepts it; otherwise the
            // element title stands in, so every path through this method sets the label.
            if (Utils.isStringValid(GBAppUser.instance().getDisplayName())){
                viewHolder.getView().getViewTextProfileName().setText(GBAppUser.instance().getDisplayName());
            }else{
                viewHolder.getView().getViewTextProfileName().setText(getObjectData().getTitle());
            }

            // The picture source depends on the user API. Classic V3 loads the profile URL only
            // when isStringNonNull accepts it and falls back to the icon otherwise. The commerce
            // API always shows the icon, and any other API loads the URL.
            if (GBApiUserHelper.INSTANCE.isClassicV3()) {
                if (Utils.isStringNonNull(GBAppUser.instance().getProfilePictureUrl())) {
                    // The placeholder drawable is given as the default bitmap, with a fade-in
                    // plugin and caching.
                    GBImageLoader.Companion
                            .init()
                            .url(GBAppUser.instance().getProfilePictureUrl())
                            .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                            .addImagePlugin(new FadeDisplayImagePlugin())
                            .useCache()
                            .displayInto(viewHolder.getView().getViewImageProfile())
                            .loadImage();
                } else {
                    applyBitmapIcon(viewHolder.getView().getViewImageProfile());
                }
            } else if (GBApiUserManager.isCommerceAPI()) {
                applyBitmapIcon(viewHolder.getView().getViewImageProfile());
            } else {
                GBImageLoader.Companion
                        .init()
                        .url(GBAppUser.instance().getProfilePictureUrl())
                        .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                        .addImagePlugin(new FadeDisplayImagePlugin())
                        .useCache()
                        .displayInto(viewHolder.getView().getViewImageProfile())
                        .loadImage();
            }

        }else{
            // Logged out, the cell shows the element icon and the element title.
            applyBitmapIcon(viewHolder.getView().getViewImageProfile());
            viewHolder.getView().getViewTextProfileName().setText(getObjectData().getTitle());
        }
        // The colour is applied after every branch, so logged-in and logged-out labels share the
        // element colour.
        viewHolder.getView().getViewTextProfileName().setTextColor(getObjectData().getColor());
    }

    @Override
    public OldGridBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType type)
    {
        return new OldGridBaseElementUIParams().generateParameters(type, getObjectData().getBrowsingElementLocation());
    }

    /**
     * Both paths look up the same settings bitmap by the icon's image URL. A non-coloured icon is
     * recoloured with the element colour by createColoredBitmap, while a coloured one is shown
     * unchanged.
     */
    private void applyBitmapIcon(ImageView iconView){
        iconView.setImageBitmap(getObjectData().getIcon().isColored() ?  DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()) :  UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()), getObjectData().getColor()));
    }
}
