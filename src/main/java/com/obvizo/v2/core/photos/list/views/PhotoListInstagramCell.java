/*
 * Instagram-style photo cell holding an image, a title, a date and an overlay toolbar. initUI sets
 * the space between cells, looks up the views, applies the fonts and image shape from the params,
 * builds the toolbar for the section and leaves it invisible. showToolbar and hideToolbar only
 * forward to the toolbar's animations. The params subclass adds a date font, which is filled in by
 * generateParameters; that call must come before initUI, or the date view receives a null font.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class PhotoListInstagramCell extends CommonSpacedCell {
	/** The layout id to use in this class */
	private final static int ID = R.layout.photo_list_instagram_cell;

	private SquareImageView mIcon;
	private GBTextView mDate;
	private GBTextView mTitle;
	private PhotoListInstagramToolbar mToolbar;

	public PhotoListInstagramCell(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public PhotoListInstagramCell(Context context,AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public PhotoListInstagramCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	/**
	 * Creates the instagram cell
	 * 
	 * @param params The params to apply
	 */
	public void initUI(PhotoListInstagramCellUIParams params) {
	    // The spacing dimension is passed to CommonSpacedCell.initUI, which takes it together with
	    // the params.
	    int spaceBetweenCell =  GBApplication.getAppResources().getDimensionPixelSize(R.dimen.photo_cell_instagram_list_cell_space); 
		super.initUI(params, spaceBetweenCell );

		mIcon = (SquareImageView) findViewById(R.id.photo_icon);
		mTitle = (GBTextView) findViewById(R.id.photo_title);
		mDate = (GBTextView) findViewById(R.id.photo_date);
		mToolbar = (PhotoListInstagramToolbar) findViewById(R.id.photo_toolbar);

		mTitle.setGBSettingsFont(params.mTitleFont);
		mDate.setGBSettingsFont(params.mDateFont);
		int padding = getResources().getDimensionPixelOffset(R.dimen.photo_cell_instagram_padding_left);
		// Only the bottom padding is set, and its value comes from the padding_left dimension; the
		// other three sides are 0.
		setCustomPadding(0, 0, 0, padding);
		
		// The image shape is applied with the rules for content placed below the image.
		mIcon.setGBSettingsShapeWithRules(params, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
		
		applyBackgroundShape(params,true);
		mToolbar.initUI(params.mSectionId);
		// INVISIBLE rather than GONE keeps the toolbar's space in the layout, so showing it later
		// does not resize the cell.
		mToolbar.setVisibility(View.INVISIBLE);
		
		// For right-to-left sections, the title and date are aligned right while still keeping
		// horizontal centering in the flags.
		if (params.mIsRtl)
		{
			int gravity = Gravity.CENTER_HORIZONTAL| Gravity.RIGHT;
			mTitle.setGravity(gravity);
			mDate.setGravity(gravity);
		}
	}

	// Getters
	public GBTextView getTitleView() {
		return mTitle;
	}

	public GBTextView getDateView() {
		return mDate;
	}

	public ImageView getIconView() {
		return mIcon;
	}

	public PhotoListInstagramToolbar getToolbarView() {
		return mToolbar;
	}
	
	/**
	 * Delegates to the toolbar; with animated false the toolbar is hidden immediately.
	 */
	public void hideToolbar(boolean animated){
		mToolbar.startHideToolbarAnimation(animated);
	}
	
	public void showToolbar(boolean animated){
		mToolbar.startShowToolbarAnimation(animated);
	}
	
	
	public static class PhotoListInstagramCellUIParams
			extends CommonListCellBaseUIParameters {
		public GBSettingsFont mDateFont;
		
		
		public PhotoListInstagramCellUIParams(){}
		
		@Override
		public PhotoListInstagramCellUIParams generateParameters(
				String sectionId) {
			super.generateParameters(sectionId);
			// Runs after the base parameters are generated and adds the section's date font on top
			// of them.
			mDateFont = Settings.getGbsettingsSectionsDatefont(sectionId);
			return this;
		}
	}
}
