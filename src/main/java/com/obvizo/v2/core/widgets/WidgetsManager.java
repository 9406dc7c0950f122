/*
 * Coordinates all widgets of one section. loadWidgets creates a loader for each widget id in the
 * section settings and skips missing or invalid ones. startLoadWidgets then builds each loader on
 * its own or groups content loaders into one aggregated request when the section has a URL.
 * Results come back through onWidgetItemsBuilt, which stamps rank and child positions, or through
 * itemsRetrieved, which routes items to each widget's loader. Both paths are forwarded to weakly
 * held WidgetManagerListeners. mShouldCleanListFirst marks the first delivery after a load as
 * invalidating earlier data.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WidgetsManager implements WidgetLoader.WidgetLoaderListener, IDataManager.ItemsAggregatListener {

	public interface WidgetManagerListener {
		void onDataRefreshedSuccess(List<GBWidgetItem> gbWidgetItemList, boolean dataHasBeenInvalidated);
		void onDataRefreshedError();
	}
	
	private final String mSectionId;
	private Context mContext;
	/**
	 * Weak references keep listeners collectable; cleared references are skipped but never
	 * removed.
	 */
	private List<WeakReference<WidgetManagerListener>> mListenerRefList = new ArrayList<>();
	/**
	 * HashMap iteration order is not widget order, so display order comes from the rank positions
	 * stamped in onWidgetItemsBuilt.
	 */
	private Map<String, WidgetLoader> mWidgetLoaders = new HashMap<>();
	private List<WidgetLoaderContent> mAggregatedWidgetLoaders = new ArrayList<>();
	private boolean mShouldCleanListFirst = false;

	/**
	 * Widget ids in settings order; an item's rank is its widget's index here.
	 */
	private List<String> mListWidgetIds = new ArrayList<>();

	public WidgetsManager(Context context, String sectionId) {
		mSectionId = sectionId;
		mContext = context;
		mShouldCleanListFirst = true;
		mListWidgetIds = new ArrayList<>();
	}
	
	public void loadWidgets(){
	
		String[] widgetTargets = Settings.getGbsettingsSectionsWidgettargets(mSectionId);

		if (widgetTargets != null && widgetTargets.length > 0) {
			// Arrays.asList gives a fixed-size view; the field keeps its empty list when there are
			// no targets.
			mListWidgetIds = Arrays.asList(widgetTargets);
		}

		boolean isNavbarTransparent = NavbarUtils.isNavbarTransparent(mSectionId);
		
		if (widgetTargets != null && widgetTargets.length > 0) {
			boolean isFirstWidget = true;
			WidgetLoader widgetLoader;
			for (String widgetId : widgetTargets) {
				widgetLoader = WidgetsFactory.createWidgetLoader(mContext, widgetId, this);
				
				// An invalid or null loader does not use up the first-widget slot, so the next
				// valid widget takes it.
				if (widgetLoader != null && ! WidgetsSettings.getGbsettingsWidgetsNotvalid(widgetId)) {
					if (isFirstWidget) {
						// The first valid widget is flagged as first only when the navbar is
						// transparent.
						widgetLoader.setIsFirstWidget(isNavbarTransparent);
						isFirstWidget = false;
					}
					
					widgetLoader.setIsNavbarTransparent(isNavbarTransparent);
					mWidgetLoaders.put(widgetId, widgetLoader);
				}
			}
			// An initial load both clears the existing list and forces a refresh.
			startLoadWidgets(true, true);
		}

	}
	
	public void refreshWidgets() {
		
		if (AdsModuleManager.getInstance().isModuleActivated()) {
			AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().refreshAds();
		}
		
		// A refresh neither clears the list nor forces a refresh.
		startLoadWidgets(false,false);
	}

	private void startLoadWidgets(boolean shouldCleanListFirst, boolean forceRefresh) {
		mAggregatedWidgetLoaders.clear();

		// A false argument leaves any pending clean flag as it is instead of resetting it.
		if(shouldCleanListFirst)
			mShouldCleanListFirst = shouldCleanListFirst;

		if (mAggregatedWidgetLoaders.isEmpty()) {
			boolean isSectionUrl =  Utils.isStringNonNull(Settings.getGbsettingsSectionsContentsourceObject(mSectionId).getUrl());

			for (WidgetLoader loader : mWidgetLoaders.values()) {
				
				// Aggregation needs a section URL, a content loader, and a loader that is not
				// standalone; every other loader builds its items itself.
				if (isSectionUrl && loader instanceof WidgetLoaderContent && !loader.isStandalone()) {
					mAggregatedWidgetLoaders.add((WidgetLoaderContent) loader);
				} else {
					loader.buildGBWidgetItems();
				}
					
			}
		}
		// Issued even when the aggregated list is empty.
		WidgetsRequestManager.getInstance().retrieveAggregatedContentData(mSectionId,mAggregatedWidgetLoaders, this, forceRefresh);
		
		//Modules
		if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
			GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceWidgetsModule();
		}
		else if(AdsModuleManager.getInstance().isModuleActivated()) {
			// Allow the home ads to be displayed
			AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().setShouldDisplayHomeAds(true);
		}
	}

	public void refreshAdWidgets() {

		if (AdsModuleManager.getInstance().isModuleActivated()) {

			AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().setShouldDisplayHomeAds(true);

			for (WidgetLoader loader : mWidgetLoaders.values()) {

				// Only loaders whose widget type setting is 11 are rebuilt.
				if (WidgetsSettings.getGbsettingsWidgetsType(loader.mWidgetId) == 11) {
					loader.buildGBWidgetItems();
				}
			}
		}
	}

	/**
	 * Synchronized so that callbacks from different loaders do not interleave the stamping and the
	 * flag reset. A widget id missing from mListWidgetIds gets rank -1. The third argument carries
	 * the loader's fromCache value and is ORed with the clean flag.
	 */
	@Override
	public synchronized void onWidgetItemsBuilt(List<GBWidgetItem> gbWidgetItems, String widgetId, boolean isForceRefreshed) {
		
		if (!gbWidgetItems.isEmpty() && !mListWidgetIds.isEmpty()) {
			int widgetRankPosition = mListWidgetIds.indexOf(widgetId);
			for (int i=0; i<gbWidgetItems.size(); i++) {
				GBWidgetItem widgetItem = gbWidgetItems.get(i);

				widgetItem.setWidgetRankPosition(widgetRankPosition);
				widgetItem.setWidgetGroupChildPosition(i);
			}
		}

		notifyDataSetChanged(gbWidgetItems, isForceRefreshed || mShouldCleanListFirst);

		// Only the first delivery after a load is marked invalidated; later ones are marked only
		// by their own flag.
		mShouldCleanListFirst = false;
	}
	
	@Override
	public void onWidgetItemsNotRetrieved(String widgetId) {
		
		// The widget id is not used; every live listener gets the same error callback.
		if(!mListenerRefList.isEmpty()) {
			for (Iterator<WeakReference<WidgetManagerListener>> iter = mListenerRefList.iterator(); iter.hasNext();) {
				WeakReference<WidgetManagerListener> ref = iter.next();
				
				if(ref != null && ref.get() != null) {
					ref.get().onDataRefreshedError();
				}
				
			}
		}
	}
	
	public void addListener(WidgetManagerListener listener) {

		if (listener != null) {
			WeakReference<WidgetManagerListener> ref = new WeakReference<>(listener);

			mListenerRefList.add(ref);
		}

	}

	private void notifyDataSetChanged(List<GBWidgetItem> gbWidgetItemList, boolean dataHasBeenInvalidated) {
		
		if(!mListenerRefList.isEmpty()) {
			for (Iterator<WeakReference<WidgetManagerListener>> iter = mListenerRefList.iterator(); iter.hasNext();) {
				WeakReference<WidgetManagerListener> ref = iter.next();
				
				if(ref != null && ref.get() != null) {
					ref.get().onDataRefreshedSuccess(gbWidgetItemList, dataHasBeenInvalidated);
				}
				
			}
		}
		
	}
	
	@Override
	public void itemsRetrieved(IDataManager.ItemsAggregatedContainer itemsAggregatedContainer) {
		// Only content loaders with a non-empty item list are rebuilt; widgets missing from the
		// map get no callback.
		Map<String, List<GBItem>> map = itemsAggregatedContainer.itemsByIdMap;
		
		if(map != null && !map.isEmpty()) {
			
			for (Iterator<String> iter = map.keySet().iterator() ; iter.hasNext() ; ) {
				String widgetId = iter.next();
				
				WidgetLoader loader = mWidgetLoaders.get(widgetId);
				if(loader != null && loader instanceof WidgetLoaderContent) {
					
					List<GBItem> itemsContainer = map.get(widgetId);
					
					if(itemsContainer != null && !itemsContainer.isEmpty()) {
						((WidgetLoaderContent) loader).setIsContentFromCache(itemsAggregatedContainer.isFromCache)
								.createGBWidgetItemsFromDataList(itemsContainer);
					}
					
				}
				
			}
			
		}
		
	}

	@Override
	public void itemsNotRetrieved() {
		// A failed aggregated request is reported once, with no widget id.
		onWidgetItemsNotRetrieved(null);
	}

	/**
	 * Loaders stay in the map after cleaning.
	 */
	public void cleanWidgetLoaders(){

		if(mWidgetLoaders != null && !mWidgetLoaders.isEmpty()){

			for(WidgetLoader loader : mWidgetLoaders.values()){
				loader.clean();
			}

		}

	}
	
}
