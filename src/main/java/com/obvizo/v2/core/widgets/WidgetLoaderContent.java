/*
 * Loader for widgets fed by a content source. selfInit reads the item count and content source,
 * aligns the page size with that count, and decides whether the widget may be aggregated.
 * Standalone loading goes through buildGBWidgetItems, which asks WidgetsRequestManager for data
 * with this loader as listener. itemsRetrieved records the cache flag and passes the items to the
 * subclass's createGBWidgetItemsFromDataList. notifyDataRefreshed adds the header before informing
 * the listener. Aggregated widgets get their items from WidgetsManager, which calls
 * setIsContentFromCache and createGBWidgetItemsFromDataList directly.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ContentSourceUtils;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd;

import java.util.List;
import java.util.ListIterator;

public abstract class WidgetLoaderContent extends WidgetLoader implements IDataManager.ItemsListener {

	protected GBContentSource mContentSource;
	/**
	 * These initializers run after the base constructor has called selfInit, so selfInit must not
	 * rely on setting them.
	 */
	protected boolean mHeaderOnlyVerticalMargins = false;

	protected boolean mIsContentFromCache = false;

	public WidgetLoaderContent() {
		super();
	}

	public WidgetLoaderContent(Context context, String widgetId, WidgetLoaderListener listener) {
		super(context, widgetId, listener);
	}

	@Override
	public void buildGBWidgetItems() {
		
		GBContentSource contentSource = ContentSourceUtils.INSTANCE.getContentSource(mParentSectionWidgetId,-1);
		
		// Combines the widget's own "contentSource" settings with the section's content source.
		GBContentSource ctSrc = new GBContentSource(Settings.getObject(WidgetsSettings.getGbsettingsWidgets(mWidgetId), "contentSource"), contentSource);
		WidgetsRequestManager.getInstance().retrieveContentDataFromUrl(
				ctSrc.getRequestStringWithSortReplacement(),
				this,
				mParentSectionWidgetId, mWidgetItems.isEmpty(), ctSrc.useGeoloc());

	}

	@Override
	protected void notifyDataRefreshed() {
		// The header is added only when it is enabled and there is content, so an empty widget
		// shows nothing.
		if (WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId) && !mWidgetItems.isEmpty()) {
			addHeaderWidgetItem(mHeaderOnlyVerticalMargins);
		}
		super.notifyDataRefreshed();
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
		mIsContentFromCache = itemsContainer.isFromCache;
		createGBWidgetItemsFromDataList(itemsContainer.items);
	}

	@Override
	public void itemsNotRetrieved() {

		// When the ads module is on but native ads are off for both the widget and the section,
		// native ad items are removed and the list is pushed again before the error is reported.
		// In that case the listener receives both callbacks.
		if (AdsModuleManager.getInstance().isModuleActivated() && !WidgetsSettings.getGbsettingsWidgetsNativeadsEnabled(mWidgetId)
				&& !AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().shouldDisplayNativeAds(mParentSectionWidgetId)) {

			ListIterator<GBWidgetItem> itemIterator = mWidgetItems.listIterator();

			while (itemIterator.hasNext()) {
				GBWidgetItem widgetType = itemIterator.next();

				if (widgetType instanceof GBWidgetNativeAd) {
					// Removing through the iterator avoids the ConcurrentModificationException
					// that list.remove would cause during iteration.
					itemIterator.remove();
				}
			}

			AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().refreshAds();

			// Calls the base version directly, so no header is added on this path.
			super.notifyDataRefreshed();

		}

		notifyDataNotRetrieved();

	}
	
	/**
	 * Initialize the widget content (items, numbers), and manage whether aggregation is needed
	 */
	@Override
	public void selfInit(){
		// Read first because the page-size fallback below depends on it; the page size is forced
		// only when the count is not -1.
		mNbItems = getItemsNumber();
		mContentSource = WidgetsSettings.getGbsettingsWidgetsContentSourceObject(mWidgetId, mParentSectionWidgetId);;
		if (!mContentSource.hasPerpageValue() && mNbItems != -1) {
			// Forcing perpage to nb items of widget if no perpage specified
			mContentSource.setPerpageValue(mNbItems);
		}
		// If the content contains geolocated items or if it is a staging app, we don't even try
		// to aggregate
		mStandalone = WidgetsSettings.getGbsettingsWidgetsNotaggregate(mWidgetId)
				|| GBApplication.isStaging()
				|| mContentSource.useGeoloc();
	}

	protected int getItemsNumber(){
		return WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
	}

	/**
	 * For the listed templates, the result is true whenever the navbar is translucent. Otherwise
	 * it is true only with no header, navbar effect 1 and an item after the first: for template 3,
	 * index 0 gives false and index 2 gives true. Any other template is true only for the first
	 * item of the first widget when it has no header.
	 */
	protected boolean isUnderNavbarEnabled(int indexInWidget){
		
		boolean headerActive = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
		boolean isActivityAppFirstScreen = mIsFirstWidget && indexInWidget == 0 && !headerActive;
		boolean result = false;
		switch (WidgetsSettings.getGbsettingsWidgetsTemplate(mWidgetId)) {
			case 1:
			case 11:
			case 3:
			case 4:
			case 5:
			case 6:
			case 14:
			case 15:
			{
				if (mIsNavbarTranslucent) {
					result = true;
				} else {
					if (!headerActive && NavbarSettings.getGbsettingsSectionsNavbarEffect(mParentSectionWidgetId) == 1) {
						if (indexInWidget > 0) {
							result = true;
						}
					}
				}
			}
			break;
			default: result = isActivityAppFirstScreen; break;
		}

		return result;
		
	}

	/**
	 * Compares the total row count with the item's row position plus one, using the Utils helpers
	 * for both.
	 */
	public boolean isItemPositionInLastRaw(int indexInWidget, int widgetItemsCount, int nbColumns) {
		return Utils.calculateTotalNumberRaws(widgetItemsCount, nbColumns) == Utils.calculateRawPositionOfItem(indexInWidget, nbColumns) + 1;
	}

	public GBContentSource getContentSource() {
		return mContentSource;
	}

	public abstract void createGBWidgetItemsFromDataList(List<GBItem> items);

	/**
	 * Returns this so that the caller can chain createGBWidgetItemsFromDataList, as WidgetsManager
	 * does.
	 */
	protected WidgetLoaderContent setIsContentFromCache(boolean isContentFromCache) {
		mIsContentFromCache = isContentFromCache;
		return this;
	}

}
