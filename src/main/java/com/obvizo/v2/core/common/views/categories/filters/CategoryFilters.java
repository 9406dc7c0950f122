/*
 * Styles the items of the category bar as capsules outlined in the border colour. Selected items
 * get the selected background and text colour; the others get a transparent fill and the normal
 * text colour.
 */
package com.obvizo.v2.core.common.views.categories.filters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.categories.CategoryItemsBar;

/**
 * Filters bar of a section's categories: each subsection in an outlined capsule, filled while selected.
 */
public class CategoryFilters extends CategoryItemsBar {

    public CategoryFilters(Context context) {
        super(context);
    }

    public CategoryFilters(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryFilters(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void styleItem(TextView item, boolean selected) {
        // A new drawable on each call keeps each item's fill separate from the others.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.sorting_tab_capsule_rectangle_radius));
        background.setStroke(getResources().getDimensionPixelSize(R.dimen.sorting_tab_capsule_stroke_size), mBorderColor);
        // Unselected capsules show only their border over the bar behind them.
        background.setColor(selected ? mBackgroundColorOn : Color.TRANSPARENT);
        item.setBackground(background);
        item.setTextColor(selected ? mTextColorOn : mTextColorOff);
    }
}
