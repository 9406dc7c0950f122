/*
 * Builds one purchase item of the subscription page: the constructors inflate the item layout into
 * this view and bind its child views, and initUI then styles them from settings. initUI first maps
 * the store id to a product settings id when the app info lists one. It then gives the inner
 * container a gradient background and the outer container an optional shadow, both chosen by the
 * global subscription shape. Last, it applies fonts and button style, and can pin the width to
 * cellWidth.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.SubscriptionShape

/**
 * Vue representant un item d'achat dans la liste afficher sur la page de souscription
 */
class ProductSubscriptionView : RelativeLayout {

    /**
     * Outer container: holds the shadow drawable (or no background) and is the view whose width
     * fixWidth changes.
     */
    lateinit var mViewContainer: RelativeLayout
    /**
     * Inner container that receives the gradient background built in initUI.
     */
    lateinit var mProductContainer: RelativeLayout
    lateinit var mTitle: GBTextView
    lateinit var mDescription: GBTextView
    lateinit var mButton: GBButtonIcon

    /**
     * Corner radius in dp, converted to pixels only for the ROUND shape; ROUNDED relies on the
     * helper's own corners.
     */
    private val ROUND_CORNER_RADIUS = 12

    /**
     * Each constructor inflates the same layout attached to this view and then binds the lateinit
     * fields, so they are set before initUI can touch them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.product_subscription_view, this, true)

        mViewContainer = findViewById(R.id.view_container)
        mProductContainer = findViewById(R.id.view_product_container)
        mTitle = findViewById(R.id.view_title)
        mDescription = findViewById(R.id.view_description)
        mButton = findViewById(R.id.view_action_button)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context)
            .inflate(R.layout.product_subscription_view, this, true)

        mViewContainer = findViewById(R.id.view_container)
        mProductContainer = findViewById(R.id.view_product_container)
        mTitle = findViewById(R.id.view_title)
        mDescription = findViewById(R.id.view_description)
        mButton = findViewById(R.id.view_action_button)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {

        LayoutInflater.from(context)
            .inflate(R.layout.product_subscription_view, this, true)

        mViewContainer = findViewById(R.id.view_container)
        mProductContainer = findViewById(R.id.view_product_container)
        mTitle = findViewById(R.id.view_title)
        mDescription = findViewById(R.id.view_description)
        mButton = findViewById(R.id.view_action_button)
    }

    /**
     * Initialise l'affichage avec les gbsettings appropriées
     * @param productStoreId the store id of the product; in case of multiproduct it is mapped
     * to the settings id of the product when one is known
     * @param fixWidth True if the width needs to be set by this view
     */
    fun initUI(productStoreId : String, fixWidth : Boolean) {

        // Check if it's a multiproduct
        val productStoreId = ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.products?.get(productStoreId)?.productSettingsId
                ?: productStoreId

        // Colors are read with the mapped id, so a multiproduct entry uses its settings id, while
        // ids with no mapping are used as they are.
        val backgroundColor = Settings.getGbsettingsSubscriptionsBackgroundColor(productStoreId)
        val backgroundGradient = Settings.getGbsettingsSubscriptionsBackgroundColorGradient(productStoreId)

        // The shape is read without a product id, so every item on the page shares it.
        val subscriptionShape = Settings.getSubscriptionShape(Settings.getGbsettingsSubscriptionShape())

        // Background
        val background = when (subscriptionShape) {
            // SHARP uses the rectangle helper with a radius of 0, giving square corners.
            SubscriptionShape.SHARP -> UiUtils.generateRectangleGradientBackground(
                backgroundGradient,
                backgroundColor,
                0
            )
            SubscriptionShape.ROUNDED -> UiUtils.generateRoundedGradientBackground(
                backgroundGradient,
                backgroundColor
            )
            SubscriptionShape.ROUND -> UiUtils.generateRectangleGradientBackground(
                backgroundGradient,
                backgroundColor,
                UiUtils.convertDpToPixel(ROUND_CORNER_RADIUS.toFloat())
            )
            else -> null
        }
        // An unmatched shape yields null here, which clears any background left by an earlier
        // initUI call.
        mProductContainer.background = background

        // Shadow only if enabled
        val shadowEnabled = Settings.getGbsettingsSubscriptionShadowEnabled()

        // The shadow drawable follows the same shape, and an unmatched shape falls back to the
        // sharp shadow.
        if (shadowEnabled) {
            mViewContainer.setBackgroundResource(
                when (subscriptionShape) {
                    SubscriptionShape.SHARP -> R.drawable.shadow_sharp
                    SubscriptionShape.ROUNDED -> R.drawable.shadow_rounded
                    SubscriptionShape.ROUND -> R.drawable.shadow_round
                    else -> R.drawable.shadow_sharp
                }
            )
        } else {
            // Cleared explicitly so a shadow from an earlier call does not remain once shadows are
            // turned off.
            mViewContainer.background = null
        }

        // Fonts and button style
        mTitle.setGBSettingsFont(Settings.getGbsettingsSubscriptionsTitleFont(productStoreId))
        mDescription.setGBSettingsFont(Settings.getGbsettingsSubscriptionsTextFont(productStoreId))
        // Level 1 is passed together with the per-product action button setting.
        mButton.styleButtonWithLevel(1, Settings.getGbsettingsSubscriptionsActionButton(productStoreId))

        // If the container has no layout params yet, the width is left as it is.
        if (fixWidth) {
            val layoutParams = mViewContainer.layoutParams
            layoutParams?.width = cellWidth
        }
    }

    /**
     * 90% of the screen width in pixels, truncated by toInt: a width of 1079 gives 971.1, which
     * becomes 971.
     */
    val cellWidth: Int
        get() = (UiUtils.getScreenDimensions(context).x * 0.90).toInt()

}
