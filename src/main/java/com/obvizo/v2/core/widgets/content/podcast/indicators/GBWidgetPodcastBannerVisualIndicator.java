/*
 * Binds a podcast widget item to a large banner cell. It shows the title, the optional subtitle
 * and the extra-large thumbnail, sets paddings from the border flags, and offers a play button
 * when the sound is playable. Pressing the button starts the item's playlist through the shared
 * player manager. Each refresh also subscribes the cell to the player state, so that its control
 * icon follows playback of this item. One observer per cell view is kept in a static weak map, so
 * a view that is bound again drops its previous subscription before adding a new one.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerVisualCell;

public class GBWidgetPodcastBannerVisualIndicator extends GBWidgetPodcastBaseIndicator {

    /**
     * Keyed weakly by cell view, so an entry goes away once nothing else references the view.
     * Holds the one player-state observer attached to each view.
     */
    private static final Map<View, Observer<?>> CELL_PLAYER_OBSERVERS = new WeakHashMap<>();

    public GBWidgetPodcastBannerVisualIndicator(GBWidgetItem gbWidgetItem) {
        super(gbWidgetItem);
    }

    @Override
    public WPodcastBannerVisualCell getViewCell(Context ctx, ViewGroup parent) {
        return new WPodcastBannerVisualCell(ctx);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
        WPodcastBannerVisualCell wBannerViewCell = (WPodcastBannerVisualCell) viewHolder.itemView;
        wBannerViewCell.initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int viewType, int position) {
        super.refreshCell(viewHolder, adapter, parameters, viewType, position);

        WPodcastBannerVisualCell wBannerViewCell = (WPodcastBannerVisualCell) viewHolder.itemView;
        WidgetCommonBaseUIParameters visualParams = (WidgetCommonBaseUIParameters) parameters;

        //region Texts
        if (getObjectData().getGbSound().isAvailableForSubscription()) {
            // Falls back to 18 when the configured title font has no positive size; for example, a
            // size of 0 gives 18.
            int textSize = visualParams.mTitleFont.getSize() > 0 ?
                    visualParams.mTitleFont.getSize() :
                    18;

            SpannableString spannableString = new SpannableString(getObjectData().getGbSound().getTitle());
            wBannerViewCell.getViewTextTitle().configurePremiumItem(textSize, spannableString.toString(), true);
            // Subscription items play only in their full version. Otherwise the play button is
            // hidden and its listener cleared, so a listener set by an earlier refresh of this
            // view cannot remain active.
            if (!getObjectData().getGbSound().isFullVersion()) {
                wBannerViewCell.getViewPlayContainer().setVisibility(View.GONE);
                wBannerViewCell.getViewPlayContainer().setOnClickListener(null);
            } else {
                wBannerViewCell.getViewPlayContainer().setVisibility(View.VISIBLE);
                wBannerViewCell.getViewPlayContainer().setOnClickListener(view -> playSound(visualParams));
            }
        } else {
            SpannableString spannableString = new SpannableString(getObjectData().getGbSound().getTitle());
            wBannerViewCell.getViewTextTitle().configurePremiumItem(spannableString.toString(), true);
            wBannerViewCell.getViewPlayContainer().setVisibility(View.VISIBLE);
            wBannerViewCell.getViewPlayContainer().setOnClickListener(view -> playSound(visualParams));
        }

        // The subtitle is removed from layout with GONE rather than hidden when infos are off.
        if (parameters.mShowInfos) {
            wBannerViewCell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            wBannerViewCell.getViewTextSubtitle().setText(getStrText());
        } else {
            wBannerViewCell.getViewTextSubtitle().setVisibility(View.GONE);
        }
        //endregion

        GBImageLoader.Companion.init()
                .url(getObjectData().getGbSound().getXLargeThumbnailByDensity())
                .displayInto(wBannerViewCell.getViewImageThumbnail())
                .defaultBitmap(parameters.mDefaultBitmap)
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        //region Margins and borders
        int widgetMarginSidesPx = wBannerViewCell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        // The side margin is reused as the start and end padding, and the top/bottom padding as
        // both vertical values.
        int widgetMarginTopBottomPx = wBannerViewCell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // With both borders shown, the inner content fills its parent and the widget content is
        // set to the full screen width in pixels.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            int screenWidthPx = UiUtils.getScreenDimensions(wBannerViewCell.getContext()).x;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wBannerViewCell.getContent().getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wBannerViewCell.getContent().setLayoutParams(params);
            wBannerViewCell.invalidate();

            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) wBannerViewCell.getWidgetContent().getLayoutParams();
            params2.width = screenWidthPx;
            wBannerViewCell.getWidgetContent().setLayoutParams(params2);
            wBannerViewCell.invalidate();

            // Both borders are known to be shown in this branch, so the start padding here is
            // always the side margin.
            int startPadding = widgetItem.showBorderTop() ? widgetMarginSidesPx : 0;

            wBannerViewCell.setWidgetPadding(startPadding, widgetMarginTopBottomPx, widgetMarginSidesPx, widgetMarginTopBottomPx);
        } else {
            // The start padding is 0 unless the top border is shown, while the end padding keeps
            // the side margin.
            int startPadding = widgetItem.showBorderTop() ? widgetMarginSidesPx : 0;
            wBannerViewCell.setWidgetPadding(startPadding, widgetMarginTopBottomPx, widgetMarginSidesPx, widgetMarginTopBottomPx);
        }
        //endregion

        //region Player
        WeakReference<WPodcastBannerVisualCell> cellRef = new WeakReference<>(wBannerViewCell);
        // The cell is reached through a weak reference, so the observer holds no strong link to
        // the view. The observer still uses this indicator's item to compare sound ids.
        observeForCell(wBannerViewCell, GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData(), (LifecycleOwner) wBannerViewCell.getContext(), playerState -> {
            // Observes the shared player state; the cell context must be a LifecycleOwner or the
            // cast fails. Each refresh replaces the observer previously attached to this cell.
            WPodcastBannerVisualCell cell = cellRef.get();
            // Nothing is updated while no state has been posted or once the cell has been
            // collected.
            if (playerState != null && cell != null) {
                // Only a non-empty playing id that equals this item's id shows the real player
                // status. Any other sound playing leaves this cell showing STOPPED.
                if (Utils.areStringValid(playerState.getPlayingSoundId(), getObjectData().getId())
                        && playerState.getPlayingSoundId().contentEquals(getObjectData().getId())) {
                    cell.updateSoundControlIcon(playerState.getStatus());
                } else {
                    cell.updateSoundControlIcon(PlayerStatus.STOPPED);
                }
            }
        });
        //endregion
    }

    @SuppressWarnings("unchecked")
    private static <T> void observeForCell(View cell, LiveData<T> liveData, LifecycleOwner owner, Observer<T> observer) {
        // put returns the observer stored earlier for the same view. Removing it before observing
        // again keeps at most one observer per cell view across repeated refreshes.
        Observer<?> previous = CELL_PLAYER_OBSERVERS.put(cell, observer);
        if (previous != null) {
            liveData.removeObserver((Observer<T>) previous);
        }
        // Bound to the owner's lifecycle, so LiveData delivers only while that owner is active and
        // removes the observer when it is destroyed.
        liveData.observe(owner, observer);
    }

    private void playSound(WidgetCommonBaseUIParameters visualParams) {
        // Passes the parent section id, the widget id, the playlist and this item's id, so the
        // player starts the playlist at this sound.
        GBSoundPlayerManager.INSTANCE.playPlaylist(getObjectData().getParentWidgetSectionId(), visualParams.mWidgetId, getObjectData().getPlaylist(), getObjectData().getId(), false);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Builds banner-specific parameters for the given section and this item's widget id.
        return new WPodcastBannerVisualCell.WidgetPodcastBannerVisualCellUIParams()
                .generateWidgetBannerParameters(sectionId, getObjectData().getWidgetId());
    }
}
