/*
 * Builds the row of action buttons for a photo detail toolbar from per-section settings. Each
 * constructor inflates the same layout into this view, and initUI must run afterwards, because it
 * looks up the items container inside that layout. initUI first filters the section's enabled
 * button indexes down to comment, share and favorite types. It then creates one UpToolbarItem per
 * remaining button, wiring in the icon name, action type and listener, and adds it both to the
 * inherited itemsList and to the visible container.
 */
package com.obvizo.v2.core.photos.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem.ItemType;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ToolbarButtonType;

import java.util.List;

public class PhotoDetailToolbarUp extends AbstractToolbar {

    /************************************ ATTRIBUTES **********************************************/

    private ViewGroup itemsContainer;

    /**
     * Layout resource inflated by all three constructors; it has to contain the toolbar_items
     * container that initUI looks up.
     */
    private static final int ID = R.layout.article_detail_toolbar_up;

    /************************************ LIFECYCLE ***********************************************/

    public PhotoDetailToolbarUp(Context context) {
        super(context);
        // attachToRoot is true, so the inflated children become children of this toolbar rather
        // than a detached tree.
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public PhotoDetailToolbarUp(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    public PhotoDetailToolbarUp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, this, true);
    }

    /************************************ INITIALIZATION METHODS **********************************/

    @Override
    public void initUI(final Context context, final String sectionId, final CommonToolbarListener mListener) {

        // The listener is kept in the inherited field and is also handed to every item created
        // below, so taps on items reach the same callback.
        this.mListener = mListener;
        itemsContainer = findViewById(R.id.toolbar_items);
        // Indexes point into the section's toolbar button configuration; the same index is passed
        // back to look up each button's type.
        List<Integer> buttonsEnabledIndexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
        UpToolbarItem toolbarItem;
        String itemIcon;
        ItemType itemAction;

        // Check available buttons
        for (int i = buttonsEnabledIndexes.size() - 1; i >= 0; i--) {

            ToolbarButtonType buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, buttonsEnabledIndexes.get(i));

            switch (buttonType) {
                case COMMENT:
                case SHARE:
                case FAVORITE:
                    break;
                default:
                    // i is a primitive int, so this calls remove(int) and deletes by position, not
                    // the Integer value equal to i.
                    buttonsEnabledIndexes.remove(i);
                    break;
            }
        }

        for (int i = 0; i < buttonsEnabledIndexes.size(); i++) {

            ToolbarButtonType buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, (buttonsEnabledIndexes.get(i)));

            switch (buttonType) {
                case SHARE:
                    itemIcon = "share";
                    itemAction = ItemType.SHARE;
                    break;
                case FAVORITE:
                    // A favorite button is kept only when the bookmark module is present;
                    // otherwise continue skips it without creating or adding any item.
                    if(Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
                        itemIcon = "bookmark_remove";
                        itemAction = ItemType.FAVORITE;
                    }else{
                        continue;
                    }
                    break;
                case COMMENT:
                    itemIcon = "comment";
                    itemAction = ItemType.COMMENT;
                    break;
                default:
                    itemIcon = "";
                    itemAction = null;
                    break;
            }

            // Items are added in the filtered index order, so their order in the container follows
            // the configured order.
            toolbarItem = new UpToolbarItem(context);
            toolbarItem.initUI(sectionId, itemIcon, mListener, itemAction);
            itemsList.add(toolbarItem);
            itemsContainer.addView(toolbarItem);
        }

    }

}
