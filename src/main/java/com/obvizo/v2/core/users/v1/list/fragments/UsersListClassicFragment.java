/*
 * Shows one page of users as a classic vertical list inside the users pager. newInstance splits
 * its inputs between the arguments bundle and plain fields. loadData and onRefresh both pick the
 * section or subsection content source, fill the [SORT] and [GROUP] placeholders of its request
 * string, ask DataManager for items, and then fetch blocked users when the app user is valid.
 * Results return through itemsRetrieved, which forwards the current item list to the pager's map
 * listener. Tapping a row opens the user detail screen for that position.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.content.Context;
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
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListClassicRecyclerAdapter;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;

public class UsersListClassicFragment extends AbsBaseListFragment{
    //##############################################################################################################################
    //######################################################## ATTRIBUTES #########################################################
    //##############################################################################################################################

    private UsersListPagerAdapter.UsersListMapListener mListener;

    //##############################################################################################################################
    //######################################################## CONSTRUCTION  #######################################################
    //##############################################################################################################################

    /**
     * Creates a new instance of the classic fragment.
     * @param sectionId The Id of the section.
     * @param subsectionIndex The index of the subsection.
     * @param sortingTarget Directly use it in case there's a static sorting in the config key.
     * @return The processed Fragment.
     */
    public static UsersListClassicFragment newInstance(String sectionId, int subsectionIndex, String sortingTarget, UsersListPagerAdapter.UsersListMapListener listener, int tabPosition) {
        // Section id and subsection index go into the arguments bundle through createBundle, while
        // the listener, sort name and tab index are set directly on the new instance's fields.
        UsersListClassicFragment vw = new UsersListClassicFragment();
        vw.createBundle(sectionId, subsectionIndex);
        vw.mListener = listener;
        vw.mSortingName = sortingTarget;
        vw.mTabIndex = tabPosition;

        return vw;
    }

    //##############################################################################################################################
    //###################################################### LIFE CYCLE ############################################################
    //##############################################################################################################################
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first so that the section margins can be applied to it
        // afterwards.
        View itemsView = super.onCreateView(inflater, container, savedInstanceState);

        // Manages the margins for the views color
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int bottomMargin = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // The configured bottom margin is increased by the floating-button list padding dimension,
        // added as a plain int; for example, a configured 8 plus a 56 pixel offset gives 64.
        bottomMargin += getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding);

        // All four margins are applied to the list template in a single call.
        setTemplateMargins(marginLeft, marginTop, marginRight, bottomMargin, true);
        return itemsView;
    }

    @Override
    protected void loadData() {
        // Get the contentsource
        final GBContentSource contentSource =  mSubsectionIndex == -1 ? Settings.getGbsettingsSectionsContentsourceObject(mSectionId) :
            Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);

        // With an invalid content source the method returns before any request, so no items arrive
        // and the map listener is not called.
        if(!contentSource.isValid())
            return;

        // Get the URL of the content source
        String url = contentSource.getRequestString().replace("[SORT]",  Utils.isStringValid(mSortingName) ? mSortingName : "");

        // [SORT] has already been replaced by the sort name, or by "" when the name is not valid;
        // for example, "users?sort=[SORT]" with "alpha" becomes "users?sort=alpha". [GROUP] is
        // filled with the subsection's configured ids only when a subsection is set.
        if(mSubsectionIndex != -1){
            // Replaces the groups by the subsection identifier
            url = url.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
        }

        // The same call as in onRefresh except for the first boolean flag, which is true here and
        // false there. Results come back through itemsRetrieved.
        DataManager.instance().getItems(this, url, mSectionId, mSubsectionIndex, mSortingName, true, false, true, false, true);

        // We get here the blocked users
        if (GBAppUser.instance().isValid())
            GBChatApiManager.instance().getBlockedUsersSync();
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

        // After the refresh is counted in stats under the section title, the source selection and
        // URL building repeat loadData step by step, so a change to one should be mirrored in the
        // other.
        if(!contentsource.isValid())
            return;

        String url = contentsource.getRequestString().replace("[SORT]",  Utils.isStringValid(mSortingName) ? mSortingName : "");

        if (mSubsectionIndex != -1) {
            // Replaces the groups by the subsection identifier
            url = url.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
        }

        // The blocked users list is requested again after each refresh, but only while the app
        // user is valid.
        DataManager.instance().getItems(this, url, mSectionId, mSubsectionIndex, mSortingName, false, false, true, false, true);

        // We get here the blocked users
        if (GBAppUser.instance().isValid())
            GBChatApiManager.instance().getBlockedUsersSync();
    }

    //##############################################################################################################################
    //############################################# METHODS TO OVERRIDE ############################################################
    //##############################################################################################################################

    @Override
    protected void processOnCellClick(View clickedview, GBRecyclerViewIndicator indicator,int position) {
        // The whole loaded list and the tapped position go into the detail intent. The section's
        // forward transition is then applied to the activity that launched it.
        startActivity(NavigationAndDetailsFactory.createUserDetailIntent(mSectionId,getmItemsList(), position, getActivity()));
        // Apply the transitions
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }

    /**
     * The adapter receives the same sort name that was used to build the request URL.
     */
    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context ctx, String sectionId) {
        // Recreate the adapter
        return new UsersListClassicRecyclerAdapter(ctx, sectionId, mSortingName);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // Base handling runs first. The map listener then receives getmItemsList along with the
        // subsection and sort name that identify which page sent the items.
        super.itemsRetrieved(container);
        // The listener is optional and is skipped when the pager adapter was built without one.
        if(mListener != null)
            mListener.refreshMapPoints(getmItemsList(), mSubsectionIndex, mSortingName);
    }
}
