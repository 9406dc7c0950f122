/*
 * Shows the detail page for one map point: a Google MapView with a single marker, plus a WebView
 * that renders HTML produced by a subclass. onCreate reads the fragment arguments and pulls the
 * GBMaps item from the DataManager cache. It then builds the HTML through formatHtml and indexes
 * the point's photos for the gallery JavaScript interface, which configureWebView later registers,
 * so configureWebView must run after onCreate. onStart installs the web view client; on page
 * finish it requests each photo once, and imageRetrieved injects each downloaded file into the
 * page through a fadeIn script call. mWebView, mMapView and scrollView are never assigned in this
 * class, so every step that touches them does nothing while they are null.
 */
package com.obvizo.v2.core.maps.detail.fragments

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.Observer
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R
import com.obvizo.v2.core.common.fragments.ContentWebViewBaseFragment
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.utils.AnchorsJavascriptInterface
import com.obvizo.v2.core.common.utils.CustomWebViewClient
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.HTML5VideoInterface
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel
import com.obvizo.v2.core.common.views.ContentCornerBackgroundView
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.PluginWebView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent
import com.obvizo.v2.core.data.models.content.GBItemPhoto
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.html.utils.PluginParams
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView
import com.obvizo.v2.data.Settings
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.LinkedHashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * Implements IDataManager.ImageListener so the photo requests made in onPageFinished report back
 * to imageRetrieved on this same fragment.
 */
abstract class MapsDetailBaseFragment : ContentWebViewBaseFragment(), IDataManager.ImageListener {

    val TAG: String = MapsDetailBaseFragment::class.java.simpleName

    /**
     * Filled by recoverBundle from the details cache; stays null when arguments are absent, the id
     * is not cached, or the cached item is not a GBMaps, and the null checks below depend on that.
     */
    @JvmField protected var mMapPoint: GBMaps? = null
    /**
     * Stays null until the map callback in onResume adds the marker; both icon setters write to
     * it, so an icon applied before then is lost.
     */
    protected var mMarker: Marker? = null
    @JvmField protected var mViewModel: DetailsViewModel? = null
    /**
     * Key for every Settings lookup in this class; it remains an empty string when no arguments
     * were passed.
     */
    @JvmField protected var mSectionId: String = ""
    /**
     * Built once in onCreate and loaded by loadWV; onPageFinished later strips photo URLs out of
     * it, which only changes what a later loadWV shows.
     */
    protected var mHtmlContent: String = ""
    @JvmField protected var mBackgroundShape = GBSettingsShape()
    @JvmField protected var mNavbarHeight = 0
    /**
     * Keeps photo requests to one batch per fragment instance, even when the page finishes loading
     * several times.
     */
    protected var imagesRequested = false
    @JvmField protected var mIsRtl = false
    /**
     * Registered lazily on the first scroll-view layout change; once it is set, later layout
     * changes read the selected index directly instead of observing again.
     */
    protected var mPageIndexObserver: Observer<Int>? = null
    @JvmField protected var scrollView: ObservableScrollView? = null
    @JvmField protected var mContentCornerBackgroundView: ContentCornerBackgroundView? = null
    @JvmField protected var mPremiumStickerView: PremiumStickerView? = null
    protected var mHasAdView = false
    @JvmField protected var mWebView: PluginWebView? = null
    fun getSectionId(): String {
        return mSectionId
    }

    /**
     * Reads "hasAdView" (default false), "section_index" (default empty) and "mapId"; with null
     * args every field keeps its initial value.
     */
    protected open fun recoverBundle(args: Bundle?) {
        if (args != null) {
            mHasAdView = args.getBoolean("hasAdView", false)
            mSectionId = args.getString("section_index", "")
            mMapPoint = DataManager.instance().getItemFromCacheForDetails(
                args.getString("mapId")
            ) as? GBMaps
        }
    }

    /**
     * Created in onCreate; configureWebView dereferences it with !!, so calling configureWebView
     * before onCreate throws.
     */
    @JvmField protected var mOpenPhotoJavascriptInterface: OpenPhotoJavascriptInterface? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recoverBundle(arguments)

