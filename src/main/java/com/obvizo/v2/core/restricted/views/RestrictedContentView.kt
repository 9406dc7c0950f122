/*
 * Shows a restricted-content panel built from Settings: a scroll view with a shaped background, a
 * title, a subtitle, a subscription button and a login button. The constructors inflate the layout
 * and bind the children. initUI(sectionId) must be called afterwards, and the view's context must
 * be a LifecycleOwner. initUI applies background, fonts, texts and button styles, and shows the
 * subscription button only when the stored app info enables in-app purchases. It routes both
 * buttons through the classic V3 module bridge, and the login button's visibility then follows the
 * user's logged-in LiveData.
 */
package com.obvizo.v2.core.restricted.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.lifecycle.LifecycleOwner

import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.appinfo.store.AppInfoState
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreSelector
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface

/**
 * The constructor set covers creation from code and from XML layouts; the child fields are usable
 * only after a constructor has inflated the layout.
 */
class RestrictedContentView : RelativeLayout {

    private val TAG: String = RestrictedContentView::class.java.simpleName

    /**
     * Receives the shape-dependent background in initUI, which also hides its vertical scrollbar.
     */
    private lateinit var mRestrictedContentScrollView: ScrollView
    /**
     * Not styled here; exposed through getRestrictedContentContainer so a host view can adjust it,
     * as RestrictedObstrusiveView does with padding.
     */
    private lateinit var mRestrictedContentContainer: LinearLayout
    private lateinit var mRestrictedContentTitle: GBTextView
    private lateinit var mRestrictedContentSubTitle: GBTextView
    /**
     * Stays hidden unless the stored app info has in-app purchases enabled.
     */
    private lateinit var mSubscriptionButton: GBButtonIcon
    /**
     * Its visibility is driven by the logged-in LiveData observed at the end of initUI.
     */
    private lateinit var mLoginButton: GBButtonIcon

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view and
     * findViewById can bind them; the other two constructors repeat this exact binding, so any
     * change to the layout ids must be made in all three.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.restricted_content_view, this, true)

        mRestrictedContentScrollView = findViewById(R.id.view_restricted_content_scroll_view)
        mRestrictedContentContainer = findViewById(R.id.view_restricted_content_container)
        mRestrictedContentTitle = findViewById(R.id.view_restricted_content_title)
        mRestrictedContentSubTitle = findViewById(R.id.view_restricted_content_subtitle)
        mSubscriptionButton = findViewById(R.id.view_restricted_content_subscription_btn)
        mLoginButton = findViewById(R.id.view_restricted_content_login_btn)
    }

    /**
     * Used when the view is declared in an XML layout; the attributes go to RelativeLayout only
     * and are not read here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.restricted_content_view, this, true)

        mRestrictedContentScrollView = findViewById(R.id.view_restricted_content_scroll_view)
        mRestrictedContentContainer = findViewById(R.id.view_restricted_content_container)
        mRestrictedContentTitle = findViewById(R.id.view_restricted_content_title)
        mRestrictedContentSubTitle = findViewById(R.id.view_restricted_content_subtitle)
        mSubscriptionButton = findViewById(R.id.view_restricted_content_subscription_btn)
        mLoginButton = findViewById(R.id.view_restricted_content_login_btn)
    }

    /**
     * Same binding, with the default style attribute forwarded to RelativeLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.restricted_content_view, this, true)

        mRestrictedContentScrollView = findViewById(R.id.view_restricted_content_scroll_view)
        mRestrictedContentContainer = findViewById(R.id.view_restricted_content_container)
        mRestrictedContentTitle = findViewById(R.id.view_restricted_content_title)
        mRestrictedContentSubTitle = findViewById(R.id.view_restricted_content_subtitle)
        mSubscriptionButton = findViewById(R.id.view_restricted_content_subscription_btn)
        mLoginButton = findViewById(R.id.view_restricted_content_login_btn)
    }

    /**
     * Precondition: context must be a LifecycleOwner, because the login observer at the end casts
     * it; otherwise the cast throws after the rest of the setup has already run. sectionId is used
     * only when the login button is clicked.
     */
    fun initUI(sectionId: String) {
        // Maps the raw shape setting to an enum; a null or unmatched result falls to the else
        // branch, which clears any background the layout gave the scroll view.
        val shape: SettingsConstants.RestrictedContentShape? =
            Settings.getRestrictedContentShape(Settings.getGbsettingsRestrictedContentShape())
        mRestrictedContentScrollView.background = when (shape) {
            // All four shaped branches use the same gradient and base colour and differ only in
            // corner radius: 0 dp for SHARP, 4 dp for ROUNDED, 12 dp for ROUND.
            SettingsConstants.RestrictedContentShape.SHARP -> {
                UiUtils.generateRectangleGradientBackground(
                    Settings.getGbsettingsRestrictedContentBackgroundColorGradient(),
                    Settings.getGbsettingsRestrictedContentBackgroundColor(),
                    UiUtils.convertDpToPixel(0f)
                )
            }

            SettingsConstants.RestrictedContentShape.ROUNDED -> {
                UiUtils.generateRectangleGradientBackground(
                    Settings.getGbsettingsRestrictedContentBackgroundColorGradient(),
                    Settings.getGbsettingsRestrictedContentBackgroundColor(),
                    UiUtils.convertDpToPixel(4f)
                )
            }

            SettingsConstants.RestrictedContentShape.ROUND -> {
                UiUtils.generateRectangleGradientBackground(
                    Settings.getGbsettingsRestrictedContentBackgroundColorGradient(),
                    Settings.getGbsettingsRestrictedContentBackgroundColor(),
                    UiUtils.convertDpToPixel(12f)
                )
            }

            // CUSTOM takes the radius in dp from settings, so a setting of 8 draws the same
            // corners that an 8 dp constant would.
            SettingsConstants.RestrictedContentShape.CUSTOM -> {
                UiUtils.generateRectangleGradientBackground(
                    Settings.getGbsettingsRestrictedContentBackgroundColorGradient(),
                    Settings.getGbsettingsRestrictedContentBackgroundColor(),
                    UiUtils.convertDpToPixel(
                        Settings.getGbsettingsRestrictedContentRadius()
                    )
                )
            }

            else -> {
                null
            }
        }

        mRestrictedContentScrollView.isVerticalScrollBarEnabled = false

        // Fonts and texts come straight from settings, with no fallback in this method.
        mRestrictedContentTitle.setGBSettingsFont(Settings.getGbsettingsRestrictedContentTitleFont())
        mRestrictedContentTitle.text = Settings.getGbsettingsRestrictedContentTitleText()
        mRestrictedContentSubTitle.setGBSettingsFont(
            Settings.getGbsettingsRestrictedContentSubtitleFont())
        mRestrictedContentSubTitle.text = Settings.getGbsettingsRestrictedContentSubtitleText()

        // Styling failures are only logged, so a bad button setting leaves the button unstyled
        // while the rest of initUI still runs; level 1 is used here and level 2 for the login
        // button.
        try {
            val gbButtonGlobalStyleHelper: GBButtonGlobalStyleHelper =
                GBButtonGlobalStyleHelper.startHelperButton(mSubscriptionButton)
            gbButtonGlobalStyleHelper.styleButtonWithLevel(1, Settings.getGbsettingsRestrictedContentSubscriptionButton())
        } catch (e: Exception) {
            GBLog.e(TAG, e.message)
        }

        // The cast assumes the store's selector is a ClassicAppInfoStoreSelector and throws
        // ClassCastException otherwise.
        val appInfoStoreSelector: ClassicAppInfoStoreManagement = ClassicAppInfoStoreManagement
        val stateData: AppInfoState? =
            (appInfoStoreSelector.selectorStore as ClassicAppInfoStoreSelector).stateData

        // Three outcomes: a missing flag (any null along the chain) hides the button, false hides
        // it, and true shows it and sets the click handler; the store is read again inside, and
        // that second read decides between true and false.
        if (stateData?.appInfo?.inAppPurchaseEnabled != null) {
            val appInfoStoreSelector2: ClassicAppInfoStoreManagement = ClassicAppInfoStoreManagement
            val stateData2: AppInfoState? =
                (appInfoStoreSelector2.selectorStore as ClassicAppInfoStoreSelector).stateData

            if (stateData2?.appInfo?.inAppPurchaseEnabled!!) {
                mSubscriptionButton.visibility = View.VISIBLE
                // Clicks do nothing unless the classic V3 module is activated; otherwise
                // subscription navigation starts from this view's context, with false as its
                // second argument.
                mSubscriptionButton.setOnClickListener {
                    if (GBClassicV3ModuleManager.isModuleActivated) {
                        val classicAppInterface: IClassicV3ModuleInterface =
                            GBClassicV3ModuleManager.bridgeImplementation
                        classicAppInterface.subscriptionsManager.initSubscriptionNavigation(
                            context,
                            false
                        )
                    }
                }
            } else {
                mSubscriptionButton.visibility = View.GONE
            }
        } else {
            mSubscriptionButton.visibility = View.GONE
        }

        // The listener is set regardless of login state, because the observer below hides the
        // button once the user is logged in; clicks are ignored while the module is not activated.
        mLoginButton.setOnClickListener {
            if (GBClassicV3ModuleManager.isModuleActivated) {
                val classicAppInterface: IClassicV3ModuleInterface =
                    GBClassicV3ModuleManager.bridgeImplementation
                classicAppInterface.classicV3UserLogin.openLoginView(
                    context,
                    sectionId
                )
            }
        }

        try {
            val gbButtonGlobalStyleHelper: GBButtonGlobalStyleHelper =
                GBButtonGlobalStyleHelper.startHelperButton(mLoginButton)
            gbButtonGlobalStyleHelper.styleButtonWithLevel(2, Settings.getGbsettingsRestrictedContentLoginButton())
        } catch (e: Exception) {
            GBLog.e(TAG, e.message)
        }

        // The login button gets the level-1 minimum height even though it is styled at level 2;
        // reassigning layoutParams makes the view request a new layout with that height.
        val params: ViewGroup.LayoutParams = mLoginButton.layoutParams
        params.height = resources.getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_height)
        mLoginButton.layoutParams = params

        // Observes with the context as lifecycle owner, so updates stop when that owner is
        // destroyed; LiveData delivers its latest value, if one is set, once the owner is active,
        // which sets the initial visibility.
        GBClassicV3ModuleManager.bridgeImplementation.classicV3UserManager.userLoggedInLiveData.observe(
            context as LifecycleOwner
        ) { isLogged: Boolean ->
            if (isLogged) {
                mLoginButton.visibility = View.GONE
            } else {
                mLoginButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Gives host views access to the inner content container.
     */
    fun getRestrictedContentContainer(): LinearLayout {
        return mRestrictedContentContainer
    }
}
