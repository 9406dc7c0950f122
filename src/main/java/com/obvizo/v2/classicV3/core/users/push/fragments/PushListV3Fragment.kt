/*
 * Shows the push notification history for one section as a paged, pull-to-refresh list inside a
 * navbar fragment, with an empty-state panel when nothing has loaded. onViewCreated builds the
 * views and adapter and then requests the first page from cache. Results come back through
 * pushsRetrieved or pushsNotRetrieved. Pull-to-refresh resets the page to 1, while load-more
 * reuses the next page number stored from the previous response. On each success the whole
 * accumulated mPushsList is handed to the adapter, and its size alone decides whether the list or
 * the empty panel is visible.
 */
package com.obvizo.v2.classicV3.core.users.push.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.push.activities.PushSettingsV3Activity
import com.obvizo.v2.classicV3.core.users.push.adapter.PushListV3Adapter
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.GBPush
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class PushListV3Fragment : SimpleNavbarFragment(), SwipeRefreshLayout.Callbacks, IDataManager.PushsListener {

    private val LAYOUT_ID = R.layout.push_list_v3_fragment

    private lateinit var mSwipeLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: GBRecyclerView
    private lateinit var mPushListAdapter: PushListV3Adapter
    private lateinit var mEmptyPushIcon: GBImageView
    private lateinit var mEmptyPushTitle: GBTextView
    private lateinit var mEmptyPushContainer: LinearLayout
    /**
     * Page number sent with the next request. It is overwritten by each successful response's
     * nextPage and reset to 1 on refresh.
     */
    private var mPage: Int = 1
    /**
     * Holds every page loaded so far. It is cleared before new data on a refresh or on a fresh
     * non-load-more result.
     */
    private val mPushsList: MutableList<GBPush> = ArrayList()

    companion object {
        // Stores the section id in the arguments under the "sectionId" key.
        fun newInstance(sectionId: String): PushListV3Fragment {
            val pushFragment = PushListV3Fragment()
            val bundle = Bundle()
            bundle.putString("sectionId", sectionId)
            pushFragment.setArguments(bundle)
            return pushFragment
        }
    }

    init {
        recoverBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the list layout into the parent's content container with attachToRoot true. The
        // method returns the view built by super, not this layout.
        inflater.inflate(LAYOUT_ID, getContentView(), true)
        setupNavbar()
        return view
    }

    override fun onViewCreated(viewCreated: View, savedInstanceState: Bundle?) {
        super.onViewCreated(viewCreated, savedInstanceState)

        mSwipeLayout = viewCreated.findViewById(R.id.swipe_layout)
        mRecyclerView = viewCreated.findViewById(R.id.push_recycler_view)
        mEmptyPushContainer = viewCreated.findViewById(R.id.empty_push_list_list)
        mEmptyPushIcon = viewCreated.findViewById(R.id.push_empty_icon)
        mEmptyPushTitle = viewCreated.findViewById(R.id.push_empty_title)

        viewCreated.setBackgroundColor(Settings.getGbsettingsSectionsPushListbackgroundcolor(mSectionId))
        mSwipeLayout.initUI(mSectionId, SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor(), true)
        initEmptyListView()

        mSwipeLayout.setCallbacks(this)
        mPushListAdapter = PushListV3Adapter(requireContext(), GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(1).build(),
            mSectionId)
        mPushListAdapter.getAdapterConfigs()
        mRecyclerView.setGBAdapter(mPushListAdapter)

        attachNavbarToScroll(mRecyclerView)
        // The top padding equals the collapsed navbar height, matching isNavbarCollapsed, so the
        // first row starts below the navbar.
        mRecyclerView.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0)

        // The first load reads from cache only and is not a load-more, so it uses page 1.
        loadPushs(false, true)
    }

    override fun isDragEnabled(): Boolean {
        return false
    }

    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    private fun setupNavbar() {
        showBackButton(false)
        showMenuButton(false)
        showHomeButton(false)
        mNavbar.removeRightButtons()
        mNavbar.setTitle(Languages.getProfileV3LinksPush(), true)

        val backButton: CommonNavbarButton
        // A cover transition gets the details-style back button. Its click closes with the swipe
        // animation instead of finishing the activity.
        if (isCoverTransition()) {
            backButton = CommonNavbarButton.createDetailsBackButton(context, mSectionId)
        } else {
            backButton = CommonNavbarButton.createBackButton(context, mSectionId)
        }
        mNavbar.addLeftButton(backButton, View.OnClickListener {
            if (isCoverTransition()) {
                this@PushListV3Fragment.finishWithSwipeAnimation()
            } else {
                activity?.finish()
            }
        })

        // The settings shortcut is added only when this section is set to display scheduled
        // pushes.
        if (Settings.getGbsettingsSectionsDisplayscheduledpush(mSectionId)) {
            val settingsButton = CommonNavbarButton.createSettingsFilledButton(context, mSectionId)
            settingsButton.contentDescription = Languages.getAccessibilityProfileV3PushSettingsOpen()
            mNavbar.addRightButton(settingsButton) {
                PushSettingsV3Activity.startActivity(requireContext(), mSectionId)
            }
        }
    }

    override fun isCoverTransition(): Boolean {
        return Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER
    }

    private fun initEmptyListView() {
        mEmptyPushContainer.setBackgroundColor(Settings.getGbsettingsSectionsPushEmptyScreensListBackgroundColor(mSectionId))
        mEmptyPushIcon.setImageBitmap(UiUtils.generateSettingsImageBitmap(Settings.getGbsettingsSectionsPushEmptyScreenNoPushIcon(mSectionId).getImage(), Settings.getGbsettingsSectionsPushEmptyScreenNoPushIcon(mSectionId).getColor()))
        mEmptyPushTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushEmptyScreenTitlefont(mSectionId))
        mEmptyPushTitle.setText(Languages.getProfileV3PushHistoryEmpty())
    }

    /**
     * The spinner state decides how results merge. A refresh clears the list first, a load-more
     * appends, and any other response clears unless the container is flagged as load-more. For
     * example, if 20 items are shown and a load-more returns 20 with nextPage 3, the list grows to
     * 40 and mPage becomes 3. The container is force-unwrapped, so a null container throws.
     */
    override fun pushsRetrieved(container: IDataManager.PushsContainer?) {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false)
            mPushsList.clear()
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false)
        } else if (!container!!.isLoadMore) {
            mPushsList.clear()
        }

        mPage = container!!.nextPage
        // A nextPage of -1 means there are no further pages, so load-more is switched off.
        mSwipeLayout.setLoadMoreEnabled(mPage != -1)

        val list = container.pushs
        mPushsList.addAll(list)
        // The full accumulated list is passed, not just the items from this page.
        mPushListAdapter.addListData(mPushsList, true)

        refreshListViews()
    }

    /**
     * On failure only the spinners are stopped. The list and mPage stay as they were, so the empty
     * panel appears only if nothing was loaded before.
     */
    override fun pushsNotRetrieved() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false)
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false)
        }

        refreshListViews()
    }

    /**
     * Visibility depends only on how many items are held, never on whether the last request
     * succeeded.
     */
    private fun refreshListViews() {
        val pushListSize = mPushsList.size
        if (pushListSize == 0) {
            mEmptyPushContainer.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        } else {
            mEmptyPushContainer.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun loadPushs(loadMore: Boolean, fromCacheOnly: Boolean) {
        DataManager.instance().getPushs(this, mSectionId, mPage, loadMore, fromCacheOnly, true, true)
    }

    /**
     * Requests the page stored from the last response and allows a network fetch, not cache only.
     */
    override fun onLoadMore() {
        loadPushs(true, false)
    }

    /**
     * Logs the refresh with the section title, then restarts at page 1 with network allowed.
     * pushsRetrieved clears the old items when this response arrives.
     */
    override fun onRefresh() {
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId))
        mPage = 1
        loadPushs(false, false)
    }
}
