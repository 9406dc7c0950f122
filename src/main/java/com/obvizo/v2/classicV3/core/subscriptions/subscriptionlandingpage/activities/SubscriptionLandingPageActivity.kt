/*
 * Shows a full-screen subscription offer styled from Settings values and closes it once a purchase
 * succeeds. onCreate binds the views, applies the background, status bar colour and close icon,
 * then observes two LiveData streams on GBSubscriptionManager: the purchase-flow state and the
 * loaded product list. Each product-list emission goes to displaySubscriptionList, which uses a
 * vertical list for fewer than three products and a horizontal list for three or more, sized by
 * preLoadCell. A successful purchase records whether to open the profile section, and onDestroy
 * performs that navigation after the screen is torn down.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.GBProductDetails
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.adapters.SubscriptionsProductsAdapter
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.fillers.ProductSubscriptionFiller
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views.FooterSubscriptionView
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views.ProductSubscriptionView
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.data.Settings

import androidx.fragment.app.FragmentActivity

class SubscriptionLandingPageActivity : FragmentActivity() {

    companion object {
        val NAVIGATE_TO_PROFILE = "NAVIGATE_TO_PROFILE"

        /**
         * The flag travels as an intent extra. The slide-in animation is applied only when the
         * context is an Activity, because overridePendingTransition is an Activity method.
         */
        fun startActivity(context: Context, navigateToProfile: Boolean) {
            val intent = Intent(context, SubscriptionLandingPageActivity::class.java)
            intent.putExtra(NAVIGATE_TO_PROFILE, navigateToProfile)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(com.obvizo.v2.R.anim.swipe_in_bottom_to_top, com.obvizo.v2.R.anim.stay_animation)
            }
        }
    }
    private val ID = R.layout.subscription_landing_page_activity

    private lateinit var mBackgroundView: GBImageView
    private lateinit var mCloseIcon: GBImageView
    private lateinit var mSubsRecyclerView: GBRecyclerView
    private lateinit var mSubscriptionsProductsAdapter: SubscriptionsProductsAdapter
    private lateinit var mFooterSubscriptionView: FooterSubscriptionView

    private var maxCellHeight: Int = 0
    private var mNavigateToProfile: Boolean = false

    /**
     * Overridden so every exit, whether from the close icon or a successful purchase, plays the
     * slide-down exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, com.obvizo.v2.R.anim.swipe_out_top_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ID)

        mBackgroundView = findViewById(R.id.landing_page_background)
        mCloseIcon = findViewById(R.id.landing_page_close_icon)
        mSubsRecyclerView = findViewById(R.id.subscriptions_recycler_view)
        mFooterSubscriptionView = findViewById(R.id.landing_page_footer_view)

        mBackgroundView.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSubscriptionBackgroundImageUrl()))
        mBackgroundView.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSubscriptionBackgroundColorGradient(), Settings.getGbsettingsSubscriptionBackgroundColor())

        setStatusBarColor()

        mCloseIcon.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsSubscriptionCloseIconColor()))
        mCloseIcon.setOnClickListener {
            finish()
        }

        // After any state other than UNKNOWN is handled, the shared value is reset to UNKNOWN.
        // Because LiveData replays its last value to new observers, a later observer then sees
        // UNKNOWN, which this check ignores, so a stale SUCCESS is never handled twice.
        GBSubscriptionManager.mOnPurchaseFlowStateLive.observe(this, Observer<PurchaseFlowState?> {
            if (it != PurchaseFlowState.UNKNOWN) {
                if (it == PurchaseFlowState.SUCCESS) {
                    // getBoolean falls back to true when the key is absent. The value is stored in
                    // a field so that onDestroy can act on it after finish runs.
                    mNavigateToProfile = intent.extras?.getBoolean(NAVIGATE_TO_PROFILE, true)!!
                    finish()
                }
                GBSubscriptionManager.mOnPurchaseFlowStateLive.value = PurchaseFlowState.UNKNOWN
            }
        })

        // Loading is requested before observing. Every list delivered through
        // mSubscriptionsDetailsLive builds a new adapter, so the view reflects the latest
        // emission.
        GBSubscriptionManager.loadAppSubscriptions()
        GBSubscriptionManager.mSubscriptionsDetailsLive.observe(this, Observer<ArrayList<GBProductDetails>> {
            displaySubscriptionList(it)
        })
    }

    /**
     * Navigation runs here, after the activity has finished, and is started from whichever
     * activity is then in the foreground rather than from this one.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mNavigateToProfile) {
            GBLinkNavigationController.openSectionNavigation(GBApplication.getForegroundActivity(), Settings.getProfileSectionId())
        }
    }

    /**
     * With two products, the list is vertical with equal side padding and nested scrolling off.
     * With five, every card is measured first so the horizontal list's height fits the tallest
     * card, and the padding is cleared. Either way the layout is forced left-to-right.
     */
    private fun displaySubscriptionList(listGBGBProductDetails: ArrayList<GBProductDetails>) {
        mSubsRecyclerView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        if (listGBGBProductDetails.size < 3) {
            val builder = GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.VERTICAL).build()
            mSubscriptionsProductsAdapter = SubscriptionsProductsAdapter(this, builder)
            mSubsRecyclerView.setPadding(GBApplication.getAppResources().getDimensionPixelSize(R.dimen.landing_page_common_margin), 0, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.landing_page_common_margin), 0)
            mSubsRecyclerView.isNestedScrollingEnabled = false
        } else {
            preLoadCell(listGBGBProductDetails)

            val builder = GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.HORIZONTAL).build()
            mSubscriptionsProductsAdapter = SubscriptionsProductsAdapter(this, builder)
            mSubsRecyclerView.setPadding(0, 0, 0, 0)
        }
        mSubsRecyclerView.setGBAdapter(mSubscriptionsProductsAdapter)
        if (Settings.getGbsettingsSubscriptionShadowEnabled()) {
            var layoutParams = mFooterSubscriptionView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = 0
        }
        mSubscriptionsProductsAdapter.addListData(listGBGBProductDetails, true)
    }

    /**
     * One filler and view are reused to build and measure each product's cell at its exact width
     * with an unconstrained height, because a spec of 0 means UNSPECIFIED. The largest height is
     * kept: cells of 300, 420 and 380 px give a list height of 420. maxCellHeight is never reset,
     * so on later calls it can only grow.
     */
    private fun preLoadCell (listGBGBProductDetails: ArrayList<GBProductDetails>) {
        val subscriptionfiller = ProductSubscriptionFiller(ProductSubscriptionView(this), true)
        for (item: GBProductDetails in listGBGBProductDetails) {
            val cell = subscriptionfiller.fillCellWithInfo(item, BaseUIParameters(), true)
            if (cell != null) {
                cell.measure(View.MeasureSpec.makeMeasureSpec(cell.cellWidth, View.MeasureSpec.EXACTLY), 0)
                val height = cell.measuredHeight
                if (maxCellHeight < height)
                    maxCellHeight = height
            }
        }
        mSubsRecyclerView.layoutParams.height = maxCellHeight
    }

    private fun setStatusBarColor() {
        val color = Settings.getGbsettingsSubscriptionBackgroundColor()
        // Fully transparent and opaque white leave the status bar unchanged. Any other colour has
        // its alpha dropped, so 0x80FF0000 becomes Color.rgb(255, 0, 0), which is 0xFFFF0000.
        if (color != 0x00000000L.toInt() && color != 0xFFFFFFFF.toInt()) {
            val hexColor: Int = Color.rgb(Color.red(color), Color.green(color), Color.blue(color))
            window.statusBarColor = hexColor
        }
    }
}
