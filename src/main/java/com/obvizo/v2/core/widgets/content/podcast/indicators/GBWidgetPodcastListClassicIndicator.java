/*
 * Builds and binds the classic podcast list cell for one podcast item. getViewCell creates the
 * cell, initCell applies the styling parameters made by getUIParameters, and refreshCell fills the
 * cell from the item's sound on every bind. refreshCell sets the title and play control from the
 * subscription and full-version flags, loads the thumbnail, and applies borders, margins, corners
 * and the bottom divider. It then subscribes the cell to the shared player state so its play icon
 * follows playback. A static map keyed by cell view keeps the last observer for each cell, so a
 * recycled cell drops its earlier subscription before it gets a new one.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListClassicCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListClassicCell.WPodcastListClassicCellUIParameters;

public class GBWidgetPodcastListClassicIndicator extends GBWidgetPodcastBaseIndicator {

    /**
     * Shared by all instances of this indicator. Keys are held weakly, and each value is the
     * observer attached at that cell's latest bind. That observer reaches the cell only through a
     * WeakReference, so a value does not keep its own key alive.
     */
    private static final Map<View, Observer<?>> CELL_PLAYER_OBSERVERS = new WeakHashMap<>();

    public GBWidgetPodcastListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // Creates a new cell on each call; parent is not used.
        return new WPodcastListClassicCell(context);
    }

    /**
     * The casts expect the parameter type built by getUIParameters; any other type throws
     * ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters commonParams) {
        ((WPodcastListClassicCell)viewHolder.itemView).initUI((WPodcastListClassicCellUIParameters) commonParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters commonParams, int position, int offset) {
        // The base binding runs before the cell-specific settings below.
        super.refreshCell(viewHolder, adapter, commonParams, position, offset);
        WPodcastListClassicCell cell = ((WPodcastListClassicCell)viewHolder.itemView);
        WPodcastListClassicCellUIParameters params = (WPodcastListClassicCellUIParameters) commonParams;

        if(getObjectData().getGbSound().isAvailableForSubscription()) {
            // A font size of zero or below falls back to 22, so a size of 18 stays 18 and a size
            // of 0 gives 22.
            int titleSize = (params.mTitleFont.getSize() > 0) ? params.mTitleFont.getSize() : 22;


            cell.getViewTextTitle().configurePremiumItem(titleSize, new SpannableString(getObjectData().getGbSound().getTitle()).toString());
            // A subscription item without the full version hides the play control and clears its
            // listener, so a recycled cell cannot start playback.
            if(!getObjectData().getGbSound().isFullVersion()) {
                //list item not accessible
                cell.getViewPlayContainer().setVisibility(View.GONE);
                cell.getViewPlayContainer().setOnClickListener(null); // removes previous set listener
            } else {
                //list item accessible
                cell.getViewPlayContainer().setVisibility(View.VISIBLE);
                // The listener captures params from this bind, and a later bind replaces it with
                // its own.
                cell.getViewPlayContainer().setOnClickListener(v -> playSound(params));
            }
        } else {
            // A non-subscription item uses the overload without a size and always gets an active
            // play control.
            cell.getViewTextTitle().configurePremiumItem(new SpannableString(getObjectData().getGbSound().getTitle()).toString());
            cell.getViewPlayContainer().setVisibility(View.VISIBLE);
            cell.getViewPlayContainer().setOnClickListener(v -> playSound(params));
        }

        // When thumbs are off, the image view is hidden rather than left as it was, so a recycled
        // cell shows no earlier image.
        if(commonParams.mShowThumb) {
            cell.getViewImageThumb().setVisibility(View.VISIBLE);

            // Loads the medium thumbnail for the screen density with commonParams.mDefaultBitmap
            // as the default bitmap, using the cache and a fade plugin.
            GBImageLoader.Companion.init()
                    .url(getObjectData().getGbSound().getMediumThumbnailByDensity())
                    .displayInto(cell.getViewImageThumb())
                    .defaultBitmap(commonParams.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            cell.getViewImageThumb().setVisibility(View.GONE);
        }

        // Display the borders
        manageBorders(cell, commonParams);

        //Manage margin
        manageMargins(cell, commonParams);

        //Manage Corners
        manageWidgetCorners(cell, commonParams);

        // Do not display bottom divider if last item and not sharp shape
        if((widgetItem.isLastItem()) && (commonParams.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP)) {
            // The divider is hidden only when both conditions hold, last item and non-sharp
            // background; a sharp last item keeps its divider.
            cell.showBottomDivider(false);
        } else {
            cell.showBottomDivider(true);
        }

        // Assumes the cell context is a LifecycleOwner; the cast throws otherwise. The observer of
        // an earlier bind of this cell is removed; the new one lives as long as that owner.
        WeakReference<WPodcastListClassicCell> cellRef = new WeakReference<>(cell);
        observePlayerState(cell, GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData(), playerState -> {
            // Returns null once the cell has been collected, and the observer then does nothing.
            WPodcastListClassicCell boundCell = cellRef.get();
            if (playerState != null && boundCell != null) {
                // Only the cell whose id matches the playing id mirrors the player status. Every
                // other cell is set to STOPPED, so switching tracks resets the previous cell's
                // icon. contentEquals runs only after Utils.areStringValid accepts both ids.
                if (Utils.areStringValid(playerState.getPlayingSoundId(), getObjectData().getId())
                        && playerState.getPlayingSoundId().contentEquals(getObjectData().getId())) {
                    boundCell.updateSoundControlIcon(playerState.getStatus());
                } else {
                    boundCell.updateSoundControlIcon(PlayerStatus.STOPPED);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void observePlayerState(View cell, LiveData<T> liveData, Observer<T> observer) {
        // put returns the observer stored at this cell's previous bind, which is then removed from
        // the LiveData passed now. This relies on every call passing the same player-state
        // LiveData, and the unchecked cast rests on that too.
        Observer<?> previous = CELL_PLAYER_OBSERVERS.put(cell, observer);
        if (previous != null) {
            liveData.removeObserver((Observer<? super T>) previous);
        }
        // The owner is the cell's context. LiveData delivers only while that owner is at least
        // started and drops the observer when the owner is destroyed.
        liveData.observe((LifecycleOwner) cell.getContext(), observer);
    }

    private void playSound(WidgetCommonBaseUIParameters params) {
        // Plays the playlist stored on the item, starting from this item's id, in the item's
        // parent section and the widget from params.
        GBSoundPlayerManager.INSTANCE.playPlaylist(getObjectData().getParentWidgetSectionId(), params.mWidgetId, getObjectData().getPlaylist(), getObjectData().getId(), false);
    }

    @Override
    public WPodcastListClassicCellUIParameters getUIParameters(String sectionId) {
        // Builds fresh parameters for this section and the item's widget id; initCell and
        // refreshCell cast back to this type.
        return new WPodcastListClassicCellUIParameters()
                        .generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }
}
