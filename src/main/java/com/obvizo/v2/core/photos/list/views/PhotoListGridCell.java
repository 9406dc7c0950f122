package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

/**
 * Photo grid cell view
 */
public class PhotoListGridCell extends CommonCell2{
	/** The layout id to use in this class */
	private final static int ID = R.layout.photo_grid_cell;
	
	/**
	 * Instantiates a new photo grid cell.
	 *
	 * @param context the context
	 */
	public PhotoListGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	/**
	 * Instantiates a new photo grid cell.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public PhotoListGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	/**
	 * Instantiates a new photo grid cell.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public PhotoListGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	
	// The image for the grid cell
	public SquareImageView mImage;
	
	/**
	 * Creates the ui for this view
	 * @param params : The parameters of the section
	 */
	public void initUI(PhotoListGridCellUIParameters params) {
		// The image is looked up before super.initUI runs, so mImage is already set if the base
		// setup calls back into overridden methods.
		mImage = (SquareImageView) findViewById(R.id.photo_icon);
		super.initUI(params);
		
		mImage.setGBSettingsShape(Settings.getGbsettingsSectionsShape(params.mSectionId));
		int spacing =getResources().getDimensionPixelSize(R.dimen.photo_grid_spacing);
		// The same spacing is applied on all four sides, so adjacent grid cells are separated by
		// twice this value.
		setPadding(spacing, spacing, spacing, spacing);
	}
	
	/**
	 * Get underlying image view in this cell
	 * @return The view
	 */
	public ImageView getImageView(){
		return mImage;
	}

	/**
	 * The Class PhotoListGridCellUIParameters.
	 */
	public static class PhotoListGridCellUIParameters extends CommonListCellBaseUIParameters{
		
		
		@Override
		public PhotoListGridCellUIParameters generateParameters (String sectionId){
			super.generateParameters(sectionId);
			
			return this;
		}
	}
	
	@Override
	public void applyCellBackgroundShape(CommonListCellBaseUIParameters params, boolean border, boolean top, boolean bottom,boolean reflect) {
		super.applyCellBackgroundShape(params,border, top, bottom, reflect);
		
		// This runs after the base shape is applied, so a flat color replaces whatever background
		// the base set.
		setBackgroundColor(params.mCellBackgroundColor);
	}
}
