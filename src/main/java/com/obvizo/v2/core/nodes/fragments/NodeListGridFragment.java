/*
 * Shows a section's child targets in a grid-style list over a background image taken from the
 * section template. The fragment serves as the adapter's NodeGridUneListener, so cell taps come
 * back through onClickItem. These taps are routed either to the click-to link handler or to a new
 * HomeRootActivity. Arguments carry the section id and a color-mode flag and are restored in
 * onCreate before base setup. The list's vertical padding is derived from the inter-cell spacing
 * dimension and is later recomputed with the section inset on screen-state changes.
 */
package com.obvizo.v2.core.nodes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.nodes.adapters.NodeListGridAdapter;
import com.obvizo.v2.core.nodes.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListGridFragment extends SimpleNavbarFragment implements NodeListUneGridAdapter.NodeGridUneListener {

    private ListView listView;
    private boolean mIsColorMode;

    public NodeListGridFragment() {
        recoverBundle(getArguments());
    }

    public static NodeListGridFragment newInstance(String uid, boolean isColorMode) {

        NodeListGridFragment instance = new NodeListGridFragment();
        Bundle args = instance.createBundle(uid, -1);
        // The "isColorMode" key must match the one read in recoverBundle.
        args.putBoolean("isColorMode", isColorMode);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);

        if (args != null) {
            // A null bundle leaves mIsColorMode unchanged, false for a fresh instance.
            mIsColorMode = args.getBoolean("isColorMode", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the app has been terminated by Android, use the instance state.
        Bundle inputBundle = savedInstanceState != null ? savedInstanceState : getArguments();
        // Restoring before super.onCreate means the section id and flag are set when base setup
        // runs.
        recoverBundle(inputBundle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.node_grid_fragment, getContentView(), true);

        String sTemplate = Settings.getGbsettingsSectionsTemplateString(mSectionId);
        String imageUrl = Settings.getGbsettingsSectionsTemplatetokenEffectbackgroundimageImageurl(mSectionId, sTemplate);
        // The background view is looked up in mRootView, while the list is found through v.
        final ImageView mainBackground = (ImageView) mRootView.findViewById(R.id.main_background);
        // DataManager builds the drawable from the template's background image URL and background
        // color.
        mainBackground.setImageDrawable(DataManager.getDefaultDrawable(imageUrl, Settings.getGbsettingsSectionsTemplatetokenBackgroundcolor(mSectionId, sTemplate)));

        listView = (ListView) v.findViewById(R.id.list);
        UiUtils.reinitListView(listView);

        // Each edge gets half the inter-cell spacing; for example, 16px spacing gives 8px top and
        // 8px bottom.
        int paddingTop = getResources().getDimensionPixelOffset(R.dimen.node_list_grid_space_between_cells) / 2;
        int paddingBottom = paddingTop;
        listView.setPadding(0, paddingTop, 0, paddingBottom);

        // The fragment is passed twice, once in the listener position, which is how cell taps
        // reach onClickItem.
        NodeListGridAdapter adapter = new NodeListGridAdapter(this, mSectionId, this, mIsColorMode);
        listView.setAdapter(adapter);

        // Scrolling the list drives the navbar through the base class.
        attachNavbarToScroll(listView);
        return v;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
        super.onScreenStateChanged(state);

        int paddingTop = 0;
        // Once insets are known, top padding is dropped and the bottom grows by the inset; for
        // example, 16px spacing and a 48px inset give 8 + 48 = 56px.
        int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.node_list_grid_space_between_cells) / 2 + InsetsManager.INSTANCE.getInsetValue(mSectionId);

        listView.setPadding(0, paddingTop, 0, paddingBottom);
    }

    @Override
    public void onClickItem(String targetId) {
        // Routing matches the classic list: CLICKTO goes to the link manager, and every other type
        // opens HomeRootActivity with the "sectionId" extra and a lateral animation.
        if (Settings.getGbsettingsSectionsType(targetId) == SettingsConstants.ModuleType.CLICKTO) {
            GBLinksManager.instance().manageClickToCallLink(getActivity(), targetId);
        } else {
            Intent intent = new Intent(getActivity(), HomeRootActivity.class);
            intent.putExtra("sectionId", targetId);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    @Override
    protected void computeUnderNavbarHeight() {
        // Content under the navbar is offset by the full navbar height.
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
    }
}
