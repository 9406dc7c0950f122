/*
 * Page view for one slideshow photo. It inflates its layout into itself, keeps the image view that
 * the indicator loads pictures into, and gives itself layout params that match the parent in both
 * directions.
 */
package com.obvizo.v2.core.common.views.grenadine.visual.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.obvizo.v2.R
import com.obvizo.v2.core.common.views.GBImageView

class VisualGrenadineSlideshowCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                   defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    
    private val ID = R.layout.visual_slideshow_cell
    
    val mImageView: GBImageView
    
    init {
        LayoutInflater.from(context).inflate(ID, this, true)
        
        mImageView = findViewById(R.id.visual_slideshow_cell_imageview)
        
        // The cell is created in code by the indicator, so it sets its own layout params instead
        // of getting them from XML.
        layoutParams = RelativeLayout.LayoutParams(
                         FrameLayout.LayoutParams.MATCH_PARENT,
                         FrameLayout.LayoutParams.MATCH_PARENT)
    }
}
