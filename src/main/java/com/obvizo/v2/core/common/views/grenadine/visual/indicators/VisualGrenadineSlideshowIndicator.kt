/*
 * Binds one photo string to one slideshow page. The string goes to the base indicator constructor,
 * getViewCell builds a VisualGrenadineSlideshowCell in code, and refreshCell asks DataManager to
 * load the image into that cell's image view with the given default thumbnail. initCell does
 * nothing, and every section gets a fresh default BaseUIParameters.
 */
package com.obvizo.v2.core.common.views.grenadine.visual.indicators

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.views.grenadine.visual.views.VisualGrenadineSlideshowCell
import com.obvizo.v2.core.data.content.DataManager

/**
 * The photo defaults to an empty string so a placeholder page can be built with only a default
 * thumbnail.
 */
class VisualGrenadineSlideshowIndicator(photo: String = "", private val defaultThumb: Bitmap) : GBRecyclerViewIndicator<VisualGrenadineSlideshowCell, String, BaseUIParameters>(photo) {
    
    override fun getViewCell(context: Context, parent: ViewGroup) : VisualGrenadineSlideshowCell {
        
        return VisualGrenadineSlideshowCell(context)
    }
    
    override fun refreshCell(holder: GBRecyclerViewHolder<VisualGrenadineSlideshowCell>?, adapter: GBBaseRecyclerAdapter<*>?, parameters: BaseUIParameters?, sectionIndex: Int, rowIndex: Int) {
        // The holder is force-unwrapped, so a null holder throws here.
        DataManager.instance().loadItemImage(objectData,holder!!.view.mImageView, defaultThumb)
    }
    
    override fun initCell(holder: GBRecyclerViewHolder<VisualGrenadineSlideshowCell>?, parameters: BaseUIParameters?) {
    
    }
    
    override fun getUIParameters(sectionId: String): BaseUIParameters {
        return BaseUIParameters()
    }
    
    
}
