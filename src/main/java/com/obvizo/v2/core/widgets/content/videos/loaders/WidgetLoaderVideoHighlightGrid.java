/*
 * Builds a grid of video cards topped by a full-width header cell whose click opens the parent
 * section at the widget's sub-category. Videos among the first mNbItems entries take half a row
 * each, except an odd last one that spans the whole row. Cells of the last row get the bottom
 * margin. notifyDataRefreshed runs once mWidgetItems is rebuilt.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderVideoHighlightGrid extends WidgetLoaderContent {

	public WidgetLoaderVideoHighlightGrid(Context context, String widgetid, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetid, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> list) {

		// The copy keeps the list captured by the click listeners independent of the caller's
		// list.
		final ArrayList<GBItem> items = new ArrayList<GBItem>(list.subList(0, Math.min(list.size(), mNbItems)));

		mWidgetItems.clear();

		final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		final int itemsCount = items.size();

		if (!items.isEmpty()) {
			// A single header cell of type 51 spanning the full width is added only when there is
			// at least one item; its margin-bottom flag is always false here because items is
			// known to be non-empty.
			mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 51).setId(mWidgetId)
					.setSpanWidth(1f).setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
					.setShoulApplyMarginTop(!isHeaderEnabled).setShoulApplyMarginBottom(items.isEmpty())
					.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The deep link puts the parent section id and the sub-category index
							// into its query, and both ids are also passed to navigateToSection.
							final String categoryId = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);
							GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(
									mContext,
									CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section="
											+ mParentSectionWidgetId + "&cat=" + categoryId, null),
									mParentSectionWidgetId, categoryId);

						}
					}).build());
		}

		for (int i = 0; i < items.size(); i++) {

			// Non-video entries are skipped but still count in i and items.size(), so the odd-last
			// test and the margin test use positions in the full list.
			if (items.get(i) instanceof GBVideo) {
				int widgetTypeForItem;
				final GBVideo video = (GBVideo) items.get(i);

				// an odd last item takes the full width
				if ((i + 1) == items.size() && items.size() % 2 != 0) {
					// With 5 items, index 4 gets type 62 and span 1f, while indices 0 to 3 get
					// type 61 and span 0.5f, two per row.
					widgetTypeForItem = 62;
				} else {
					widgetTypeForItem = 61;
				}

				final int itemPosition = i;
				// The bottom margin marks the last row. With 4 items it goes to indices 2 and 3;
				// with 5 items it goes only to index 4, which fills its row alone.
				mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, widgetTypeForItem).setVideo(video)
						.setId(video.getId()).setSpanWidth(widgetTypeForItem == 61 ? 0.5f : 1f)
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setShoulApplyMarginTop(false).setShoulApplyMarginBottom(i == (itemsCount -1 ) || ((itemsCount % 2 == 0) && i == (itemsCount - 2))).setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(
										mParentSectionWidgetId, items, itemPosition, mContext);
								startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation,
										R.anim.activity_forward_exit_lateral_animation);
							}
						}).build());
			}
		}
		notifyDataRefreshed();
	}

	@Override
	protected boolean applyTopBorderToHeader() {
		return false;
	}

}
