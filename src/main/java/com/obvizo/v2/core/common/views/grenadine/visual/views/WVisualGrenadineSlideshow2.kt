/*
 * Background view that wraps a single-picture slideshow. It inflates a root container holding a
 * CommonListSlideshowCell, pins that slideshow to left-to-right, and sets shouldClipOnChild on the
 * background. setIsRtl passes the direction only to the root container, not to the slideshow.
 * setPictureInSlideshow hands the slideshow exactly one indicator built from one image URL.
 */
package com.obvizo.v2.core.common.views.grenadine.visual.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.core.common.viewgroups.GBFrameLayout
import com.obvizo.v2.core.common.views.CommonListSlideshowCell
import com.obvizo.v2.core.common.views.background.GBBackgroundViewV2
import com.obvizo.v2.core.common.views.grenadine.visual.indicators.VisualGrenadineSlideshowIndicator

class WVisualGrenadineSlideshow2 @JvmOverloads constructor(context: Context, set: AttributeSet? = null) :
    GBBackgroundViewV2(context, set) {
    
    private val ID = R.layout.widget_visual_grenadine_slideshow2
    
    val mRootContainer: GBFrameLayout
    val mSlideshow: CommonListSlideshowCell
    
    init {
        LayoutInflater.from(context).inflate(ID, this, true)
        
        mRootContainer = this.findViewById(R.id.visual_grenadine_slideshow_root)
        mSlideshow = this.findViewById(R.id.visual_grenadine_slideshow)
        
        // The slideshow stays left-to-right even when setIsRtl flips the root container.
        mSlideshow.layoutDirection = View.LAYOUT_DIRECTION_LTR
        
        shouldClipOnChild = true
    }
    
    fun setIsRtl(isRtl: Boolean) {
        mRootContainer.setIsRtl(isRtl)
    }
    
    fun setPictureInSlideshow(imageUrl: String, defaultThumb: Bitmap) {
        // Setting picture in slideshow
        val indicators = arrayListOf<GBRecyclerViewIndicator<*, *, *>>()
        
        // Exactly one indicator is built here, with no empty fallback and no dot reset, unlike the
        // list-based slideshow.
        val indicator = VisualGrenadineSlideshowIndicator(imageUrl, defaultThumb)
        indicators.add(indicator)
        
        mSlideshow.addIndicators(indicators)
    }
    
    enum class ViewPosition {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER
    }
}
