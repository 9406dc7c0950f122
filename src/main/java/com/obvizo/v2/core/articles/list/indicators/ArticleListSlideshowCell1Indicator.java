/*
 * Binds one slideshow row whose data is a list of articles and native ads, one per page. On each
 * refresh it turns every item into a page indicator. Articles get an
 * ArticleListSlideshowCell1PageIndicator carrying this row's content position. Ads get an
 * indicator from the ads module's factory only while that module is active, and a null result is
 * dropped. The click listener given at construction is handed to the cell in initCell, so page
 * taps reach it. Borders, the bottom divider and the dot margins then follow the section's UI
 * parameters.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListSlideshowCell1Indicator extends GBRecyclerViewIndicator<CommonListSlideshowCell, List<Object>, CommonListSlideshowCell.CommonSlideshowCellUIParameters>{

	private CommonListSlideshowCell.OnSlideshowClickListener onSlideshowClickListener;
	private SettingsConstants.ContentPosition contentPosition;
	
	public ArticleListSlideshowCell1Indicator(List<Object> data, CommonListSlideshowCell.OnSlideshowClickListener listener, int index) {
		super(data);
		this.onSlideshowClickListener = listener;
		// An index above 3 puts page content at the bottom of the image, and 0 to 3 give NONE;
		// index 4, for example, gives BOTTOM_OF_IMAGE.
		this.contentPosition = index > 3 ? SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE : SettingsConstants.ContentPosition.NONE;
	}

	@Override
	public CommonListSlideshowCell getViewCell(Context context, ViewGroup parent) {
		return new CommonListSlideshowCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<CommonListSlideshowCell> v, CommonListSlideshowCell.CommonSlideshowCellUIParameters params) {
		v.getView().initUI(onSlideshowClickListener, params);
		// The row background is transparent.
		v.getView().setCellBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<CommonListSlideshowCell> v, GBBaseRecyclerAdapter adapter, CommonListSlideshowCell.CommonSlideshowCellUIParameters uiParams, int position, int viewType) {
		
		// The page list is rebuilt on every refresh from the current data.
		List<GBRecyclerViewIndicator> indicators = new ArrayList<GBRecyclerViewIndicator>();
		
		List<Object> items = getObjectData();
		// Any item that is not a GBNativeAd is cast to GBArticle, so the list must hold only these
		// two kinds or the cast throws ClassCastException.
		for(Object item : items){
			if(item instanceof GBNativeAd)
			{
				if(AdsModuleManager.getInstance().isModuleActivated()){
					GBRecyclerViewIndicator indicator = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().buildArticleSlideshow1Indicator((GBNativeAd) item);
					if(indicator != null)
						indicators.add(indicator);
				}
			}
			else
			{
				ArticleListSlideshowCell1PageIndicator indicator = new ArticleListSlideshowCell1PageIndicator((GBArticle) item, contentPosition);
				indicators.add(indicator);
			}
		}
		
		v.getView().addIndicators(indicators);
		
		// A border color of 0 turns off every side, and any other color turns on left, top and
		// right.
		if(uiParams.mBorderColor == 0)
			v.getView().showBorders(false, false, false, false);
		else
			v.getView().showBorders(true, true, true, false);
		
		// Borders are then set from the margins: a side gets one only when its margin is positive,
		// and the bottom never does.
		v.getView().showBorders(uiParams.mMarginLeft > 0, uiParams.mMarginTop > 0, uiParams.mMarginRight > 0, false);		
		
		// The divider shows only on the adapter's last item: with 5 items, only position 4.
		v.getView().showDivider(position == (adapter.getGBItemsCount() - 1));	
		
		// The indicator dots get the same horizontal margins as the row; the cast needs the dots'
		// layout params to be MarginLayoutParams.
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getView().getRecyclerIndicatorDots().getLayoutParams();
		marginLayoutParams.setMargins(uiParams.mMarginLeft, 0, uiParams.mMarginRight, 0);
	}

	@Override
	public CommonListSlideshowCell.CommonSlideshowCellUIParameters getUIParameters(String sectionId) {
		return new CommonListSlideshowCell.CommonSlideshowCellUIParameters().generateParameters(sectionId);
	}
}
