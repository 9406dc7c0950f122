/*
 * Shows a section's recent searches under a localized header. initUI resolves colors, either from
 * the UIParams passed in or from the section settings, builds a RecentSearchsRecyclerAdapter
 * filled from RecentSearchManager, and registers itself for item clicks. A clicked entry is
 * forwarded as a string to an OnRecentSearchSelectedListener. Making the view visible reloads the
 * list and is refused when the list is empty, so initUI must run before setVisibility(VISIBLE) is
 * called.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.adapters.RecentSearchsRecyclerAdapter;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;
import com.obvizo.v2.data.Settings;

public class RecentSearchContainerView extends RelativeLayout implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private static final int LAYOUT_ID = R.layout.search_recent_container_layout;

    private GBRecyclerView mRecyclerView;
    private RecentSearchsRecyclerAdapter mRecyclerAdapter;
    private GBTextView mTitleView;
    private GBRelativeLayout mHeaderContainer;
    private View mBottomDivider;
    private String mSectionId;
    private OnRecentSearchSelectedListener onRecentSearchSelectedListener;

    /**
     * Colors for the header, background and divider, plus the per-cell params. When this view is
     * painted, listBackgroundColorOpacity is applied to listBackgroundColor.
     */
    public static class UIParams {
        public int titleColor;
        public int listBackgroundColor;
        public float listBackgroundColorOpacity;
        public int separatorColor;
        public RecentSearchCellView.SearchCellUIParams searchCellUIParams;

    }

    public interface OnRecentSearchSelectedListener {
        void onRecentSearchClick(String searchKey);
    }

    public RecentSearchContainerView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);
    }

    public RecentSearchContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

    }

    public RecentSearchContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

    }

    public void initUI(String sectionId) {
        initUI(sectionId, null);
    }

    public void initUI(String sectionId, UIParams uiParams) {
        mSectionId = sectionId;

        // Without params, every value comes from the section settings, and the header color is
        // taken from the subtitle font.
        if (uiParams == null) {
            uiParams = new UIParams();
            uiParams.titleColor = Settings.getGbsettingsSectionsSubtitlefont(sectionId).getColor();
            uiParams.listBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
            uiParams.listBackgroundColorOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
            uiParams.separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
            uiParams.searchCellUIParams = new RecentSearchCellView.SearchCellUIParams(sectionId);

            // A list color of 0 is replaced. For example, a list color of 0 with opacity 0.5
            // becomes the section background at opacity 1.0, which is fully opaque.
            if (uiParams.listBackgroundColor == 0) {
                uiParams.listBackgroundColor = Settings.getGbsettingsSectionsBackgroundcolor(sectionId);
                uiParams.listBackgroundColorOpacity = 1.0f;
            }

        }
        mRecyclerView = findViewById(R.id.cell_recyclerview);
        mTitleView = findViewById(R.id.header_title);
        mHeaderContainer = findViewById(R.id.header_container);
        mBottomDivider = findViewById(R.id.divider_bottom);

        mHeaderContainer.setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId));
        mTitleView.setText(Languages.getRecentSearchTitle());
        mTitleView.setTextColor(uiParams.titleColor);
        setBackgroundColor(UiUtils.addOpacity(uiParams.listBackgroundColor, uiParams.listBackgroundColorOpacity));

        mRecyclerAdapter = new RecentSearchsRecyclerAdapter(getContext(), sectionId, uiParams.searchCellUIParams);
        mRecyclerView.setGBAdapter(mRecyclerAdapter);
        // The first fill uses the stored searches for this section, and setVisibility refills the
        // list the same way each time the view is shown.
        mRecyclerAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(sectionId), true);
        mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);

        mBottomDivider.setBackgroundColor(uiParams.separatorColor);

        // Clickable, so touches on this view are consumed here rather than reaching views behind
        // it.
        setClickable(true);

    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // Only RecentSearchRecyclerIndicator items are forwarded, and their object data is cast to
        // String.
        if (onRecentSearchSelectedListener != null && indicator instanceof RecentSearchRecyclerIndicator) {
            onRecentSearchSelectedListener.onRecentSearchClick((String) indicator.getObjectData());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing the view reloads the list first. With zero entries the call is ignored and the
        // view keeps its current visibility, so GONE stays GONE. Hiding always goes through.
        if (visibility == VISIBLE) {
            mRecyclerAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(mSectionId), true);
            if (mRecyclerAdapter.getGBItemsCount() > 0) {
                super.setVisibility(visibility);
            }
        } else {
            super.setVisibility(visibility);
        }
    }

    
    public void setOnRecentSearchSelectedListener(OnRecentSearchSelectedListener listener){
        onRecentSearchSelectedListener = listener;
        
    }
}
