/*
 * Lists a section's entries as visual rows built by NodeListVisuelsAdapter and opens the tapped
 * entry. The section id and color-mode flag are stored in the arguments by newInstance and
 * restored in recoverBundle before the view and adapter are created. The tapped row's tag is used
 * as the target section id. A click-to-call target triggers a call link; any other target opens
 * HomeRootActivity. The bottom padding is the stored section margin plus the current screen inset,
 * recomputed whenever the screen state changes.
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
import com.obvizo.v2.core.nodes.adapters.NodeListVisuelsAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NodeListVisuelsFragment extends SimpleNavbarFragment {

    private ListView visualList;
    /**
     * Kept as a field, but the code here only uses it to set the list's adapter.
     */
    private NodeListVisuelsAdapter listViewAdapter;
    private int marginBottom;
    private boolean mIsColorMode;


    public NodeListVisuelsFragment() {
        super();
        recoverBundle(getArguments());
    }

    public static NodeListVisuelsFragment newInstance(final String sectionId, boolean isColorMode) {
        final NodeListVisuelsFragment fragment = new NodeListVisuelsFragment();

        final Bundle args = fragment.createBundle(sectionId, -1);
        // Same key that recoverBundle reads; if it is missing, recoverBundle's default leaves
        // color mode off.
        args.putBoolean("isColorMode", isColorMode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);
        if (args != null) {
            mIsColorMode = args.getBoolean("isColorMode", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring from saved state first, then falling back to arguments, ensures mSectionId and
        // mIsColorMode are filled before the base onCreate runs.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        recoverBundle(args);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View parent = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.common_listview, getContentView(), true);

        this.visualList = (ListView) parent.findViewById(R.id.items_list);

        UiUtils.reinitListView(this.visualList);

        // Unlike the grid variant, the adapter gets the activity as context, and row clicks are
        // handled by the list listener below, not through the adapter.
        listViewAdapter = new NodeListVisuelsAdapter(getActivity(), mSectionId, this, mIsColorMode);
        visualList.setAdapter(listViewAdapter);
        attachNavbarToScroll(visualList);

        final int paddingTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        // Stored so the inset handler can add the screen inset to this base value on each change.
        marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        visualList.setPadding(0, paddingTop, 0, marginBottom);

        visualList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Each row view's tag is expected to be the target section's id as a String. A tag
                // of any other type makes this cast fail.
                String tag = (String) v.getTag();
                // A click-to-call section only triggers the call link. Other types launch
                // HomeRootActivity for that section with the lateral forward animation.
                if(Settings.getGbsettingsSectionsType(tag) == SettingsConstants.ModuleType.CLICKTO) {
                    GBLinksManager.instance().manageClickToCallLink(getActivity(), tag);
                } else {
                    Intent i = new Intent(getActivity(), HomeRootActivity.class);
                    i.putExtra("sectionId", tag);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                }
            }
        });

        return parent;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        super.onScreenStateChanged(screenState);
        // Built from the stored margin rather than the current padding, so repeated state changes
        // don't add the inset twice. For example, a margin of 20 and an inset of 30 give 50. Left
        // and right padding stay at zero, as set in onCreateView.
        int paddingBottom = marginBottom + InsetsManager.INSTANCE.getInsetValue(mSectionId);
        visualList.setPadding(0, visualList.getPaddingTop(), 0, paddingBottom);
    }
}
