/*
 * Builds one round toolbar button with an optional numeric badge. Each constructor inflates the
 * item layout into this view. initUI then tints icon bitmaps with the section's icon colors and
 * builds state-list drawables, so the oval background and the icon change when the button is
 * pressed, selected or disabled. The toolbar calls initUI first, and then uses
 * getClickedReceiverView to attach click handling and setBadgeNumber to update the badge. Both of
 * those depend on views that initUI looks up, so they only work after it has run.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obvizo.gbuikit.styles.GBUIColor;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.data.Settings;

/**
 * Photo Instagram Toolbar item view
 */
public class PhotoInstagramToolbarItem extends CommonToolbarItem {
	
	/** The layout id to use in this class */
	private final static int ID = R.layout.photo_instagram_toolbar_item;
	/**
	 * Inflating with attachToRoot true puts the layout's children directly under this view, so
	 * findViewById in initUI can reach them.
	 */
	public PhotoInstagramToolbarItem(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID,this, true);
	}
	public PhotoInstagramToolbarItem(Context context,AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID,this, true);
	}
	public PhotoInstagramToolbarItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID,this, true);
	}
	/**
	 * Creates the ui for this view
	 * @param sectionId : The correct sectionId from the appdata
	 */
	public void initUI(String sectionId, String iconName, String selectediconName, ItemType buttonType, int  normalBkColor, int selectedBkColor) {

		// Data
		mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
		// The badge is set up as a BADGE type with white as its color argument. setBadgeNumber
		// depends on this lookup having happened.
		mNumBadge = (NumericBadge) findViewById(R.id.badge);
		mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, (Color.WHITE));	
	
	
		Resources res = getResources();;
		
		//	Sizes
		final int itemSize = res.getDimensionPixelOffset(R.dimen.photo_cell_instagram_toolbaritem_height);

		// This margin goes on both the left and the right of the button, so two neighbouring items
		// are separated by twice this value.
		final int margin = res.getDimensionPixelOffset(R.dimen.photo_cell_instagram_toolbaritem_half_margin);
		final int padding = res.getDimensionPixelOffset(R.dimen.photo_cell_instagram_toolbaritem_icon_padding);
		
		//Colors
		final GBUIColor mNormalIconTint = new GBUIColor(Settings.getGbsettingsSectionsActioniconcolor(sectionId));
		// The normal tint colors only the normal icon, and the selected tint colors only the
		// selected icon.
		final GBUIColor mSelectedIconTint = new GBUIColor(Settings.getGbsettingsSectionsActioniconselectedcolor(sectionId));
		
		// Generate Icons
		final Bitmap icon = UiUtils.generateSettingsColoredIconBitmap(iconName, mNormalIconTint.toInt());
		final Bitmap selectIcon = UiUtils.generateSettingsColoredIconBitmap(selectediconName, mSelectedIconTint.toInt());
		
		// bitmapDraw holds the selected icon and bitmapDrawNormal holds the normal one; the
		// disabled icon is also derived from the normal bitmap.
		BitmapDrawable bitmapDraw = new BitmapDrawable(getResources(), selectIcon);
		BitmapDrawable bitmapDrawNormal = new BitmapDrawable(getResources(), icon);

		// Generate background
		//normal
		ShapeDrawable bkNormal = new ShapeDrawable(new OvalShape());
		// Setting both the intrinsic size and the bounds to itemSize makes the oval draw as a
		// circle that fills the square button.
		bkNormal.setIntrinsicHeight(itemSize);
		bkNormal.setIntrinsicWidth(itemSize);
		bkNormal.setBounds(new Rect(0, 0, itemSize, itemSize));
		bkNormal.getPaint().setColor(normalBkColor);
		
		
		//select
		ShapeDrawable bkSelected = new ShapeDrawable(new OvalShape());
		bkSelected.setIntrinsicHeight(itemSize);
		bkSelected.setIntrinsicWidth(itemSize);
		bkSelected.setBounds(new Rect(0, 0, itemSize, itemSize));
		bkSelected.getPaint().setColor(selectedBkColor);
		//pressed
		ShapeDrawable bkPressed = new ShapeDrawable(new OvalShape());
		bkPressed.setIntrinsicHeight(itemSize);
		bkPressed.setIntrinsicWidth(itemSize);
		bkPressed.setBounds(new Rect(0, 0, itemSize, itemSize));
		// The pressed circle is a darkened version of normalBkColor, so it follows the normal
		// color rather than the selected one.
		bkPressed.getPaint().setColor(UiUtils.getDarkenColor(normalBkColor));
		
		//Background
		StateListDrawable shapeStates = new StateListDrawable();
		// StateListDrawable uses the first entry whose states match. The disabled and pressed
		// entries are added first, so they take priority over the selected and default entries
		// added below. A disabled button shows selectedBkColor.
		shapeStates.addState(new int[]{-android.R.attr.state_enabled}, bkSelected);
		shapeStates.addState(new int[]{android.R.attr.state_pressed}, bkPressed);
		
		// Stores the type on the item; the toolbar later finds favorite and comment items by
		// comparing getType() results.
		setType(buttonType);
		
		
		//Set different state (like disabled for comments)
		switch (buttonType)
		{
	
		// For favorites the colors are swapped: a selected button shows normalBkColor and an
		// unselected one shows selectedBkColor. The toolbar passes the same color for both, so in
		// that case the two look the same.
		case FAVORITE:
			shapeStates.addState(new int[]{android.R.attr.state_selected}, bkNormal);
			shapeStates.addState(new int[]{}, bkSelected);
			
			break;
		default:
			// Every other type shows normalBkColor whether it is selected or not.
			shapeStates.addState(new int[]{android.R.attr.state_selected}, bkNormal);
			shapeStates.addState(new int[]{}, bkNormal);
			break;
		}
		
		mImageButton.setBackground(shapeStates);
		
		//Disabled IC
		StateListDrawable drawn = new StateListDrawable();
		// The disabled icon is a processed copy of the normal bitmap. Adding it first means it
		// wins over the selected and default icons.
		drawn.addState(new int[] { -android.R.attr.state_enabled },
				new BitmapDrawable(getResources(), UiUtils.createDisabledBitmap(bitmapDrawNormal.getBitmap())));
		
		//Set icons for each status
		switch (buttonType)
		{
			
		// Only favorites get a separate selected icon; every other type keeps the normal icon when
		// selected.
		case FAVORITE:
			drawn.addState(new int[]{android.R.attr.state_selected}, bitmapDraw);
			break;
		default:
			break;
		}
		// An empty state set matches any state, so this fallback has to be added last, or it would
		// hide every entry after it.
		drawn.addState(new int[]{}, bitmapDrawNormal);
		

		
		//Set Image button in view
		mImageButton.setImageDrawable(drawn);
		
		//Set  layout parameter
		FrameLayout.LayoutParams params  = new  FrameLayout.LayoutParams(
                 itemSize, itemSize);
		params.leftMargin = margin;
		params.rightMargin = margin;
		
	    mImageButton.setLayoutParams(params);
		// The padding insets the icon inside the circle, and FIT_CENTER scales the icon to fit the
		// remaining itemSize minus 2×padding square.
		mImageButton.setPadding(padding, padding, padding, padding);
		mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	
	//Getters
	
 /**
     * Get the view where to set clicks or touches for this toolbar item
     * @return The view which detects the touches or clicks
     */
    public View getClickedReceiverView(){
    	// Returns the inner button rather than this container, so click listeners go on the circle
    	// itself.
    	return mImageButton;
    }

	@Override
	public void setBadgeNumber(int nb) {
		// Uses the badge looked up in initUI, so calling it before initUI throws a
		// NullPointerException.
		mNumBadge.setNumber(nb);
	}
}
