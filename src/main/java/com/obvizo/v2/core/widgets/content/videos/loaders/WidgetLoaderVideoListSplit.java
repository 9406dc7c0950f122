/*
 * Builds one full-width split-style row per video from the fetched list, in list order, after
 * clearing mWidgetItems, and then signals the refresh. Only the first row can get a top margin and
 * a top border, and only when the widget header is off. Only the last row gets the bottom margin
 * and the bottom border. A click opens video details for the row's index in the trimmed copy of
 * the list.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderVideoListSplit extends WidgetLoaderContent {

	public WidgetLoaderVideoListSplit(Context context, String widgetid, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetid, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> list) {

		// Trims to mNbItems and copies the result; each click listener indexes into this copy.
		final ArrayList<GBItem> items = new ArrayList<GBItem>(list.subList(0, Math.min(list.size(), mNbItems)));

		mWidgetItems.clear();

		final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		for (int i = 0; i < items.size(); i++) {

			if (items.get(i) instanceof GBVideo) {

				final GBVideo video = (GBVideo) items.get(i);

				final int itemPosition = i;
				// isUnderNavbarEnabled receives the index in the trimmed list. With one item,
				// index 0 gets both the top styling (when the header is off) and the bottom
				// styling.
				mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, 14).setVideo(video)
						.setSpanWidth(1f).setId(video.getId())
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setShoulApplyMarginTop(i == 0 && !isHeaderEnabled).setShoulApplyMarginBottom(i == (items.size() - 1))
						.setShowBorderTop(i == 0 && !isHeaderEnabled)
						.setShowBorderBottom(i == (items.size() - 1))
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(
										mParentSectionWidgetId, items, itemPosition, mContext);
								startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation,
										R.anim.activity_forward_exit_lateral_animation);
							}
						}).setShouldBeginUnderNavbar(isUnderNavbarEnabled(i)).build());
			}

		}
		notifyDataRefreshed();
	}

	@Override
	protected boolean applyTopBorderToHeader() {
		// A shown header carries a top border, and the first row draws its own top border only
		// when the header is off.
		return true;
	}

}
