/*
 * Turns a navbar screen into a search screen by replacing the navbar title and right buttons with
 * a NavbarSearchView and showing a recent-searches panel under it. onCreateView builds this once
 * and reuses it. Two signals drive the panel's visibility and the search view's tint: focus
 * changes reported by the search view, and keyboard open or close inferred from the height of the
 * activity's content view. Touching any non-EditText view hides the keyboard. Picking a recent
 * search fills in the keyword and runs the search, and subclasses place their own content through
 * getLayoutContent().
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.searchv4.views.NavbarSearchView;
import com.obvizo.v2.core.searchv4.views.RecentSearchContainerView;

/**
 * Abstract base that receives both search-focus and recent-search callbacks itself, so the two
 * child views report back into the same visibility logic.
 */
public abstract class SearchableSectionFragment extends SimpleNavbarFragment implements NavbarSearchView.OnSearchListener, RecentSearchContainerView.OnRecentSearchSelectedListener
{
    private static final int LAYOUT_ID = R.layout.searchable_section_base_layout;

    protected NavbarSearchView mNavbarSearchView;
    protected RecentSearchContainerView mRecentSearchContainerView;

    private View mFragmentLayout;
    private ViewGroup mLayoutContent;
    /**
     * Last keyboard state seen by the global layout listener, so the panel is only updated on an
     * actual open or close transition.
     */
    private boolean isKeyboardOpen = false;
    /**
     * Both tints are computed once in onCreateView. The focused one uses 0.18 opacity and the
     * unfocused one 0.10, so focus reads as a denser overlay.
     */
    private int mNavbarBackgroundColorOnFocus;
    private int mNavbarBackgroundColorOffFocus;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view tree is built only on the first call and then returned as is, so navbar views,
        // listeners and the recent panel are not added a second time.
        if (mFragmentLayout == null) {
            
            // The inflater is cloned with an AppCompat no-action-bar theme, so the parent layout
            // and the search layout both inflate under that theme.
            ContextThemeWrapper cw = new ContextThemeWrapper( getActivity(), androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
            LayoutInflater mllInflater = inflater.cloneInContext(cw);
            
            mFragmentLayout = super.onCreateView(mllInflater, container, savedInstanceState);
            
            // Then inflate the search layout
            mllInflater.inflate(LAYOUT_ID, getContentView(), true);
            // Top padding equal to the navbar height pushes the search layout below the navbar.
            getContentView().setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
    
            mLayoutContent = mFragmentLayout.findViewById(R.id.layout_content);
    
            mRecentSearchContainerView = (RecentSearchContainerView) mFragmentLayout.findViewById(R.id.recent_search_container);
            mRecentSearchContainerView.initUI(mSectionId);
            mRecentSearchContainerView.setOnRecentSearchSelectedListener(this);

            mNavbar.removeRightButtons();
            mNavbar.getTitle().setVisibility(View.GONE);
            mNavbar.getTitleImage().setVisibility(View.GONE);
    
            // This compares the whole packed ARGB int as a signed value, so for opaque colours the
            // red byte decides first. Opaque black (0xFF000000) is below 0xFF666666 and gets a
            // white overlay, while opaque white (0xFFFFFFFF, i.e. -1) is above it and gets black.
            int color = NavbarSettings.getGbsettingsNavbarBackgroundcolor() < Color.parseColor("#666666") ? Color.WHITE : Color.BLACK;
            mNavbarBackgroundColorOnFocus = UiUtils.addOpacity(color, 0.18f);
            mNavbarBackgroundColorOffFocus = UiUtils.addOpacity(color, 0.10f);
            
            // Listen for the keyboard state changes to show or hide the recent searches view
            setListenerKeyboardVisibility();
            
            // Close the keyboard when touching out of the edittext
            setupUITouches(mFragmentLayout);
            
            mNavbarSearchView = new NavbarSearchView(getContext());
            // Passing this as the listener routes the search view's focus changes to
            // onSearchFocusChanged.
            mNavbarSearchView.initUI(mSectionId, this);
            mNavbar.addLeftView(mNavbarSearchView);
    
            // The params are read after addLeftView, and the cast expects the navbar to have given
            // the view LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mNavbarSearchView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            mNavbarSearchView.setLayoutParams(layoutParams);
            
        }
        return mFragmentLayout;
    }
    
    /**
     * Recursively walks the whole tree. Each non-EditText view becomes focusable and gets a touch
     * listener that hides the keyboard, collapses the panel and takes focus so the search field
     * loses it. Returning false lets the touch continue to the view's own handling. Any earlier
     * touch listener on those views is replaced.
     */
    @SuppressLint("ClickableViewAccessibility")
	public void setupUITouches(View view)
    {
        // Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
				public boolean onTouch(View v, MotionEvent event) {
                    UiUtils.hideSoftKeyboard(getActivity());
                    onKeyboardVisibilityChanged(false);
                    // This works only because the view was made focusable in touch mode above.
                    v.requestFocus();
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUITouches(innerView);
            }
        }
    }
    
    /**
     * Mirrors the keyboard handler's visuals but does not clear focus, since it is reacting to the
     * focus change itself.
     */
    @Override
    public void onSearchFocusChanged(boolean hasFocus)
    {
        if (hasFocus) {
            mRecentSearchContainerView.setVisibility(View.VISIBLE);
            mNavbarSearchView.setBackgroundColor(mNavbarBackgroundColorOnFocus);
        } else {
            mRecentSearchContainerView.setVisibility(View.GONE);
            mNavbarSearchView.setBackgroundColor(mNavbarBackgroundColorOffFocus);
        }
    }
    
    /**
     * On hide, focus is also cleared from the EditText and from the search view, so dismissing the
     * keyboard ends the focused tint too.
     */
    private void onKeyboardVisibilityChanged(boolean shown)
    {
        if (shown) {
            mRecentSearchContainerView.setVisibility(View.VISIBLE);
            mNavbarSearchView.setBackgroundColor(mNavbarBackgroundColorOnFocus);
        } else {
            mRecentSearchContainerView.setVisibility(View.GONE);
            mNavbarSearchView.setBackgroundColor(mNavbarBackgroundColorOffFocus);
            mNavbarSearchView.getEditText().clearFocus();
            mNavbarSearchView.clearFocus();
        }
    }
    
    @Override
    public void onRecentSearchClick(String keyword)
    {
        // The keyword is set before executeSearch, so the search runs with the selected recent
        // term.
        mNavbarSearchView.setSearchKeyword(keyword);
        mRecentSearchContainerView.setVisibility(View.GONE);
        mNavbarSearchView.executeSearch();
    }
    
    @Override
    protected boolean isNavbarCollapsed()
    {
        return true;
    }
    
    private void setListenerKeyboardVisibility()
    {
        // When the keyboard resizes the window, the content view shrinks but its root view does
        // not. For example, a root of 1920 px and content of 1180 px gives a difference of 740,
        // which is over the 100 px threshold and counts as open.
        final View activityRootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
            
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            
                if (heightDiff > 100) { // a large height diff is taken as the keyboard being shown
                    // Layout passes repeat while the keyboard stays open, so the flag stops the
                    // panel from being re-shown each time.
                    if (!isKeyboardOpen) {
                        onKeyboardVisibilityChanged(true);
                    }
                    isKeyboardOpen = true;
                }
                else if (isKeyboardOpen) {
                    onKeyboardVisibilityChanged(false);
                    isKeyboardOpen = false;
                }
            }
        });
    }
    
    /**
     * Returns null until onCreateView has run.
     */
    public ViewGroup getLayoutContent()
    {
        return mLayoutContent;
    }
    
}
