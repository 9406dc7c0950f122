/*
 * Shows a fullscreen tab bar menu view under a collapsed navbar for the "other" section.
 * onCreateView builds its layout once and keeps it. attachTabbarFullscreenMenuView may run before
 * or after that. Either way the menu view is stored and placed into the menu container as soon as
 * both exist.
 */
package com.obvizo.v2.core.roots.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenRootMenuView;

public class TabbarRootOtherMenuFragment extends SimpleNavbarFragment {

    private ViewGroup layoutContainer = null;
    private FrameLayout layoutMenuContainer = null;
    private TabBarFullscreenRootMenuView attachedTabbarFullscreenMenuView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mSectionId = "other";

        // The view hierarchy is cached, so later calls reuse it, and a menu view attached before
        // the first call is added here instead.
        if (this.layoutContainer == null) {
            // Setup base view
            layoutContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            inflater.inflate(R.layout.tabbar_root_other_menu_layout, getContentView(), true);

            // Setup menu layout
            layoutMenuContainer = (FrameLayout) layoutContainer.findViewById(R.id.layout_root_other_menu_container);

            if (attachedTabbarFullscreenMenuView != null) {
                layoutMenuContainer.removeAllViews();
                layoutMenuContainer.addView(attachedTabbarFullscreenMenuView);

                setupMenuLayoutParams();
            }
        }

        // Remove right buttons
        mNavbar.removeRightButtons();

        return layoutContainer;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

    private void setupMenuLayoutParams() {
        // The cast holds because adding the view to the FrameLayout gives it FrameLayout layout
        // params. The fields are changed in place so the menu fills the container before it
        // refreshes its UI.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) attachedTabbarFullscreenMenuView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;

        attachedTabbarFullscreenMenuView.refreshUIElements();
    }

    public void attachTabbarFullscreenMenuView(TabBarFullscreenRootMenuView menuView) {
        // A null menu view is ignored. A non-null one is first removed from its current parent,
        // because an Android view can only have one parent at a time.
        if (menuView != null) {

            // Remove view from parent
            if (menuView.getParent() != null && menuView.getParent() instanceof ViewGroup)
                ((ViewGroup) menuView.getParent()).removeView(menuView);

            // Save view
            attachedTabbarFullscreenMenuView = menuView;

            // If view is already created, refresh UI
            if (layoutMenuContainer != null) {
                // Add view
                layoutMenuContainer.removeAllViews();
                layoutMenuContainer.addView(attachedTabbarFullscreenMenuView);

                // Setup layout params
                setupMenuLayoutParams();
            }
        }
    }

    public boolean isAlreadyViewAttached(){
        // Becomes true after the first non-null attach and is never reset in this class.
        return attachedTabbarFullscreenMenuView != null;
    }
}
