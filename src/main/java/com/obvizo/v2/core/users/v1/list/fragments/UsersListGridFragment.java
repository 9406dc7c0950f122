/*
 * Shows one page of users as a grid inside the users pager, mirroring the classic list fragment's
 * loading flow. newInstance stores the section and subsection in the arguments bundle and the
 * listener, sort and tab index in fields. loadData and onRefresh pick a content source, fill the
 * [SORT] and [GROUP] placeholders, request items from DataManager, and fetch blocked users when
 * the app user is valid. itemsRetrieved forwards the loaded list to the map listener, and a cell
 * tap opens the user detail screen. The adapter's extra flag is derived from the screen width.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListGridRecyclerAdapter;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;

public class UsersListGridFragment extends AbsBaseListFragment {

    //##############################################################################################################################
    //######################################################## ATTRIBUTES ##########################################################
    //##############################################################################################################################

    private UsersListPagerAdapter.UsersListMapListener mListener;

    //##############################################################################################################################
    //######################################################## LIFE CYCLE ##########################################################
    //##############################################################################################################################

    /**
     * Creates a new instance of the grid template fragment.
     */
    public static UsersListGridFragment newInstance(String sectionId, int subsectionIndex, String mSortingName, UsersListPagerAdapter.UsersListMapListener listener, int tabPosition) {
        // Same split as the classic fragment: the section and subsection go into the bundle, while
        // the listener, sort name and tab index are set as fields.
        UsersListGridFragment vw = new UsersListGridFragment();
        vw.createBundle(sectionId, subsectionIndex);
        vw.mListener = listener;
        vw.mSortingName = mSortingName;
        vw.mTabIndex = tabPosition;

        return vw;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View itemsView = super.onCreateView(inflater, container, savedInstanceState);

        // The section's configured margins are not read here. Only the floating-button padding
        // dimension is applied, and only at the bottom.
        setTemplateMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding), true);
        return itemsView;
    }

    @Override
    protected void processOnCellClick(View clickedview, GBRecyclerViewIndicator indicator,int position) {
        // The whole loaded list and the tapped position go into the detail intent, followed by the
        // section's forward transition.
        startActivity(NavigationAndDetailsFactory.createUserDetailIntent(mSectionId,getmItemsList(), position, getActivity()));
        // Apply the transitions
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context ctx, String sectionId) {
        // Recreate the adapter
        Point size = UiUtils.getScreenDimensions(getContext());
        // The screen width is converted to dp and truncated to an int, and the adapter flag is
        // true only above 380. For example, 411 dp gives true, while 380.9 truncates to 380 and
        // gives false.
        int valueInDp = (int) UiUtils.convertPixelsToDp(size.x, getContext());

        return new UsersListGridRecyclerAdapter(ctx, sectionId, mSortingName, valueInDp > 380);
    }



    //##############################################################################################################################
    //################################################### NETWORK CALLS ###########################################################
    //##############################################################################################################################

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // Base handling runs before the current item list is handed to the map listener.
        super.itemsRetrieved(container);

        // The listener is optional and is skipped when the pager adapter was built without one.
        if(mListener != null)
            mListener.refreshMapPoints(getmItemsList(), mSubsectionIndex, mSortingName);
    }

    //##############################################################################################################################
    //################################################## LISTENERS IMPLEMENTATION ##################################################
    //##############################################################################################################################

    @Override
    public void onRefresh() {
        // Track the refresh event
        StatsManager.getInstance().trackEvent("section", "Refreshed",
                Settings.getGbsettingsSectionsTitle(mSectionId));

        // Get the contentsource
        final GBContentSource contentsource = mSubsectionIndex == -1 ? Settings.getGbsettingsSectionsContentsourceObject(mSectionId) :
            Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId,mSubsectionIndex);

        // The refresh is counted in stats first. An invalid content source then stops the method
        // before any request is made.
        if(!contentsource.isValid())
            return;

        String url = contentsource.getRequestString();

        // The sort name replaces [SORT], or "" does when the name is not valid; for example,
        // "users?sort=[SORT]" with "alpha" becomes "users?sort=alpha".
        url = url.replace("[SORT]",  Utils.isStringValid(mSortingName) ? mSortingName : "");

        // [GROUP] is filled with the subsection's configured ids only when a subsection index is
        // set.
        if (mSubsectionIndex != -1) {
            // Replaces the groups by the subsection identifier
            url = url.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
        }

        // The same request as in loadData except for the first boolean flag, which is false here
        // and true there.
        DataManager.instance().getItems(this, url, mSectionId, mSubsectionIndex, mSortingName, false, false, true, false, true);

        // We get here the blocked users
        if (GBAppUser.instance().isValid())
            GBChatApiManager.instance().getBlockedUsersSync();
    }

    @Override
    protected void loadData() {
        // Get the contentsource
        final GBContentSource contentsource = mSubsectionIndex == -1 ? Settings.getGbsettingsSectionsContentsourceObject(mSectionId) :
            Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);

        // With an invalid content source, no request is sent and itemsRetrieved is never called
        // for this load.
        if(!contentsource.isValid())
            return;

        String url = contentsource.getRequestString();

        // Placeholder filling matches onRefresh step for step, so a change to one should be
        // mirrored in the other.
        url = url.replace("[SORT]",  Utils.isStringValid(mSortingName) ? mSortingName : "");

        if (mSubsectionIndex != -1) {
            // Replaces the groups by the subsection identifier
            url = url.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
        }

        // Results return through itemsRetrieved. Blocked users are then requested, but only while
        // the app user is valid.
        DataManager.instance().getItems(this, url, mSectionId, mSubsectionIndex, mSortingName, true, false, true, false, true);

        // We get here the blocked users
        if (GBAppUser.instance().isValid())
            GBChatApiManager.instance().getBlockedUsersSync();
    }
}
