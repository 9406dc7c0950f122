/*
 * Builds an icon grid cell for a navigation list: an icon inside a square container, a title, a
 * subtitle and an action button. The constructors inflate the layout into mContent, findViews
 * caches the views, and initUI applies fonts, a two-line title limit and level 1 button styling.
 * It takes these settings from a WNavigationGridIconUIParameters filled by
 * generateWidgetParameters.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareFrameLayout;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WListNavigationGridIconCell extends WidgetCommonCell {

    /**
     * Cached by findViews and null until it runs; initUI and the getters depend on it.
     */
    private GBImageView viewImageIcon;
    private GBTextView viewTextTitle, viewTextSubtitle;
    private SquareFrameLayout viewSquareLayoutContainer;
    private GBButtonIcon viewButton;

    private static final int LAYOUT_ID = R.layout.widget_navigation_list_grid_icon_cell;

    public WListNavigationGridIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WListNavigationGridIconCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WListNavigationGridIconCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageIcon = (GBImageView) findViewById(R.id.ivWNavigationListIcon);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWNavigationListTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWNavigationListSubtitle);
        viewSquareLayoutContainer = (SquareFrameLayout) findViewById(R.id.frameWNavigationListIconSquareContianer);
        viewButton = (GBButtonIcon) findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters aUIParameters) {
        super.initUI(aUIParameters);
        // Requires parameters built by WNavigationGridIconUIParameters.generateWidgetParameters,
        // otherwise ClassCastException.
        WNavigationGridIconUIParameters uiParams = (WNavigationGridIconUIParameters) aUIParameters;

        viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
        // Caps the title at two lines, whatever the layout sets.
        viewTextTitle.setMaxLines(2);
        // Styles the button directly at level 1, without going through GBButtonGlobalStyleHelper
        // as the banner and image grid cells do.
        viewButton.styleButtonWithLevel(1, uiParams.actionButtonSettings);
    }

    public GBImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public SquareFrameLayout getViewSquareLayoutContainer() {
        return viewSquareLayoutContainer;
    }

    public GBButtonIcon getViewButton() {
        return viewButton;
    }

    public static class WNavigationGridIconUIParameters extends WidgetCommonBaseUIParameters {
        public int mIconColor;
        public GBSettingsButton actionButtonSettings;

        @Override
        public WNavigationGridIconUIParameters generateWidgetParameters(String settingsKey, String sectionID) {
            super.generateWidgetParameters(settingsKey, sectionID);

            // Each value is read per section ID, so cells in different sections can be styled
            // differently.
            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(sectionID);

            actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(sectionID);

            // Assigned after the super call, so the section's separator colour wins over any
            // border colour the base set.
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(sectionID);

            // Returns this with the subclass type, so callers need no cast to reach the extra
            // fields.
            return this;
        }
    }


}
