/*
 * Builds a single shortcut row for a navigation list, holding a title and a bottom separator. The
 * constructors inflate the layout into mContent, and findViews caches both views. initUI then
 * colours the row background and separator and sets the title font from the base widget
 * parameters.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationShortcutsCell extends WidgetCommonCell {

    private GBTextView mTitle;
    private View mSeparator;

    private static final int LAYOUT_ID = R.layout.widget_navigation_list_shortcuts_cell;

    public WListNavigationShortcutsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WListNavigationShortcutsCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WListNavigationShortcutsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }
    /**
     * Returns null until findViews has run.
     */
    public GBTextView getTitle() {
        return mTitle;
    }
    public void showBottomSeparator(boolean show) {
        // Uses GONE rather than INVISIBLE, so a hidden separator takes no space in the row.
        mSeparator.setVisibility(show ? VISIBLE : View.GONE);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.tvWNavigationShortcutsTitle);
        mSeparator = findViewById(R.id.wNavigationShortcutsSeparator);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters aUIParameters) {
        super.initUI(aUIParameters);
        WListNavigationShortcutsUIParameters uiParams = (WListNavigationShortcutsUIParameters)aUIParameters;
        
        mContent.setBackgroundColor(uiParams.mWidgetBackgroundColor);
        // The title takes the subtitle font from the parameters, not the title font.
        mTitle.setGBSettingsFont(uiParams.mSubtitleFont);
        mSeparator.setBackgroundColor(uiParams.mDividerColor);
    }


    /**
     * Adds no fields; overriding generateWidgetParameters only narrows the return type so the cast
     * in initUI and chained calls see this subclass.
     */
    public static class WListNavigationShortcutsUIParameters extends WidgetCommonBaseUIParameters {


        @Override
        public WListNavigationShortcutsUIParameters generateWidgetParameters(String settingsKey, String sectionID) {
            super.generateWidgetParameters(settingsKey, sectionID);
            return this;
        }

    }

}
