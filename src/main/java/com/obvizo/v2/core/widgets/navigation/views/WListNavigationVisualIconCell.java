/*
 * Builds a navigation list cell with an icon in a square frame, a title, a subtitle and an action
 * button. The constructors inflate the layout into the base cell's content area, findViews caches
 * the child views, and initUI applies fonts and button styling from a
 * WNavigationVisualIconUIParameters loaded per page by generateWidgetParameters. The getters
 * expose the cached views so that their content can be set from outside the cell.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareFrameLayout;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationVisualIconCell extends WidgetCommonCell {

	private static final int LAYOUT_ID = R.layout.widget_navigation_list_visual_icon_cell;

	private GBImageView viewImageIcon;
	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;
	private SquareFrameLayout viewSquareLayoutContainer;
	private GBButtonIcon viewButton; 

	public WListNavigationVisualIconCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with attachToRoot set to true puts the layout under mContent, where findViews
		// then finds its ids.
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WListNavigationVisualIconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WListNavigationVisualIconCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	@Override
	protected void findViews() {
		viewImageIcon = (GBImageView) findViewById(R.id.ivWNavigationListIcon);
		viewTextTitle = (GBTextView) findViewById(R.id.tvWNavigationListTitle);
		viewTextSubtitle = (GBTextView) findViewById(R.id.tvWNavigationListSubtitle);
		viewSquareLayoutContainer = (SquareFrameLayout) findViewById(R.id.frameWNavigationListIconSquareContianer);
		// The button id is shared with the visual list cell's layout; it only has to be unique
		// within this cell's own layout.
		viewButton = (GBButtonIcon) findViewById(R.id.tvWListNavigationCellButton);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);
		// A parameters object of any other type makes this cast throw ClassCastException.
		WNavigationVisualIconUIParameters uiParameters = (WNavigationVisualIconUIParameters)params;

		viewTextTitle.setGBSettingsFont(uiParameters.mTitleFont);
		viewTextSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
		// The title is limited to one line, while the subtitle keeps whatever line limit its
		// layout sets.
		viewTextTitle.setMaxLines(1);
		// Unlike the visual cell, the button is styled directly at level 1, using the page's
		// action button settings.
		viewButton.styleButtonWithLevel(1, uiParameters.actionButtonSettings);
	}

	public GBImageView getViewImageIcon() {
		return viewImageIcon;
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
	
	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}
	
	public SquareFrameLayout getViewSquareLayoutContainer() {
		return viewSquareLayoutContainer;
	}
	
	public GBButtonIcon getViewButton(){
		return viewButton;
	}
	
	public static class WNavigationVisualIconUIParameters extends WidgetCommonBaseUIParameters {
		public int mIconColor;
		public GBSettingsButton actionButtonSettings;

		@Override
		public WNavigationVisualIconUIParameters generateWidgetParameters(String prefix, String pageId) {
			super.generateWidgetParameters(prefix, pageId);
			// The icon color is loaded here but not applied in initUI.
			mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(pageId);
			actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(pageId);
			// The base class's border color is replaced with the page's separator color, so this
			// cell's border uses the separator setting.
			mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(pageId);
			return this;
		}
	}
}
