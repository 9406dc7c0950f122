/*
 * Draws a plain separator row that carries no data. Every constructor inflates the classic
 * separator layout into the base cell's mContent group, looks up its container and turns RTL off.
 * Callers style the separator through getSeparatorContainer.
 */
package com.obvizo.v2.core.widgets.content.separator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WSeparatorView extends WidgetCommonCell {
	
	private static final int ID = R.layout.widget_separator_classic_cell;

	private View mSeparatorContainer;

	public WSeparatorView(Context context) {
		super(context);
		inflateLayout();
	}
	
	public WSeparatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}
	
	public WSeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(ID, mContent, true);
		// findViews runs right after inflation, so mSeparatorContainer is set as soon as any
		// constructor returns.
		findViews();
		setIsRtl(false);
	}

	@Override
	protected void findViews() {
		mSeparatorContainer = findViewById(R.id.w_separator_container);
		
	}
	
	public View getSeparatorContainer(){
		return mSeparatorContainer;
	}

}
