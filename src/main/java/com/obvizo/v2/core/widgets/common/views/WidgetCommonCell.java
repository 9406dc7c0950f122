/*
 * Provides the shared frame for widget cells. It inflates a common layout that holds an outer
 * widget content area, an inner content area, four borders and two dividers, and each subclass
 * inflates its own layout into the inner area. Construction finds these frame views, and the first
 * initUI call then runs the subclass findViews and colours the frame from the parameters. The
 * shape, padding, border and divider methods adjust the frame afterwards. The class also stores a
 * global virtual shadow and shadow list info for the ShadowDecorator interface; both are null
 * until set.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.viewgroups.GBFrameLayout;
import com.obvizo.v2.core.common.views.shadow.v2.ShadowDecorator;
import com.obvizo.v2.core.common.views.shadow.v2.data.GBVirtualShadow;
import com.obvizo.v2.core.common.views.shadow.v2.data.ShadowListInfo;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * Root class for dynamic widget's cell.
 * 
 */
public abstract class WidgetCommonCell extends GBFrameLayout implements ShadowDecorator {
	
	private static final int ID = R.layout.widget_common_cell;
	
	// Views
	protected FrameLayout mWidgetContent;
	/**
	 * Inner container that subclasses inflate their layouts into; every constructor sets it
	 * through findParentViews, so it is ready before any subclass constructor body runs.
	 */
	protected RelativeLayout mContent;
	protected View mLeftBorder;
	protected View mTopBorder;
	protected View mRightBorder;
	protected View mBottomBorder;
	private View mDividerBottom;
	private View mDividerRight;
	
	protected boolean mIsUnderNavbar = false;
	/**
	 * Makes sure subclass views are looked up only once, on the first initUI, after the subclass
	 * has inflated its layout.
	 */
	private boolean alreadyFoundViews = false;
	
	public WidgetCommonCell(Context context) {
		super(context);
		// Inflating into this with attach set to true makes the common layout's views children of
		// the cell before findParentViews looks them up.
		LayoutInflater.from(context).inflate(ID, this, true);
		findParentViews();
	}
	
