/*
 * Styles the items of the category bar as borderless rounded capsules, filled with the selected or
 * normal background and drawn in the matching text colour.
 */
package com.obvizo.v2.core.common.views.categories.tags;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.categories.CategoryItemsBar;

/**
 * Tags bar of a section's categories: each subsection in a rounded capsule, filled while selected.
 */
public class CategoryTags extends CategoryItemsBar {

    public CategoryTags(Context context) {
        super(context);
    }

    public CategoryTags(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryTags(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void styleItem(TextView item, boolean selected) {
        // Built anew on each call, so every item has its own drawable.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.sorting_tab_capsule_rectangle_radius));
        // Unlike the filters bar, unselected tags keep a fill. When the selected colour fell back
        // to the normal one in initUI, both states share a background and differ only by text
        // colour.
        background.setColor(selected ? mBackgroundColorOn : mBackgroundColorOff);
        item.setBackground(background);
        item.setTextColor(selected ? mTextColorOn : mTextColorOff);
    }
}
