/*
 * Builds a section's detail toolbar over a background image. The constructors inflate the
 * article_detail_toolbar_swipe layout, and initUI paints the background and fills the item
 * container with one ToolbarSwipeItem per enabled toolbar slot from the section settings. Items
 * are appended to the inherited itemsList in the same order they are added to the container, and
 * the listener is kept in mListener. The container is only held in a local variable, so this class
 * offers no way to show or hide it after setup.
 */
package com.obvizo.v2.core.sounds.detail.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem.ItemType;
import com.obvizo.v2.core.common.views.toolbars.ToolbarSwipeItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType;

public class SoundPodcastDetailToolbarSwipe extends AbstractToolbar {

    private static final String TAG = SoundPodcastDetailToolbarSwipe.class.getSimpleName();
    private static final int ID = R.layout.article_detail_toolbar_swipe;

    public SoundPodcastDetailToolbarSwipe(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public SoundPodcastDetailToolbarSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public SoundPodcastDetailToolbarSwipe(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    /**
     * Every call appends new items to both the container and itemsList, so calling it twice
     * duplicates the buttons.
     */
    public void initUI(Context context, String sectionid, CommonToolbarListener listener){

        mListener = listener;

        // The view gets a white base. The configured color and image go into the separate
        // background ImageView, with no opacity applied to that color.
        setBackgroundColor(Color.WHITE);

        ImageView backgroundImageView = (ImageView)findViewById(R.id.toolbar_background_swipe);
        ViewGroup itemsContainer = (ViewGroup)findViewById(R.id.toolbar_items_swipe);

        int backgroundColor = Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(sectionid);
        String backgroundImageUrl = Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(sectionid);

        backgroundImageView.setImageDrawable(DataManager.getDefaultDrawable(backgroundImageUrl, backgroundColor));

        ToolbarButtonType buttonType;
        // Each enabled index is resolved to a button type for this section. A null type would make
        // the switch throw NullPointerException.
        for( Integer index : Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionid)) {
            buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionid, index);
            switch (buttonType) {
                case SHARE: {
                    ToolbarSwipeItem item = new ToolbarSwipeItem(context);
                    item.initUI(sectionid, context, "share", listener, ItemType.SHARE);
                    itemsList.add(item);
                    itemsContainer.addView(item);
                    break;
                }
                case FAVORITE: {
                    // Favorite slots are dropped without a warning when the bookmark module is
                    // absent.
                    if(Settings.isModulePresent(ModuleType.BOOKMARK)) {
                        ToolbarSwipeItem item = new ToolbarSwipeItem(context);
                        item.initUI(sectionid, context, "bookmark_remove", listener, ItemType.FAVORITE);
                        itemsList.add(item);
                        itemsContainer.addView(item);
                    }
                    break;
                }
                case COMMENT: {
                    ToolbarSwipeItem item = new ToolbarSwipeItem(context);
                    item.initUI(sectionid, context, "comment", listener, ItemType.COMMENT);
                    itemsList.add(item);
                    itemsContainer.addView(item);
                    break;
                }
                case PURCHASE: {
                    ToolbarSwipeItem item = new ToolbarSwipeItem(context);
                    item.initUI(sectionid, context, "shopping_cart", listener, ItemType.PURCHASE);
                    itemsList.add(item);
                    itemsContainer.addView(item);
                    break;
                }
                // Unknown and unhandled types only log a warning, so a bad setting yields fewer
                // buttons instead of stopping setup.
                case UNKNOWN:
                    GBLog.w(TAG, "Toolbar button type unknown");
                    break;
                default:
                    GBLog.w(TAG, "Toolbar button type not managed");
                    break;
            }
        }
    }
}
