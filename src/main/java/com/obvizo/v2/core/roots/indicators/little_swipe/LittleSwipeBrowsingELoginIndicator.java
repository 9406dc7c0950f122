/*
 * Binds a login element to its little-swipe login cell. initCell sets up the view and, for header
 * or footer locations, its background color. refreshCell picks the avatar image from the login
 * state and the kind of user API in use. It then sets the container padding from the menu width
 * and hides the title. The fallback icon comes from applyBitmapIcon, which either shows the
 * element's icon as it is or recolors it with the element's color.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettingsConstants.MenuWidth;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;

public class LittleSwipeBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<LittleSwipeMenuELoginView, LittleSwipeBrowsingElementLogin, LittleSwipeBaseElementUIParams> {

    public LittleSwipeBrowsingELoginIndicator(LittleSwipeBrowsingElementLogin obj) {
        super(obj, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
    }

    /** Creates an ELogin cell and returns it.
     * @param context Context needed to create the cell
     * @param parent Parent container in charge of displaying the created cell
     * @return the created cell
     */
    @Override
    public LittleSwipeMenuELoginView getViewCell(Context context, ViewGroup parent) {
        return new LittleSwipeMenuELoginView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<LittleSwipeMenuELoginView> holder, LittleSwipeBaseElementUIParams uiParams) {
        // Only HEADER and FOOTER get a background color here; other locations keep whatever the
        // view's own initUI sets.
        holder.getView().initUI(uiParams, getObjectData().getBrowsingElementLocation());

        // Set the background color
        switch (getObjectData().getBrowsingElementLocation()) {
            case HEADER:
                holder.getView().setBackgroundColor(uiParams.mHeaderBackgroundcolor);
                break;
            case FOOTER:
                holder.getView().setBackgroundColor(uiParams.mFooterBackgroundcolor);
                break;
        }
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<LittleSwipeMenuELoginView> holder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams uiParams, int position, int scrollY) {
        super.refreshCell(holder, adapter, uiParams, position, scrollY);

        // Avatar
        if (GBApiUserManager.instance().isLoggedIn()) {
            // Logged-in classic V3 users get their profile picture when its URL is non-null, and
            // the icon otherwise. Commerce API users always get the icon. Any other logged-in user
            // gets the profile URL loaded directly. Logged-out users get the icon.
            if (GBApiUserHelper.INSTANCE.isClassicV3()) {
                if (Utils.isStringNonNull(GBAppUser.instance().getProfilePictureUrl())) {
                    // The loader shows the placeholder drawable as its default bitmap, fades the
                    // image in, uses the cache and targets the cell's profile ImageView.
                    GBImageLoader.Companion.init()
                            .url(GBAppUser.instance().getProfilePictureUrl())
                            .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                            .addImagePlugin(new FadeDisplayImagePlugin())
                            .useCache()
                            .displayInto(holder.getView().getViewImageProfile())
                            .loadImage();
                } else {
                    // Display login icon if there is no user avatar
                    applyBitmapIcon(holder.getView().getViewImageProfile());
                }
            } else if (GBApiUserManager.isCommerceAPI()) {
                // User is logged in with the commerce API
                // Display login icon in ELogin
                applyBitmapIcon(holder.getView().getViewImageProfile());
            } else {
                // Display profile picture for non V3 user
                GBImageLoader.Companion.init()
                        .url(GBAppUser.instance().getProfilePictureUrl())
                        .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                        .addImagePlugin(new FadeDisplayImagePlugin())
                        .useCache()
                        .displayInto(holder.getView().getViewImageProfile())
                        .loadImage();
            }
        } else {
            // Display login icon if user is not logged
            applyBitmapIcon(holder.getView().getViewImageProfile());
        }

        // Vertical padding is fixed, while the horizontal padding is replaced by a smaller
        // dimension when the menu width is SMALL.
        int padding = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_login_logo_padding_left_right);
        int margin = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_login_logo_padding_top_bottom);

        if (uiParams.mWidth == MenuWidth.SMALL)
            padding = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_login_logo_padding_left_right_small);

        holder.getView().getViewRootContainer().setPadding(padding, margin, padding, margin);

        // No title
        holder.getView().getViewTextTitle().setVisibility(View.GONE);
    }

    @Override
    public LittleSwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType menuStyle) {
        return new LittleSwipeBaseElementUIParams().generateParameters(menuStyle, getObjectData().getBrowsingElementLocation());
    }

    private void applyBitmapIcon(ImageView imageView) {
        // A colored icon is shown as stored. Otherwise a recolored copy is built with the
        // element's color. In both cases the source bitmap comes from DataManager by the icon's
        // image URL.
        Bitmap bitmap = getObjectData().getIcon().isColored() ? DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()) : UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()), getObjectData().getColor());
        imageView.setImageBitmap(bitmap);
    }
}
