/*
 * Styles the items of the category bar as plain text that gains an underline and the selected text
 * colour while selected, and loses both otherwise.
 */
package com.obvizo.v2.core.common.views.categories.labels;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvizo.v2.core.common.views.categories.CategoryItemsBar;

/**
 * Labels bar of a section's categories: each subsection as a text, underlined while selected.
 */
public class CategoryLabels extends CategoryItemsBar {

    public CategoryLabels(Context context) {
        super(context);
    }

    public CategoryLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryLabels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void styleItem(TextView item, boolean selected) {
        // Only the underline bit is set or cleared, so other paint flags such as anti-aliasing
        // stay as they were.
        item.setPaintFlags(selected ? item.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG : item.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        item.setTextColor(selected ? mTextColorOn : mTextColorOff);
    }
}
