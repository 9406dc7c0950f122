/*
 * Bottom sheet row for the profile element. It shows the signed-in user's avatar and name in place
 * of the element's icon and title. iniUI lets the base fill the row, then refreshUI overwrites it.
 * When logged in, the avatar source depends on the user API: classic V3 loads the profile picture
 * URL only if it is non-empty, the commerce API keeps the element icon, and other APIs load the
 * URL with a placeholder. When logged out, the element's icon and title are restored. In every
 * case the icon view is resized to the action sheet icon dimension.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;

public class GBBottomSheetProfileCell extends GBBottomSheetCell {


    public GBBottomSheetProfileCell(Context context) {
        super(context);
    }

    public GBBottomSheetProfileCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBBottomSheetProfileCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateViews()
    {
        super.inflateViews();
    }

    @Override
    public void iniUI(GBNavbarElement mNavbarElement) {
        super.iniUI(mNavbarElement);
        // Runs after super so the child views and mNavbarElement are already set.
        refreshUI();
    }

    private void refreshUI() {
        // mIconImageView is only null if the base iniUI has not run.
        if (mIconImageView != null)
        {
            int iconSize = getResources().getDimensionPixelSize(R.dimen.actionsheet_button_icon_size);

            if (GBApiUserManager.instance().isLoggedIn()) {

                // A white filter and radius 1 prepare the view for a round avatar. applyBitmapIcon
                // undoes both: it clears the filter, and setItemIcon resets the radius to 0.
                mIconImageView.setColorFilter(0xffffffff);
                mIconImageView.setImageRadius(1);

                if (GBApiUserHelper.INSTANCE.isClassicV3()) {
                    // In classic V3, a missing or empty picture URL shows the element icon instead
                    // of the placeholder.
                    if (Utils.isStringNonNull(GBAppUser.instance().getProfilePictureUrl())) {
                        GBImageLoader.Companion.init()
                                .url(GBAppUser.instance().getProfilePictureUrl())
                                .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                                .addImagePlugin(new FadeDisplayImagePlugin())
                                .useCache()
                                .displayInto(mIconImageView)
                                .loadImage();
                    } else {
                        applyBitmapIcon();
                    }
                } else {
                    // The commerce API never requests a remote picture here.
                    if (GBApiUserManager.isCommerceAPI()) {
                        applyBitmapIcon();
                    } else {
                        // The URL is loaded without being checked first, so the default
                        // placeholder bitmap covers a missing picture.
                        GBImageLoader.Companion.init()
                                .url(GBAppUser.instance().getProfilePictureUrl())
                                .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                                .addImagePlugin(new FadeDisplayImagePlugin())
                                .useCache()
                                .displayInto(mIconImageView)
                                .loadImage();
                    }
                }

                // Valid classic or classic V3 users show their display name; otherwise the
                // commerce customer's first name is used.
                if (GBAppUser.instance().isValidClassicUser() || GBAppUser.instance().isValidClassicUserV3()) {
                    mTitleTextView.setText(GBAppUser.instance().getDisplayName());
                } else {
                    mTitleTextView.setText(GBAppUser.instance().getCustomer().getFirstName());
                }

            }
            else
            {
                applyBitmapIcon();
                mTitleTextView.setText(mNavbarElement.getTitle());
            }

            // The existing layout params are changed in place and set again so the new size takes
            // effect. This runs in both the logged-in and logged-out branches.
            ViewGroup.LayoutParams lp = mIconImageView.getLayoutParams();
            lp.width = iconSize;
            lp.height = iconSize;

            mIconImageView.setLayoutParams(lp);
        }
    }

    /**
     * The white avatar filter is cleared first, so setItemIcon can tint uncolored icons with the
     * element color and leave colored ones unfiltered.
     */
    private void applyBitmapIcon()
    {
        mIconImageView.setColorFilter(null);
        setItemIcon();
    }
}
