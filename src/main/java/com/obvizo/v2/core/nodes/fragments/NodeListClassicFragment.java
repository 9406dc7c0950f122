/*
 * Shows a section's child targets as a vertical list under a navbar; tapping a row either hands
 * the target to the click-to link handler or opens a new HomeRootActivity for it. newInstance
 * packs the section id and a color-mode flag into the arguments, and onCreate restores both (from
 * saved state when present) before base setup. onCreateView then inflates the list into the base
 * content view, colors its background from the section's template, attaches the adapter and ties
 * the navbar to list scrolling. Later screen-state changes only adjust the list's bottom padding.
 */
package com.obvizo.v2.core.nodes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.nodes.adapters.NodeListClassicAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListClassicFragment extends SimpleNavbarFragment {

    private ListView listView;
    private boolean mIsColorMode;

    public NodeListClassicFragment() {
        recoverBundle(getArguments());
    }

    public static NodeListClassicFragment newInstance(String uid, boolean isColorMode) {
        NodeListClassicFragment instance = new NodeListClassicFragment();
        Bundle args = instance.createBundle(uid, -1);
        // The "isColorMode" key must match the one read in recoverBundle, or the flag silently
        // falls back to false.
        args.putBoolean("isColorMode", isColorMode);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);

        // With a null bundle mIsColorMode keeps its current value, false for a fresh instance.
        if (args != null) {
            mIsColorMode = args.getBoolean("isColorMode", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the app has been terminated by Android, use the instance state.
        Bundle inputBundle = savedInstanceState != null ? savedInstanceState : getArguments();
        // Restoring first means mSectionId and mIsColorMode are already populated when the base
        // class's onCreate runs.
        recoverBundle(inputBundle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is true, so the list becomes a child of the base content view and is then
        // found through v.
        inflater.inflate(R.layout.common_listview, getContentView(), true);

        listView = (ListView) v.findViewById(R.id.items_list);
        UiUtils.reinitListView(listView);

        String sTemplate = Settings.getGbsettingsSectionsTemplateString(mSectionId);
        // The background is the template's list background color with the template's list opacity
        // applied by addOpacity.
        listView.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsTemplatetokenListbackgroundcolor(mSectionId, sTemplate), Settings.getGbsettingsSectionsTemplatetokenListbackgroundopacity(mSectionId, sTemplate)));

        NodeListClassicAdapter adapter = new NodeListClassicAdapter(mSectionId, this, mIsColorMode);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This relies on the adapter tagging each row view with its target section id as a
                // String.
                String targetId = (String) view.getTag();
                // CLICKTO targets are handled in place by the link manager; every other type opens
                // a new HomeRootActivity keyed by the "sectionId" extra.
                if (Settings.getGbsettingsSectionsType(targetId) == SettingsConstants.ModuleType.CLICKTO) {
                    GBLinksManager.instance().manageClickToCallLink(getActivity(), targetId);
                } else {
                    Intent intent = new Intent(getActivity(), HomeRootActivity.class);
                    intent.putExtra("sectionId", targetId);
                    startActivity(intent);
                    // The transition override follows startActivity so the lateral forward
                    // animation replaces the default one for this launch.
                    getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                }
            }
        });

        attachNavbarToScroll(listView);
        return v;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
        super.onScreenStateChanged(state);
        // Only bottom padding is set, equal to the section's inset, so the last rows can scroll
        // clear of whatever occupies that inset.
        listView.setPadding(0, 0, 0, InsetsManager.INSTANCE.getInsetValue(mSectionId));
    }

    @Override
    protected void computeUnderNavbarHeight() {
        // Content under the navbar is offset by the full navbar height.
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
    }
}
