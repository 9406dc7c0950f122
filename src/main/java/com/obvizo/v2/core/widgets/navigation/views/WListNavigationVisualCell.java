/*
 * Builds a list navigation cell with a full-width background image, an overlay container, a title,
 * a description and an action button, all inside the base cell's content area. The constructors
 * inflate the layout, findViews caches the child views, and initUI styles them from a
 * WListNavigationVisualUIParameters that generateWidgetParameters fills from the page's widget
 * settings. initUI reads the cached fields, so findViews must have run before it. The under-navbar
 * and standard modes differ only in the boolean they pass to setupUnderNavbar.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WListNavigationVisualCell extends WidgetUnderNavbarCommonCell {

	private static final int LAYOUT_ID = R.layout.widget_navigation_list_visual_cell;
	
	private SquareImageView viewImageBackground;
	private GBTextView viewTextTitle;
	private GBTextView viewTextDescription;
	private GBButtonIcon viewButton;
	private FrameLayout effectImageContainer;
	private ViewGroup viewContainerOverlay;
	private RelativeLayout imageContainer;

	public WListNavigationVisualCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout is inflated into the base class's mContent and attached there, so the ids
		// that findViews looks up resolve under this view; every constructor repeats this step.
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WListNavigationVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	public WListNavigationVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
	}

	@Override
	protected void findViews() {
		// Each lookup casts to the type the layout must declare for that id; a mismatched view
		// type throws ClassCastException, and a missing id leaves the field null.
		viewImageBackground = (SquareImageView) findViewById(R.id.ivWListNavigationCellBackgroundImage);
		viewContainerOverlay = (ViewGroup) findViewById(R.id.layoutWListNavigationCellOverlay);
		viewTextTitle = (GBTextView) findViewById(R.id.tvWListNavigationCellTitle);
		viewTextDescription = (GBTextView) findViewById(R.id.tvWListNavigationCellDescription);
		viewButton = (GBButtonIcon) findViewById(R.id.tvWListNavigationCellButton);
		effectImageContainer = (FrameLayout)findViewById(R.id.view_effect_container);
		imageContainer = (RelativeLayout)findViewById(R.id.image_container);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);
		// The parameters must be a WListNavigationVisualUIParameters; any other subclass makes
		// this cast throw ClassCastException.
		WListNavigationVisualUIParameters uiParameters = (WListNavigationVisualUIParameters)params;
		// The content area is cleared to transparent so that the background image and its overlay
		// show through.
		mContent.setBackgroundColor(Color.TRANSPARENT);
		
		viewTextTitle.setGBSettingsFont(uiParameters.mTitleFont);
		viewTextDescription.setGBSettingsFont(uiParameters.mSubtitleFont);
		// The action button is styled as a level 2 button through the global style helper, using
		// the per-page level 2 button settings.
		GBButtonGlobalStyleHelper.startHelperButton(viewButton).styleButtonWithLevel(
            2, uiParameters.mActionButtonSettings);

		// Effect type 1 with an enabled gradient uses the gradient overlay
		if (uiParameters.mGradient.isEnabled() && uiParameters.mEffectImage == 1){
			// This call also receives the background image view and the gradient; mGradient must
			// be non-null, because isEnabled is called before the effect type is checked.
			UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, effectImageContainer, viewImageBackground, uiParameters.mOverlayOpacity, uiParameters.mGradient);	
		}
		else {
			// Every other case, such as effect type 1 with the gradient disabled, takes this call,
			// which passes false and no gradient.
			UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, effectImageContainer, false, uiParameters.mOverlayOpacity);
		}

		// Square sizing is turned off first, so that the fixed height set below is not replaced by
		// a height matching the width.
		getViewImageBackground().setSquareSizeEnabled(false);
		// This cast requires the image's parent to be a RelativeLayout; the height comes from a
		// dimension resource, so it scales with screen density.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getViewImageBackground().getLayoutParams();
		layoutParams.height = getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
		getViewImageBackground().setLayoutParams(layoutParams);
		invalidate();
	}

	@Override
	public void initUnderNavbarMode() {
		// The under-navbar mode uses the same cell height as standard mode and passes true as the
		// flag.
		setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(
				R.dimen.widget_list_navigation_visual_cell_height), true);
	}

	@Override
	public void initStandardMode() {
		setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(
				R.dimen.widget_list_navigation_visual_cell_height), false);
	}
	
	public RelativeLayout getImageContainer(){
		return imageContainer;
	}
	
	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}

	public ViewGroup getViewContainerOverlay() {
		return viewContainerOverlay;
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	public GBTextView getViewTextDescription() {
		return viewTextDescription;
	}

	public GBButtonIcon getViewButton() {
		return viewButton;
	}

	
	public static class WListNavigationVisualUIParameters extends WidgetCommonBaseUIParameters {
		public int mEffectImage;
		public float mOverlayOpacity;
		public boolean mSpacingEnabled;
		public GBSettingsButton mActionButtonSettings;
		public GBSettingsGradient mGradient;
		
		public WListNavigationVisualUIParameters() {
			super();
			// These defaults hold only until generateWidgetParameters overwrites both fields with
			// page settings.
			mSpacingEnabled = true;
			mOverlayOpacity = 0.5f;
		}

		@Override
		public WListNavigationVisualUIParameters generateWidgetParameters(String prefix, String pageId) {
			super.generateWidgetParameters(prefix, pageId);
			mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel2button(pageId);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(pageId);
			mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(pageId);
			mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(pageId);
			mGradient = WidgetsSettings.getGbsettingsWidgetsEffectimagebackgroundcolorgradient(pageId);
			return this;
		}
	}
}
