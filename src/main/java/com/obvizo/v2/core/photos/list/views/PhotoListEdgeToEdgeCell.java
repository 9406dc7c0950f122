/*
 * Edge-to-edge photo list cell. The constructors inflate the layout into mContent, which comes
 * from CommonCell2. initUI runs the base setup, looks up and stores the image, date, title and
 * background-frame views, and styles them from the section's settings. The getters return null
 * until initUI has run. The nested parameter class only delegates to the base generateParameters
 * and returns itself.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class PhotoListEdgeToEdgeCell extends CommonCell2{

	/** The layout id to use in this class */
	private final static int ID = R.layout.photo_list_edge_to_edge_cell;
	
	private ImageView viewIvImage;
	private GBTextView viewTvDate;
	private GBTextView viewTvTitle;
	private ViewGroup viewFrameBackground;
	
	public PhotoListEdgeToEdgeCell(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public PhotoListEdgeToEdgeCell(Context context,AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	public PhotoListEdgeToEdgeCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	/**
	 * Runs super.initUI before the view lookups, so the base setup of the params is done first.
	 */
	public void initUI(PhotoListEdgeToEdgeCellUIParameters params) {
		
		super.initUI(params);
		
		//Views
		viewIvImage = (ImageView) findViewById(R.id.ivPhotoListEdgeToEdgeImage);
		viewTvDate = (GBTextView) findViewById(R.id.tvPhotoListEdgeToEdgeDateText);
		viewTvTitle = (GBTextView) findViewById(R.id.tvPhotoListEdgeToEdgeTitle);
		viewFrameBackground = (ViewGroup) findViewById(R.id.framePhotoListEdgeToEdgeBackground);
				
		//Settings
		viewTvDate.setGBSettingsFont(Settings.getGbsettingsSectionsDatefont(params.mSectionId));
		viewTvTitle.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(params.mSectionId));
		
		// The frame's color and opacity are applied, but it is then set to GONE, so it takes no
		// space and shows nothing until something makes it visible again.
		viewFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(params.mSectionId));
		viewFrameBackground.setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(params.mSectionId));
		viewFrameBackground.setVisibility(View.GONE);
		

	}

	
	//Getters
	public GBTextView getTitleView() {
		return viewTvTitle;
	}
	public GBTextView getDateView() {
		return viewTvDate;
	}

	public ImageView getImageView() {
		return viewIvImage;
	}

	public static class PhotoListEdgeToEdgeCellUIParameters extends CommonListCellBaseUIParameters{
		
		 public PhotoListEdgeToEdgeCellUIParameters(){
			 
		 }
		
		/**
		 * Returning this lets new PhotoListEdgeToEdgeCellUIParameters().generateParameters(id)
		 * produce typed parameters in one expression.
		 */
		@Override
		public PhotoListEdgeToEdgeCellUIParameters generateParameters(String sectionId){
			
			super.generateParameters(sectionId);
			
			
			return this;
		}
	}
}