	public WidgetCommonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
		findParentViews();
	}
	
	public WidgetCommonCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, this, true);
		findParentViews();
	}
	
	/**
	 * To override with the widget's own
	 * (when dealing with common widgets)
	 */
	protected abstract void findViews();
	
	/**
	 * findViews cannot run from the constructors, because subclass layouts are inflated only after
	 * this constructor returns.
	 */
	public void initUI(WidgetCommonBaseUIParameters params) {
		if(!alreadyFoundViews) {
			findViews();
			alreadyFoundViews = true;
		}
		
		mContent.setBackgroundColor(params.mCellBackgroundColor);
		// A gradient replaces the plain widget background colour only when it is present and
		// enabled; otherwise mWidgetBackgroundColor is used.
		if(params.mWidgetBackgroundGradient != null && params.mWidgetBackgroundGradient.isEnabled()) {
			mWidgetContent.setBackground(params.mWidgetBackgroundGradient.generateDrawable());
		} else {
			mWidgetContent.setBackgroundColor(params.mWidgetBackgroundColor);
		}
		
		mLeftBorder.setBackgroundColor(params.mBorderColor);
		mTopBorder.setBackgroundColor(params.mBorderColor);
		mRightBorder.setBackgroundColor(params.mBorderColor);
		mBottomBorder.setBackgroundColor(params.mBorderColor);
		
		mDividerBottom.setBackgroundColor(params.mDividerColor);
		mDividerRight.setBackgroundColor(params.mDividerColor);

		// Force "sharp" background shape if side margins are off
		if (params.mBackgroundShape != null && !params.hasHorizontalMargins()) {
			params.mBackgroundShape.setType(GBUIShape.ShapeType.SHARP);
		}

		// RTL is read from settings for the widget id on every initUI call.
		setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(params.mWidgetId));
	}
	
	/**
	 * Shapes all four corners of the outer area using params.mBackgroundShape.
	 */
	public void applyWidgetBackgroundShape(WidgetCommonBaseUIParameters params) {
		manageWidgetCorners(params.mBackgroundShape, true, true, true, true);
	}
	
	public void applyContentBackgroundShape(WidgetCommonBaseUIParameters params) {
		manageContentCorners(params.mBackgroundShape, true, true, true, true);
	}
	
	public void manageWidgetCorners(GBSettingsShape shapeSettings, boolean isTopLeft, boolean isTopRight, boolean isBottomRight, boolean isBottomLeft) {
		// Clipping to the outline makes the shape cut off the children; the four flags choose
		// which corners the outline provider shapes.
		mWidgetContent.setClipToOutline(true);
		mWidgetContent.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(shapeSettings), isTopLeft, isTopRight, isBottomRight, isBottomLeft));
	}
	
	public void manageContentCorners(GBSettingsShape shapeSettings, boolean isTopLeft, boolean isTopRight, boolean isBottomRight, boolean isBottomLeft) {
		mContent.setClipToOutline(true);
		mContent.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(shapeSettings), isTopLeft, isTopRight, isBottomRight, isBottomLeft));
	}
	
	public void setWidgetPadding(int left, int top, int right, int bottom) {
		mWidgetContent.setPadding(left, top, right, bottom);
	}
	
	public void setWidgetMargins(int horizontalMargin, int top, int bottomMargin, int verticalMargin) {
		// The four values become this cell's own padding in left, top, right, bottom argument
		// order, which insets mWidgetContent within the cell, whereas setWidgetPadding pads inside
		// mWidgetContent.
		setPadding(horizontalMargin, top, bottomMargin, verticalMargin);
	}
	
	public void showBorders(boolean showLeftBorder, boolean showTopBorder, boolean showRightBorder, boolean showBottomBorder) {
		// INVISIBLE keeps each hidden border's space in the layout, unlike hideSideBorders, which
		// uses GONE so the side borders take no space.
		mLeftBorder.setVisibility(showLeftBorder ? View.VISIBLE : View.INVISIBLE);
		mTopBorder.setVisibility(showTopBorder ? View.VISIBLE : View.INVISIBLE);
		mRightBorder.setVisibility(showRightBorder ? View.VISIBLE : View.INVISIBLE);
		mBottomBorder.setVisibility(showBottomBorder ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void hideSideBorders() {
		mLeftBorder.setVisibility(View.GONE);
		mRightBorder.setVisibility(View.GONE);
	}
	
	public void showBottomDivider(boolean showBottomDivider) {
		// A hidden divider is set to GONE and takes no space.
		mDividerBottom.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
	}
	
	public void showRightDivider(boolean showRightDivider) {
		mDividerRight.setVisibility(showRightDivider ? View.VISIBLE : View.GONE);
	}
	
	private void findParentViews() {
		mWidgetContent = (FrameLayout) findViewById(R.id.widget_content);
		mContent = (RelativeLayout) findViewById(R.id.cell_content);
		mLeftBorder = findViewById(R.id.border_left);
		mTopBorder = findViewById(R.id.border_top);
		mRightBorder = findViewById(R.id.border_right);
		mBottomBorder = findViewById(R.id.border_bottom);
		mDividerBottom = findViewById(R.id.cell_bottom_divider);
		mDividerRight = findViewById(R.id.cell_right_divider);
	}
	
	public FrameLayout getWidgetContent() {
		return mWidgetContent;
	}
	
	public RelativeLayout getContent(){
		return mContent;
	}
	
	/**
	 * Read only through the ShadowDecorator getter; it is null until setGlobalVirtualShadow is
	 * called.
	 */
	private GBVirtualShadow mVirtualShadow;
	
	public void setGlobalVirtualShadow(GBVirtualShadow virtualShadow) {
		this.mVirtualShadow = virtualShadow;
	}
	
	
	@Override
	public GBVirtualShadow getGlobalVirtualShadow() {
		return mVirtualShadow;
	}
	
	private ShadowListInfo mShadowListInfo;
	
	public void setGlobalShadowListInfo(ShadowListInfo globalShadowListInfo) {
		this.mShadowListInfo = globalShadowListInfo;
	}
	
	@Override
	public ShadowListInfo getGlobalShadowListInfo() {
		return mShadowListInfo;
	}
}
