package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Placeholder row for profile field types that cannot be searched: it shows nothing and never
 * filters.
 */
public class GBSearchEmpty extends GBSearch {

	/**
	 * All three view constructors pass straight through, so the row can be built in code or
	 * inflated.
	 */
	public GBSearchEmpty(Context context) {
		super(context);
	}

	public GBSearchEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBSearchEmpty(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public String getFieldDataAsSimpleString() {
		// Same as an empty text row.
		return "";
	}

	/**
	 * No selection is ever held, so there is nothing to restore.
	 */
	@Override
	public void recoverLastSelection() {
	}
}
