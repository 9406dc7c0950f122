/*
 * Base class for loaders that turn one widget's settings into a list of GBWidgetItem and hand that
 * list to a WidgetLoaderListener. The constructor stores the widget id, listener and context,
 * looks up the parent section id from the widget settings, and then calls the subclass hook
 * selfInit. Subclasses fill mWidgetItems in buildGBWidgetItems and report through
 * notifyDataRefreshed or notifyDataNotRetrieved. A clickable header item can be put in front of
 * the content, and startActivityWithAnim opens screens with the section's opening animation.
 */
package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public abstract class WidgetLoader {

	/**
	 * Callback contract; onWidgetItemsBuilt receives the loader's own mWidgetItems list, not a
	 * copy, so the receiver sees later changes to it.
	 */
	public interface WidgetLoaderListener{
		void onWidgetItemsBuilt(List<GBWidgetItem> widgetItems, String widgetId, boolean fromCache);
		void onWidgetItemsNotRetrieved(String widgetId);
	}

	protected Context mContext;

	protected WidgetLoaderListener mWidgetWidgetLoaderListener;
	protected String mParentSectionWidgetId;
	
	/**All the widgetItems that have been built*/
	protected List<GBWidgetItem> mWidgetItems = new ArrayList<>();
	
	/**Widget settings*/
	protected String mWidgetId;
	/**
	 * Item count from settings, filled in by subclasses during selfInit; stays 0 until then.
	 */
	protected int mNbItems = 0;
	/**
	 * Set by WidgetsManager on the first valid widget of a section and read when deciding
	 * placement under the navbar.
	 */
	protected boolean mIsFirstWidget = false;
	protected boolean mIsNavbarTranslucent = true;

	/**True if the widget is standalone, i.e. cannot be aggregated*/
	protected boolean mStandalone = true;


	/**
	 * Leaves the context, id and listener null and does not run selfInit, so such an instance must
	 * be set up some other way before use.
	 */
	public WidgetLoader() {
	}
	
	public WidgetLoader(Context context, String widgetId, WidgetLoaderListener listener){
		mWidgetId = widgetId;
		mWidgetWidgetLoaderListener = listener;
		mParentSectionWidgetId = WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId);
		
		mContext = context;

		// Called last so that selfInit sees the id, section id and context. It runs before any
		// subclass field initializers, which then overwrite whatever selfInit wrote to those
		// fields.
		selfInit();
	}
	
	/**
	 * Initialize the widget loader depending on the widget settings
	 */
	public abstract void selfInit();

	/**
	 * Recreate the list of widget items to display in UI
	 */
	public abstract void buildGBWidgetItems();
	
	/**
	 * Does nothing without a listener; this base version always reports fromCache as false.
	 */
	protected void notifyDataRefreshed(){
		if(mWidgetWidgetLoaderListener != null){
			mWidgetWidgetLoaderListener.onWidgetItemsBuilt(mWidgetItems, mWidgetId, false);
		}
	}

	protected void notifyDataNotRetrieved(){
		if (mWidgetWidgetLoaderListener != null) {
			mWidgetWidgetLoaderListener.onWidgetItemsNotRetrieved(mWidgetId);
		}
	}

	/**
	 * Header type passed to the header builder; subclasses may override it.
	 */
	protected int getHeaderType(){
		return 1;
	}
	
	/**
	 * Releases the resources held by the widget loader; does nothing by default
	 */
	public void clean(){
		
	}
	
	/**
	 * Page transitions are applied only when the context is an Activity, and
	 * overridePendingTransition must come right after startActivity to affect that launch. A
	 * HORIZONTAL setting uses the given resources; any other setting defers to the section's
	 * forward animation.
	 */
	public void startActivityWithAnim(Intent intent, int resInt_enterAnim, int resInt_exitAnim){
		if(mContext instanceof Activity){
			//Applying detailopeninganimation settings only from top level app
			((Activity)mContext).startActivity(intent);
			if(Settings.getGbsettingsSectionsDetailopeninganimation(mParentSectionWidgetId) == SettingsConstants.DetailOpeningAnimationType.HORIZONTAL){
				((Activity)mContext).overridePendingTransition(resInt_enterAnim, resInt_exitAnim);
			}
			else{
				NavigationAnimationUtils.overrideForwardAnimation((Activity)mContext, mParentSectionWidgetId);
			}
		}
		else{
			//From a child context, don't perform the default horizontal animation
			mContext.startActivity(intent);
		}
	}
	
	public void setIsFirstWidget(boolean isFirstWidget){
		mIsFirstWidget = isFirstWidget;
	}
	
	public void setIsNavbarTransparent(boolean isNavbarTransparent){
		mIsNavbarTranslucent = isNavbarTransparent;
	}
	
	/**
	 * True if the widget is standalone, i.e. cannot be aggregated
	 */
	public boolean isStandalone() {
		return mStandalone;
	}
	
	/*****************************************************/
	/************** Header-related methods ***************/
	/*****************************************************/

	protected abstract boolean applyTopBorderToHeader();

	/**
	 * Add a specific header GBWidgetItem which can have an onclick action
	 */
	protected void addHeaderWidgetItem(boolean apply_only_vertical_margins) {

		// Inserts at index 0 so the header comes before the content items; each call inserts one
		// more header.
		mWidgetItems.add(0,
				new GBWidgetHeader.Builder(mWidgetId, getHeaderType())
						.setTitle(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(mWidgetId))
						.setOnlyVerticalMargins(apply_only_vertical_margins)
						.setSpanWidth(1f)
						.setParentWidgetSectionId(mParentSectionWidgetId)
						.setShowBorderTop(applyTopBorderToHeader())
						.setShoulApplyMarginTop(true)
						.setId("Header_" + mWidgetId)
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Navigation happens only when there is a parent section and
								// header clicks are enabled for this widget.
								if (Utils.isStringValid(mParentSectionWidgetId) && WidgetsSettings.getGbsettingsWidgetsHeaderClickenabled(mWidgetId)) {
									String subcatIndex = WidgetsSettings.getGbsettingsWidgetsContentSourceParamsCategoryindex(mWidgetId);
									// Builds a custom-scheme link of the form
									// section=<id>&cat=<position> and navigates to that section,
									// passing the same resolved subsection position.
									GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME+"section="+mParentSectionWidgetId+"&cat="+getWidgetSubCategoryIndex(subcatIndex), null), mParentSectionWidgetId, getWidgetSubCategoryIndex(subcatIndex));
								}
							}
						})
						.build()
		);

	}

	/**
	 * Maps a category index to the position of the subsection whose content source has a matching
	 * "category_index". The loop does not stop at the first match, so the last match wins:
	 * subsections "12","7","12" with subcatIndex "12" give "2". With no match, no subsections or a
	 * null subcatIndex, the result is "0".
	 */
	protected String getWidgetSubCategoryIndex(String subcatIndex) {
		String subcat_index = "0";
		String widgetSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
		JsonNode subsectionjsonArray = Settings.getGbsettingsSectionsSubsections(widgetSectionId);
		if (subsectionjsonArray != null) {
			for (int i = 0, nb_subsections = subsectionjsonArray.size(); i < nb_subsections ; i++) {
				// The cast requires each "category_index" parameter to be a String or null.
				String loopSubCatId = (String) Settings.getGbsettingsSectionsSubsectionsContentsourceObject(widgetSectionId, i).getParams().get("category_index");
				if (loopSubCatId != null && loopSubCatId.equals(subcatIndex)) {
					subcat_index = Integer.toString(i);
				}
			}
		}
		return subcat_index;
	}

}
