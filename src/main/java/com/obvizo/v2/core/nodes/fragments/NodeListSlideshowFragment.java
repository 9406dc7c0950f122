/*
 * Shows a section's targets as horizontal pages in a ViewPager, with an optional dot indicator.
 * Section margins pad the content view, and a left or right margin also clips the pager to the
 * section's configured shape. The pager is pushed below the navbar unless the navbar uses template
 * 0, is transparent and there is no top margin. Tapping the pager routes the current page's target
 * either to the click-to link handler or to a new HomeRootActivity. The navbar is always reported
 * as collapsed for this screen.
 */
package com.obvizo.v2.core.nodes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.nodes.adapters.NodeListSlideshowAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListSlideshowFragment extends SimpleNavbarFragment {

    private ViewPager nodePager;
    private NodeListSlideshowAdapter pagerAdapter;
    private ViewPagerIndicatorDots pagerIndicatorDots;

    public NodeListSlideshowFragment() {
        recoverBundle(getArguments());
    }

    public static NodeListSlideshowFragment newInstance(String sectionId) {

        NodeListSlideshowFragment instance = new NodeListSlideshowFragment();
        instance.createBundle(sectionId, -1);
        return instance;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        // Only the base fields are restored; this screen has no extra arguments.
        super.recoverBundle(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the app has been terminated by Android, use the instance state.
        Bundle inputBundle = savedInstanceState != null ? savedInstanceState : getArguments();
        // Restoring before super.onCreate means mSectionId is set when base setup runs.
        recoverBundle(inputBundle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is true, so the slideshow layout becomes a child of the base content view
        // and its views are found through v.
        inflater.inflate(R.layout.node_list_slideshow, getContentView(), true);

        String sTemplate = Settings.getGbsettingsSectionsTemplateString(mSectionId);

        nodePager = (ViewPager) v.findViewById(R.id.view_pager_items);
        pagerIndicatorDots = (ViewPagerIndicatorDots) v.findViewById(R.id.node_list_slideshow_dots);

        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // The margins are applied as padding on the content view, so the pager and dots sit inset
        // from its edges.
        getContentView().setPadding(marginLeft, marginTop, marginRight, marginBottom);

        // Clipping applies only when there is a side margin; with 0 on both sides the pager keeps
        // square edges to the screen.
        if (marginLeft > 0 || marginRight > 0) {
            nodePager.setClipToOutline(true);
            // The outline is built from the section's shape setting, with all four boolean flags
            // set to true.
            nodePager.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(Settings.getGbsettingsSectionsShape(mSectionId)), true, true, true, true));
        }

        // Push the pager below the navbar.
        if (NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(mSectionId) != 0
                || !NavbarUtils.isNavbarTransparent(mSectionId) || marginTop > 0) {
            // The pager's layout params are cast to RelativeLayout.LayoutParams, and its top
            // margin takes the value mUnderNavbarHeight holds at this point.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nodePager.getLayoutParams();
            params.topMargin = mUnderNavbarHeight;
            nodePager.setLayoutParams(params);
        }

        pagerAdapter = new NodeListSlideshowAdapter(mSectionId, sTemplate, this);
        pagerAdapter.setOnPagerListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is picked by the pager's current page, not by the clicked view; for
                // example, on page 2 the target is targets[2], so pages must follow the order of
                // the targets array.
                String targetCategoryId = Settings.getGbsettingsSectionsTargets(mSectionId)[nodePager.getCurrentItem()];

                // CLICKTO targets are handled by the link manager; every other type opens
                // HomeRootActivity with the "sectionId" extra and a lateral forward animation.
                if (Settings.getGbsettingsSectionsType(targetCategoryId) == SettingsConstants.ModuleType.CLICKTO) {
                    GBLinksManager.instance().manageClickToCallLink(getActivity(), targetCategoryId);
                } else {
                    Intent intent = new Intent(getActivity(), HomeRootActivity.class);
                    intent.putExtra("sectionId", targetCategoryId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                }
            }
        });

        // The click listener is set on the adapter before it is attached to the pager.
        nodePager.setAdapter(pagerAdapter);

        // When the template disables the pager, the dots keep the visibility given in the layout
        // and are never bound to the pager.
        if (Settings.getGbsettingsSectionsTemplatetokenShowpager(mSectionId, sTemplate)) {
            pagerIndicatorDots.setVisibility(View.VISIBLE);
            pagerIndicatorDots.setViewPager(nodePager, Settings.getGbsettingsSectionsTemplatetokenPagerOncolor(mSectionId, sTemplate));
            // The dots' background takes the template's pager background color and opacity as
            // separate values.
            pagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionsTemplatetokenPagerBackgroundcolor(mSectionId, sTemplate),
                    Settings.getGbsettingsSectionsTemplatetokenPagerBackgroundopacity(mSectionId, sTemplate));
        }

        return v;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        // Always true, so the base class treats this screen's navbar as collapsed; unlike the list
        // screens, no scroll view is attached to the navbar here.
        return true;
    }
}
