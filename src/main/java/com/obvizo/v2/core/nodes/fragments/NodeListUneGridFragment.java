/*
 * Shows a section's child entries in a ListView whose rows come from NodeListUneGridAdapter, and
 * passes this fragment to that adapter as its NodeGridUneListener. The section id and a color-mode
 * flag travel in the arguments bundle built by newInstance. recoverBundle reads them back before
 * the view is built, so the adapter receives both values. Top and bottom padding come from
 * per-section settings, and the bottom margin is kept so that screen-inset changes add to it
 * instead of stacking. A tapped entry either runs a click-to-call link or opens HomeRootActivity
 * on the target section.
 */
package com.obvizo.v2.core.nodes.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.nodes.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListUneGridFragment extends SimpleNavbarFragment implements NodeListUneGridAdapter.NodeGridUneListener {

    private ListView gridList;
    private boolean mIsColorMode;
    private int marginBottom;

    public NodeListUneGridFragment() {
        super();
        recoverBundle(getArguments());
    }

    public static NodeListUneGridFragment newInstance(final String sectionId, boolean isColorMode) {
        final NodeListUneGridFragment fragment = new NodeListUneGridFragment();

        final Bundle args = fragment.createBundle(sectionId, -1);
        // The key must match the one read in recoverBundle, or the flag silently falls back to
        // false.
        args.putBoolean("isColorMode", isColorMode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);
        if (args != null) {
            // If the bundle lacks the key, the mode stays off (false).
            mIsColorMode = args.getBoolean("isColorMode", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over the original arguments. recoverBundle runs before the
        // base onCreate, so the fields it fills are ready when the base class and onCreateView use
        // them.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        recoverBundle(args);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View parent = super.onCreateView(inflater, container, savedInstanceState);
        // The list layout is attached to the base class's content container, so it is looked up
        // through the returned parent view.
        inflater.inflate(R.layout.common_listview, getContentView(), true);

        gridList = (ListView) parent.findViewById(R.id.items_list);
        attachNavbarToScroll(gridList);
        UiUtils.reinitListView(gridList);

        // Add the adapter
        NodeListUneGridAdapter adapter = new NodeListUneGridAdapter(this, mSectionId, this, mIsColorMode);
        gridList.setAdapter(adapter);

        // Left and right padding are forced to zero. The bottom margin is stored so
        // onScreenStateChanged can rebuild the padding from it.
        int paddingTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        gridList.setPadding(0, paddingTop, 0, marginBottom);

        return parent;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        super.onScreenStateChanged(screenState);
        // Bottom padding is recomputed from the stored margin each time, never from the current
        // padding, so repeated calls don't accumulate. For example, a margin of 16 and an inset of
        // 48 give 64. This uses gridList, so it expects onCreateView to have run.
        gridList.setPadding(
                gridList.getPaddingLeft(),
                gridList.getPaddingTop(),
                gridList.getPaddingRight(),
                marginBottom + InsetsManager.INSTANCE.getInsetValue(mSectionId));
    }

    @Override
    public void onClickItem(String targetSectionId) {
        // Click-to-call sections are handed to the links manager and open no screen. Every other
        // type opens a new HomeRootActivity with a lateral forward animation.
        if(Settings.getGbsettingsSectionsType(targetSectionId) == SettingsConstants.ModuleType.CLICKTO) {
            GBLinksManager.instance().manageClickToCallLink(getActivity(), targetSectionId);
        } else {
            Intent i = new Intent(getActivity(), HomeRootActivity.class);
            i.putExtra("sectionId", targetSectionId);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }
}
