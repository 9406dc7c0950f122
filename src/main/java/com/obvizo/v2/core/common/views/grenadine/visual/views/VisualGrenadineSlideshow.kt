/*
 * Composite view that inflates a slideshow layout and fills the slideshow from a list of photos.
 * The layout holds a shadow, a clipped content area, a top-right action and a bottom-right text
 * badge. init inflates the layout into this view and looks up each child, so every field is set
 * once construction ends. The three applyShape methods each turn a settings shape into an outline
 * that clips one child. setPicturesInSlideshow builds one indicator per photo up to a limit, hands
 * them to the slideshow, then resets its dots.
 */
package com.obvizo.v2.core.common.views.grenadine.visual.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.CommonListSlideshowCell
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.grenadine.visual.indicators.VisualGrenadineSlideshowIndicator
import com.obvizo.v2.core.common.views.shadow.GBExternalShadow
import com.obvizo.v2.core.data.models.content.GBItemPhoto
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper

class VisualGrenadineSlideshow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val ID = R.layout.visual_grenadine_slideshow

    val mSlideshowShadow : GBExternalShadow
    val mSlideshowContent : RelativeLayout
    val mSlideshow : CommonListSlideshowCell
    val mBottomRightInfo : GBTextView
    val mTopRightActionContent : RelativeLayout
    val mTopRightActionIcon : GBImageView

    init {
        LayoutInflater.from(context).inflate(ID, this, true)

        mSlideshowShadow = findViewById<GBExternalShadow>(R.id.visual_grenadine_slideshow_shadow)
        mSlideshowContent = findViewById<RelativeLayout>(R.id.visual_grenadine_slideshow_content)
        mSlideshow = findViewById<CommonListSlideshowCell>(R.id.visual_grenadine_slideshow)
        mBottomRightInfo = findViewById<GBTextView>(R.id.visual_grenadine_slideshow_bottomInfo_text)
        mTopRightActionContent = findViewById<RelativeLayout>(R.id.visual_grenadine_slideshow_topRight_content)
        mTopRightActionIcon = findViewById<GBImageView>(R.id.visual_grenadine_slideshow_topRight_icon)

        // Forces left-to-right on the slideshow so its pages are not mirrored under a
        // right-to-left parent.
        mSlideshow.layoutDirection = LAYOUT_DIRECTION_LTR
    }

    fun applyShapeOnSlideshow(gbSettingsShape: GBSettingsShape) {
        val shape = GBUISettingsHelper.buildGBUIShape(gbSettingsShape)

        // The outline provider only defines the shape; clipToOutline is what makes the content get
        // cut to it.
        mSlideshowContent.clipToOutline = true
        mSlideshowContent.outlineProvider = GBUiUtils.createShapeOutlineProvider(context, shape)
    }

    fun applyShapeOnTopRightComponent(gbSettingsShape: GBSettingsShape, color: Int) {
        val shape = GBUISettingsHelper.buildGBUIShape(gbSettingsShape)

        mTopRightActionContent.clipToOutline = true
        mTopRightActionContent.outlineProvider = GBUiUtils.createShapeOutlineProvider(context,shape)
        // The background color is painted inside the clipped outline, so it fills only the shaped
        // area.
        mTopRightActionContent.setBackgroundColor(color)
    }

    fun applyShapeOnBottomRightComponent(gbSettingsShape: GBSettingsShape, color: Int) {
        val shape = GBUISettingsHelper.buildGBUIShape(gbSettingsShape)

        mBottomRightInfo.clipToOutline = true
        mBottomRightInfo.outlineProvider = GBUiUtils.createShapeOutlineProvider(context,shape)
        mBottomRightInfo.setBackgroundColor(color)
    }

    fun setPicturesInSlideshow(images: List<GBItemPhoto>, maxCount: Int, defaultThumb: Bitmap) {
        // Setting pictures in slideshow
        val indicators = ArrayList<GBRecyclerViewIndicator<*, *, *>>()

        // A maxCount of 0 means no limit; otherwise the smaller of maxCount and the list size
        // wins. For example, with 5 photos, maxCount 3 gives 3, maxCount 8 gives 5, and 0 gives 5.
        // A negative maxCount gives an empty range.
        val length = if (maxCount == 0 || maxCount >= images.size) {
            images.size
        } else {
            maxCount
        }

        for (i in 0 until length) {
            val slideshowItem = images[i]
            val indicator = VisualGrenadineSlideshowIndicator(slideshowItem.url, defaultThumb)
            indicators.add(indicator)
        }

        // When no photo was selected, one indicator with no photo is added, so the slideshow
        // always gets at least one page.
        if (indicators.isEmpty()) {
            val emptyIndicator = VisualGrenadineSlideshowIndicator(defaultThumb = defaultThumb)
            indicators.add(emptyIndicator)
        }
        mSlideshow.addIndicators(indicators)
        // The dots are reset after the new indicators are added so the position starts over for
        // the new set.
        mSlideshow.recyclerIndicatorDots.resetIndex()
    }
}
