/*
 * A header cell view that inflates the widget_header_cell layout and finds the title text view and
 * the divider view in it. initUI applies the base widget styling, then the title font, then the
 * divider color, then the title alignment. The parameters passed to initUI are cast to
 * WidgetHeaderUIParameters, so they must be header parameters, or the cast throws
 * ClassCastException.
 */
package com.obvizo.v2.core.widgets.common.header.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Cell class for the widget header
 */
public class WHeaderCell extends WidgetCommonCell
{
	private static final int ID = R.layout.widget_header_cell;
	
	public GBTextView 		mTitle;
	public View 			mDivider;
	
	public WHeaderCell(Context context)
	{
		super(context);
		// This constructor inflates the header layout into the base cell's mContent container,
		// while the two constructors below inflate it into this view.
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}

	public WHeaderCell(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(ID, this, true);
	}

	public WHeaderCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, this, true);
	}
	
	@Override
	protected void findViews()
	{
		mTitle = (GBTextView) findViewById(R.id.cell_title);
		mDivider = findViewById(R.id.cell_divider);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters params)
	{
		super.initUI(params);

		mTitle.setGBSettingsFont(params.mTitleFont);

		mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mDivider.setBackgroundColor(params.mDividerColor);

		// Manage title alignment
		int gravity;
		int textAlign;
		// The cast requires params to be built by
		// WidgetHeaderUIParameters.generateWidgetParameters.
		WidgetsSettingsConstants.HorizontalAlign hAlign = ((WidgetHeaderUIParameters) params).mHorizontalAlign;
		// RIGHT maps to END and LEFT to START, and both are relative to layout direction, so in a
		// right-to-left layout RIGHT puts the title on the left edge; any other value falls back
		// to the START case.
		switch(hAlign)
		{
			case RIGHT:
				gravity = Gravity.END;
				textAlign = TEXT_ALIGNMENT_VIEW_END;
				break;

			case CENTER:
				gravity = Gravity.CENTER_HORIZONTAL;
				textAlign = TEXT_ALIGNMENT_CENTER;
				break;

			case LEFT:
			default:
				gravity = Gravity.START;
				textAlign = TEXT_ALIGNMENT_VIEW_START;
				break;
		}
		// Both are set because a TextView's text alignment, when it is not TEXT_ALIGNMENT_GRAVITY,
		// overrides gravity when the text is laid out.
		mTitle.setGravity(gravity);
		mTitle.setTextAlignment(textAlign);
	}
}
