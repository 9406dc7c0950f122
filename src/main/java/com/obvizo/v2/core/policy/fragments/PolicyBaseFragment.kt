/*
 * Abstract fragment that shows a policy text, with an optional title, as generated HTML in a
 * WebView inside a scroll view under a collapsed navbar. onCreateView inflates the layout and
 * reads the RTL flag, and onViewCreated sets up the WebView, its anchor bridge and link routing.
 * After that, refreshData fills a raw HTML template with spacing, fonts and colours, shifts the
 * top padding below the navbar, and loads the page. Subclasses supply the text through setTitle
 * and setTextContent before calling refreshData, because the setters only store values.
 */
package com.obvizo.v2.core.policy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.obvizo.v2.InsetsManager
import com.obvizo.v2.R
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface
import com.obvizo.v2.core.common.utils.CustomWebViewClient
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils.fontCss
import com.obvizo.v2.core.common.utils.Utils.fontFaceCss
import com.obvizo.v2.core.common.utils.Utils.isStringValid
import com.obvizo.v2.core.common.utils.ui.UiUtils.colorForCss
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.PluginWebView
import com.obvizo.v2.core.common.views.PluginWebView.PluginSettings
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.Settings.getGbsettingsSectionDetailTextfontAlign
import com.obvizo.v2.data.Settings.getGbsettingsSectionsDetailopeninganimation
import com.obvizo.v2.data.Settings.getGbsettingsSectionsIsrtl
import com.obvizo.v2.data.Settings.getGbsettingsSectionsLinkcolor
import com.obvizo.v2.data.Settings.getGbsettingsSectionsListbackgroundcolorWithOpacity
import com.obvizo.v2.data.Settings.getGbsettingsSectionsTextfont
import com.obvizo.v2.data.Settings.getGbsettingsSectionsTitlealign
import com.obvizo.v2.data.Settings.getGbsettingsSectionsTitlefont
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType
import java.util.regex.Pattern

abstract class PolicyBaseFragment : SimpleNavbarFragment() {
    /**
     * Inflated into the content view that SimpleNavbarFragment provides, not used as the root
     * view.
     */
    private val LAYOUT_ID = R.layout.policy_base_fragment
    private val TAG = PolicyBaseFragment::class.simpleName
    /**
     * removeRightButtons can run before the navbar exists, so the request is kept here and applied
     * again in onCreateView.
     */
    private var removeRightButtons = false
    private val IS_FROM_PROFILE = "IS_FROM_PROFILE"

    companion object {
        val FORCE_SECTION_TITLE = "FORCE_SECTION_TITLE"
    }

    /**
     * Set in onCreateView and read by formatHtml and treatTitleAlignment, so HTML built before the
     * view is created always uses left-to-right rules.
     */
    private var mIsRtl = false

    private lateinit var mContainer: FrameLayout
    private lateinit var mWebView: PluginWebView
    private lateinit var mScrollView: ObservableScrollView

    private var mTitle: String? = null
    private var mTextContent: String? = null
    /**
     * Stays 0 until onCreate, and loadWV divides by it to turn device pixels into CSS pixels.
     */
    private var screenDensity = 0f

    private var htmlContent: String? = null
    private var mTitleAlign = "left"

    /**
     * Margins and paddings are written into the template as CSS px; mMarginTop is also scaled by
     * density when refreshData works out the navbar offset.
     */
    private var mMarginRight = 0
    private var mMarginLeft = 0

    private var mMarginTop = 0

    private var mMarginBottom = 0

    private var mPaddingLeft = 8
    private var mPaddingRight = 8
    private val mPaddingTop = 10
    private val mPaddingBottom = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenDensity = resources.displayMetrics.density
        // The integer part is tested, so any density whose whole part is 0 is replaced by 1 before
        // any division.
        screenDensity = if (screenDensity.toInt() == 0) 1f else screenDensity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val baseView = super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(LAYOUT_ID, getContentView(), true)

        // The !! throws if the parent class returned no view; later lookups depend on the inflated
        // layout being inside baseView.
        mScrollView = baseView?.findViewById(R.id.policy_scrollview)!!
        mScrollView.setClipToPadding(false)

        mContainer = baseView.findViewById(R.id.policy_v3_container)
        mContainer.setBackgroundColor(getGbsettingsSectionsListbackgroundcolorWithOpacity(mSectionId))

