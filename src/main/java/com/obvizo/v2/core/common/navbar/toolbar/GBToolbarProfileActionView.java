/*
 * Toolbar profile button that swaps its icon for the user's avatar according to user LiveData.
 * After base binding, refreshUI subscribes once. In classic V3, every avatar change calls
 * setAvatar. Otherwise, a LOGGEDIN event calls setAvatar and any other event restores the element
 * icon. setAvatar and applyBitmapIcon each set their own filter and container padding, so each
 * replaces the other's look.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.commerce.models.GBMedia;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

public class GBToolbarProfileActionView extends GBToolbarActionView {


    public GBToolbarProfileActionView(Context context) {
        super(context);
    }

    public GBToolbarProfileActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBToolbarProfileActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateUI() {
        super.inflateUI();
    }

    @Override
    public void initElementView(String parentSectionId, GBNavbarElement elt) {
        super.initElementView(parentSectionId, elt);
        // Runs after super so mElement is set before applyBitmapIcon can call setElementIcon.
        refreshUI();
    }

    /**
     * Nothing is drawn here directly. The base icon stays until the observed LiveData delivers a
     * value, which happens for a value already set once the owner is active.
     */
    private void refreshUI() {
        if (mImageView != null) {
            if (GBApiUserHelper.INSTANCE.isClassicV3()) {
                GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getUserAvatarLiveData().observe((LifecycleOwner)getContext(), new Observer<GBMedia>() {
                    @Override
                    public void onChanged(GBMedia media) {
                        setAvatar();
                    }
                });
            } else {
                // With no user event LiveData, no observer is added and the base icon stays even
                // for a signed-in user.
                if (GBApiUserManager.instance().getUserEventLiveData() != null) {
                    GBApiUserManager.instance().getUserEventLiveData().observe((LifecycleOwner)getContext(), new Observer<GBApiUserHelper.UserEventType>() {
                        @Override
                        public void onChanged(GBApiUserHelper.UserEventType userEventType) {
                            if (userEventType == GBApiUserHelper.UserEventType.LOGGEDIN) {
                                setAvatar();
                            } else {
                                // Every event other than LOGGEDIN, including a null value,
                                // restores the element icon.
                                applyBitmapIcon();
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * White filter, radius 1 and the small margin padding frame the avatar inside its container.
     * applyBitmapIcon later swaps in the common icon padding.
     */
    private void setAvatar() {
        mImageView.setColorFilter(0xffffffff);
        mImageView.setImageRadius(1);

        int padding = getResources().getDimensionPixelOffset(R.dimen.navbar_small_margin);
        mIconContainer.setPadding(padding,padding,padding,padding);

        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            if (Utils.isStringNonNull(GBAppUser.instance().getProfilePictureUrl())) {
                // Unlike the other loading branch, this one calls noResize.
                GBImageLoader.Companion.init()
                        .url(GBAppUser.instance().getProfilePictureUrl())
                        .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                        .addImagePlugin(new FadeDisplayImagePlugin())
                        .useCache()
                        .noResize()
                        .displayInto(mImageView)
                        .loadImage();
            } else {
                applyBitmapIcon();
            }
        } else {
            // The commerce API keeps the element icon, so the avatar padding is replaced again.
            if (GBApiUserManager.isCommerceAPI()) {
                applyBitmapIcon();
            } else {
                GBImageLoader.Companion.init()
                        .url(GBAppUser.instance().getProfilePictureUrl())
                        .defaultBitmap(DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder))
                        .addImagePlugin(new FadeDisplayImagePlugin())
                        .useCache()
                        .displayInto(mImageView)
                        .loadImage();
            }
        }
    }

    /**
     * Clearing the filter first lets setElementIcon apply its own tint; with no icon it sets the
     * filter to the element's icon color.
     */
    private void applyBitmapIcon()
    {
        mImageView.setColorFilter(null);
        setElementIcon();
        int padding = getResources().getDimensionPixelOffset(R.dimen.navbar_common_button_icon_padding);
        mIconContainer.setPadding(padding,padding,padding,padding);
    }
}
