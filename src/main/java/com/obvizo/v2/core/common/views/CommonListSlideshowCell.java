/*
 * A list cell that hosts a horizontal slideshow of items with dot indicators and reports taps by
 * position. The nested parameters class reads the section's pager colors from Settings, and the
 * nested adapter feeds indicators into a single-column linear list. Construction inflates the
 * slideshow layout into the base cell's content frame. initUI must then run to create the adapter
 * and bind the dots. After that, addIndicators supplies the items and onItemClick forwards taps to
 * the listener.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class CommonListSlideshowCell extends CommonCell2 implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener
{
    /**
     * Adds the pager indicator's active dot color and its background color and opacity to the base
     * cell parameters, all looked up by section id.
     */
    public static class CommonSlideshowCellUIParameters extends CommonListCellBaseUIParameters
    {
        public int pagerOnColor;
        public int pagerBackgroundColor;
        public float pagerBackgroundOpacity;

        @Override
        public CommonSlideshowCellUIParameters generateParameters(String pSectionId)
        {
            // The base fields are filled first, and the method returns this object so it can be
            // used directly as the initUI argument.
            super.generateParameters(pSectionId);

            pagerOnColor = Settings.getGbsettingsSectionsPagerOncolor(pSectionId);
            pagerBackgroundColor = Settings.getGbsettingsSectionsPagerBackgroundcolor(pSectionId);
            pagerBackgroundOpacity = Settings.getGbsettingsSectionsPagerBackgroundopacity(pSectionId);
            return this;
        }
    }

    public static class CommonSlideshowRecyclerAdapter extends GBBaseRecyclerAdapter<GBRecyclerViewIndicator>
    {
        public CommonSlideshowRecyclerAdapter(Context pContext, GBBaseAdapterConfigs pConfig, String pSectionId)
        {
            super(pContext, pConfig, pSectionId);
        }

        /**
         * Added data always goes through addGBListIndicators, the same path addIndicators uses.
         */
        @Override public void addListData(List<GBRecyclerViewIndicator> pMore, boolean pForcenotify)
        {
            addGBListIndicators(pMore, pForcenotify);
        }
        /**
         * A linear layout manager with a single column lays the slides out one after another.
         */
        @Override public GBRecyclerLayoutManagerType getLayoutManagerType() {return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;}
        @Override public int getGBColumnsCount() {return 1;}
    }

    /*
        Interfaces
     */

    public interface OnSlideshowClickListener{void onClickItem(int pPosition);}

    /*
        Variables
     */

    private final static int LAYOUT_ID = R.layout.common_list_slideshow_cell;

    private GBRecyclerView mRecyclerView;
    private RecyclerPagerIndicatorDots mRecyclerPagerIndicatorDots;
    private CommonSlideshowRecyclerAdapter mCommonSlideshowRecyclerAdapter;
    private OnSlideshowClickListener mOnSlideshowClickListener;

    /*
        Constructors and init
     */

    public CommonListSlideshowCell(Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);inflateView();}
    public CommonListSlideshowCell(Context context, AttributeSet attrs) {super(context, attrs);inflateView();}
    public CommonListSlideshowCell(Context context) {super(context);inflateView();}

    private void inflateView()
    {
        // The lookup runs right after the base constructor, so it relies on that constructor
        // having already added a view with id cell_content to hold the slideshow layout.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.cell_content);

        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, contentFrame, true);

        mRecyclerView = (GBRecyclerView) findViewById(R.id.cell_recyclerview);
        mRecyclerPagerIndicatorDots = (RecyclerPagerIndicatorDots) findViewById(R.id.cell_pager_indicator);
    }

    /*
        Public methods
     */

    public void initUI(OnSlideshowClickListener pOnVideoClickListener, CommonSlideshowCellUIParameters pCommonCellUIParameters)
    {
        // The base cell applies the common parameters before the slideshow-specific setup.
        super.initUI(pCommonCellUIParameters);
        mOnSlideshowClickListener = pOnVideoClickListener;

        mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);

        // orientation 0 = horizontal
        mCommonSlideshowRecyclerAdapter = new CommonSlideshowRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder()
                .setLayoutManagerOrientation(0)
                .build(), pCommonCellUIParameters.mSectionId);

        // The adapter is created only here, so each initUI call replaces any previous adapter and
        // its items, and addIndicators needs initUI to have run first.
        mRecyclerView.setGBAdapter(mCommonSlideshowRecyclerAdapter);
        // The dots are bound after the adapter is set on the recycler view and take the section's
        // active color; their background then combines color and opacity.
        mRecyclerPagerIndicatorDots.setRecyclerView(mRecyclerView, pCommonCellUIParameters.pagerOnColor);
        mRecyclerPagerIndicatorDots.setBackgroundColor(pCommonCellUIParameters.pagerBackgroundColor, pCommonCellUIParameters.pagerBackgroundOpacity);
        // Registering this cell as the click listener routes item taps to onItemClick below.
        mCommonSlideshowRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
    }

    /**
     * These getters let callers reach the recycler view and dots directly once initUI has
     * configured them.
     */
    public RecyclerPagerIndicatorDots getRecyclerIndicatorDots() {return mRecyclerPagerIndicatorDots;}
    public GBRecyclerView getRecyclerView() {return mRecyclerView;}
    /**
     * Passes true as the force-notify flag of addGBListIndicators.
     */
    public void addIndicators(List<GBRecyclerViewIndicator> pIndicators) {mCommonSlideshowRecyclerAdapter.addGBListIndicators(pIndicators, true);}

    /*
        Common recyclerview listeners
     */

    @Override public void onItemClick(View pItemView, GBRecyclerViewIndicator pItemIndicator, int pPosition) {if (mOnSlideshowClickListener != null) {mOnSlideshowClickListener.onClickItem(pPosition);}}
}
