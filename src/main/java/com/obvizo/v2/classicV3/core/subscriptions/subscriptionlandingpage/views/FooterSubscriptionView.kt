/*
 * Builds the footer of the subscription landing page: a conditions title, the terms text, and a
 * vertical list of configured links with a separator line before each one. The layout is inflated
 * and filled during construction, with fonts, texts and link order read from Settings. Which links
 * appear depends on login state. initUI records the current state and observes the user store,
 * clearing and rebuilding the link container only when the state changes. The context must be a
 * LifecycleOwner, or the cast in initUI fails.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.core.data.models.GBLink
import com.obvizo.v2.core.data.models.GBLinkNavigation
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings

class FooterSubscriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : GBLinearLayout(context, attrs, defStyle) {

    /**
     * Assigned in initUI; setLinks, generateLink and addLinkSeparator all add into it, so none of
     * them may run before initUI.
     */
    lateinit var mLinksContainer: LinearLayout
    /**
     * Last login state the links were built for; the observer compares against it so that a
     * repeated emission of the same value does not rebuild the list.
     */
    private var mIsUserLogged: Boolean = false

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.footer_subscription_view, this, true)
        orientation = VERTICAL
        setIsRtl(Settings.getGbsettingsIsrtl())
        initUI()
    }

    fun initUI() {
        val font = Settings.getGbsettingsSubscriptionTextFont()
        findViewById<GBTextView>(R.id.subscription_footer_title).apply {
            setGBSettingsFont(font)
            typeface = this.typeface
            text = Languages.getIAPSubscriptionConditions()
        }
        findViewById<GBTextView>(R.id.subscription_footer_terms).apply {
            setGBSettingsFont(font)
            text = Settings.getGbsettingsSubscriptionContentTerms()

        }

        mLinksContainer = findViewById<View>(R.id.subscription_footer_links_container) as LinearLayout
        // The `!!` throws if the store holds no login value yet.
        mIsUserLogged = UserV3StoreManagement.selectorStore.isLoggedIn!!
        // Rebuild the links when the login state changes, since the logout link depends on it
        UserV3StoreManagement.selectorStore.selectorIsLoggedIn().observe((context as LifecycleOwner), Observer {
            // Example: links built for false, store emits true, so the container is cleared,
            // rebuilt and the field set to true; a second true emission changes nothing.
            if (it != mIsUserLogged) {
                mLinksContainer.removeAllViews()
                setLinks()
                mIsUserLogged = it
            }
        })

        // Initial build for the current state; later rebuilds come only from the observer above.
        setLinks()
    }

    private fun setLinks() {
        val separatorColor = Settings.getGbsettingsSubscriptionSeparatorColor()
        val separatorMargin = resources.getDimensionPixelSize(R.dimen.footer_subscription_separator_vertical_margin)
        val font = Settings.getGbsettingsSubscriptionLinkFont()
        val padding = resources.getDimensionPixelSize(R.dimen.footer_subscription_link_vertical_padding)
        val orderedLinks = Settings.getGbsettingsSubscriptionLinksOrder()

        // The index is kept so that only entry 0 of the order counts as first. If that entry is
        // empty or a hidden logout link, every shown separator still gets a top margin.
        for (i in orderedLinks.indices) {
            val linkUUID = orderedLinks[i]
            // Null or empty ids in the order are skipped without adding a separator.
            if (!linkUUID.isNullOrEmpty()) {
                val link = Settings.getGbsettingsSubscriptionContentLinks(linkUUID)
                val action = link.linkNavigation

                // A logout link is only shown to a valid user
                if (action?.type != GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_ACTION_LOGOUT || GBAppUser.instance().isValid) {
                    // The separator is added before its link, so each shown link sits below
                    // exactly one separator.
                    addLinkSeparator(separatorColor, separatorMargin, i == 0)
                    generateLink(link, font, padding)
                }
            }
        }
    }

    private fun generateLink(link: GBLink, font: GBSettingsFont, padding: Int) {
        val textView = GBTextView(context).apply {
            text = link.title
            gravity = Gravity.START
            textAlignment = TEXT_ALIGNMENT_VIEW_START
            setGBSettingsFont(font)
            setPadding(0, padding, 0, padding)

            // The click opens the link's navigation with the footer view's context.
            setOnClickListener { GBLinkNavigationController.openLinkNavigation(this@FooterSubscriptionView.context, link.linkNavigation, false) }
        }
        val layoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)

        mLinksContainer.addView(textView, layoutParam)
    }

    private fun addLinkSeparator(color: Int, vMargin: Int, first: Boolean) {
        val separator = GBSeparator(context).apply {
            setColor(color)
        }
        val height = resources.getDimensionPixelSize(R.dimen.footer_subscription_link_separator_height)
        val layoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            height)
        // The top margin is dropped only for entry 0, so the list starts flush; the bottom margin
        // always separates the line from the link below.
        if (!first) layoutParam.topMargin = vMargin
        layoutParam.bottomMargin = vMargin
        mLinksContainer.addView(separator, layoutParam)
    }

}
