/*
 * Wraps one content view and adds pull-to-refresh and end-of-list paging to it. initUI has to run
 * once the content child is in place: it finds that child, creates the two indicators once and
 * positions them, and hooks a scroll listener on a RecyclerView child. Touch interception detects
 * a downward drag while the content is at its top, and calls startRefresh when the finger is
 * released far enough. Both start methods check the enabled and busy flags and a set Callbacks.
 * The owner ends the busy state with setRefreshing(false) or setLoadingMore(false).
 */
package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.views.categories.CategoryUtils;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Container of a list that reloads it when pulled down from its top (refresh) and asks for the next
 * page when it is scrolled to its end (load more). The indicators show under the navbar and above
 * the bottom inset.
 */
public class SwipeRefreshLayout extends FrameLayout {

    /**
     * Told when the user asks for a reload or the next page.
     */
    public interface Callbacks {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Implemented by lists with a header over their top.
     */
    public interface HeaderListener {
        boolean isHeaderVisible();
    }

    private Callbacks mCallbacks;
    /**
     * Refresh starts enabled and load more starts disabled, so paging needs
     * setLoadMoreEnabled(true).
     */
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = false;
    /**
     * While either busy flag is set, both startRefresh and startLoadMore refuse to start.
     */
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;

    private ProgressBar mRefreshProgress;
    private View mLoadMoreView;
    private View mTarget;
    private int mBottomInset = 0;

    /**
     * The touch slop decides when a drag counts as a pull. mRefreshDistance, read from a dimension
     * resource, is how far the finger must have moved at release to refresh.
     */
    private final int mTouchSlop;
    private final int mRefreshDistance;
    /**
     * The y of the last ACTION_DOWN seen while a refresh was possible; pull distances are measured
     * from it.
     */
    private float mDownY;
    private boolean mIsPulling = false;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_distance);
    }

    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int refreshColor, int loadMoreColor) {
        initUI(sectionId, categoryTemplate, refreshColor, loadMoreColor, false);
    }

    /**
     * @param isNavbarCollapsed true when the screen's navbar has its collapsed height
     */
    public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, int refreshColor, int loadMoreColor, boolean isNavbarCollapsed) {
        // The target is found again on each call; findTarget skips the indicators, so the result
        // is the same before or after they exist.
        mTarget = findTarget();

        // Refresh indicator, under the navbar and the category views
        if (mRefreshProgress == null) {
            // The indicator is created only on the first call; later calls re-tint and reposition
            // the same view.
            mRefreshProgress = new ProgressBar(getContext());
            addView(mRefreshProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        mRefreshProgress.setIndeterminateTintList(ColorStateList.valueOf(refreshColor));
        // The top margin is the navbar height (collapsed or full) plus the category height. For
        // example, a 56 px navbar and 48 px of categories put the spinner 104 px down.
        int navbarHeight = isNavbarCollapsed ? NavbarUtils.getCollapsedNavbarHeight(sectionId) : NavbarUtils.getNavbarHeight(sectionId);
        LayoutParams refreshParams = (LayoutParams) mRefreshProgress.getLayoutParams();
        refreshParams.topMargin = navbarHeight + CategoryUtils.INSTANCE.getCategoryHeight(getContext(), categoryTemplate, sectionId);
        mRefreshProgress.setLayoutParams(refreshParams);
        // Visibility follows the current flag, so calling initUI during a refresh keeps the
        // spinner shown.
        mRefreshProgress.setVisibility(mRefreshing ? VISIBLE : GONE);

        // Load more indicator, at the bottom
        if (mLoadMoreView == null) {
            // Inflated with this layout as parent only to get layout params, then added at the
            // bottom edge. The layout has to contain a ProgressBar with id loadmore_progressbar
            // for the tint below.
            mLoadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.view_loadmore, this, false);
            addView(mLoadMoreView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        ProgressBar loadMoreProgress = mLoadMoreView.findViewById(R.id.loadmore_progressbar);
        loadMoreProgress.setIndeterminateTintList(ColorStateList.valueOf(loadMoreColor));
        mLoadMoreView.setVisibility(mLoadingMore ? VISIBLE : GONE);

        // Each call attaches a new listener. dy > 0 is a downward scroll, and
        // canScrollVertically(1) false means the bottom is reached.
        if (mTarget instanceof RecyclerView) {
            ((RecyclerView) mTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /**
     * The list this layout holds: its first child that is not one of its indicators.
     */
    private View findTarget() {
        // Returns the first child in index order that is not an indicator, or null when there is
        // none.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshProgress && child != mLoadMoreView) {
                return child;
            }
        }
        return null;
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        mRefreshEnabled = refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        mLoadMoreEnabled = loadMoreEnabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Callers end a refresh by passing false. Before initUI only the flag changes, and initUI
     * later shows or hides the spinner from it.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (mRefreshProgress != null) {
            mRefreshProgress.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Callers end paging by passing false; before initUI only the flag is stored.
     */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(loadingMore ? VISIBLE : GONE);
        }
    }

    /**
     * Bottom inset of the screen (tab bar, player, banner): the load more indicator stays above it.
     */
    public void setmBottomInset(int bottomInset) {
        mBottomInset = bottomInset;
        // The margin is applied only to an indicator that already exists, so this takes effect
        // only after initUI has created it.
        if (mLoadMoreView != null) {
            LayoutParams params = (LayoutParams) mLoadMoreView.getLayoutParams();
            params.bottomMargin = bottomInset;
            mLoadMoreView.setLayoutParams(params);
        }
    }

    /**
     * Protected so that subclasses scrolling in another direction can trigger paging. It does
     * nothing while load more is disabled, either action is running or no Callbacks are set.
     * Otherwise it shows the indicator before telling the callback.
     */
    protected void startLoadMore() {
        if (mLoadMoreEnabled && !mLoadingMore && !mRefreshing && mCallbacks != null) {
            setLoadingMore(true);
            mCallbacks.onLoadMore();
        }
    }

    private void startRefresh() {
        if (mRefreshEnabled && !mRefreshing && !mLoadingMore && mCallbacks != null) {
            // The flag is set before onRefresh, so a callback that calls setRefreshing(false) at
            // once is not overwritten afterwards.
            setRefreshing(true);
            mCallbacks.onRefresh();
        }
    }

    private boolean canTargetScrollUp() {
        // -1 asks whether content remains above: true means the list is not at its top, so no pull
        // can start. With no target the layout counts as being at the top.
        return mTarget != null && mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refresh is off or running, or the list can still scroll up, touches go to the
        // children as usual.
        if (!mRefreshEnabled || mRefreshing || canTargetScrollUp()) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN records the start point and clears any earlier pull.
                mDownY = event.getY();
                mIsPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward motion beyond the slop counts; upward or small moves are left to
                // the children. Returning true takes over the rest of the gesture, so the
                // following events reach onTouchEvent.
                if (event.getY() - mDownY > mTouchSlop) {
                    mIsPulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pull in progress, the FrameLayout's default handling applies.
        if (!mIsPulling) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                mIsPulling = false;
                // The distance from the DOWN point at release decides. With a 200 px refresh
                // distance, a pull from y 100 released at 350 (250 px) refreshes, and one released
                // at 250 does not.
                if (event.getY() - mDownY > mRefreshDistance) {
                    startRefresh();
                }
                return true;
            // CANCEL ends the pull without refreshing.
            case MotionEvent.ACTION_CANCEL:
                mIsPulling = false;
                return true;
            // Moves during a pull are consumed and do not reach the content.
            default:
                return true;
        }
    }
}
