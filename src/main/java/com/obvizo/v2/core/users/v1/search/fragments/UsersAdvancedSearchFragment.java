/*
 * Shows a refine-results panel over the search results, built from the shared search filter view
 * and styled per section, and reports the chosen filters to a registered listener. newInstance
 * packs the section id and search text into arguments that onCreate reads back. onCreateView
 * builds the layout once and, on later calls, restores the fields' last values into it. Apply
 * turns the non-empty fields into a JSON string through getFilters, hands it to the listener and
 * pops the back stack. Close only pops, and reset clears the fields, pops and notifies with null.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.v1.search.views.GBSearch;
import com.obvizo.v2.core.users.v1.search.views.GBSearchBasic;
import com.obvizo.v2.core.users.v1.search.views.GBSearchDropdown;
import com.obvizo.v2.data.Settings;

public class UsersAdvancedSearchFragment extends SimpleNavbarFragment implements View.OnClickListener
{
    /**
     * Held across view destruction, so the same layout with its field views is returned when the
     * panel is shown again.
     */
    private ViewGroup mFragmentLayout;

    /**
     * Optional: every notification checks it for null, so with no listener set, apply and reset
     * only close the panel.
     */
    private OnAdvancedSearchEvents mOnAdvancedSearchEvents;
    private String mSearchText;

    private GBButton mButtonApplyFilters;

    private CommonNavbarButton mNavbarCrossButton;
    private CommonNavbarButton mNavbarResetButton;

    // //////////////////////////////////////
    // Fragment stuff
    // //////////////////////////////////////

    public static UsersAdvancedSearchFragment newInstance(String sectionId, String search)
    {
        UsersAdvancedSearchFragment fragment = new UsersAdvancedSearchFragment();

        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        bundle.putString("search", search);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mSectionId = getArguments().getString("sectionId");
        mSearchText = getArguments().getString("search");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is built only on the first call. Later calls take the else branch, which
        // keeps the existing views and restores their values.
        if (mFragmentLayout == null)
        {
            mFragmentLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // Attaches the panel content to the content view supplied by the parent layout, so
            // lookups on mFragmentLayout can find the apply button.
            inflater.inflate(R.layout.users_advanced_search_opened_layout, getContentView(), true);

            mSearchFilter.initUI(getActivity(), mSectionId);
            mSearchFilter.setVisibility(View.VISIBLE);

            // The section's background colour is combined with its separate opacity setting. The
            // view is made clickable so that taps on empty areas are consumed by the panel.
            getContentView().setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(mSectionId), Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(mSectionId)));
            getContentView().setClickable(true);

            GBButtonGlobalStyleHelper.startHelperButton((GBButton) mFragmentLayout.findViewById(R.id.btn_apply_filters)).styleButtonWithLevel(1, Settings.getGbsettingsSectionsSearchAdvancedsearchApplybutton(mSectionId));

            mButtonApplyFilters = (GBButton) mFragmentLayout.findViewById(R.id.btn_apply_filters);
            mButtonApplyFilters.setText(Languages.getUserSearchApply());
            mButtonApplyFilters.setOnClickListener(this);

            // Any buttons already on the navbar are cleared, so only the close and reset buttons
            // added below remain.
            mNavbar.setTitle(Languages.getRefineResults(), true);
            mNavbar.removeLeftButtons();
            mNavbar.removeRightButtons();

            /* Navbar buttons */
            mNavbarCrossButton = CommonNavbarButton.createCloseButton(getContext(), mSectionId);
            mNavbar.addLeftButton(mNavbarCrossButton, this);
            mNavbarResetButton = CommonNavbarButton.createTextButton(getContext(), mSectionId, Languages.getUserSearchClear(), 15);
            // Four dp are converted to pixels for the right padding, keeping the reset text off
            // the screen edge.
            mNavbarResetButton.setPadding(0, 0, UiUtils.convertDpToPixel(4), 0);
            mNavbar.addRightButton(mNavbarResetButton, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The fields are cleared before the panel closes, so a later reopening starts
                    // from empty values.
                    mSearchFilter.resetUI(getContext(), mSectionId);

                    // We consider the last values of the filters are null to relaunch search query without filters
                    getActivity().getSupportFragmentManager().popBackStack();
                    if (mOnAdvancedSearchEvents != null)
                    {
                        mOnAdvancedSearchEvents.onApplyFilters(null);
                    }
                }
            });
        }
        else
        {
            mSearchFilter.recoverLastValues();
        }

        return mFragmentLayout;
    }

    @Override
    protected boolean isNavbarCollapsed()
    {
        return true;
    }

    // //////////////////////////////////////
    // Internal methods
    // //////////////////////////////////////

    protected String getFilters()
    {
        String filters = null;
        // Every child of the fields container is cast to GBSearch, so any other view type placed
        // there would throw here.
        ViewGroup viewGroup = (ViewGroup) mSearchFilter.getSearchFields();
        int searchFieldsCount = viewGroup.getChildCount();
        if (searchFieldsCount > 0)
        {
            ArrayNode arrayNodeFilters = JsonNodeFactory.instance.arrayNode();

            for (int i = 0; i < searchFieldsCount; i++)
            {
                GBSearch view = (GBSearch) viewGroup.getChildAt(i);
                // Only dropdown and basic fields count, and only when their simple string value is
                // non-empty. Other GBSearch kinds and blank fields are left out.
                if (!(view instanceof GBSearchDropdown || view instanceof GBSearchBasic) || view.getFieldDataAsSimpleString().isEmpty())
                {
                    continue;
                }

                ObjectNode objectNode = (ObjectNode) view.getFieldDataAsJson();
                arrayNodeFilters.add(objectNode);
            }

            // For example, three fields with one left blank give {"arrayFields":[a,b]}, where a
            // and b are the two fields' JSON objects.
            ObjectNode node = JsonNodeFactory.instance.objectNode();
            node.set("arrayFields", arrayNodeFilters);

            // When every field is blank this still gives an object with an empty arrayFields
            // array. Null is returned only when the container has no children.
            filters = node.toString();
        }

        return filters;
    }

    // //////////////////////////////////////
    // Clicks
    // //////////////////////////////////////

    @Override
    public void onClick(View v)
    {
        // The listener is notified before the back stack is popped, so it reads the filters while
        // this panel is still attached.
        if (v.getId() == mButtonApplyFilters.getId())
        {
            if (mOnAdvancedSearchEvents != null)
            {
                mOnAdvancedSearchEvents.onApplyFilters(getFilters());
            }

            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if (v.getId() == mNavbarCrossButton.getId())
        {
            // Closing pops the panel without notifying the listener, so the filters already in use
            // stay unchanged.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    // //////////////////////////////////////
    // Setters / Getters
    // //////////////////////////////////////

    public void setOnAdvancedSearchEvents(OnAdvancedSearchEvents onAdvancedSearchEvents)
    {
        mOnAdvancedSearchEvents = onAdvancedSearchEvents;
    }

    /**
     * Receives the chosen filters as a JSON string, or null when the filters were reset.
     */
    public interface OnAdvancedSearchEvents
    {
        void onApplyFilters(String filters);
    }
}
