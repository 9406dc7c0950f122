/*
 * Forwards the vertical scroll position of a screen's content views to a CommonNavbar through
 * notifyScrollChanged, together with the previous position and a threshold. The Builder collects a
 * recycler, a list, a scroll or nested scroll view and a web view. build() creates one helper and
 * registers listeners on every view that was set, but only when the navbar is non-null. Every
 * attached source goes through the private onScroll, so they all share a single stored previous
 * position.
 */
package com.obvizo.v2.core.common.navbar.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.views.ObservableNestedScrollView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;

/**
 * Passes the scroll of a screen's content (list, recycler, scroll view or web view) to its navbar,
 * which follows it with its scroll effect. Built with the Builder; build() attaches it.
 */
public class NavbarScrollHelper {

    private final CommonNavbar mNavbar;
    private final int mAnimThreshold;
    /**
     * Starts at 0, so the first position forwarded is compared against the top of the content.
     */
    private int mPreviousScrollY = 0;

    private NavbarScrollHelper(CommonNavbar navbar, int animThreshold) {
        mNavbar = navbar;
        mAnimThreshold = animThreshold;
    }

    /**
     * The navbar gets the new position with the previously stored one, and only then is the new
     * one stored. Each call is therefore compared with the last forwarded position, whichever view
     * sent it.
     */
    private void onScroll(int scrollY) {
        mNavbar.notifyScrollChanged(scrollY, mPreviousScrollY, mAnimThreshold);
        mPreviousScrollY = scrollY;
    }

    private void attach(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Forwards the recycler's computed absolute offset rather than dy, because the
                // navbar expects positions, not deltas.
                onScroll(recyclerView.computeVerticalScrollOffset());
            }
        });
    }

    private void attach(final ListView listView) {
        // A ListView keeps a single scroll listener, so this replaces any listener already set on
        // it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no child views laid out, for example an empty list, nothing is forwarded.
                if (view.getChildCount() > 0) {
                    // Scroll of the list: the height of the rows above the first visible one is
                    // taken as that row's height
                    int rowHeight = view.getChildAt(0).getHeight();
                    // This estimates the position from the first visible row. With rows 120 px
                    // high, firstVisibleItem 3 and that row's top at -40: 3 * 120 - (-40) = 400.
                    // It is exact only when every row above has the same height.
                    NavbarScrollHelper.this.onScroll(firstVisibleItem * rowHeight - view.getChildAt(0).getTop());
                }
            }
        });
    }

    /**
     * One callback serves the scroll view, the nested scroll view and the web view. Only the
     * vertical value t is forwarded; l is ignored.
     */
    private final ObservableWebView.OnScrollChangedCallback mScrollCallback = new ObservableWebView.OnScrollChangedCallback() {
        @Override
        public void onScroll(int l, int t) {
            NavbarScrollHelper.this.onScroll(t);
        }
    };

    public static class Builder {

        private final CommonNavbar mNavbar;
        /**
         * Passed to the navbar as pendingScrollOffset; 0 adds no extra scroll before the navbar
         * reacts.
         */
        private int mAnimThreshold = 0;
        private RecyclerView mRecyclerView;
        private ListView mListView;
        private ObservableScrollView mScrollView;
        private ObservableNestedScrollView mNestedScrollView;
        private ObservableWebView mWebView;

        public Builder(CommonNavbar navbar) {
            mNavbar = navbar;
        }

        public Builder setRecycler(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            return this;
        }

        public Builder setListview(ListView listView) {
            mListView = listView;
            return this;
        }

        /**
         * An ObservableScrollView or an ObservableNestedScrollView.
         */
        public Builder setScrollView(View scrollView) {
            // Views of any other type are ignored. Calls with each of the two supported types keep
            // both, and both get attached.
            if (scrollView instanceof ObservableScrollView) {
                mScrollView = (ObservableScrollView) scrollView;
            } else if (scrollView instanceof ObservableNestedScrollView) {
                mNestedScrollView = (ObservableNestedScrollView) scrollView;
            }
            return this;
        }

        public Builder setAboutScrollView(ObservableScrollView scrollView) {
            return setScrollView(scrollView);
        }

        public Builder setWebview(ObservableWebView webView) {
            mWebView = webView;
            return this;
        }

        /**
         * Scroll the content may do before the navbar starts to move, in pixels.
         */
        public Builder setAnimThreshold(int animThreshold) {
            mAnimThreshold = animThreshold;
            return this;
        }

        /**
         * Each call creates a new helper and registers new listeners on the views, so building
         * twice attaches twice.
         */
        public NavbarScrollHelper build() {
            NavbarScrollHelper helper = new NavbarScrollHelper(mNavbar, mAnimThreshold);
            // With a null navbar the helper is still returned, but nothing is attached, so it
            // never calls into the null navbar.
            if (mNavbar != null) {
                if (mRecyclerView != null) {
                    helper.attach(mRecyclerView);
                }
                if (mListView != null) {
                    helper.attach(mListView);
                }
                if (mScrollView != null) {
                    mScrollView.addOnScrollChangedCallback(helper.mScrollCallback);
                }
                if (mNestedScrollView != null) {
                    mNestedScrollView.addOnScrollChangedCallback(helper.mScrollCallback);
                }
                if (mWebView != null) {
                    mWebView.addOnScrollChangedCallback(helper.mScrollCallback);
                }
            }
            return helper;
        }
    }
}
