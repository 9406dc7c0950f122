/*
 * Shows a section's push notification history as a paged list with pull-to-refresh and load-more.
 * onCreateView builds the navbar, swipe layout, empty-state view, list and adapter, then asks
 * DataManager for the first page. DataManager answers through pushsRetrieved or pushsNotRetrieved.
 * Those callbacks update the shared mPushsList and mPage, then switch between the list and the
 * empty view. Tapping a row turns the push into a link and opens it through GBLinksManager, or the
 * internal browser if that does not handle it.
 */
package com.obvizo.v2.core.users.v1.push.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.v1.push.adapters.ProfilePushsListClassicAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Registers itself both as the DataManager push listener and as the swipe layout's refresh and
 * load-more callback, so every fetch result comes back to this instance.
 */
public class ProfilePushsListClassicFragment extends SimpleNavbarFragment implements IDataManager.PushsListener, SwipeRefreshLayout.Callbacks
{
    //UI
    private ListView                                       mPushsListView;
    private SwipeRefreshLayout                             mSwipeLayout;
    private ProfilePushsListClassicAdapter                 mAdapter;
    private ConstraintLayout                               mEmptyListContainer;
    private GBImageView                                    mEmptyListIcon;
    private GBTextView                                     mEmptyListTitle;
    private GBTextView                                     mEmptyListSubTitle;

    //PARAMS
    private int mPage                                                               = 1;
    /**
     * Holds the pushes behind the list. Refresh results and non-load-more results replace its
     * contents, while load-more results append to it. Row clicks index it directly by position, so
     * it must stay in step with what the adapter shows.
     */
    private ArrayList<GBPush> mPushsList = new ArrayList<GBPush>();


