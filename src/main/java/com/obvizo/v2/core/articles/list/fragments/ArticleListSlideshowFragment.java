/*
 * Shows a section's articles as a slideshow list and opens an article detail screen when a slide
 * is tapped. The fragment passes itself to the recycler adapter as the slide click listener, so
 * taps on slideshow cells come back into onClickItem. On a tap it picks a detail activity from the
 * section's detail template setting. It gathers the ids of the listed items, leaving out Facebook
 * native ads, and sends them with the chosen position so the detail screen gets the list and its
 * starting item.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.articles.list.adapters.ArticleListSlideshowRecyclerAdapter;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

public class ArticleListSlideshowFragment extends ArticleBaseListFragment implements CommonListSlideshowCell.OnSlideshowClickListener {
	
	public static ArticleListSlideshowFragment newInstance(String sectionId, int subsectionIndex){
		ArticleListSlideshowFragment instance = new ArticleListSlideshowFragment();
		instance.createBundle(sectionId, subsectionIndex);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		
		// Left and right margins are zero and top and bottom come from the section settings; the
		// last flag is the negation of whether content starts under the navigation bar.
		setTemplateMargins(0, Settings.getGbsettingsSectionsMarginTop(mSectionId, true), 
				   0, Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), 
				   !UiUtils.shouldContentStartUnderNavbar(mSectionId, false));		

		return root;
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context,
			String sectionId) {
		// Passing this as the listener is what routes slide taps to onClickItem.
		return new ArticleListSlideshowRecyclerAdapter(context, sectionId, this);
	}
	
	@Override
	public void onClickItem(int position) {
		
		// A negative position is ignored and no screen opens.
		if (position < 0) return;
				
		SettingsConstants.TemplateType templateType = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
				
		// Positions after the native ad's index drop by one so they count only content items: with
		// the ad at index 2, a tap at 5 sends 4, while a tap at 2 or below is unchanged.
		if(mGBNativeAd != null && position > mGBNativeAd.getIndex()){
			position--;
		}
		
		Intent intent = null;
		// Any template other than the three named ones, null included, falls through to the
		// classic detail activity.
		if(templateType == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP)
			intent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
		else if(templateType == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE)
			intent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
		else if(templateType == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID)
			intent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
		else
			intent = new Intent(getActivity(), ArticleDetailClassicActivity.class);

		ArrayList<String> ids = new ArrayList<String>();
		for(GBItem item : getmItemsList()){
			if(!(item.getType().equals("facebooknativead"))) // skip Facebook native ads
				ids.add(item.getId());
		}
		
		// The section id travels under the "sectionIndex" key, next to the subsection index and
		// the adjusted selected position.
		intent.putStringArrayListExtra("items_ids", ids);
		intent.putExtra("subsectionIndex", mSubsectionIndex);
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", mSectionId);
		Activity activityForAnim = getActivity();
		activityForAnim.startActivity(intent);
		// The forward transition is applied right after startActivity on the same activity.
		NavigationAnimationUtils.overrideForwardAnimation(activityForAnim, mSectionId);
	}

}
