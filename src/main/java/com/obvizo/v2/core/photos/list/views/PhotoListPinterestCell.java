/*
 * A list cell that places a single aspect-ratio photo inside the content area that CommonCell2
 * provides, styled per section. Each constructor inflates the photo layout into that area. initUI
 * must then run before getImg returns anything but null, because it looks up the image view,
 * applies the section's shape, border colour and background, and adds even padding to space the
 * cells apart.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AspectRatioImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class PhotoListPinterestCell extends CommonCell2 {

	/**
	 * Adds no fields; it only narrows the return type of generateParameters so that the result can
	 * be passed straight to initUI.
	 */
	public static class PhotoListPinterestCellUIParameters extends CommonListCellBaseUIParameters{

		@Override
		public PhotoListPinterestCellUIParameters generateParameters(String sectionid) {
			super.generateParameters(sectionid);
			return this;
		}
	}
	
	
	private static final int ID = R.layout.photo_list_pinterest_cell;
	
	public AspectRatioImageView img;
		
	
	public PhotoListPinterestCell(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		// Inflating with attachToRoot true adds the photo layout as a child of the base cell's
		// content container rather than replacing it.
		ViewGroup previousContentLayout = findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, previousContentLayout, true);
	}

	public PhotoListPinterestCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		ViewGroup previousContentLayout = findViewById(R.id.cell_content);
	    LayoutInflater.from(context).inflate(ID, previousContentLayout, true);
	}

	public PhotoListPinterestCell(Context context) {
		super(context);
		
		ViewGroup previousContentLayout = findViewById(R.id.cell_content);
	    LayoutInflater.from(context).inflate(ID, previousContentLayout, true);
	}
		
	public void initUI(PhotoListPinterestCellUIParameters uiParams){
		
		//Init base cell
		super.initUI(uiParams.mBorderColor, SettingsConstants.SeparatorType.PLAIN, 0);
	
		img = findViewById(R.id.pinterest_img);
		img.setGBSettingsShape(Settings.getGbsettingsSectionsShape(uiParams.mSectionId));
				
		//Update cell background color
		setBackgroundColor(uiParams.mCellBackgroundColor);
				
		//Grid spaces		
		int space = getResources().getDimensionPixelSize(R.dimen.photo_cell_pinterest_space);
		setPadding(space, space, space, space);
	}
	
	public ImageView getImg(){
		return img;
	}
}
