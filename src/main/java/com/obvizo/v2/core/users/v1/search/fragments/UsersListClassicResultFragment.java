/*
 * Lists the users matching a keyword search in a GBRecyclerView of classic user cells.
 * onCreateView builds the list and calls searchUsers with the base class's filters. searchUsers
 * builds a request URL from the section's content source and asks DataManager for items. The
 * answer comes back through itemsRetrieved or itemsNotRetrieved, and both report to
 * setUsersResult. Retrieved GBUser items are kept in mUsers, which feeds both the adapter and the
 * detail screen opened on a click, so list positions and mUsers indexes match.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListClassicRecyclerAdapter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The members matching a search, as classic cells: the section's content source with q=<keywords>
 * (and filters=<JSON of the search filters and user groups> when some are set).
 */
public class UsersListClassicResultFragment extends UsersListBaseResultFragment implements IDataManager.ItemsListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private UsersListClassicRecyclerAdapter mAdapter;
    /**
     * Cleared and refilled on each answer, never appended. The click handler indexes into it with
     * the adapter position.
     */
    private final List<GBUser> mUsers = new ArrayList<>();

    public static UsersListClassicResultFragment newInstance(String sectionId, String search) {
        UsersListClassicResultFragment fragment = new UsersListClassicResultFragment();
        Bundle bundle = fragment.createBundle(sectionId, -1);
        bundle.putString("search", search);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        GBRecyclerView recyclerView = new GBRecyclerView(getContext());
        mAdapter = new UsersListClassicRecyclerAdapter(getContext(), mSectionId, null);
        mAdapter.setOnClickRecyclerAdapterViewListener(this);
        recyclerView.setGBAdapter(mAdapter);
        mLayoutListContainer.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A request starts each time the view is created, including when the view is rebuilt after
        // coming back from the back stack.
        searchUsers(true, getFilters(), getUserGroupsFilters());
        return v;
    }

    @Override
    protected void searchUsers(boolean requestPage, String filters, String userGroups) {
        GBContentSource contentSource = Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
        // An invalid content source ends the search with a null result and no request.
        if (!contentSource.isValid()) {
            setUsersResult(null);
            return;
        }
        // The [SORT] and [GROUP] placeholders are removed with nothing in their place. For
        // example, "list?s=[SORT]" becomes "list?s=".
        String url = contentSource.getRequestString().replace("[SORT]", "").replace("[GROUP]", "");
        // q is joined with "&" when the URL already has a query and with "?" otherwise. Uri.encode
        // escapes the keywords, so "a b" is sent as "a%20b", and a null search sends an empty q.
        url += (url.contains("?") ? "&" : "?") + "q=" + Uri.encode(mSearch == null ? "" : mSearch);
        // Blank user groups are passed as null, so only the search filters shape the combined
        // JSON.
        String combined = getCombinedFilters(filters, Utils.isStringValid(userGroups) ? userGroups : null);
        // A combined value of exactly "{}" adds no filters parameter. Any other value is escaped
        // and appended with "&", since q has already started the query string.
        if (!"{}".equals(combined)) {
            url += "&filters=" + Uri.encode(combined);
        }
        DataManager.instance().getItems(this, url, mSectionId, -1, null, false, false, true, false, false);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        // Each answer replaces the previous result: mUsers is rebuilt and the adapter gets it with
        // clear set to true.
        mUsers.clear();
        for (GBItem item : itemsContainer.items) {
            // Items that are not GBUser are dropped, so the list can be shorter than the answer.
            if (item instanceof GBUser) {
                mUsers.add((GBUser) item);
            }
        }
        // The adapter exists only once onCreateView has run. The list is copied into a
        // List<Object>, the type addListData takes.
        if (mAdapter != null) {
            mAdapter.addListData(new ArrayList<Object>(mUsers), true);
        }
        setUsersResult(mUsers);
    }

    @Override
    public void itemsNotRetrieved() {
        setUsersResult(null);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // The whole mUsers list goes to the detail intent along with the tapped position.
        startActivity(NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, mUsers, position, getActivity()));
    }
}
