/*
 * Lays out photos as one full-width row each, not inside a banner. createGBWidgetItemsFromDataList
 * caps the input at mNbItems and adds a GBWidgetPhoto of view type 6 directly to mWidgetItems for
 * each GBPhoto. It marks the last index with setIsLastItem and gives the outer rows their top and
 * bottom margins. Each row's under-navbar setting is decided by its own index. A click opens photo
 * details over the kept list.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-width photo per row.
 */
public class WidgetLoaderPhotosListEdgeToEdge extends WidgetLoaderContent {

    public WidgetLoaderPhotosListEdgeToEdge(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {
        // The copied sublist keeps the first mNbItems entries, or all of them when fewer exist,
        // for the listeners to capture. mNbItems must not be negative, or subList throws.
        final List<GBItem> items = new ArrayList<>(data.subList(0, Math.min(data.size(), mNbItems)));
        // Cleared so that the rows are rebuilt from scratch on each refresh.
        mWidgetItems.clear();
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // The count of kept entries, including any non-photos, so the "last" tests below compare
        // against the final index in items.
        int count = items.size();
        for (int i = 0; i < count; i++) {
            // Non-photo entries are skipped without renumbering, so i stays the index in items.
            if (!(items.get(i) instanceof GBPhoto)) {
                continue;
            }
            final GBPhoto photo = (GBPhoto) items.get(i);
            final int position = i;
            // The first kept index gets a top margin only when the header is off, and the last
            // gets a bottom margin. With three photos and no header, row 0 gets the top margin and
            // row 2 is marked last and gets the bottom margin. isUnderNavbarEnabled is asked about
            // each row's own index.
            mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, 6)
                    .setGBPhoto(photo)
                    .setId(photo.getId())
                    .setSpanWidth(1f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setIsLastItem(i == count - 1)
                    .setShoulApplyMarginTop(i == 0 && !headerEnabled)
                    .setShoulApplyMarginBottom(i == count - 1)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The intent gets the whole kept list and this row's index.
                            startActivityWithAnim(NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items, position, mContext),
                                    R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                        }
                    })
                    .build());
        }
        // Listeners are notified after every row is in place, including when there are none.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // The header gets no top border for this widget.
        return false;
    }
}
