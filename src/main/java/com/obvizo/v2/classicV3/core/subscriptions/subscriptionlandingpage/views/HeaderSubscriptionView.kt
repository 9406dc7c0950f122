/*
 * Builds the header of the subscription landing page. It inflates its layout, stacks the children
 * vertically and centers them. During construction it fills a logo, a title and a description from
 * Settings. The logo drawable is obtained from DataManager using the configured logo URL. The
 * title and description each use their own configured font.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.Settings

class HeaderSubscriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : GBLinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.header_subscription_view, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Passes false here instead of the RTL setting that the footer reads, so this header's
        // direction does not follow that setting.
        setIsRtl(false)
        initUI()
    }

    fun initUI() {
        val imageURL = Settings.getGbsettingsSubscriptionContentLogoUrl()
        findViewById<GBImageView>(R.id.subscription_header_logo).apply {
            // The drawable is fetched by URL through DataManager's settings lookup, not loaded by
            // this view.
            val drawable = DataManager.instance().getSettingsDrawable(imageURL)
            setImageDrawable(drawable)
        }
        val font = Settings.getGbsettingsSubscriptionTitleFont()
        findViewById<GBTextView>(R.id.subscription_header_title).apply {
            setGBSettingsFont(font)
            text = Settings.getGbsettingsSubscriptionContentTitle()
        }
        val font2 = Settings.getGbsettingsSubscriptionTextFont()
        findViewById<GBTextView>(R.id.subscription_header_description).apply {
            setGBSettingsFont(font2)
            text = Settings.getGbsettingsSubscriptionContentDescription()
        }
    }

}
