/*
 * Supplies and binds WCommonHighlightStaticUneGridCell views for a recycler adapter. initCell
 * styles each cell once from the widget parameters. refreshCell binds the title, the description
 * and the background bitmap, sets only a bottom padding, and then applies the base-class margins.
 * getUIParameters builds the matching parameter object from the section id and this widget's id.
 * refreshCell casts its parameters to that type, so the parameters must come from getUIParameters.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticUneGridCell;

public class GBWidgetCommonHighlightStaticUneGridIndicator extends WidgetBaseIndicator
{

	public GBWidgetCommonHighlightStaticUneGridIndicator(GBWidgetItem objectData)
	{
		super(objectData);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		WCommonHighlightStaticUneGridCell cell = new WCommonHighlightStaticUneGridCell(context);
		return cell;
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams)
	{
		// holder.itemView must be a cell made by getViewCell, otherwise the cast throws
		// ClassCastException.
		WCommonHighlightStaticUneGridCell cell = (WCommonHighlightStaticUneGridCell) holder.itemView;
		cell.initUI((WidgetCommonBaseUIParameters)uiParams);
	}
	
	@Override
	public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int viewType, int itemPosition)
	{
		super.refreshCell(holder, adapter, uiParams, viewType, itemPosition);
		WCommonHighlightStaticUneGridCell cell = (WCommonHighlightStaticUneGridCell) holder.itemView;
		// This cast requires uiParams to be the object built by getUIParameters.
		WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters params = (WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters) uiParams;


		// Set Data
		cell.getViewTextTitle().setText(params.mTitle);
		cell.getViewTextSubtitle().setText(params.mDescription);
		
		// Set image
		Bitmap bitmap = DataManager.instance().getSettingsBitmap(params.mCellBackgroundImage);
		cell.getViewImageBackground().setImageBitmap(bitmap);
		
		// Showing a bottom border removes the bottom padding; otherwise the highlight bottom
		// margin dimension is used.
		int marginBottom = getObjectData().showBorderBottom() ? 0 : cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        // Unlike the static grid indicator, the padding ignores itemPosition and span width, and
        // the image height is left as the layout defines it.
        cell.getWidgetContent().setPadding(0, 0, 0, marginBottom);
		
		// Margin handling from the base class runs after the padding is set.
		manageMargins(cell, uiParams, itemPosition, 2, false);
	}

	@Override
	public WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters getUIParameters(String sectionID)
	{
		// A new parameter object is created and filled from settings on every call.
		return new WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters()
                .generateWidgetParameters(sectionID, getObjectData().getWidgetId());
	}
}