    /**
     * Static factory method. Creates a new {@link ProfilePushsListClassicFragment} with the
     * appropriated arguments.
     *
     * @param sectionId The id of the section
     * @return a new ProfilePushsListClassicFragment instance.
     */
    public static Fragment newInstance(final String sectionId) {

        final Fragment fragment = new ProfilePushsListClassicFragment();

        final Bundle arguments = new Bundle();
        // The key must match the one read back in onCreate.
        arguments.putString("sectionId", sectionId);
        fragment.setArguments(arguments);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is only filled when the fragment was created through newInstance, so a
        // fragment built any other way has no section id.
        mSectionId = getArguments().getString("sectionId");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View currentView = super.onCreateView(inflater, container, savedInstanceState);

        // Inflates the list layout into the parent fragment's content area and attaches it, so the
        // lookups below search currentView.
        inflater.inflate(R.layout.push_list_v1_fragment, getContentView(), true);

        mEmptyListContainer = currentView.findViewById(R.id.push_empty_list_container);
        mEmptyListIcon = currentView.findViewById(R.id.push_list_empty_icon);
        mEmptyListTitle = currentView.findViewById(R.id.push_list_empty_title);
        mEmptyListSubTitle = currentView.findViewById(R.id.push_list_empty_subtitle);

        //---------- NAVBAR - Initialize title bar navbar
        showBackButton(false);
        showMenuButton(false);
        showHomeButton(false);

        //---------- NAVBAR - Add the back button
        final CommonNavbarButton detailsBackButton = CommonNavbarButton.createDetailsBackButton(getActivity(), mSectionId);
        mNavbar.addLeftButton(detailsBackButton, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Leaves with the same style of animation the detail screen was opened with: a
                // swipe for the cover animation, otherwise the lateral back transition.
                if (isCoverTransition())
                    finishWithSwipeAnimation();
                else
                {
                    getActivity().overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
                    getActivity().finish();
                }
            }
        });

        //---------- NAVBAR - Set navbar title
        mNavbar.setTitle(Languages.getPushNotifications(), true);

        //---------- NAVBAR - Add the settings button
        mNavbar.removeRightButtons();
        // The settings button appears only when the section's settings allow scheduled pushes to
        // be displayed. It reopens the push list activity with its flag set to true.
        if (Settings.getGbsettingsSectionsDisplayscheduledpush(mSectionId))
        {
            final CommonNavbarButton featuredButton = CommonNavbarButton.createSettingsButton(getActivity(), mSectionId);
            mNavbar.addRightButton(featuredButton, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ProfilePushsListActivity.startActivity(getContext(), mSectionId, true);
                }
            });
        }

        //---------- SWIPE LAYOUT - Initialize swipe layout
        mSwipeLayout = currentView.findViewById(R.id.swipe_layout);
        // Passes no label and no category template; only the pull-to-refresh setting and the
        // load-more text colour come from settings.
        mSwipeLayout.initUI("", SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);

        //---------- EMPTY VIEW - Initialize empty list view
        initEmptyListView();

        //---------- LIST VIEW - Reinitialize the list view
        mPushsListView = currentView.findViewById(R.id.list);
        UiUtils.reinitListView(mPushsListView);
        // Top padding equal to the navbar height keeps the first row from starting underneath the
        // navbar.
        mPushsListView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

        mPushsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // The list has no header rows, so the click position maps straight onto an index
                // of mPushsList.
                GBPush push = mPushsList.get(position);
                String pushSectionId = push.getSectionId();
                String pushItemId = push.getItemId();
                String pushLink = push.getUrl();

                //Build a deep link from the section and item ids when a section id is set
                if (Utils.isStringValid(pushSectionId))
                {
                    pushLink = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + pushSectionId;
                    if (Utils.isStringValid(pushItemId))
                    {
                        pushLink += "&item=" + pushItemId;
                    }
                }

                //Do nothing if still empty
                if (!Utils.isStringValid(pushLink))
                    return;

                GBLinkContextBundle linkBundle;
                // The link context carries this fragment's section id, not the push's.
                linkBundle = GBLinkContextBundle.createWebviewContext(getActivity(), pushLink, mSectionId);

                //Open the link in the internal browser if it isn't handled as an internal link
                if (!GBLinksManager.instance().processInternalLink(pushLink, linkBundle))
                    IntentUtils.openInternalBrowser(null, pushLink, new WeakReference<>(getActivity()));
            }
        });

        mAdapter = new ProfilePushsListClassicAdapter(this, mSectionId);
        mPushsListView.setAdapter(mAdapter);
        attachNavbarToScroll(mPushsListView);

        //----------- LOAD PUSH
        loadPushs(false, true);

        mDragLayout.setIsDragEnabled(false);

        return currentView;
    }


    /**
     * Decides whether the result replaces or extends the list. A pull-to-refresh clears the list
     * first. A load-more appends to it. Any other result replaces the list unless the container
     * itself is marked as a load-more result.
     */
    @Override
    public void pushsRetrieved(IDataManager.PushsContainer pushsContainer)
    {
        if (mSwipeLayout.isRefreshing())
        {
            mSwipeLayout.setRefreshing(false);
            getmListItems().clear();
        }
        else if (mSwipeLayout.isLoadingMore())
        {
            mSwipeLayout.setLoadingMore(false);
        }
        else if (!pushsContainer.isLoadMore)
        {
            getmListItems().clear();
        }

        // nextPage is the page the next load-more will request. For example, 3 keeps load-more
        // enabled, while -1 marks the last page and disables it.
        mPage = pushsContainer.nextPage;
        mSwipeLayout.setLoadMoreEnabled((mPage != -1));
        getmListItems().addAll(pushsContainer.pushs);

        ((BaseAdapter)mPushsListView.getAdapter()).notifyDataSetChanged();

        // Descendant focus is restored only on full reloads, not on appended pages.
        if (!pushsContainer.isLoadMore)
            mPushsListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        refreshListViews();
    }


    /**
     * A failed fetch only stops whichever spinner is running and leaves the current list
     * untouched. If the list is still empty, the empty view is shown.
     */
    @Override
    public void pushsNotRetrieved()
    {
        if (mSwipeLayout.isRefreshing())
        {
            mSwipeLayout.setRefreshing(false);
        }
        else if (mSwipeLayout.isLoadingMore())
        {
            mSwipeLayout.setLoadingMore(false);
        }

        refreshListViews();
    }


    /**
     * Exactly one of the empty-state container and the list is visible, chosen by whether
     * mPushsList has any items.
     */
    private void refreshListViews()
    {
        if (mPushsList.isEmpty())
        {
            mEmptyListContainer.setVisibility(View.VISIBLE);
            mPushsListView.setVisibility(View.GONE);
        }
        else
        {
            mEmptyListContainer.setVisibility(View.GONE);
            mPushsListView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Styles the empty state from the section's settings. A valid placeholder that is not coloured
     * is rendered as a bitmap tinted with the title font colour. A coloured placeholder is loaded
     * from DataManager by its URL without tinting. With no valid placeholder, the bell icon is
     * used, tinted with the title font colour.
     */
    private void initEmptyListView()
    {
        GBSettingsImage placeHolderImage = Settings.getGbsettingsSectionsPushPlaceholderImage(mSectionId);
        GBSettingsFont titleFont = Settings.getGbsettingsSectionsTitlefont(mSectionId);
        GBSettingsFont subtitleFont = Settings.getGbsettingsSectionsSubtitlefont(mSectionId);

        int backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);

        mEmptyListContainer.setBackgroundColor(backgroundColor);

        //Image icon
        if (placeHolderImage.isValid())
        {
            if (!placeHolderImage.isColored())
            {
                mEmptyListIcon.setImageBitmap(UiUtils.generateSettingsImageBitmap(placeHolderImage, titleFont.getColor()));
            }
            else
            {
                Drawable image = DataManager.instance().getSettingsDrawable(placeHolderImage.getImageUrl());
                mEmptyListIcon.setImageDrawable(image);
            }
        }
        else
        {
            mEmptyListIcon.setImageResource(R.drawable.bell_solid);
            mEmptyListIcon.setColorFilter(titleFont.getColor());
        }

        //Title
        mEmptyListTitle.setText(Languages.getPushHistoryEmptyNoPush());
        mEmptyListTitle.setGBSettingsFont(titleFont);

        //Subtitle
        mEmptyListSubTitle.setText(Languages.getPushHistoryEmptyComeLater());
        mEmptyListSubTitle.setGBSettingsFont(subtitleFont);
    }


    /**
     * Returns the live list rather than a copy, so changes made by callers affect what the
     * fragment shows and what row clicks resolve to.
     */
    public ArrayList<GBPush> getmListItems()
    {
        return mPushsList;
    }


    /**
     * Logs a refresh event under the section title, resets to page 1 and fetches without the
     * cache. The result clears the list because the swipe layout is still refreshing.
     */
    @Override
    public void onRefresh()
    {
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));

        mPage = 1;
        loadPushs(false, false);
    }


    /**
     * Requests mPage, which the last successful result set to the next page.
     */
    @Override
    public void onLoadMore()
    {
        loadPushs(true, false);
    }


    /**
     * loadmore tells DataManager that the result should extend the list, and cache allows a cached
     * answer. Both values come back through pushsRetrieved.
     */
    private void loadPushs(boolean loadmore, boolean cache)
    {
        DataManager.instance().getPushs(this, mSectionId, mPage, loadmore, cache, true, true);
    }



    //############################### OVERRIDES ###############################

    @Override
    protected boolean isCoverTransition() {
        // True only when the section's detail opening animation is the cover type. The back button
        // uses this to pick its exit animation.
        return Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        // The navbar always stays collapsed on this screen.
        return true;
    }



}
