/*
 * Horizontal overlay toolbar of round buttons. initUI sets a semi-transparent black background and
 * reads the section's enabled detail-toolbar button indexes. It drops every entry that is not a
 * favorite, comment or share button, then creates one PhotoInstagramToolbarItem per remaining
 * entry, adding it both as a child view and to itemsList. setFavoriteSelected, setCommentsNumber
 * and refreshListener walk itemsList, so they only affect items made by initUI and must be called
 * after it. The show and hide methods fade the background and zoom each item in.
 */
package com.obvizo.v2.core.photos.list.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class PhotoListInstagramToolbar extends LinearLayout {
	protected ColorDrawable mBackgroundColorDrawable;
	/**
	 * Holds the same items that are added as children. Each initUI call appends to both this list
	 * and the children without clearing either.
	 */
	protected List<PhotoInstagramToolbarItem> itemsList = new ArrayList<PhotoInstagramToolbarItem>();
	
	public PhotoListInstagramToolbar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PhotoListInstagramToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoListInstagramToolbar(Context context) {
		super(context);
	}

	/**
	 * Prepare the UI for a given toolbar
	 * 
	 * @param sectionId
	 *            The id of the section we need to apply params to the toolbar
	 */
	public void initUI(String sectionId) {
		//Create background drawable for alpha animation
		mBackgroundColorDrawable =  new ColorDrawable(Color.parseColor("#77000000"));
		// The drawable is kept in a field so that startShowToolbarAnimation can animate its alpha.
		this.setBackground(mBackgroundColorDrawable);
			
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.HORIZONTAL);

		// Only share , bookmark, comments buttons accepted.
		// Take the list of buttons IDs enabled and accepted
		List<Integer> buttonList = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);

		// The loop runs backwards so that remove(i) does not shift the entries still to be
		// checked. For example, with [a,b,c] where b and c are rejected, it removes index 2 and
		// then index 1.
		for (int i = buttonList.size() - 1; i >= 0; i--) {
			 SettingsConstants.ToolbarButtonType buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId,
					buttonList.get(i));

			switch (buttonType) {
			case FAVORITE:
				break;
			case COMMENT:
				break;
			case SHARE:
				break;
			default:
				// remove(int) removes by position, not by Integer value, which matters because the
				// list holds Integer indexes.
				buttonList.remove(i);
				break;
			}
		}

		// Create each button
		for (int i = 0; i < buttonList.size(); i++) {
			 SettingsConstants.ToolbarButtonType buttonType = Settings.getGbsettingsSectionDetailToolbarButtonType(sectionId, buttonList.get(i));
			// Create the button according to its id, load the right icons

			String iconName = "";
			String selectedIconName = "";
			CommonToolbarItem.ItemType itemType = null;
			switch (buttonType) {
			case FAVORITE:
			    // Without the bookmark module, the favorite button is skipped entirely and no item
			    // is created for it.
			    if(!Settings.isModulePresent(SettingsConstants.ModuleType.BOOKMARK)) {
			        continue;
			    }
			    itemType = CommonToolbarItem.ItemType.FAVORITE;
				iconName = "bookmark_add";
				selectedIconName = "bookmark_remove";
				break;
			case COMMENT:
				itemType = CommonToolbarItem.ItemType.COMMENT;
				iconName = "comment";
				selectedIconName = "comment";
				break;
			case SHARE:
				itemType = CommonToolbarItem.ItemType.SHARE;
				iconName = "share";
				selectedIconName = "share";
				break;
			default:
				break;
			}
			// A value of 0 counts as unset and becomes white. Because 0 is also fully transparent
			// black, that color cannot be chosen.
			int shapeBackgroundColor = Settings.getGbsettingsSectionDetailToolbarIconsNormalbackgroundcolor(sectionId);
			if (shapeBackgroundColor == 0)
				shapeBackgroundColor = Color.WHITE;
			
			PhotoInstagramToolbarItem button = new PhotoInstagramToolbarItem(getContext());
			// The same color is passed as both the normal and the selected background, so a
			// favorite's circle keeps its color and only its icon changes when selected.
			button.initUI(sectionId, iconName, selectedIconName, itemType,shapeBackgroundColor,shapeBackgroundColor );
			itemsList.add(button);
			this.addView(button);

		}
	}

	/**
	 * Set the selected state of the bookmark button
	 */
	public void setFavoriteSelected(boolean fav) {
		// Stops at the first favorite item found, so only one favorite is ever updated.
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.FAVORITE) {
				item.setSelected(fav);
				return;
			}
		}
	}

	/**
	 * Unlike setFavoriteSelected, this updates every comment item.
	 */
	public void setCommentsNumber(int num) {
		for (CommonToolbarItem item : itemsList) {
			if (item.getType() == CommonToolbarItem.ItemType.COMMENT) {
				item.setBadgeNumber(num);
			}
		}
	}

	public void refreshListener(AbstractToolbar.CommonToolbarListener listener) {
		// The final copy lets the anonymous listener capture it. Each click passes the toolbar
		// item to the listener, not the clicked button view.
		final AbstractToolbar.CommonToolbarListener l = listener;

		// For each item, set the listener
		for (final PhotoInstagramToolbarItem item : itemsList) {

			item.getClickedReceiverView().setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							l.notifyToolbarButtonClicked(item);

						}
					});
		}

	}

	/**
	 * Starts show animation of the toolbar. This animates setVisibility(VISIBLE)
	 */
	public void startShowToolbarAnimation(boolean animate){
		
		// The toolbar is made visible before animating, so without animation it simply appears.
		this.setVisibility(View.VISIBLE);
		
		if(animate){
			
			//Alpha background animation
			ObjectAnimator fadeIn = ObjectAnimator.ofInt(mBackgroundColorDrawable, "alpha", 0, 255);  
			// Only the background drawable fades from 0 to 255 alpha over 300 ms; the child
			// buttons are animated separately below.
			fadeIn.setDuration(300);  
			fadeIn.start();

			//Icon zoom animation
			for(int i = 0; i < this.getChildCount(); i++)
			{
		                AnimationSet mShowItemAnim = new AnimationSet(true);
		                mShowItemAnim.setDuration(300);
		                // Item starts are staggered by 150 ms each, so the third child starts 300
		                // ms after the first.
		                mShowItemAnim.setStartOffset(i * 150);
		                mShowItemAnim.setInterpolator(new DecelerateInterpolator(1.0f));
		                
		                AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);  
		                mShowItemAnim.addAnimation(fadeInAnimation);
		                
		                
		                // The two scales combine, so an item grows from 0 and ends at 1.1 × 0.91 ≈
		                // 1.001, which looks like a small overshoot settling at normal size.
		                ScaleAnimation scaleUp = new ScaleAnimation(0, 1.1f, 0, 1.1f,  
		                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		                scaleUp.setDuration(200);
		                
		                ScaleAnimation  scaleDown = new ScaleAnimation(1.1f, 0.91f, 1.1f, 0.91f,  
			                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
		                scaleDown.setDuration(100);
		                scaleDown.setStartOffset(200);
		                mShowItemAnim.addAnimation(scaleUp);
		                mShowItemAnim.addAnimation(scaleDown);
		                
		                this.getChildAt(i).setAnimation(mShowItemAnim);
		                mShowItemAnim.start();

		        }
			
				
		}
		
		
	}
	
	/**
	 * Starts hide animation of the toolbar. This animates setVisibility(INVISIBLE)
	 */
	public void startHideToolbarAnimation(boolean animate){
		// The fade is started and visibility is set to INVISIBLE right away. The attached
		// animation keeps the view drawn while it runs. When animate is false, the toolbar
		// disappears at once.
		if (animate) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);

			alphaAnimation.setDuration(300);
			this.setAnimation(alphaAnimation);
			alphaAnimation.start();
		}

		this.setVisibility(View.INVISIBLE);

	}
	
}
