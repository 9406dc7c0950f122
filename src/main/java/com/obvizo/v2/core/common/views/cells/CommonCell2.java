/*
 * A FrameLayout cell with a content area, four border views and a divider, plus controls to show
 * or hide each of them and to clip the whole cell or just its content to a shape from settings.
 * The initUI overloads chain from a parameter object down to border and divider setup, which must
 * run before showBorders or showDivider. The shape methods clear the cell background and clip to
 * an outline built from the settings shape.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.SettingsConstants;

public class CommonCell2 extends FrameLayout {
	private static final int ID = R.layout.common_cell2;
	protected RelativeLayout mContent;

	private View mLeftBorder, mTopBorder, mRightBorder;
	protected View mBottomBorder;
	private ImageView mDivider;

	protected void initUI(CommonListCellBaseUIParameters params) {
		initUI(params.mBorderColor, params.mDividerType, params.mDividerColor, params.mSectionId, params.mCellBackgroundColor);

		// Forcing SHARP changes the shape object held by params, so later applyBackgroundShape or
		// manageCorners calls with the same shape see SHARP, and manageCorners then returns
		// without clipping.
		if (params.mBackgroundShape != null) {
			if (!params.hasHorizontalMargins()) {
				//If there are no horizontal margins, background shape should be forced to SHARP
				params.mBackgroundShape.setType(GBUIShape.ShapeType.SHARP);
			}
		}
	}

	public void initUI(int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, String sectionId, int cellColor) {

		initUI(borderColor, separatorType, separatorColor);

		//Set the color of the root layout
		this.setBackgroundColor(cellColor);
	}

	public void initUI(int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor) {

		// The fields set here are what showBorders and showDivider use; before this call they are
		// null.
		mLeftBorder = findViewById(R.id.border_left);
		mTopBorder = findViewById(R.id.border_top);
		mRightBorder = findViewById(R.id.border_right);
		mBottomBorder = findViewById(R.id.border_bottom);
		mDivider = (ImageView)findViewById(R.id.cell_divider);

		mLeftBorder.setBackgroundColor(borderColor);
		mTopBorder.setBackgroundColor(borderColor);
		mRightBorder.setBackgroundColor(borderColor);
		mBottomBorder.setBackgroundColor(borderColor);

		Drawable drawableDivider = UiUtils.getListSeparator(getContext(), separatorType, separatorColor);

		mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mDivider.setImageDrawable(drawableDivider);
	}

	public void setCustomTopPadding(int top) {
		// Keeps the content's current left, right and bottom padding.
		setCustomPadding(mContent.getPaddingLeft(), top, mContent.getPaddingRight(), mContent.getPaddingBottom());
	}

	public void setCustomPadding(int left, int top, int right, int bottom) {

		mContent.setPadding(left, top, right, bottom);
	}

	public void addCommonPadding() {

		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		setCustomPadding(padding, padding, padding, padding);
	}

	public enum BorderType{LEFT, CENTER, RIGHT}
	/**
	 * GONE removes a border from layout rather than only hiding it.
	 */
	public void showBorders(boolean showLeft, boolean showTop, boolean showRight, boolean showBottom) {

		mLeftBorder.setVisibility(showLeft ? View.VISIBLE : View.GONE);
		mTopBorder.setVisibility(showTop ? View.VISIBLE : View.GONE);
		mRightBorder.setVisibility(showRight ? View.VISIBLE : View.GONE);
		mBottomBorder.setVisibility(showBottom ? View.VISIBLE : View.GONE);
	}

	public void showDivider(boolean show) {

		mDivider.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * true clips just the content area, false the whole cell; all four corners are shaped.
	 */
	public void applyBackgroundShape(CommonListCellBaseUIParameters params, boolean content) {

		if (content)
			applyContentBackgroundShape(params, true, true, true, true);
		else
			applyCellBackgroundShape(params, true, true, true, true);
	}

	public void applyCellBackgroundShape(CommonListCellBaseUIParameters params,
										 boolean topLeftCorner,
										 boolean topRightCorner,
										 boolean bottomRightCorner,
										 boolean bottomLeftCorner) {
		// The cell's own color is cleared so it cannot show outside the clipped outline.
		this.setBackgroundColor(Color.TRANSPARENT);

		this.setClipToOutline(true);
		// The four corner flags pass through in order top-left, top-right, bottom-right,
		// bottom-left.
		this.setOutlineProvider(
				GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(),
						GBUISettingsHelper.INSTANCE.buildGBUIShape(params.mBackgroundShape),
						topLeftCorner, topRightCorner, bottomRightCorner, bottomLeftCorner)
		);
	}

	public void applyContentBackgroundShape(CommonListCellBaseUIParameters params,
											boolean topLeftCorner,
											boolean topRightCorner,
											boolean bottomRightCorner,
											boolean bottomLeftCorner) {
		// This cell's background is cleared even though only the content area is clipped, so no
		// cell color shows around the shaped content.
		this.setBackgroundColor(Color.TRANSPARENT);

		mContent.setClipToOutline(true);
		mContent.setOutlineProvider(
				GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(),
						GBUISettingsHelper.INSTANCE.buildGBUIShape(params.mBackgroundShape),
						topLeftCorner, topRightCorner, bottomRightCorner, bottomLeftCorner)
		);
	}

	/**
	 * Forwards its two flags as topRoundness and bottomRoundness with innerContent false, so the
	 * whole cell is clipped.
	 */
	public void manageCorners(GBSettingsShape shape, boolean topLeftRoundness, boolean topRightRoundness) {
		manageCorners(shape, topLeftRoundness, topRightRoundness, false);
	}

	public void manageCorners(GBSettingsShape shape, boolean topRoundness, boolean bottomRoundness, boolean innerContent) {
		// A SHARP shape leaves the outline untouched, including any clipping set earlier; unlike
		// the apply methods, this never clears the background.
		if (shape.getType() == GBUIShape.ShapeType.SHARP) {
			return;
		}
		// The first and third corner flags are always true; the two arguments fill the second and
		// fourth positions, which the apply methods use for top-right and bottom-left.
		if (innerContent) {
			mContent.setClipToOutline(true);
			mContent.setOutlineProvider(
					GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(),
							GBUISettingsHelper.INSTANCE.buildGBUIShape(shape),
							true, topRoundness, true, bottomRoundness)
			);
		} else {
			this.setClipToOutline(true);
			this.setOutlineProvider(
					GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(),
							GBUISettingsHelper.INSTANCE.buildGBUIShape(shape),
							true, topRoundness, true, bottomRoundness)
			);
		}
	}

	public void setCellBackgroundColor(int color) {
		this.setBackgroundColor(color);
	}

	public void alignContentTop() {
		// The cast requires the content's params to be FrameLayout params; TOP replaces any
		// previous gravity, horizontal bits included.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mContent.getLayoutParams();
		params.gravity = Gravity.TOP;
		mContent.setLayoutParams(params);
	}

	/**
	 * Constructors inflate and cache only the content area; border and divider fields stay null
	 * until initUI.
	 */
	public CommonCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(ID, this, true);
		mContent = (RelativeLayout)findViewById(R.id.cell_content);
	}

	public CommonCell2(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(ID, this, true);
		mContent = (RelativeLayout)findViewById(R.id.cell_content);
	}

	public CommonCell2(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(ID, this, true);
		mContent = (RelativeLayout) findViewById(R.id.cell_content);
	}

}