        // Applies a removeRightButtons request made before the navbar existed.
        if (removeRightButtons) {
            mNavbar.removeRightButtons()
        }
        // getBoolean returns false when the key is absent, so a missing flag counts as not opened
        // from the profile.
        val isFromProfile = arguments != null && arguments?.getBoolean(IS_FROM_PROFILE)!!
        if (isFromProfile)
            mNavbar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), true)

        // Read here rather than in onCreate, so every later formatHtml call sees the section's
        // direction.
        mIsRtl = getGbsettingsSectionsIsrtl(mSectionId)
        return baseView
    }

    /**
     * Pads the container's bottom by the section's inset so the last lines can scroll clear of
     * system bars; the other three paddings are kept, and RootPrivacyActivity hosts get no change.
     */
    override fun onScreenStateChanged(state: InsetsManager.OnScreenState?) {
        if (activity is RootPrivacyActivity)
            return

        val insetValue = InsetsManager.getInsetValue(mSectionId)
        mContainer.setPadding(mContainer.paddingLeft, mContainer.paddingTop, mContainer.paddingRight, insetValue)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView = view.findViewById(R.id.view_webview)

        // Runs before the settings below, so they are applied to the initialised WebView.
        mWebView.init(PluginSettings(mSectionId, mSubsectionIndex))
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.allowFileAccess = true

        // The page reports an anchor's vertical offset, and the outer ObservableScrollView does
        // the scrolling because the WebView sits inside it.
        mWebView.addJavascriptInterface(
                AnchorsJavascriptInterface(object : AnchorsJavascriptInterface.AnchorClickListener {
                    override fun onAnchorClicked(scrollY: Int) {
                        mScrollView.smoothScrollTo(0, scrollY)
                    }
                }),
                "AnchorsInterface")

        mWebView.setWebViewClient(object : CustomWebViewClient() {
            // Returning true stops the WebView from loading the URL itself; an empty URL or any
            // exception also ends here with true, so navigation is blocked.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                if (url.isNotEmpty()) {
                    try {
                        // The internal link manager gets the first chance; only if it declines
                        // does the WebView's own interpretUrl handle the URL.
                        var urlHandled = GBLinksManager.instance().processInternalLink(url,
                                GBLinkContextBundle.createWebviewContext(activity!!, url, mSectionId))

                        if (!urlHandled)
                            urlHandled = mWebView.interpretUrl(url)

                        return urlHandled
                    } catch (ex: Exception) {
                        GBLog.e(TAG, ex.message, ex)
                    }
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Anchor handling runs only after the page's content exists.
                mWebView.onPageFinish()
                mWebView.handleAnchors()
                super.onPageFinished(view, url)
            }

            override fun getJavascriptInterfaceNames(): Array<String> {
                // "AnchorsInterface" matches the name registered with addJavascriptInterface
                // above.
                return arrayOf(PluginWebView.GBPOST_JAVASCRIPT_INTERFACE_NAME, "GalleryPicture", "VideoHTML5", "AnchorsInterface")
            }
        })

        // With the cover transition, the drag layout tracks the WebView's scrolling.
        if (isCoverTransition())
            mDragLayout.attachScrollableView(mWebView)
    }

    override fun isDragEnabled(): Boolean {
        return false
    }

    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    override fun isCoverTransition(): Boolean {
        val isFromProfile = arguments != null && requireArguments()?.getBoolean(IS_FROM_PROFILE)!!
        // True only when opened from the profile and the section's opening animation is COVER;
        // identity comparison is correct for enum constants.
        return isFromProfile && getGbsettingsSectionsDetailopeninganimation(mSectionId) === DetailOpeningAnimationType.COVER
    }

    fun removeRightButtons() {
        this.removeRightButtons = true
        // The ?. skips the call while mNavbar is null, and the stored flag covers a navbar created
        // later.
        mNavbar?.removeRightButtons()
    }

    /**
     * Needs mWebView from onViewCreated. Example: navbar 168 px, mMarginTop 0 and density 3 give
     * 168, which loadWV turns into padding-top:56px. The scroll helper then ties navbar animation
     * to WebView scrolling.
     */
    protected open fun refreshData() {
        htmlContent = formatHtml()
        loadWV(mNavbar.navBarHeight + (mMarginTop * screenDensity).toInt())
        NavbarScrollHelper.Builder(mNavbar)
                .setWebview(mWebView)
                .setAnimThreshold(templateNavbarAnimationThreshold)
                .build()
    }

    // Shifts the page content below the navbar by rewriting the first padding-top value (in CSS px)
    private fun loadWV(topPadding: Int) {
        screenDensity.let {
            screenDensity = if (it == 0f) 1f else it
        }
        // Only the first padding-top:<digits>px in the generated page is rewritten, and the page
        // is left unchanged if there is none; htmlContent must already be set by formatHtml.
        htmlContent = Regex("padding-top:\\d+px").replaceFirst(htmlContent!!, "padding-top:" + (topPadding / screenDensity).toInt() + "px")
        // The app base URL resolves relative links and resources in the page.
        mWebView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), htmlContent!!, "text/html", "UTF-8", null)
    }

    private fun formatHtml(): String {
        // Runs first so the body text is normalised before it is embedded.
        sanitizeHtml()

        val innerContent: String
        // Title and content are inserted as-is, so any markup in them is rendered as HTML.
        innerContent = if (isStringValid(mTitle))
            "<p class=\"title\">$mTitle</p><div class=\"content\">$mTextContent</div>"
        else
            "<div class=\"content\">$mTextContent</div>"

        var html = DataManager.instance().getStringFromResources(R.raw.policy_base_html)
        // Fixes the page to device width with zoom disabled.
        html = html.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"))

        // Pattern.quote makes the brackets literal, and replaceAll replaces every occurrence of
        // each token.
        html = Pattern.compile(Pattern.quote("[MARGINLEFT]")).matcher(html).replaceAll("${mMarginLeft}px")
        html = Pattern.compile(Pattern.quote("[MARGINRIGHT]")).matcher(html).replaceAll("${mMarginRight}px")
        html = Pattern.compile(Pattern.quote("[MARGINTOP]")).matcher(html).replaceAll("${mMarginTop}px")
        html = Pattern.compile(Pattern.quote("[MARGINBOTTOM]")).matcher(html).replaceAll("${mMarginBottom}px")
        html = Pattern.compile(Pattern.quote("[PADDINGLEFT]")).matcher(html).replaceAll("${mPaddingLeft}px")
        html = Pattern.compile(Pattern.quote("[PADDINGRIGHT]")).matcher(html).replaceAll("${mPaddingRight}px")
        html = Pattern.compile(Pattern.quote("[PADDINGTOP]")).matcher(html).replaceAll("${mPaddingTop}px")
        html = Pattern.compile(Pattern.quote("[PADDINGBOTTOM]")).matcher(html).replaceAll("${mPaddingBottom}px")

        val titleFont = getGbsettingsSectionsTitlefont(mSectionId)
        mTitleAlign = treatTitleAlignment()
        val titleCss = fontCss(titleFont.fontType, titleFont.size, titleFont.color, mTitleAlign)
        val asbsoluteKeyWindowFontUrlTitle = DataManager.instance().getItemsAbsoluteUrl(titleFont.urlFont)

        val textFont = getGbsettingsSectionsTextfont(mSectionId)
        val asbsoluteKeyWindowFontUrlText = DataManager.instance().getItemsAbsoluteUrl(textFont.urlFont)
        // In RTL the body is always right-aligned, whatever the configured alignment.
        val textAlignment: String? = if (mIsRtl) "right" else getGbsettingsSectionDetailTextfontAlign(mSectionId)
        val textCss = fontCss(textFont.fontType, textFont.size, textFont.color, textAlignment)
        val textFontFaceCss = fontFaceCss(textFont.fontType, asbsoluteKeyWindowFontUrlText)

        // Both @font-face rules are joined so the template needs one [FONT-FACE] token.
        val fontFaces = String.format(
                "%s\n%s\n",
                fontFaceCss(titleFont.fontType, asbsoluteKeyWindowFontUrlTitle), textFontFaceCss)

        html = html.replace("[FONT-FACE]", fontFaces)
        html = html.replace(Pattern.quote("[TITLEFONT]").toRegex(), titleCss)
        html = html.replace(Pattern.quote("[TEXTFONT]").toRegex(), textCss)

        html = html.replace(Pattern.quote("[FONTSIZE]").toRegex(), "${textFont.size}px")

        val linkColorFromSettings = getGbsettingsSectionsLinkcolor(mSectionId)
        // A stored link colour of 0 means none is set, so links fall back to the body text colour.
        val linkColor = if (linkColorFromSettings == 0) textFont.color else linkColorFromSettings
        html = html.replace(Pattern.quote("[LINKCOLOR]").toRegex(), colorForCss(linkColor))

        html = html.replace(Pattern.quote("[BACKGROUNDCOLOR]").toRegex(),
                colorForCss(getGbsettingsSectionsListbackgroundcolorWithOpacity(mSectionId)))

        // Content is inserted last, so bracket tokens such as [LINKCOLOR] inside the policy text
        // stay literal.
        html = html.replace("[CONTENT]", innerContent)

        return html
    }

    /**
     * Mirrors the configured title alignment for RTL: left becomes right, right becomes left, and
     * any other value becomes center. Without RTL the setting is returned unchanged.
     */
    private fun treatTitleAlignment(): String {
        val titleAlignmentFromSettings = getGbsettingsSectionsTitlealign(mSectionId)

        if (mIsRtl) {
            if (titleAlignmentFromSettings == "left") {
                return "right"
            } else if (titleAlignmentFromSettings == "right") {
                return "left"
            } else
                return "center"
        }

        return titleAlignmentFromSettings
    }

    protected open fun sanitizeHtml() {
        if (mTextContent != null && mTextContent!!.isNotEmpty()) {
            // Matches the literal four characters backslash, r, backslash, n, not real line
            // breaks, and turns each into <br>; null or empty text is left alone.
            mTextContent = mTextContent!!.replace(Regex("\\\\r\\\\n"), "<br>")
            // Turns escaped single quotes back into plain apostrophes.
            mTextContent = mTextContent!!.replace("\\'", "'")
        }
    }

    /**
     * Only stores the value; nothing is shown until refreshData rebuilds the page.
     */
    protected fun setTitle(title: String?) {
        mTitle = title
    }

    protected fun setTextContent(textContent: String?) {
        mTextContent = textContent
    }
}
