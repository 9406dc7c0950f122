/*
 * Binds one bookmarked item to a classic list cell and keeps that cell's download progress
 * current. The recycler framework gets a cell from getViewCell and sets it up once through
 * initCell. On each bind it calls refreshCell, which fills the title, info line, thumbnail and
 * type badge, borders, divider and corners, and then resets the download area. For queued videos
 * and sounds, refreshProgressBarWithDownloadReference polls the download manager every 800 ms on a
 * timer shared by all instances. The scheduled tasks are tracked per cell in a static map, so
 * rebinding a cell cancels the poll for the item it showed before.
 */
package com.obvizo.v2.core.bookmarks.indicators;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.bookmarks.views.BookmarkListClassicCell;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BookmarkListClassicIndicator extends GBRecyclerViewIndicator<BookmarkListClassicCell, GBItem, BookmarkListClassicCell.BookmarkListClassicCellUIParams> {

    /**
     * One timer shared by all indicators drives the progress polling of the cells; purge only drops
     * cancelled tasks, so the timer thread stays alive.
     */
    private static final Timer mTimer = new Timer("progress");

    /**
     * Holds the poll currently scheduled for each cell. Both the binding thread and the timer
     * thread use it, so every access locks on the map itself. An entry is removed when its task
     * fires or when the cell is rebound. When polling stops at 100, -2 or -1, no new entry is
     * added.
     */
    private static final Map<BookmarkListClassicCell, TimerTask> sPendingPolls = new HashMap<>();

    public BookmarkListClassicIndicator(GBItem item) {
        super(item);
    }

    @Override
    public BookmarkListClassicCell getViewCell(Context context, ViewGroup parent) {
        return new BookmarkListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<BookmarkListClassicCell> holder, BookmarkListClassicCell.BookmarkListClassicCellUIParams params) {
        // Looks up the cell's views once. refreshCell depends on the views that initUI found, so
        // initUI must run before any refresh.
        holder.getView().initUI(params);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder<BookmarkListClassicCell> holder, GBBaseRecyclerAdapter recyclerAdapter, BookmarkListClassicCell.BookmarkListClassicCellUIParams params, int position, int size) {

        final BookmarkListClassicCell cell = holder.getView();

        GBItem item = getObjectData();

        // Items available for subscription use the overload that also takes the title font size.
        if (item.isAvailableForSubscription())
            cell.getItemTitleView().configurePremiumItem(params.mTitleFont.getSize(), item.getTitle());
        else
            cell.getItemTitleView().configurePremiumItem(item.getTitle());

        if (params.mShowInfos) {
            cell.getSubtitleView().setText(item.replaceTagsInString(Settings.getGbsettingsSectionsInfoscontenttype(
                    params.mSectionId, item.getPostedOnString())));
            cell.getSubtitleView().setVisibility(View.VISIBLE);
        } else
            cell.getSubtitleView().setVisibility(View.GONE);

        // The subtitle joins the limiter only while it is visible. That visibility is set by the
        // mShowInfos branch above, so this block must stay after it.
        final TextLinesLimiterHandler.TextLinesLimiterBuilder textLinesLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder()
                .setObservedView(cell)
                .addRule(cell.getTitleView(), 0, 3)
                .setMaxLines(4);

        if (cell.getSubtitleView().getVisibility() != View.GONE) {
            textLinesLimiterBuilder.addRule(cell.getSubtitleView(), 1, 2);
        }
        textLinesLimiterBuilder.build();

        if (params.mShowThumb) {

            holder.getView().getIconView().setVisibility(View.VISIBLE);

            String thumbUrl = null;
            Bitmap defaultImage = null;

            // Only the square and 4:3 formats get a fallback bitmap. Wide and any other format
            // pass null to the image loader.
            if (params.mThumbFormat == SettingsConstants.ThumbFormat.SQUARE
                    || params.mThumbFormat == SettingsConstants.ThumbFormat.RATIO_43) {
                defaultImage = params.mDefaultBitmap;
            }

            // Each type picks its own thumbnail source and type badge. Articles clear the badge,
            // because a recycled cell may still show the badge of the item it held before. An item
            // of none of these types leaves thumbUrl null.
            if (item instanceof GBArticle) {
                thumbUrl = ((GBArticle) item).getThumbnail();
                cell.getIconMediaView().setImageDrawable(null);
            } else if (item instanceof GBPhoto) {
                thumbUrl = ((GBPhoto) item).getPhotoImage().getUrl();
                Drawable d = DataManager.getVectorDrawableFromResource(R.drawable.bookmarks_type_photo);
                cell.getIconMediaView().setImageDrawable(d);
            } else if (item instanceof GBVideo) {
                thumbUrl = ((GBVideo) item).getThumbnail();
                Drawable d = DataManager.getVectorDrawableFromResource(R.drawable.bookmarks_type_video);
                cell.getIconMediaView().setImageDrawable(d);
            } else if (item instanceof GBSound) {
                thumbUrl = ((GBSound) item).getThumbnail();
                Drawable d = DataManager.getVectorDrawableFromResource(R.drawable.bookmarks_type_son);
                cell.getIconMediaView().setImageDrawable(d);
            } else if (item instanceof GBEvent) {
                thumbUrl = ((GBEvent) item).getThumbnail();
                Drawable d = DataManager.getVectorDrawableFromResource(R.drawable.bookmarks_type_event);
                cell.getIconMediaView().setImageDrawable(d);
            } else if (item instanceof GBMaps) {
                thumbUrl = ((GBMaps) item).getThumbnail();
                Drawable d = DataManager.getVectorDrawableFromResource(R.drawable.bookmarks_type_map);
                cell.getIconMediaView().setImageDrawable(d);
            }
            DataManager.instance().loadItemImage(thumbUrl, cell.getIconView(), defaultImage);
        }

        // Left and right borders appear whenever their margin is positive. The top border appears
        // only on the first row and the bottom border only on the last. For example, with three
        // items and mMarginBottom of 8, position 2 gets a bottom border and no divider.
        holder.getView().showBorders(
                params.mMarginLeft > 0,
                params.mMarginTop > 0 && position == 0,
                params.mMarginRight > 0,
                params.mMarginBottom > 0 && position == (recyclerAdapter.getGBItemsCount() - 1));
        holder.getView().showDivider(position != (recyclerAdapter.getGBItemsCount() - 1));
        // Photos keep the icon container visible even when thumbnails are turned off.
        cell.getIconContainerView().setVisibility(params.mShowThumb || (item instanceof GBPhoto) ? View.VISIBLE : View.GONE);

        // This must run on every bind, even for items that are not media, because it also cancels
        // any poll still scheduled for this recycled cell.
        manageDownloadUIWithItem(cell, item);
        cell.manageCorners(params.mBackgroundShape, position == 0,
                position == (recyclerAdapter.getGBItemsCount() - 1));
    }

    private void manageDownloadUIWithItem(BookmarkListClassicCell cellView, GBItem item) {

        // The previous poll is cancelled before the new item's state is read. Otherwise a task for
        // the old item could later write its progress into this cell.
        synchronized (sPendingPolls) {
            TimerTask pending = sPendingPolls.remove(cellView);
            if (pending != null)
                pending.cancel();
        }

        if ((item instanceof GBVideo || item instanceof GBSound)) {

            // A reference of -1 is treated as not queued, which hides the progress area and
            // overlay.
            long downloadReference = GBDownloadManager.instance().getReferenceOfItemIfInQueue(item);

            if (downloadReference != -1) {
                cellView.getProgressContainerView().setVisibility(View.VISIBLE);
                cellView.getOverlayView().setVisibility(View.VISIBLE);
                refreshProgressBarWithDownloadReference(downloadReference, cellView);
            } else {
                cellView.getProgressContainerView().setVisibility(View.INVISIBLE);
                cellView.getOverlayView().setVisibility(View.INVISIBLE);
            }

            // The download badge depends only on whether the item is downloaded or downloading,
            // not on whether it is in the queue.
            if (GBDownloadManager.instance().isItemDownloadedOrDownloading(item))
                cellView.getDownloadIconView().setVisibility(View.VISIBLE);
            else
                cellView.getDownloadIconView().setVisibility(View.INVISIBLE);
        } else {
            cellView.getProgressContainerView().setVisibility(View.INVISIBLE);
            cellView.getOverlayView().setVisibility(View.INVISIBLE);
            cellView.getDownloadIconView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The first call runs on the binding thread and later calls run on the timer thread. Text and
     * visibility changes are posted through runOnUiThread, and only when the cell's context is an
     * Activity. Each outcome is decided by the returned value. 100 hides the progress area and
     * overlay. -2 hides only the progress area. -1 changes nothing. Each of these three stops
     * polling.
     */
    private void refreshProgressBarWithDownloadReference(final long reference, final BookmarkListClassicCell cellView) {
        final int progress = GBDownloadManager.instance().getDownloadProgress(reference);

        if (progress == 100) {
            if (cellView.getContext() instanceof Activity) {
                ((Activity) cellView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cellView.getProgressContainerView().setVisibility(View.INVISIBLE);
                        cellView.getOverlayView().setVisibility(View.INVISIBLE);
                    }
                });
            }
            // purge only drops cancelled tasks from the timer's queue. The timer thread keeps
            // running.
            mTimer.purge();
        } else if (progress == -2) {
            if (cellView.getContext() instanceof Activity) {
                ((Activity) cellView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cellView.getProgressContainerView().setVisibility(View.INVISIBLE);
                    }
                });
                mTimer.purge();
            }
        } else if (progress != -1) {
            cellView.getProgressBarView().setProgress(progress);
            if (cellView.getContext() instanceof Activity) {
                ((Activity) cellView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cellView.getProgressTextView().setText(progress + "%");
                    }
                });
            }

            // Each tick schedules the next one, so there is at most one pending poll per cell;
            // rebinding the cell cancels the poll of the item it showed before.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    synchronized (sPendingPolls) {
                        // cancel does not stop a run that has already begun. A task that was
                        // waiting for the lock when its cell was rebound therefore finds another
                        // task, or none, in the map and exits. The nested synchronized block in
                        // the recursive call re-enters the same monitor, which Java allows.
                        if (sPendingPolls.get(cellView) != this)
                            return;
                        sPendingPolls.remove(cellView);
                        mTimer.purge();
                        refreshProgressBarWithDownloadReference(reference, cellView);
                    }
                }
            };
            // The task is registered before it is scheduled, so it always finds itself in the map
            // when it fires.
            synchronized (sPendingPolls) {
                sPendingPolls.put(cellView, task);
            }
            mTimer.schedule(task, 800L);
        }
    }

    @Override
    public BookmarkListClassicCell.BookmarkListClassicCellUIParams getUIParameters(String sectionId) {
        return new BookmarkListClassicCell.BookmarkListClassicCellUIParams().generateParameters(sectionId);
    }
}
