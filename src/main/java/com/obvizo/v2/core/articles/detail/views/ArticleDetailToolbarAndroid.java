/*
 * Builds the Android-style article-detail toolbar and shows or hides it with fades. initUI must
 * run first because it sets itemsContainer. It styles that container with the section's color,
 * opacity, background image and shape outline, then turns each enabled button index into items
 * registered in the inherited itemsList. Bookmark, share and comment each add one item, while font
 * size adds a minus item and a plus item stacked in one vertical wrapper. toggleToolbar and
 * hideToolbar act on the visibility of that container, not on the toolbar view itself.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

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
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class ArticleDetailToolbarAndroid extends AbstractToolbar {

	private static final int ID = R.layout.article_detail_toolbar_android;
	private static final String TAG = "ArticleDetailToolbarAndroid";
	/**
	 * Found by id in initUI; toggleToolbar and hideToolbar dereference it, so both need initUI to
	 * have run first.
	 */
	private ViewGroup itemsContainer;
	
	public ArticleDetailToolbarAndroid(Context context, AttributeSet attrs,
                                       int defStyle) {
		super(context, attrs, defStyle);
		// Attaching the inflated layout to this view is what lets initUI find the container by id.
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ArticleDetailToolbarAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public ArticleDetailToolbarAndroid(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	public void initUI(Context context, String sectionUid, CommonToolbarListener listener) {
		
		mListener = listener;
		
		itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items_swipe);
		
		// Set background
		int bgColor = UiUtils.addOpacity(Settings.getGbsettingsSectionDetailToolbarBackgroundcolor(sectionUid), Settings.getGbsettingsSectionDetailToolbarOpacity(sectionUid));
		Drawable background = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(sectionUid), bgColor);
        // Unlike the classic toolbar, the drawable goes straight onto the container rather than
        // into a separate image view.
        itemsContainer.setBackground(background);
        // Clipping to the outline makes the provider set below cut both the background and the
        // child items to the section's shape.
        itemsContainer.setClipToOutline(true);

        GBUiUtils uiUtils = GBUiUtils.INSTANCE;
        GBUISettingsHelper gbuiSettingsHelper = GBUISettingsHelper.INSTANCE;
        // The section's shape setting is converted by GBUISettingsHelper and handed to GBUiUtils,
        // which builds the outline provider.
        itemsContainer.setOutlineProvider(uiUtils.createShapeOutlineProvider(getContext(), gbuiSettingsHelper.buildGBUIShape(Settings.getGbsettingsSectionsShape(sectionUid)),
                true,
                true,
                true,
                true));

        // Set items
		List<Integer> buttons = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionUid);
		// No cap here: every enabled index is processed, unlike the four-button classic toolbar.
		for(int i : buttons) {
		    SettingsConstants.ToolbarButtonType type = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionUid, i);
		    switch (type) {
		        case FAVORITE:
		            // Without the bookmark module, a favorite entry produces no item at all.
		            if (Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
		    			ToolbarAndroidItem item = new ToolbarAndroidItem(context);
		    			item.initUI(sectionUid, context, "bookmark_remove", listener, CommonToolbarItem.ItemType.FAVORITE);
		    			itemsList.add(item);
		    			itemsContainer.addView(item);
		            }
		            break;

		        case SHARE:
		    		ToolbarAndroidItem item = new ToolbarAndroidItem(context);
		    		item.initUI(sectionUid, context, "share", listener, CommonToolbarItem.ItemType.SHARE);
		    		itemsList.add(item);
		    		itemsContainer.addView(item);
		    		break;

		        case COMMENT:
		    		ToolbarAndroidItem itemC = new ToolbarAndroidItem(context);
		    		itemC.initUI(sectionUid, context, "comment", listener, CommonToolbarItem.ItemType.COMMENT);
		    		itemsList.add(itemC);
		    		itemsContainer.addView(itemC);
		    		break;

		        case FONTSIZE:
                    // A full-width vertical column, centered horizontally and offset by a top
                    // margin from the dimens, holds the minus item above the plus item; the column
                    // is one child of the container, but both items enter itemsList separately.
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_android_icon_margin_top);
                    layout.setLayoutParams(layoutParams);
					ToolbarAndroidItem item1 = new ToolbarAndroidItem(context);
					item1.initUI(sectionUid, context, "text_decrease", listener, CommonToolbarItem.ItemType.FONT_MINUS);
					itemsList.add(item1);
					layout.addView(item1);
					ToolbarAndroidItem item2 = new ToolbarAndroidItem(context);
					item2.initUI(sectionUid, context, "text_increase", listener, CommonToolbarItem.ItemType.FONT_PLUS);
					itemsList.add(item2);
					layout.addView(item2);
		            itemsContainer.addView(layout);
                    break;

		        // Unknown or unhandled types only log a warning and add nothing.
		        case UNKNOWN:
		            GBLog.w(TAG, "Toolbar button type unknown");
		            break;

	            default:
                    GBLog.w(TAG, "Toolbar button type not managed");
                    break;
		    }
		}
	}

	/**
	 * isShown also requires every ancestor to be visible, so a container under a hidden parent
	 * takes the show branch.
	 */
	public void toggleToolbar(Context ctx) {
        if (itemsContainer.isShown()) {
            hideToolbar(ctx);
        } else {
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
            anim.reset();
            // Any animation still attached is cleared, and the container is made visible before
            // the fade-in starts so the animation is drawn.
            itemsContainer.clearAnimation();
            itemsContainer.setVisibility(VISIBLE);
            itemsContainer.startAnimation(anim);
        }
    }

    /**
     * Does nothing if the container is not shown; otherwise it fades the container out and only
     * then removes it from layout.
     */
    public void hideToolbar(Context ctx) {
        if (itemsContainer.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is applied only when the fade finishes, so the container stays shown
                    // during the fade, and a toggle in that window takes the hide branch again.
                    itemsContainer.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            anim.reset();
            itemsContainer.clearAnimation();
            itemsContainer.startAnimation(anim);
        }
    }
}
