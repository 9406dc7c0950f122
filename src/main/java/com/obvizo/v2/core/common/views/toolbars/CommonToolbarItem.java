/*
 * Shared base for toolbar buttons with a badge. Subclasses inflate their layout, assign
 * mImageButton and mNumBadge, then call setType, which sets the button's accessibility label from
 * the item type. The static helpers tint a named icon with the section's selected or normal
 * toolbar color. The enabled and selected overrides keep the inner button and the favorite label
 * in step with this view's state.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

/**
 * Classe commune des items d'un AbstractToolbar
 */
public abstract class CommonToolbarItem extends FrameLayout {

	/**
	 * Public, and null until a subclass initUI assigns them.
	 */
	public ImageButton mImageButton;
	public NumericBadge mNumBadge;
	
	private ItemType mType;
	
	public enum ItemType{
		SHARE, COMMENT, FONT_PLUS, FONT_MINUS, FAVORITE, PURCHASE, ADD
	}

	public CommonToolbarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommonToolbarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonToolbarItem(Context context) {
		super(context);
	}
	
	/**
	 * Call only after mImageButton is assigned; a null type makes the switch in
	 * initAccessibilityLabel throw NullPointerException.
	 */
	public void setType(ItemType type) {
		mType = type;
		initAccessibilityLabel();
	}
	
	public ItemType getType(){
		return mType;
	}

	public static Bitmap createToolbarIconOn(String iconName, String sectionId) {
		int color = Settings.getGbsettingsSectionDetailToolbarIconsSelectedcolor(sectionId);
		return UiUtils.generateSettingsColoredIconBitmap(iconName, color);
	}

	public static Bitmap createToolbarIconOff(String iconName, String sectionId) {
		int color = Settings.getGbsettingsSectionDetailToolbarIconsNormalcolor(sectionId);
		return UiUtils.generateSettingsColoredIconBitmap(iconName, color);
	}
		
	public void setBadgeNumber(int num) {
		mNumBadge.setNumber(num);
	}
	
	/**
	 * FAVORITE gets no label here; setSelected sets it instead, so a favorite has no label until
	 * its first setSelected call.
	 */
	private void initAccessibilityLabel(){
		switch (mType) {
		case SHARE:
			mImageButton.setContentDescription(Languages.getAccessibilityToolbarShareButton());
			break;
		case COMMENT:
			mImageButton.setContentDescription(Languages.getAccessibilityToolbarCommentButton());
			break;
		case FONT_PLUS:
			mImageButton.setContentDescription(Languages.getAccessibilityToolbarFontPlusButton());
			break;
		case FONT_MINUS:
			mImageButton.setContentDescription(Languages.getAccessibilityToolbarFontMinusButton());
			break;
		case PURCHASE:
			mImageButton.setContentDescription(Languages.getAccessibilityToolbarBuyButton());
			break;
		case ADD:
			mImageButton.setContentDescription(Languages.getAccessibilityToolbarAddEventButton());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The null check covers calls made before initUI has bound the button.
		if (mImageButton != null) mImageButton.setEnabled(enabled);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		//set description for the android favorite case (the favorite case isn't managed in initAccessibilityLabel)
		if(mType == ItemType.FAVORITE){
			// Unselected offers adding to favorites, selected offers removing. mType can only be
			// FAVORITE after setType, so the button is already bound.
			String contentDescription = ( (!selected)
					? Languages.getAccessibilityToolbarAddFavesButton() 
					: Languages.getAccessibilityToolbarRemoveFavesButton() );
			mImageButton.setContentDescription(contentDescription);
		}
		
	}
}
