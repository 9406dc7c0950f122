package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * A widget cell that may be drawn under the navbar (first widget of a screen with a translucent
 * navbar): its image then grows by the navbar height.
 */
public abstract class WidgetUnderNavbarCommonCell extends WidgetCommonCell {

    protected String mSectionId;

    public WidgetUnderNavbarCommonCell(Context context) {
        super(context);
    }

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        // Stored before super.initUI runs, so the section id is already set for anything that call
        // triggers.
        mSectionId = params.mSectionId;
        super.initUI(params);
    }

    public abstract void initUnderNavbarMode();

    public abstract void initStandardMode();

    /**
     * Switches the cell to the mode of its widget item.
     */
    public void initNavbarRules(boolean isUnderNavbar) {
        if (isUnderNavbar) {
            initUnderNavbarMode();
        } else {
            initStandardMode();
        }
        // Set after the mode switch, so the mode methods still see the previous value.
        mIsUnderNavbar = isUnderNavbar;
    }

    /**
     * Gives the view its height, plus the navbar height when the cell is under the navbar.
     */
    protected void setupUnderNavbar(View view, int height, boolean isUnderNavbar) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params keeps its height unchanged.
        if (params == null) {
            return;
        }
        // Example: a height of 600 with a navbar of 56 gives 656.
        params.height = height + (isUnderNavbar ? NavbarUtils.getNavbarHeight(mSectionId) : 0);
        view.setLayoutParams(params);
    }

    /**
     * Colour of a split card (its content and triangle): the cell background, else the widget
     * background when the cell has none.
     */
    protected int getSplitCardColor(WidgetCommonBaseUIParameters params) {
        // Alpha 0 means the cell has no visible background, whatever its RGB values.
        return Color.alpha(params.mCellBackgroundColor) != 0 ? params.mCellBackgroundColor : params.mWidgetBackgroundColor;
    }
}
