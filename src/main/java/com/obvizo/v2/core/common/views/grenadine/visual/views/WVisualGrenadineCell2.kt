/*
 * Abstract widget cell that places a slideshow and a content container inside the common grenadine
 * cell content, sizing both from the screen width. initUI sets the cell width, padding and RTL
 * flag. It then sizes the slideshow, gives it the thumb shape and forwards slideshow clicks to the
 * cell. The apply hooks read the same uiParameters to choose whether the shape and shadow go on
 * the whole cell or only on the slideshow. Subclasses can override the width, height and slideshow
 * parameter methods.
 */
package com.obvizo.v2.core.common.views.grenadine.visual.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.CommonListSlideshowCell
import com.obvizo.v2.core.common.views.background.data.GBBackgroundShapeInfo
import com.obvizo.v2.core.widgets.GrenadineWidgetUIParams
import com.obvizo.v2.core.widgets.common.views.WidgetGrenadineCommonCell

abstract class WVisualGrenadineCell2<T : GrenadineWidgetUIParams> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetGrenadineCommonCell<T>(context, attrs, defStyleAttr) {
    
    private val ID = R.layout.widget_visual_grenadine_cell2
    
    var mSlideshow: WVisualGrenadineSlideshow2
    var mContentContainer: GBLinearLayout
    
    init {
        // Inflates into the base cell's cellContent, not into this view, so the slideshow and
        // container sit inside the base cell's padded content area.
        LayoutInflater.from(context).inflate(ID, cellContent, true)
        
        mSlideshow = findViewById(R.id.visual_cell_slideshow)
        mContentContainer = findViewById(R.id.visual_cell_content_container)
    }
    
    override fun initUI(uiParameters: T) {
        super.initUI(uiParameters)
        
        // Writes into the existing layout params in place, so the cell must already have layout
        // params when initUI runs.
        layoutParams.width = getCellWidth()
        
        val padding = uiParameters.cellPadding
        cellContent.setPadding(padding, padding, padding, padding)
        
        mContentContainer.setIsRtl(uiParameters.mIsRtl)
        
        mSlideshow.apply {
            layoutParams.height = getSlideShowHeight()
            
            setIsRtl(uiParameters.mIsRtl)
            // The thumb shape is set before the slideshow's initUI call, which follows.
            settingsShape = uiParameters.mThumbShape
            // A click on the slideshow is forwarded to the cell itself
            mSlideshow.initUI(
                {
                    this@WVisualGrenadineCell2.performClick()
                }, getSlideshowUIParams(uiParameters)
            )
            // Disables nested scrolling on the slideshow's recycler so it does not take part in
            // the parent's scrolling.
            mSlideshow.recyclerView.isNestedScrollingEnabled = false
        }
    }
    
    override fun applyShape() {
        // The background shape is always applied; shapeOnCell only chooses between a default top
        // shape info and the no-shape constant.
        val topShapeInfo = if (uiParameters.shapeOnCell) {
            GBBackgroundShapeInfo()
        } else {
            GBBackgroundShapeInfo.asNoShape
        }
        manageCellShape(uiParameters.mBackgroundShape, topShapeInfo)
    }
    
    override fun applyBorder() {
        manageCellBorder(uiParameters.cellBorder)
    }
    
    override fun applyShadow() {
        // Both shadows are cleared first so that switching between a cell shadow and a thumb
        // shadow leaves no stale one. When both flags are set, the cell shadow wins.
        mSlideshow.setVirtualShadow(null)
        cellBackgroundView.setVirtualShadow(null)
        
        if (uiParameters.mShadow != null && uiParameters.mShadow.isEnabled) {
            if (uiParameters.shadowOnCell) {
                manageCellShadow(uiParameters.mShadow, uiParameters.mBackgroundShape)
            } else if (uiParameters.shadowOnThumb) {
                mSlideshow.setSettingsShadow(uiParameters.mShadow, uiParameters.mThumbShape)
            }
        }
    }
    
    open fun getCellWidth(): Int {
        // The width is 70% of the screen plus spacing, minus both margins. For example, a 1080
        // screen with spacing 20 and margins 16 each gives 756 + 20 - 32 = 744.
        return (UiUtils.getScreenWidth(context) * 0.7 + uiParameters.cellSpacing - uiParameters.mMarginLeft - uiParameters.mMarginRight).toInt()
    }
    
    protected open fun getSlideShowHeight(): Int {
        // Takes 77% of the width without spacing, then subtracts padding on both sides. For
        // example, with width 744, spacing 20 and padding 10: (744 - 20) * 0.77 = 557.48, minus 20
        // is 537.48, which truncates to 537.
        return ((getCellWidth() - uiParameters.cellSpacing) * 0.77 - uiParameters.cellPadding * 2).toInt()
    }
    
    override fun applyParentsClips() {
        // The stop view is the cell's parent when that parent is a View, otherwise the cell
        // itself.
        GBUiUtils.setParentsClipsUntil(
            mSlideshow,
            false, if (parent is View) parent as View else this
        )
    }
    
    
    open fun getSlideshowUIParams(uiParams: T): CommonListSlideshowCell.CommonSlideshowCellUIParameters {
        // Slideshow parameters are generated from the cell's section id alone.
        return CommonListSlideshowCell.CommonSlideshowCellUIParameters().generateParameters(
            uiParams.mSectionId
        )
    }
}
