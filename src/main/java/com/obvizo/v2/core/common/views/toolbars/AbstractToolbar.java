package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the detail screens' toolbars: a row of CommonToolbarItem whose clicks go to the listener.
 */
public abstract class AbstractToolbar extends FrameLayout {

	/** Told of each click on an item of the toolbar. */
	public interface CommonToolbarListener {
		void notifyToolbarButtonClicked(CommonToolbarItem item);
	}

	protected CommonToolbarListener mListener;
	protected List<CommonToolbarItem> itemsList = new ArrayList<>();

	public AbstractToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbstractToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractToolbar(Context context) {
		super(context);
	}

	public abstract void initUI(Context context, String sectionUid, CommonToolbarListener listener);
}
