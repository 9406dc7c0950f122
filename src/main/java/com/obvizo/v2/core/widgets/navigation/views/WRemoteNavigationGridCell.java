/*
 * Builds a remote navigation grid: an optional header with a title and a separator, above two
 * lines of three cells each, over a background image. The constructors inflate the layout,
 * findViews caches the header views and collects the six cell containers in a fixed order, and
 * initUI styles the header and every cell from a WRemoteNavigationGridUIParameters filled per page
 * by generateWidgetParameters. initUI hides every cell and both lines, and nothing in this class
 * shows them again, so the getters expose the lines and cells for that purpose.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants.HorizontalAlign;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

import java.util.ArrayList;
import java.util.List;

public class WRemoteNavigationGridCell extends WidgetCommonCell {

	private static final int LAYOUT_ID = R.layout.widget_navigation_remote_grid_layout;
	
	private GBImageView viewImageBackground;
	private GBTextView viewTextHeaderTitle;
	private ViewGroup viewContainerLine1;
	private ViewGroup viewContainerLine2;
	private RelativeLayout viewContainerHeader;
	private FrameLayout viewFrameHeaderSeparator;
	/**
	 * Holds the six cell containers in reading order: indexes 0 to 2 are the first line, left to
	 * right, and 3 to 5 are the second line.
	 */
	private List<ViewGroup> listGridCells;

	public WRemoteNavigationGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WRemoteNavigationGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WRemoteNavigationGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	@Override
	protected void findViews() {
		viewImageBackground = (GBImageView) findViewById(R.id.ivWNavigationRemoteGridBackgroundImage);
		viewTextHeaderTitle = (GBTextView) findViewById(R.id.tvWNavigationRemoteGridTitle);
		viewContainerLine1 = (ViewGroup) findViewById(R.id.layoutWNavigationRemoteGridLine1Container);
		viewContainerLine2 = (ViewGroup) findViewById(R.id.layoutWNavigationRemoteGridLine2Container);
		viewFrameHeaderSeparator = (FrameLayout) findViewById(R.id.frameWNavigationRemoteGridSeparator);
		viewContainerHeader = (RelativeLayout) findViewById(R.id.layoutWNavigationRemoteGridHeaderContainer);
		
		// A new list is built on each call, so repeated findViews calls replace the list and never
		// append to it.
		listGridCells = new ArrayList<ViewGroup>();
		// Both lines reuse the same three cell ids, so each lookup is scoped to its line
		// container; searching from the root would return the first line's cells twice.
		listGridCells.add((ViewGroup) viewContainerLine1.findViewById(R.id.layoutWNavigationRemoteGridCell1));
		listGridCells.add((ViewGroup) viewContainerLine1.findViewById(R.id.layoutWNavigationRemoteGridCell2));
		listGridCells.add((ViewGroup) viewContainerLine1.findViewById(R.id.layoutWNavigationRemoteGridCell3));
		listGridCells.add((ViewGroup) viewContainerLine2.findViewById(R.id.layoutWNavigationRemoteGridCell1));
		listGridCells.add((ViewGroup) viewContainerLine2.findViewById(R.id.layoutWNavigationRemoteGridCell2));
		listGridCells.add((ViewGroup) viewContainerLine2.findViewById(R.id.layoutWNavigationRemoteGridCell3));
		
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);
		// A parameters object of any other type makes this cast throw ClassCastException.
		WRemoteNavigationGridUIParameters uiParameters = (WRemoteNavigationGridUIParameters)params;
		
		viewTextHeaderTitle.setGBSettingsFont(uiParameters.mHeaderTitleFont);
		viewTextHeaderTitle.setText(uiParameters.mHeaderTitle);
		// The gravity comes from the header alignment setting, already mapped to Gravity.LEFT,
		// CENTER or RIGHT.
		viewTextHeaderTitle.setGravity(uiParameters.mHeaderAlignGravity);

		for(final ViewGroup cellContainer : listGridCells) {
			// Every cell container must contain these three ids; if one is missing, its lookup
			// returns null and the call on it fails.
			GBTextView titleView = (GBTextView)cellContainer.findViewById(R.id.tvWNavigationRemoteGridCellTitle);
			FrameLayout rightSeparator = (FrameLayout)cellContainer.findViewById(R.id.frameWNavigationRemoteGridCellRightSeparator);
			FrameLayout bottomSeparator = (FrameLayout)cellContainer.findViewById(R.id.frameWNavigationRemoteGridCellBottomSeparator);
			
			titleView.setGBSettingsFont(uiParameters.mTitleFont);

			// Each cell starts hidden, and its right and bottom separators take the grid border
			// color, not the header separator color.
			cellContainer.setVisibility(View.GONE);
			rightSeparator.setBackgroundColor(uiParameters.mBorderColor);
			bottomSeparator.setBackgroundColor(uiParameters.mBorderColor);
		}

		// Both lines are hidden too, so until something shows them again the widget displays only
		// the header, if enabled.
		viewContainerLine1.setVisibility(View.GONE);
		viewContainerLine2.setVisibility(View.GONE);

		/*
		 * Header colors global
		 */
		
		// Background
		viewContainerHeader.setBackgroundColor(uiParameters.mHeaderBackgroundcolor);
		
		// Separator
		viewFrameHeaderSeparator.setBackgroundColor(uiParameters.mSeparatorColor);
		
		
		// The header's visibility depends only on the enabled setting; the title, colors and
		// gravity above are applied even when the header is hidden.
		viewContainerHeader.setVisibility(uiParameters.mHeaderEnabled?View.VISIBLE:View.GONE);
	}
	
	
	public GBImageView getViewImageBackground() {
		return viewImageBackground;
	}
	
	public GBTextView getViewTextHeaderTitle() {
		return viewTextHeaderTitle;
	}

	public List<ViewGroup> getListGridCells() {
		return listGridCells;
	}
	
	public ViewGroup getViewContainerLine1() {
		return viewContainerLine1;
	}

	public ViewGroup getViewContainerLine2() {
		return viewContainerLine2;
	}

	public static class WRemoteNavigationGridUIParameters extends WidgetCommonBaseUIParameters {
		public String mCellBackgroundImage;
		public GBSettingsFont mHeaderTitleFont;
		public String mHeaderTitle;
		/**
		 * Stores a Gravity constant, not the alignment enum, so initUI can pass it straight to
		 * setGravity.
		 */
		public int mHeaderAlignGravity;
		public GBSettingsFont mTitleFont;
		public int mIconColor;
		public int mSeparatorColor;
		public boolean mHeaderEnabled;
		public int mHeaderBackgroundcolor;

		@Override
		public WRemoteNavigationGridUIParameters generateWidgetParameters(String prefix, String pageId) {
			super.generateWidgetParameters(prefix, pageId);
			mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsCellBackgroundImageUrl(pageId);
			mHeaderTitleFont = WidgetsSettings.getGbsettingsWidgetsHeaderFont(pageId);
			mHeaderTitle = WidgetsSettings.getGbsettingsWidgetsHeaderTitle(pageId);
			HorizontalAlign align = WidgetsSettings.getGbsettingsWidgetsHeaderAlign(pageId);
			// A missing alignment setting falls back to CENTER; for example, null becomes CENTER
			// and then Gravity.CENTER.
			if (align == null)
				align = HorizontalAlign.CENTER;
			switch (align) {
			case LEFT:
				mHeaderAlignGravity = Gravity.LEFT;
				break;
			case CENTER:
				mHeaderAlignGravity = Gravity.CENTER;
				break;
			case RIGHT:
				mHeaderAlignGravity = Gravity.RIGHT;
				break;
			}
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(pageId);
			mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(pageId);
			mSeparatorColor = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatorcolor(pageId);
			// The base border color comes from the border color setting and is used for the cell
			// separators.
			mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(pageId);
			mHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(pageId);
			mHeaderBackgroundcolor = WidgetsSettings.getGbsettingsWidgetsHeaderBackgroundcolor(pageId);
			
			// Disable cell background color to make background cell transparent
			mCellBackgroundColor = Color.TRANSPARENT;
			return this;
		}
	}
}
