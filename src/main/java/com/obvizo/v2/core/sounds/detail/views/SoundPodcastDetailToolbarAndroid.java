/*
 * Builds a floating detail toolbar for one section. The constructors inflate the
 * article_detail_toolbar_android layout, and initUI styles its item container from the section's
 * settings and fills it with one ToolbarAndroidItem per enabled toolbar slot. The listener and the
 * created items go into mListener and itemsList, which this class gets from AbstractToolbar.
 * toggleToolbar and hideToolbar fade the container in and out through the itemsContainer field, so
 * initUI must run before either of them.
 */
package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.ToolbarAndroidItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType;

public class SoundPodcastDetailToolbarAndroid extends AbstractToolbar {

    private static final String TAG = SoundPodcastDetailToolbarAndroid.class.getSimpleName();
    /**
     * All three constructors inflate this layout into the toolbar itself, so its children exist
     * before initUI is called.
     */
    private static final int ID = R.layout.article_detail_toolbar_android;

    /**
     * Carries the background, the shaped outline, the item views and the fade animations; null
     * until initUI assigns it.
     */
    private ViewGroup itemsContainer;

    public SoundPodcastDetailToolbarAndroid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public SoundPodcastDetailToolbarAndroid(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public SoundPodcastDetailToolbarAndroid(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public void initUI(Context context, String sectionid, CommonToolbarListener listener){
        mListener = listener;

        itemsContainer = (ViewGroup)findViewById(R.id.toolbar_items_swipe);

        // The section's toolbar color gets the configured opacity first. The result and the
        // background image URL are then passed together to DataManager.getDefaultDrawable.
        int backgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(sectionid), Settings.getGbsettingsSectionDetailToolbarOpacity(sectionid));
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(sectionid), backgroundColor);

        // Set the background and the image url
        itemsContainer.setBackground(backgroundDrawable);
        // Clipping to the outline limits the container's drawing to the section shape built from
        // settings instead of its rectangle.
        itemsContainer.setClipToOutline(true);
        itemsContainer.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(),
                GBUISettingsHelper.INSTANCE.buildGBUIShape(Settings.getGbsettingsSectionsShape(sectionid)), true, true, true, true));

        ToolbarButtonType buttonType;
        // Items are created in the order of the enabled indexes, and each is appended to both
        // itemsList and the container, so the two stay in the same order. Each call appends again,
        // so a second call duplicates the buttons.
        for( Integer index : Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionid)) {
            buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionid, index);
            // A null button type would make this enum switch throw NullPointerException. UNKNOWN
            // and any other unlisted type are only logged, so that slot produces no item.
            switch (buttonType) {
                case SHARE: {
                    ToolbarAndroidItem item = new ToolbarAndroidItem(context);
                    item.initUI(sectionid, context, "share", listener, CommonToolbarItem.ItemType.SHARE);
                    itemsList.add(item);
                    itemsContainer.addView(item);
                    break;
                }
                case FAVORITE: {
                    // Without the bookmark module a favorite slot adds nothing, and no warning is
                    // logged.
                    if(Settings.isModulePresent(ModuleType.BOOKMARK)) {
                        ToolbarAndroidItem item = new ToolbarAndroidItem(context);
                        item.initUI(sectionid, context, "bookmark_remove", listener, CommonToolbarItem.ItemType.FAVORITE);
                        itemsList.add(item);
                        itemsContainer.addView(item);
                    }
                    break;
                }
                case COMMENT: {
                    ToolbarAndroidItem item = new ToolbarAndroidItem(context);
                    item.initUI(sectionid, context, "comment", listener, CommonToolbarItem.ItemType.COMMENT);
                    itemsList.add(item);
                    itemsContainer.addView(item);
                    break;
                }
                case PURCHASE: {
                    ToolbarAndroidItem item = new ToolbarAndroidItem(context);
                    item.initUI(sectionid, context, "shopping_cart", listener, CommonToolbarItem.ItemType.PURCHASE);
                    itemsList.add(item);
                    itemsContainer.addView(item);
                    break;
                }
                case UNKNOWN:
                    GBLog.w(TAG, "Toolbar button type unknown");
                    break;
                default:
                    GBLog.w(TAG, "Toolbar button type not managed");
                    break;
            }
        }
    }

    public void toggleToolbar(Context context) {
        // isShown is false when the container or any ancestor is not visible. When a parent hides
        // the toolbar, this call takes the fade-in branch and sets the container VISIBLE.
        if(itemsContainer.isShown()) {
            hideToolbar(context);
        } else {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);

            fadeInAnimation.reset();
            // Drops any animation still attached to the container so that the freshly reset
            // fade-in starts from its first frame.
            itemsContainer.clearAnimation();
            // Visibility is set before the animation starts, because a GONE view does not draw and
            // the fade-in would not be seen.
            itemsContainer.setVisibility(VISIBLE);
            itemsContainer.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Does nothing if the container is not shown. During the fade-out the container stays VISIBLE,
     * so isShown is still true and a repeated call restarts the fade-out from the beginning.
     */
    public void hideToolbar(Context context) {
        if(itemsContainer.isShown()) {
            final Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);

            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationRepeat(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Setting GONE only when the fade ends removes the container from layout and
                    // makes isShown false, which lets the next toggleToolbar take the fade-in
                    // branch.
                    itemsContainer.setVisibility(GONE);
                }
            });
            fadeOutAnimation.reset();
            itemsContainer.clearAnimation();
            itemsContainer.startAnimation(fadeOutAnimation);
        };
    }
}