        // Navigation to root does not stop this method, so the rest of onCreate still runs with a
        // null point and falls back to empty HTML and an empty gallery.
        if (mMapPoint == null) {
            GBLinksManager.instance().navigateToRoot(getActivity())
        }

        // Get the collapsed navbar height
        mNavbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId)

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId)
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId)
        // formatHtml is called only when mMapPoint is set, so an implementation can rely on the
        // point being present.
        mHtmlContent = if (mMapPoint != null) formatHtml() else ""
        GBLog.bigString(TAG, StringBuilder(mHtmlContent))

        // That's to display images within the article content
        val galleryMap = LinkedHashMap<String, GBPhotoGalleryContent>()
        if (mMapPoint != null && (mMapPoint as GBMaps).images != null && (mMapPoint as GBMaps).images.size != 0) {
            val size: Int = (mMapPoint as GBMaps).images.size
            for (i in 0 until size) {
                // Null photo entries are skipped, so a list of [p1, null, p2] gives a two-entry
                // map.
                if ((mMapPoint as GBMaps).images.get(i) != null) {
                    val id: String = ((mMapPoint as GBMaps).images.get(i) as GBItemPhoto).id
                    galleryMap[id] = GBPhotoGalleryContent(
                        ((mMapPoint as GBMaps).images.get(i) as GBItemPhoto).url,
                        ((mMapPoint as GBMaps).images.get(i) as GBItemPhoto).largeUrl
                    )
                }
            }
        }
        mOpenPhotoJavascriptInterface = OpenPhotoJavascriptInterface(
            getActivity(),
            galleryMap,
            this
        )
    }

    @JvmField protected var mMapView: MapView? = null
    /**
     * The map callback places the marker at the point's coordinates, then applies its icon and
     * opens its info window.
     */
    override fun onResume() {
        if (mMapView != null) {
            mMapView!!.onResume()
            mMapView!!.getMapAsync { googleMap ->
                val longitude = if (mMapPoint?.longitude != null) mMapPoint!!.longitude else 0f
                val latitude = mMapPoint?.latitude ?: 0f
                val title: String? = if (mMapPoint?.title != null) mMapPoint?.title else ""
                val address: String? = if (mMapPoint?.address != null) mMapPoint?.address else ""
                val gm = googleMap.addMarker(
                    MarkerOptions()
                        .position(LatLng(latitude.toDouble(), longitude.toDouble()))
                        .title(title)
                        .snippet(address)
                )
                mMarker = gm
                // Runs after mMarker is assigned because both icon paths call setIcon on mMarker.
                setIconToMarker()
                gm?.showInfoWindow()

                // Zoom level 14 centred on the marker; any exception is swallowed, leaving the map
                // at its default camera.
                try {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude.toDouble(), longitude.toDouble()), 14f))
                } catch (e: Exception) {
                }
            }
        }
        super.onResume()
        if (mWebView != null) {
            mWebView!!.onResume()
        }
        // Runs even when mWebView is null, passing null straight to the utility.
        Utils.resetWebViewVideosState(mWebView)
    }

    override fun onPause() {
        super.onPause()
        if (mWebView != null) {
            mWebView!!.onPause()
        }
    }

    /**
     * Replaces the web view client on every start, before super.onStart; screen width is captured
     * once and reused as the requested photo width.
     */
    override fun onStart() {
        val screenPixelsSize: Point = UiUtils.getScreenDimensions(GBApplication.getAppContext())
        val fragment = this
        mWebView?.setWebViewClient(object : CustomWebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {

                val images: List<GBItemPhoto>? =
                    if (mMapPoint != null) mMapPoint!!.images else null

                // Iframe and anchor handling run on every page finish, unlike the photo requests
                // below.
                Utils.handleDetailIframes(mWebView, mSectionId)
                mWebView?.handleAnchors()

                // The flag is set after the loop whether or not any photo had a valid url, so a
                // point with only invalid urls is never rescanned.
                if (images != null && !imagesRequested) {
                    for (photo in images) {
                        if (photo != null && Utils.isStringValid(photo.url)) {
                            // Remove the url from the html before requesting the photo
                            mHtmlContent = mHtmlContent.replace(
                                Pattern.quote(photo.url).toRegex(), ""
                            )
                            // The fragment is passed as the listener, so each finished download
                            // arrives in imageRetrieved with the same photo url.
                            DataManager.instance().getItemPhoto(
                                photo.id, photo.url, fragment,
                                screenPixelsSize.x, 10
                            )
                        }
                    }
                    imagesRequested = true
                }
                if (scrollView != null) {
                    scrollView!!.addOnLayoutChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int,
                                                             _: Int, _: Int, _: Int, _: Int, ->
                        if (mPageIndexObserver == null) {
                            val observer = Observer { o: Int ->
                                if (o == arguments!!.get("map_index_bundle") as Int) {
                                    if (scrollView != null) {
                                        val scrollState = DragLayoutUtils.getScrollState(scrollView!!)
                                        if (scrollState != null) {
                                            mViewModel?.setScrollState(scrollState)
                                        }
                                    }
                                }
                            }
                            mViewModel?.selectedItemIndex?.observe(viewLifecycleOwner, observer)
                            mPageIndexObserver = observer
                        } else {
                            // Compares the LiveData's Int? value against the raw bundle value; a
                            // missing key yields null, which matches only while no index is
                            // selected.
                            if (mViewModel?.selectedItemIndex?.value ==
                                arguments!!.get("map_index_bundle")
                            ) {
                                if (scrollView != null) {
                                    val scrollState =
                                        DragLayoutUtils.getScrollState(scrollView!!)
                                    if (scrollState != null) {
                                        mViewModel?.setScrollState(scrollState)
                                    }
                                }
                            }
                        }
                    }
                }
                mWebView?.onPageFinish(fragment)
                super.onPageFinished(view, url)
            }

            override fun onLoadResource(webview: WebView, url: String) {
                super.onLoadResource(webview, url)
                GBLog.d(TAG, " loading resource : $url")
            }

            // Order: an internal link is handled by GBLinksManager, then a YouTube id opens the
            // player, otherwise the plugin web view interprets the url. An empty url, the YouTube
            // path and any exception all end in the final return true, so the WebView never loads
            // the url itself in those cases.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.isNotEmpty()) {
                    try {
                        val linksManager = GBLinksManager.instance()
                        val context = GBLinkContextBundle.createWebviewContext(getActivity()!!, url, mSectionId)
                        val urlToOpenInYoutube = Utils.getYoutubeIdFromUrl(url)
                        if (linksManager.processInternalLink(url, context)) return true else if (urlToOpenInYoutube != null) GBLinksManager.openYoutubePlayer(
                            requireActivity(), urlToOpenInYoutube, url
                        ) else return mWebView != null && mWebView!!.interpretUrl(url)
                    } catch (e: Exception) {
                        GBLog.w(TAG, e.message)
                    }
                }
                return true
            }

            // Lists the names registered in configureWebView plus the plugin post interface name.
            override fun getJavascriptInterfaceNames(): Array<String>? =
                arrayOf(
                    PluginWebView.GBPOST_JAVASCRIPT_INTERFACE_NAME,
                    "GalleryPicture",
                    "AnchorsInterface",
                    "VideoHTML5"
                )
        })
        super.onStart()
    }


    /**
     * Forwards destroy and low-memory events to the MapView, which needs these lifecycle calls
     * passed on manually.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mMapView != null) {
            mMapView!!.onDestroy()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (mMapView != null) {
            mMapView!!.onLowMemory()
        }
    }

    /**
     * Must return the complete HTML document for mMapPoint; it is called only from onCreate and
     * only with a non-null point.
     */
    protected abstract fun formatHtml(): String

    protected fun configureScrollView() {
        scrollView?.setDisallowChildFocus()
        scrollView?.setClipToPadding(false)
    }

    /**
     * Must run after onCreate, since it dereferences the photo interface with !!, and before
     * loadWV so the interfaces and plugin settings exist when the page loads.
     */
    protected fun configureWebView() {
        // The long-press listener returns true, consuming the event, so no text-selection or
        // context menu appears.
        mWebView?.setOnLongClickListener { v: View? -> true }
        mWebView?.isLongClickable = false
        mWebView?.overScrollMode = View.OVER_SCROLL_NEVER
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.addJavascriptInterface(mOpenPhotoJavascriptInterface!!, "GalleryPicture")
        mWebView?.addJavascriptInterface(
            HTML5VideoInterface(
                getActivity(),
                mSectionId
            ), "VideoHTML5"
        )
        // Anchor taps in the page scroll the outer scroll view, not the WebView, to the reported
        // vertical position.
        mWebView?.addJavascriptInterface(
            AnchorsJavascriptInterface(object : AnchorsJavascriptInterface.AnchorClickListener {
                override fun onAnchorClicked(destination: Int) {
                    scrollView?.smoothScrollTo(0, destination)
                }
            }), "AnchorsInterface"
        )
        mWebView?.settings?.loadWithOverviewMode = true
        mWebView?.settings?.allowFileAccess = true
        mWebView?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // Almost transparent background
        mWebView?.setBackgroundColor(Color.parseColor("#01FFFFFF"))

        // Compatibility mode lets an https base url still load some http resources such as images.
        mWebView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        val pluginParams =
            PluginParams()
        // Grants the plugin every method before init, which receives the section id, -1 and these
        // params.
        pluginParams.setAllMethodsAccess(true)
        mWebView?.init(PluginWebView.PluginSettings(mSectionId, -1, pluginParams))
        // The href is passed to the plugin only when the point has a url; otherwise the plugin
        // keeps whatever it had.
        val wGbHref: String? = mMapPoint?.url
        if (wGbHref != null) {
            mWebView?.setGbHref(wGbHref)
        }
        mWebView?.setPageParams(pageParams)
    }

    /**
     * A point-specific pin url is loaded asynchronously and applied through updateMarkerIcon;
     * without one, the section's default pin bitmap is scaled and tinted with the section's
     * default pin color. A failed load is ignored, leaving the standard marker.
     */
    protected open fun setIconToMarker() {
        var newMarkerBck: Bitmap? = null
        val pinIconUrl: String? = mMapPoint?.pinIconUrl
        if (Utils.isStringValid(pinIconUrl)) {
            DataManager.instance().loadItemImageBitmap(
                pinIconUrl,
                object : DataManager.OnLoadItemImageBitmapListener {
                    override fun onImageLoaded(url: String, image: Bitmap) {
                        // The callback may run on any thread; marker changes are made on the main
                        // thread, and the image is dropped when the fragment has no activity.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            updateMarkerIcon(image)
                        } else {
                            if (activity != null) {
                                val ac = activity
                                ac?.runOnUiThread { updateMarkerIcon(image) }
                            }
                        }
                    }

                    override fun onImageLoadFailed(url: String) {}
                })
        } else {
            if (Utils.isStringValid(Settings.getGbsettingsSectionsDefaultpiniconImageurl(mSectionId))) {
                newMarkerBck = DataManager.instance().getSettingsBitmap(
                    Settings.getGbsettingsSectionsDefaultpiniconImageurl(mSectionId)
                )
            }
            if (newMarkerBck != null) {
                val pin = UiUtils.createScaledPin(newMarkerBck, context)
                val coloredPin = UiUtils.createColoredBitmap(
                    pin,
                    Settings.getGbsettingsSectionsDefaultpiniconcolor(mSectionId)
                )
                mMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(coloredPin))
                // A 0.5/0.5 anchor centres the pin image on the coordinate instead of placing its
                // bottom edge there.
                mMarker?.setAnchor(0.5f, 0.5f)
            }
        }
    }

    /**
     * Unlike the default pin, this path tints with the point's own pinIconColor; a null image is
     * ignored, and any failure during scaling or tinting is only logged.
     */
    protected open fun updateMarkerIcon(image: Bitmap?) {
        if (image != null) {
            try {
                val newMarkerBck = UiUtils.createScaledPin(image, context)
                val coloredPin =
                    UiUtils.createColoredBitmap(newMarkerBck, mMapPoint!!.pinIconColor)
                mMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(coloredPin))
                mMarker?.setAnchor(0.5f, 0.5f)
            } catch (e: java.lang.Exception) {
                GBLog.e(TAG, e.message, e)
            }
        }
    }

    enum class ButtonType {
        ROUTE, TEL, MAIL, WEBSITE
    }

    /**
     * Styles the button by level with the section's action-button settings and an icon name per
     * type. ROUTE falls to the else branch, so the returned button then has no styling, text or
     * click listener from this method.
     */
    protected open fun createButton(type: ButtonType, level: Int): GBButtonIcon {
        val button = GBButtonIcon(getActivity())
        val mContentStyle =
            Settings.getGbsettingsSectionDetailActionbutton(mSectionId)
        val helper =
            GBButtonGlobalStyleHelper.startHelperButton(button)
        val size = resources.getDimensionPixelSize(R.dimen.map_detail_icon_w)
        when (type) {
            ButtonType.TEL -> {
                helper.styleButtonWithLevelAndIcon(level, mContentStyle, "phone", size)
                button.textView.maxLines = 1
                button.textView.ellipsize = TextUtils.TruncateAt.END
                // The label shows phoneNumber while the click dials phoneNumberUrl, so the two
                // fields can differ.
                button.text = mMapPoint?.phoneNumber
                button.setOnClickListener { v: View? ->
                    IntentUtils.dialNumber(
                        activity, mMapPoint?.phoneNumberUrl
                    )
                }
            }
            ButtonType.WEBSITE -> {
                helper.styleButtonWithLevelAndIcon(level, mContentStyle, "web", size)
                button.textView.maxLines = 1
                button.textView.ellipsize = TextUtils.TruncateAt.END
                button.text = Settings.getGbsettingsSectionDetailBrowsewebsite(mSectionId)
                // The website goes through internal link handling first and opens as a custom or
                // external web page only when that returns false.
                button.setOnClickListener { v: View? ->
                    if (!GBLinksManager.instance().processInternalLink(
                            mMapPoint!!.website, GBLinkContextBundle.createWebviewContext(
                                activity!!, mMapPoint!!.website, mSectionId
                            )
                        )
                    ) GBLinksManager.instance().goToCustomOrExternalWeb(
                        activity,
                        mMapPoint!!.website,
                        mSectionId
                    )
                }
            }
            ButtonType.MAIL -> {
                helper.styleButtonWithLevelAndIcon(level, mContentStyle, "email", size)
                button.textView.maxLines = 1
                button.textView.ellipsize = TextUtils.TruncateAt.END
                button.text = Settings.getGbsettingsSectionsSendMail(mSectionId)
                button.setOnClickListener { v: View? ->
                    IntentUtils.sendMail(activity, "", "", mMapPoint!!.email)
                }
            }
            else -> {}
        }
        return button
    }


    /**
     * Uses the settings base url unless it is invalid or only "/" after trimming, e.g. " / "
     * switches to the app base URL; the same base resolves relative links in mHtmlContent.
     */
    override fun loadWV() {
        var baseUrl: String? = Settings.getGbsettingsWebviewbaseurl()
        if (Utils.isStringValid(baseUrl)) {
            if (baseUrl!!.trim().contentEquals("/")) {
                baseUrl = GBLinksManager.getAppBaseURL()
            }
        } else {
            baseUrl = GBLinksManager.getAppBaseURL()
        }

        mWebView?.loadDataWithBaseURL(
            baseUrl,
            mHtmlContent, "text/html", "UTF-8", null
        )
    }

    override fun imageRetrieved(url: String?, filePath: String) {
        GBLog.i(TAG, "Image retrieved $filePath")
        if (mWebView != null) {
            val js = String.format(
                Locale.US,
                "javascript:fadeIn(\'%s\', '%s', %d, %d, %d);", url,
                "file://$filePath", 100, -1, if (Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) 1 else 0
            )
            GBLog.d(TAG, "Load image in Webview : $js")
            mWebView?.loadUrl(js)
        }
        val handler = mHandler
        handler.postDelayed({
            Utils.handleDetailIframes(
                mWebView,
                mSectionId
            )
        }, 1000)
    }

    /**
     * Bound to the main looper, so the delayed iframe handling runs on the UI thread whichever
     * thread delivered the image.
     */
    protected val mHandler = Handler(Looper.getMainLooper())

    companion object {

    }

    @JvmField protected var mPaddingLeft = 12
    @JvmField protected var mPaddingRight = 12
    @JvmField protected var mPaddingBottom = 4
}
