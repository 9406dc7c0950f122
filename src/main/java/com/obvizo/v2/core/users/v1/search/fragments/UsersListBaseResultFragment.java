/*
 * Base for user search result screens. It shows an empty-state message and, when maps are enabled
 * for the section, a map of the results toggled by a floating button. The navbar carries a back
 * button and, when the search filter has fields, a filter button that opens
 * UsersAdvancedSearchFragment. Filters chosen there come back through onApplyFilters, are cached
 * in mCurrentFilters and passed to the abstract searchUsers together with a group filter built
 * from section settings. getCombinedFilters merges both JSON strings into one object, and
 * setUsersResult updates the empty state and map markers for a result list.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListMapFragment;
import com.obvizo.v2.core.users.v1.search.views.GBSearch;
import com.obvizo.v2.core.users.v1.search.views.GBSearchBasic;
import com.obvizo.v2.core.users.v1.search.views.GBSearchDropdown;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UsersListBaseResultFragment extends SimpleNavbarFragment implements UsersAdvancedSearchFragment.OnAdvancedSearchEvents
{
    private static final String TAG = UsersListClassicResultFragment.class.getSimpleName();

    /**
     * The search text from the "search" argument. It is used as the navbar title and inside the
     * no-results message.
     */
    protected String mSearch;
    protected boolean mSearchRequested;

    private ViewGroup mEmptyContainer;
    private GBTextView mEmptyTextView;
    private ImageView mEmptyImageView;

    protected ViewGroup mLayoutListContainer;

    private ViewGroup mLayoutMapContainer;

    private FloatingButtonContainerView mFloatingButtonContainer;

    /**
     * Stays null when maps are disabled for the section, and every map operation checks it first.
     */
    private UsersListMapFragment mUsersListMapFragment;

    private UsersAdvancedSearchFragment mUserAdvancedSearch;
    /**
     * Cached filter JSON. Once set, getFilters returns it instead of reading the fields again, and
     * onApplyFilters replaces it, with null clearing the cache.
     */
    private String mCurrentFilters;

    // //////////////////////////////////////
    // Fragment Lifecycle
    // //////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mSearch = getArguments().getString("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.user_search_result_base_fragment, getContentView(), true);

        mEmptyContainer = v.findViewById(R.id.empty_container);

        mEmptyImageView = v.findViewById(R.id.iv_empty_icon);

        mEmptyTextView = v.findViewById(R.id.tv_empty_text);
        mEmptyTextView.setTextColor(Settings.getGbsettingsSectionsSearchEmptyscreenTextcolor(mSectionId));
        mEmptyTextView.setText(Languages.getSearchNoResults(mSearch));
        GBSettingsImage backgroundImageSettings = Settings.getGbsettingsSectionsPlaceholderImage(mSectionId);
        // A configured placeholder image is drawn tinted with the empty-screen icon colour.
        // Otherwise the generic search vector is tinted the same colour through an SRC_IN filter.
        if (backgroundImageSettings.isValid())
        {
            mEmptyImageView.setImageBitmap(UiUtils.generateSettingsImageBitmap(backgroundImageSettings, Settings.getGbsettingsSectionsSearchEmptyscreenIconcolor(mSectionId)));
        }
        else
        {
            mEmptyImageView.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.gbicongeneric_search));
            mEmptyImageView.setColorFilter(Settings.getGbsettingsSectionsSearchEmptyscreenIconcolor(mSectionId), PorterDuff.Mode.SRC_IN);
        }

        // Stays hidden until setUsersResult receives a null or empty list.
        mEmptyContainer.setVisibility(View.GONE);

        mLayoutListContainer = v.findViewById(R.id.list_results_container);

        mLayoutMapContainer = v.findViewById(R.id.map_results_container);

        if (Settings.getGbsettingsSectionsMapenabled(mSectionId))
        {
            mFloatingButtonContainer = v.findViewById(R.id.floating_buttons_container);
            // The button container is stretched to fill the parent, presumably so it can place its
            // floating button relative to the whole screen.
            ViewGroup.LayoutParams params = mFloatingButtonContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFloatingButtonContainer.setLayoutParams(params);

            GBSettingsGradient backgroundColorFloatingButtonGradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);
            int backgroundColorFloatingButton = Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId);
            int textIconColorFloatingButton = Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId);

            GBIcon listIcon = new GBIcon("list", textIconColorFloatingButton);
            GBIcon mapIcon = new GBIcon("map_button", textIconColorFloatingButton);

            StateListDrawable states = new StateListDrawable();
            // In the selected state the button shows the list icon, otherwise the map icon. The
            // click handler below flips the selection, so the icon always offers the view that is
            // not currently shown.
            states.addState(new int[] {android.R.attr.state_selected}, new BitmapDrawable(getResources(), DataManager.instance().getSettingsIcon(listIcon)));
            states.addState(new int[] {},  new BitmapDrawable(getResources(), DataManager.instance().getSettingsIcon(mapIcon)));

            FloatingButtonView.FloatingButtonUIParameters uiParameters = new FloatingButtonView.FloatingButtonUIParameters(0, backgroundColorFloatingButton, textIconColorFloatingButton, states, backgroundColorFloatingButtonGradient);
            // The icons are already tinted when the bitmaps are made from GBIcon, so the button
            // does not paint them again.
            uiParameters.shouldPaintIcon = false;
            mFloatingButtonContainer.initUI(mSectionId, uiParameters);

            mFloatingButtonContainer.setOnMainFloatingButtonListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    toggleMapAndList();
                    v.setSelected(!v.isSelected());
                }
            });

            mUsersListMapFragment = UsersListMapFragment.newInstance(mSectionId);
            // The map fragment goes into the activity's fragment manager instead of this
            // fragment's child manager. That is why onDestroyView removes it by hand.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.map_results_container, mUsersListMapFragment).commit();

            // The list is shown first, and the map container appears only through
            // toggleMapAndList.
            mLayoutMapContainer.setVisibility(View.GONE);
        }

        // The default navbar buttons are hidden and replaced by a back button that runs the
        // activity's back handling, which also plays the activity's back animation.
        showBackButton(false);
        showMenuButton(false);
        showHomeButton(false);
        mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getActivity(), mSectionId), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });

        mNavbar.setTitle(mSearch, true);
        mNavbar.removeRightButtons();
        mSearchFilter.initUI(getActivity(), mSectionId);
        // The filter button is offered only when the search filter, once initialised for the
        // section, reports that it has filters.
        if (mSearchFilter.hasFilters())
        {
            mNavbar.addRightButton(CommonNavbarButton.createFilterButton(getActivity(), mSectionId), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The flag is set before the panel opens, which marks that a filtered search
                    // was asked for.
                    mSearchRequested = true;
                    expandSearchFilter();
                }
            });
        }

        return v;
    }

    @Override
    public void onDestroyView()
    {
        // The map fragment is added to the activity manager, so it is removed together with this view.
        if (mUsersListMapFragment != null)
        {
            // commitAllowingStateLoss lets the removal go through even when the view is torn down
            // after the activity has saved its state, where a plain commit would throw.
            getActivity().getSupportFragmentManager().beginTransaction().remove(mUsersListMapFragment).commitAllowingStateLoss();
            mUsersListMapFragment = null;
        }

        super.onDestroyView();
    }

    // //////////////////////////////////////
    // Internal methods
    // //////////////////////////////////////

    abstract protected void searchUsers(boolean requestPage, String filters, String userGroups);

    protected void expandSearchFilter()
    {
        if (mUserAdvancedSearch == null)
        {
            // One panel instance is created lazily and reused, so on later openings its retained
            // layout keeps the last field values.
            mUserAdvancedSearch = UsersAdvancedSearchFragment.newInstance(mSectionId, mSearch);
            mUserAdvancedSearch.setOnAdvancedSearchEvents(this);
        }

        // The panel is added over the results in the activity container and pushed onto the back
        // stack. Back, or any popBackStack, removes it with the reverse slide animation.
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.swipe_in_bottom_to_top, R.anim.swipe_out_top_to_bottom, R.anim.swipe_in_bottom_to_top, R.anim.swipe_out_top_to_bottom).add(R.id.container, mUserAdvancedSearch).addToBackStack(TAG).commit();
    }

    protected String getFilters()
    {
        // A cached value is returned whenever Utils.isStringNonNull accepts it. Otherwise the
        // filters are built from the current field values and cached.
        if (Utils.isStringNonNull(mCurrentFilters))
        {
            return mCurrentFilters;
        }

        ViewGroup viewGroup = (ViewGroup) mSearchFilter.getSearchFields();
        int searchFieldsCount = viewGroup.getChildCount();
        if (searchFieldsCount > 0)
        {
            ArrayNode arrayNodeFilters = JsonNodeFactory.instance.arrayNode();

            for (int i = 0; i < searchFieldsCount; i++)
            {
                GBSearch view = (GBSearch) viewGroup.getChildAt(i);
                if (!(view instanceof GBSearchDropdown || view instanceof GBSearchBasic) || view.getFieldDataAsSimpleString().isEmpty())
                {
                    continue;
                }

                ObjectNode objectNode = (ObjectNode) view.getFieldDataAsJson();
                arrayNodeFilters.add(objectNode);
            }

            ObjectNode node = JsonNodeFactory.instance.objectNode();
            node.set("arrayFields", arrayNodeFilters);

            // Stays null when the fields container has no children, in which case null is
            // returned.
            mCurrentFilters = node.toString();
        }

        return mCurrentFilters;
    }

    protected String getUserGroupsFilters()
    {
        ArrayNode arrayNodeUsersGroups = JsonNodeFactory.instance.arrayNode();
        // Each subsection may hold a comma-separated list of group ids. For example, "3,7" and "9"
        // give {"groups":["3","7","9"]}. Ids are kept exactly as split, with no trimming.
        for (int i = 0; i < Settings.getGbsettingsSectionsSubsectionsCount(mSectionId); i++)
        {
            String ids = Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, i);

            if (ids == null)
            {
                continue;
            }

            String[] userGroupIds = ids.split(",");


            for (int j = 0; j < userGroupIds.length; j++)
            {
                // If user has chosen "ALL" as tab indicator, then no filter is to be applied by default, it must be empty ""
                if(userGroupIds[j].contains("ALL")){
                    // An id containing "ALL" returns an empty string at once, which drops any ids
                    // collected from earlier subsections.
                    return "";
                } else{
                    arrayNodeUsersGroups.add(userGroupIds[j]);
                }

            }
        }

        return JsonNodeFactory.instance.objectNode().set("groups", arrayNodeUsersGroups).toString();
    }

    @Override
    public void onApplyFilters(String filters)
    {
        // Null from the reset button clears the cache, so the next getFilters call reads the
        // now-empty fields again.
        mCurrentFilters = filters;

        // The search is re-run with requestPage set to true, using the new filters and the group
        // filter from the section settings.
        searchUsers(true, mCurrentFilters, getUserGroupsFilters());
    }

    protected String getCombinedFilters(String filters, String userGroups)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            if (filters != null)
            {
                // Only the inner values are copied. For example, {"arrayFields":[a]} and
                // {"groups":["3"]} combine into {"arrayFields":[a],"groups":["3"]}. A null input
                // leaves its key out, so two nulls give "{}".
                jsonObject.put("arrayFields", new JSONObject(filters).get("arrayFields"));
            }

            if (userGroups != null)
            {
                jsonObject.put("groups", new JSONObject(userGroups).get("groups"));
            }
        }
        catch (JSONException e)
        {
            // A parse failure is only logged, and the object built up to that point is still
            // returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    private void toggleMapAndList()
    {
        // Showing the map hides the navbar, and hiding the map brings the navbar back. Each change
        // slides the map container in or out.
        if (mLayoutMapContainer.getVisibility() == View.VISIBLE)
        {
            Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_out_top_to_bottom);
            mLayoutMapContainer.startAnimation(outAnimation);
            mLayoutMapContainer.setVisibility(View.GONE);
            mNavbar.setIsVisible(true);
            mNavbar.setVisibility(View.VISIBLE);

        }
        else
        {
            Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_in_bottom_to_top);
            mLayoutMapContainer.startAnimation(inAnimation);
            mLayoutMapContainer.setVisibility(View.VISIBLE);
            mNavbar.setIsVisible(false);
            mNavbar.setVisibility(View.GONE);
        }
    }

    public void setUsersResult(List<GBUser> users)
    {
        // The empty-state container is shown for a null or empty list and hidden otherwise.
        if(users != null && !users.isEmpty()){
            mEmptyContainer.setVisibility(View.GONE);
        } else{
            mEmptyContainer.setVisibility(View.VISIBLE);
        }

        /*
        * Refresh the map markers whenever the map fragment has been instantiated
        * */
        if (mUsersListMapFragment != null && users != null)
        {
            List<GBItem> gbItemList = new ArrayList<>();
            // A List<GBUser> cannot be passed where a List<GBItem> is expected because Java
            // generics are invariant, so the users are copied into a new list. An empty list still
            // reaches refreshMapPoints, but a null one does not.
            for (GBUser user : users)
            {
                gbItemList.add(user);

            }

            mUsersListMapFragment.refreshMapPoints(gbItemList);
        }

    }
}
