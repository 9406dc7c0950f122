/*
 * Renders one recent-search row. Each constructor inflates the cell layout, and initUI then binds
 * the text view and the bottom divider and applies colors and direction from a SearchCellUIParams,
 * which can be built from a section's settings.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class RecentSearchCellView extends GBRelativeLayout {
    private static final int LAYOUT_ID = R.layout.search_recent_cell;

    private GBTextView mSearchTextview;
    private View mDividerBottom;

    public RecentSearchCellView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public RecentSearchCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);
    }

    public RecentSearchCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true);

    }

    public void initUI(SearchCellUIParams uiParams) {
        // Children are looked up here rather than in the constructors, so getSearchTextview
        // returns null until initUI has run.
        mSearchTextview = findViewById(R.id.tv_cell_text);
        mDividerBottom = findViewById(R.id.divider_bottom);

        mSearchTextview.setTextColor(uiParams.mTitlefont.getColor());
        mDividerBottom.setBackgroundColor(uiParams.mDividerColor);

        setBackgroundColor(uiParams.mBackgroundColor);
        setIsRtl(uiParams.mIsRTL);
    }

    public GBTextView getSearchTextview() {
        return mSearchTextview;
    }


    /**
     * Styling bundle for one cell. The no-argument constructor leaves every field at its default,
     * so callers must fill the fields before initUI, which dereferences mTitlefont.
     */
    public static class SearchCellUIParams extends BaseUIParameters {
        public GBSettingsFont mTitlefont;
        public int mDividerColor;
        public int mBackgroundColor;
        public boolean mIsRTL;

        public SearchCellUIParams(){
            super();
        }

        public SearchCellUIParams(String sectionId) {
            mTitlefont = Settings.getGbsettingsSectionsTitlefont(sectionId);
            // initUI applies only the font color; the size is set to 0 on the font object that
            // Settings returns.
            mTitlefont.setSize(0);
            mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
            // The section's list background color and list opacity are merged into a single color
            // here.
            mBackgroundColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),Settings.getGbsettingsSectionsListbackgroundopacity(sectionId));
            mIsRTL = Settings.getGbsettingsSectionsIsrtl(sectionId);

        }
    }
}
