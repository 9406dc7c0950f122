/*
 * Builds a horizontal scrolling row of text items, one per subsection of a section, and keeps
 * their look in step with the selection. initUI must run first: it reads the colours and font from
 * the settings, fills the item list and wires the clicks. setItemSelected then restyles every item
 * through styleItem, which each subclass defines using the protected colour fields. A tap selects
 * its item before telling the listener, so the row is already updated when the listener runs.
 */
package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row with one item per subsection of a section, in the section's category colours; a
 * tap selects the item and tells the listener. Each style (tags, labels, filters) draws its items
 * its own way.
 */
public abstract class CategoryItemsBar extends HorizontalScrollView {

    /**
     * A HorizontalScrollView holds a single direct child, so the items go into this row.
     */
    private LinearLayout mContainer;
    /**
     * Items are kept in subsection order, so a list index equals a subsection index;
     * setItemSelected relies on this.
     */
    private final List<TextView> mItems = new ArrayList<>();

    /**
     * Read by subclasses in styleItem and set by initUI, so they are 0 until initUI runs.
     */
    protected int mTextColorOn;
    protected int mTextColorOff;
    protected int mBackgroundColorOn;
    protected int mBackgroundColorOff;
    protected int mBorderColor;

    public CategoryItemsBar(Context context) {
        super(context);
    }

    public CategoryItemsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryItemsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the item as selected or not.
     */
    protected abstract void styleItem(TextView item, boolean selected);

    /**
     * Builds one item per subsection of the section.
     */
    public void initUI(String sectionId, final RootActivity.SubsectionChangeListener listener) {
        setHorizontalScrollBarEnabled(false);
        // Clearing both the views and the list makes a repeated initUI rebuild the row instead of
        // adding to it.
        removeAllViews();
        mItems.clear();

        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTextColorOn = Settings.getGbsettingsSectionsCategoriesCircleTitleselectedcolor(sectionId);
        mTextColorOff = Settings.getGbsettingsSectionsCategoriesCircleTitlefontColor(sectionId);
        mBackgroundColorOff = Settings.getGbsettingsSectionsCategoriesCircleNormalbackgroundcolor(sectionId);
        mBackgroundColorOn = Settings.getGbsettingsSectionsCategoriesCircleSelectedbackgroundcolor(sectionId);
        // A selected background colour of 0 falls back to the normal background colour.
        if (mBackgroundColorOn == 0) {
            mBackgroundColorOn = mBackgroundColorOff;
        }
        mBorderColor = Settings.getGbsettingsSectionsCategoriesCircleBordercolor(sectionId);
        int textSize = Settings.getGbsettingsSectionsCategoriesCircleTitlefontSize(sectionId);
        Typeface font = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsCategoriesCircleTitlefontUrl(sectionId));

        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        // A count of 0 leaves an empty row.
        int count = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, i));
            item.setTypeface(font);
            // A size of 0 or less keeps the TextView's default text size.
            if (textSize > 0) {
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            item.setSingleLine(true);
            item.setGravity(Gravity.CENTER);
            // Example with common_padding of 16 px: 32 px left and right, 8 px top and bottom.
            // With the 8 px margins on each side, two items end up 16 px apart.
            item.setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelected(index);
                    if (listener != null) {
                        listener.notifyChangeSubsection(index);
                    }
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding / 2, 0, padding / 2, 0);
            mContainer.addView(item, params);
            mItems.add(item);
            // Every item starts unselected; the caller picks one with setItemSelected.
            styleItem(item, false);
        }
    }

    /**
     * Shows the subsection's item as the selected one.
     */
    public void setItemSelected(int subsectionIndex) {
        // An index outside the list, such as -1, leaves every item unselected. Before initUI the
        // list is empty and nothing happens.
        for (int i = 0; i < mItems.size(); i++) {
            TextView item = mItems.get(i);
            item.setSelected(i == subsectionIndex);
            styleItem(item, i == subsectionIndex);
        }
    }
}
