/*
 * Widget cell that inflates a banner layout into the common content area and runs timed auto
 * scrolling of its nested GBRecyclerView. The auto scroll state is mAutoScrollActive plus the
 * interval. activateAutoScroll sets them and registers a scroll listener. Attaching to a window
 * posts the runnable on the main-thread handler, and each run advances one item and reposts
 * itself. Detaching removes pending runs but keeps the flag, so a later attach resumes. A user
 * drag or disableAutoScroll clears the flag until activateAutoScroll is called again. Per-widget
 * parameters, including the pager colors and the interval, come from WidgetsSettings.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WidgetBannerCell extends WidgetCommonCell {

    /**
     * Each constructor inflates this layout into mContent; findViews expects cell_recyclerview and
     * layoutPagerIndicatorDotsContainer inside it.
     */
    private static final int ID = R.layout.widget_banner_cell;

    public GBRecyclerView mRecyclerView;
    private RecyclerPagerIndicatorDots mRecyclerPagerIndicatorDots;

    private boolean mAutoScrollActive = false;
    /**
     * Bound to the main looper, so the runnable touches the views on the UI thread.
     */
    protected Handler mAutoScrollHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until activateAutoScroll copies the interval from the parameters.
     */
    protected int mAutoScrollIntervalMilliseconds = 0;

    public WidgetBannerCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WidgetBannerCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WidgetBannerCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void enablePagerIndicator(WidgetBannerCellUIParameters params) {
        // Attaches the dots to the list with the active-dot color, then applies the pager
        // background color and opacity.
        mRecyclerPagerIndicatorDots.setRecyclerView(mRecyclerView, params.pagerOnColor);
        mRecyclerPagerIndicatorDots.setBackgroundColor(params.backgroundColor, params.backgroundOpacity);
        mRecyclerPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    public void setPagerBottomMargin(int margin) {
        ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams) mRecyclerPagerIndicatorDots.getLayoutParams();
        // The caller's margin is added to a fixed dimension; for example, a margin of 16 with a
        // dimension of 8 px gives 24. The cast requires margin layout params.
        viewParams.bottomMargin = margin + getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_margin_bottom);
        mRecyclerPagerIndicatorDots.setLayoutParams(viewParams);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params2d3d){
        super.initUI(params2d3d);
        // Content is made transparent, while all four borders share mBorderColor.
        mContent.setBackgroundColor(Color.TRANSPARENT);
        mLeftBorder.setBackgroundColor(params2d3d.mBorderColor);
        mTopBorder.setBackgroundColor(params2d3d.mBorderColor);
        mRightBorder.setBackgroundColor(params2d3d.mBorderColor);
        mBottomBorder.setBackgroundColor(params2d3d.mBorderColor);
        // Focus stops at the cell, so its children cannot take focus.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void disablePagerIndicator() {
        mRecyclerPagerIndicatorDots.setVisibility(View.GONE);
        // Hides the dots and detaches them from the list.
        mRecyclerPagerIndicatorDots.removeRecyclerView();
    }

    @Override
    public void showBorders(boolean left, boolean top, boolean right, boolean bottom){
        // GONE rather than INVISIBLE, so hidden borders take no space.
        mLeftBorder.setVisibility(left ? View.VISIBLE : View.GONE);
        mTopBorder.setVisibility(top ? View.VISIBLE : View.GONE);
        mRightBorder.setVisibility(right ? View.VISIBLE : View.GONE);
        mBottomBorder.setVisibility(bottom ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void findViews() {
        mRecyclerView = (GBRecyclerView) findViewById(R.id.cell_recyclerview);
        mRecyclerPagerIndicatorDots = (RecyclerPagerIndicatorDots) findViewById(R.id.layoutPagerIndicatorDotsContainer);
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle only if the flag is still set; otherwise nothing is posted.
        resumeAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing false keeps mAutoScrollActive, so the next attach resumes scrolling.
        stopAutoScroll(false);
    }

    public static class WidgetBannerCellUIParameters extends WidgetCommonBaseUIParameters {

        public int pagerOnColor;
        public int backgroundColor;
        public float backgroundOpacity;
        public boolean autoScrollEnabled;
        public int autoScrollIntervalDurationMillis;
        @Override
        public WidgetBannerCellUIParameters generateWidgetParameters(String thid, String widgetId) {
            super.generateWidgetParameters(thid, widgetId);
            this.pagerOnColor = WidgetsSettings.getGbsettingsWidgetsPagerOnColor(widgetId);
            this.backgroundColor = WidgetsSettings.getGbsettingsWidgetsPagerBackgroundColor(widgetId);
            this.backgroundOpacity = WidgetsSettings.getGbsettingsWidgetsPagerBackgroundOpacity(widgetId);
            this.autoScrollEnabled = WidgetsSettings.getGbsettingsWidgetsAutoscrollEnabled(widgetId);
            // Converts the setting from seconds to milliseconds; for example, 5 gives 5000.
            this.autoScrollIntervalDurationMillis = WidgetsSettings.getGbsettingsWidgetsAutoscrollDuration(widgetId) * 1000; // Needs to be in milliseconds
            // A zero or negative interval forces auto scroll off, even when the setting enables
            // it.
            this.autoScrollEnabled = this.autoScrollEnabled && this.autoScrollIntervalDurationMillis > 0;
            return this;
        }
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only a user drag stops the cycle; the cell's own smoothScrollToPosition moves
            // through SETTLING, not DRAGGING.
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState && mAutoScrollActive) {
                stopAutoScroll(true);
            }
        }
    };

    public void activateAutoScroll(WidgetBannerCellUIParameters uiParams) {
        // Only sets the state; the first post comes from resumeAutoScroll when the view attaches.
        mAutoScrollActive = uiParams.autoScrollEnabled;
        mAutoScrollIntervalMilliseconds = uiParams.autoScrollIntervalDurationMillis;
        // Removing before adding keeps repeated calls from registering the listener twice.
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    public void disableAutoScroll() {
        // Definitive stop: clears the flag as well as any pending run.
        stopAutoScroll(true);
    }

    private void resumeAutoScroll() {
        if (mAutoScrollActive) {
            // The first step happens one full interval after attaching.
            mAutoScrollHandler.postDelayed(mAutoScrollRunnable, mAutoScrollIntervalMilliseconds);
        }
    }

    private void stopAutoScroll(boolean isDefinitive) {
        if (isDefinitive) {
            mAutoScrollActive = false;
        }
        // Cancels every pending post of the runnable on this handler.
        mAutoScrollHandler.removeCallbacks(mAutoScrollRunnable);
    }

    protected Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            autoScrollToNextItem();
            // Reposting forms the loop; each step is scheduled one interval after the previous one
            // ends, until removeCallbacks.
            mAutoScrollHandler.postDelayed(mAutoScrollRunnable, mAutoScrollIntervalMilliseconds);
        }
    };

    private void autoScrollToNextItem() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // NO_POSITION when no item is fully visible, for example mid-swipe or with an empty
            // list; the step is then skipped, but the runnable still reposts.
            int currentFirstVisibleItemAdapterPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (currentFirstVisibleItemAdapterPosition != RecyclerView.NO_POSITION && mRecyclerView.getAdapter() != null) {
                // Wraps to the start. With 4 items, first visible 1 gives 2, while first visible 3
                // (count minus one) gives 0.
                int targetShownItemAdapterPosition = currentFirstVisibleItemAdapterPosition < mRecyclerView.getAdapter().getItemCount() - 1 ? currentFirstVisibleItemAdapterPosition + 1 : 0;
                boolean isItemBeforeFirst = targetShownItemAdapterPosition == 0;
                if (isItemBeforeFirst) {
                    mRecyclerView.scrollToPosition(0); // Jump instantly to position 0: a smoothScrollToPosition would scroll back through every item from the last one, which looks bad.
                    // After the instant jump, the dots are set explicitly to page 0.
                    mRecyclerPagerIndicatorDots.selectOnDotPageSelected(0);
                } else {
                    // Forward steps animate.
                    mRecyclerView.smoothScrollToPosition(targetShownItemAdapterPosition);
                }
            }
        }
    }

}
