/*
 * Shows the profile screen under a collapsed navbar and switches between a logged-in view and a
 * not-logged-in view as the user store's login state changes. onCreateView places the profile
 * layout inside the base fragment's content view. onViewCreated then looks up the children, styles
 * the scroll view, pads the container below the navbar, starts observing login state and
 * initialises both child views. Later inset changes replace only the container's bottom padding.
 */
package com.obvizo.v2.classicV3.core.users.profile.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.views.ProfileListAdvancedLoggedView
import com.obvizo.v2.classicV3.core.users.profile.views.ProfileListAdvancedNotLoggedView
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.data.Settings

class ProfileListAdvancedFragment : SimpleNavbarFragment() {
    init {
        recoverBundle(arguments)
    }
    private val ID = R.layout.profile_list_advanced

    /**
     * Although this is an instance method, it builds and returns a separate fragment whose bundle
     * holds the section id; the receiver is left unchanged.
     */
    fun newInstance(sectionId: String): ProfileListAdvancedFragment {
        val fragment = ProfileListAdvancedFragment()
        fragment.createBundle(sectionId, -1)
        return fragment
    }

    private lateinit var mProfileContainer: LinearLayout
    private lateinit var mProfileNotLoggedView: ProfileListAdvancedNotLoggedView
    private lateinit var mProfileLoggedView: ProfileListAdvancedLoggedView
    private lateinit var mScrollView: ObservableScrollView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the profile layout becomes a child of contentView, and the base
        // view returned by super stays the fragment's root.
        inflater.inflate(ID, contentView, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mScrollView = view.findViewById(R.id.profile_scroll_view)
        mProfileContainer = view.findViewById(R.id.profile_container)
        mProfileNotLoggedView = view.findViewById(R.id.profile_not_logged_view)
        mProfileLoggedView = view.findViewById(R.id.profile_logged_view)

        // With clipping off, content can scroll through the top padding area that sits under the
        // navbar instead of being cut off at it.
        mScrollView.clipToPadding = false
        mScrollView.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, Color.WHITE))

        attachNavbarToScroll(mScrollView)

        // The collapsed navbar height is added to the existing top padding, so the first row
        // starts below the navbar; running this again would add the height a second time.
        mProfileContainer.setPadding(mProfileContainer.paddingLeft,
                mProfileContainer.paddingTop + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
                mProfileContainer.paddingRight,
                mProfileContainer.paddingBottom)

        (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorIsLoggedIn().observe(this, Observer { isUserLoggedIn ->
            manageProfileView(isUserLoggedIn)
        })

        // A null section id is passed to both views as an empty string.
        mProfileNotLoggedView.initUI(mSectionId ?: "")
        mProfileLoggedView.initUI(mSectionId ?: "")
    }

    /**
     * This always returns true, which matches the top padding computed from the collapsed navbar
     * height in onViewCreated.
     */
    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    /**
     * The bottom padding is replaced by the inset, not added to it, so repeated screen-state
     * changes never stack padding.
     */
    override fun onScreenStateChanged(onScreenState: InsetsManager.OnScreenState?) {
        val inset = InsetsManager.getInsetValue(mSectionId)

        mProfileContainer.setPadding(mProfileContainer.paddingLeft,
                mProfileContainer.paddingTop,
                mProfileContainer.paddingRight,
                inset)
    }

    /**
     * Exactly one of the two views is visible at a time, and GONE removes the hidden one from
     * layout so it takes up no space.
     */
    fun manageProfileView(isLoggedIn: Boolean) {
        if(isLoggedIn) {
            mProfileNotLoggedView.visibility = View.GONE
            mProfileLoggedView.visibility = View.VISIBLE
        } else {
            mProfileNotLoggedView.visibility = View.VISIBLE
            mProfileLoggedView.visibility = View.GONE
        }
    }
}
