/*
 * A vertical cell that inflates a layout holding a content area, four border views and a divider
 * image. Constructors inflate and cache the root and content views; initUI colors the borders and
 * sets the divider, and its longer overload also applies the section's horizontal margins and the
 * cell color to the inner root. Padding helpers act on the content area.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class CommonCell extends LinearLayout{
    private static final int ID = R.layout.common_cell;
	/**
	 * Content area that subclasses can reach; the padding helpers apply here.
	 */
	protected RelativeLayout mContent;
    private View rootView;

    private View mLeftBorder, mTopBorder, mRightBorder, mBottomBorder;
	private ImageView mDivider;

	public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor, String sectionId, int cellColor) {

        // Borders and divider are set up first.
        initUI(context, borderColor, separatorType, separatorColor);


        //Do cells have horizontal margins ?
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);

        //Set the margins on the cell
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams )rootView.getLayoutParams();
        p.setMargins(marginLeft, 0, marginRight, 0);

        //Set the color of the root layout
        rootView.setBackgroundColor(cellColor);
	}

	public void initUI(Context context, int borderColor, SettingsConstants.SeparatorType separatorType, int separatorColor) {

		// These lookups rely on the layout inflated in the constructor.
		mLeftBorder = findViewById(R.id.border_left);
		mTopBorder = findViewById(R.id.border_top);
		mRightBorder = findViewById(R.id.border_right);
		mBottomBorder = findViewById(R.id.border_bottom);
		mDivider = (ImageView)findViewById(R.id.cell_divider);

		mLeftBorder.setBackgroundColor(borderColor);
		mTopBorder.setBackgroundColor(borderColor);
		mRightBorder.setBackgroundColor(borderColor);
		mBottomBorder.setBackgroundColor(borderColor);

		Drawable drawableDivider = UiUtils.getListSeparator(context, separatorType, separatorColor);

		mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mDivider.setImageDrawable(drawableDivider);
	}

	public void setCustomPadding(int left, int top, int right, int bottom) {

		// Padding goes to the content area, not to this view, replacing any earlier padding.
		mContent.setPadding(left, top, right, bottom);
	}

	public void addCommonPadding() {

		// The same common_padding pixel offset is used on all four sides.
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		setCustomPadding(padding, padding, padding, padding);
	}

	/**
	 * Each constructor sets vertical orientation and inflates with attach true, so the layout's
	 * views become children of this cell.
	 */
	public CommonCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);

		LayoutInflater.from(context).inflate(ID, this, true);
        rootView = findViewById(R.id.cell_root);
		mContent = (RelativeLayout)findViewById(R.id.cell_content);
	}

	public CommonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LayoutInflater.from(context).inflate(ID, this, true);
        rootView = findViewById(R.id.cell_root);
		mContent = (RelativeLayout)findViewById(R.id.cell_content);
	}

	public CommonCell(Context context) {
		super(context);
		setOrientation(VERTICAL);

		LayoutInflater.from(context).inflate(ID, this, true);
        rootView = findViewById(R.id.cell_root);
        mContent = (RelativeLayout) findViewById(R.id.cell_content);
	}

}
