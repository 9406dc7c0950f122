/*
 * Supplies and binds WCommonHighlightStaticGridCell views for a recycler adapter. initCell applies
 * the widget-wide styling once per cell. refreshCell binds the title, the description and the
 * background bitmap for one item, then sets side padding by item position and sets the image
 * height from the widget's span width. getUIParameters builds the parameter object from the
 * section id and this widget's id. refreshCell casts its parameters to that type, so they must
 * come from getUIParameters.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticGridCell;

public class GBWidgetCommonHighlightStaticGridIndicator extends WidgetBaseIndicator
{

	public GBWidgetCommonHighlightStaticGridIndicator(GBWidgetItem objectData)
	{
		super(objectData);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		WCommonHighlightStaticGridCell cell = new WCommonHighlightStaticGridCell(context);
		return cell;
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams)
	{
		// holder.itemView must be a cell created by getViewCell, or the cast fails.
		WCommonHighlightStaticGridCell cell = (WCommonHighlightStaticGridCell) holder.itemView;
		cell.initUI((WidgetCommonBaseUIParameters)uiParams);
	}
	
	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int viewType, int itemPosition)
	{
		super.refreshCell(holder, adapter, uiParams, viewType, itemPosition);
		WCommonHighlightStaticGridCell cell = (WCommonHighlightStaticGridCell) holder.itemView;
		WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters params = (WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters) uiParams;
		
		// Set Data
		cell.getViewTextTitle().setText(params.mTitle);
		cell.getViewTextSubtitle().setText(params.mDescription);
		
		// Set image
		Bitmap bitmap = DataManager.instance().getSettingsBitmap(params.mCellBackgroundImage);
		cell.getViewImageBackground().setImageBitmap(bitmap);
		
		int defaultMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
		// When a bottom border is shown, the bottom padding is 0; otherwise it is the highlight
		// bottom margin dimension.
		int marginBottom = getObjectData().showBorderBottom() ? 0 : cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
		// Item 0 gets no left padding and defaultMargin on its right, except when the span width
		// is 1, where the right padding is also 0. Every later item gets defaultMargin on its left
		// and no right padding.
		if(itemPosition == 0)
		{
			cell.getWidgetContent().setPadding(0, 0, (getObjectData().getSpanWidth() == 1) ? 0 : defaultMargin, marginBottom);
		}
		else
		{
			cell.getWidgetContent().setPadding(defaultMargin, 0, 0, marginBottom);
		}

        // Set real image height
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)cell.getViewImageBackground().getLayoutParams();
        
        // With span width 1, square sizing is turned off and the image is half the screen width
        // tall, for example 540 px on a 1080 px wide screen. Otherwise square sizing is turned on
        // and the height is WRAP_CONTENT.
        int screenWidth = UiUtils.getScreenWidth(GBApplication.getAppContext());
        if(getObjectData().getSpanWidth() == 1)
        {
            cell.getViewImageBackground().setSquareSizeEnabled(false);
            // Layout params are reassigned only when the height actually changes, so rebinding a
            // cell that is already sized requests no new layout.
            if(relativeParams.height != screenWidth / 2)
            {
                relativeParams.height = screenWidth / 2;
                cell.getViewImageBackground().setLayoutParams(relativeParams);
            }
        }
        else
        {
            // If the height is already WRAP_CONTENT, neither the square sizing flag nor the layout
            // params are touched here.
            if(relativeParams.height != RelativeLayout.LayoutParams.WRAP_CONTENT)
            {
                cell.getViewImageBackground().setSquareSizeEnabled(true);
                relativeParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(relativeParams);
            }
        }
		
		// The base-class margin handling runs last, after the padding and the image size are set.
		manageMargins(cell, uiParams, itemPosition, 2, false);
	}

	@Override
	public WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters getUIParameters(String sectionID)
	{
		return new WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters().generateWidgetParameters(sectionID,
				getObjectData().getWidgetId());
	}
}
