/*
 * Builds and binds the large podcast list cell for one podcast item, with the same flow as the
 * classic list cell in a different layout. Each bind sets a title from the subscription and
 * full-version flags, an optional subtitle from the indicator's text, an extra-large image,
 * borders, margins, corners and a bottom divider. The cell is then subscribed to the shared
 * player-state LiveData so its play icon tracks playback. observeForCell first removes the
 * observer left by the cell's previous bind, found through a static map from each cell view to a
 * weak reference to its current observer.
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
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListUneCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListUneCell.WidgetPodcastListVisualUIParams;

public class GBWidgetPodcastListUneIndicator extends GBWidgetPodcastBaseIndicator {

    /**
     * Both the cell key and the observer value are weak. The LiveData holds a registered observer
     * strongly, so the weak value stays readable until that observer is removed or its owner is
     * destroyed. The observer lambda below captures the cell directly.
     */
    private static final Map<View, WeakReference<Observer<?>>> CELL_OBSERVERS = new WeakHashMap<>();

    public GBWidgetPodcastListUneIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public WPodcastListUneCell getViewCell(Context context, ViewGroup parent) {
        // The return type is narrowed to the concrete cell; parent is not used.
        return new WPodcastListUneCell(context);
    }

    /**
     * The cell takes the common widget parameters; the cast throws if the adapter supplies an
     * incompatible parameter type.
     */
    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters commonParams) {
        ((WPodcastListUneCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) commonParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters commonParams, int position, int spanCount) {
        super.refreshCell(viewHolder, adapter, commonParams, position, spanCount);
        WPodcastListUneCell cell = (WPodcastListUneCell) viewHolder.itemView;
        WidgetPodcastListVisualUIParams params = (WidgetPodcastListVisualUIParams) commonParams;

        if (getObjectData().getGbSound().isAvailableForSubscription()) {
            // Uses the Une title font. Sizes of zero or below fall back to 22, so 0 gives 22 and
            // 26 stays 26.
            int titleSize = (params.mUneTitleFont.getSize() > 0) ? params.mUneTitleFont.getSize() : 22;


            cell.getViewTextTitle().configurePremiumItem(titleSize, new SpannableString(getObjectData().getGbSound().getTitle()).toString());
            // A locked subscription item hides the play control and clears its listener, so a
            // recycled cell cannot start playback.
            if (!getObjectData().getGbSound().isFullVersion()) {
                //list item not accessible
                cell.getViewPlayContainer().setVisibility(View.GONE);
                cell.getViewPlayContainer().setOnClickListener(null); // removes previous set listener
            } else {
                //list item accessible
                cell.getViewPlayContainer().setVisibility(View.VISIBLE);
                cell.getViewPlayContainer().setOnClickListener(v -> playSound(params));
            }
        } else {
            // A non-subscription item uses the overload without a size and always gets an active
            // play control.
            cell.getViewTextTitle().configurePremiumItem(new SpannableString(getObjectData().getGbSound().getTitle()).toString());
            cell.getViewPlayContainer().setVisibility(View.VISIBLE);
            cell.getViewPlayContainer().setOnClickListener(v -> playSound(params));
        }

        // The subtitle shows the indicator's text only when Utils.isStringNonNull accepts it.
        // Otherwise it is hidden, so a recycled cell does not keep old text.
        if(Utils.isStringNonNull(getStrText())) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(getStrText());
        } else {
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // The extra-large density thumbnail is always loaded, with no default bitmap, using the
        // cache and a fade plugin.
        GBImageLoader.Companion.init()
                .url(getObjectData().getGbSound().getXLargeThumbnailByDensity())
                .displayInto(cell.getViewImageView())
                .useCache()
                .addImagePlugin(new FadeDisplayImagePlugin())
                .loadImage();

        // Display the borders
        manageBorders(cell, commonParams);

        //Manage margin
        manageMargins(cell, commonParams);

        //Manage Corners
        manageWidgetCorners(cell, commonParams);

        // Do not display bottom divider if last item and not sharp shape
        if(widgetItem.isLastItem() && (commonParams.mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP)) {
            // The divider is hidden only for the last item on a non-sharp background.
            cell.showBottomDivider(false);
        } else {
            cell.showBottomDivider(true);
        }

        // Each bind replaces the cell's previous observer on the cell's context, which must be a
        // LifecycleOwner.
        observeForCell(GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData(), cell, playerState -> {
            // Null states are ignored, and the icon stays as it was.
            if (playerState != null) {
                // A matching id mirrors the player status; any other id resets the icon to
                // STOPPED. The comparison runs only after Utils.areStringValid accepts both ids.
                if (Utils.areStringValid(playerState.getPlayingSoundId(), getObjectData().getId())
                        && playerState.getPlayingSoundId().contentEquals(getObjectData().getId())) {
                    cell.updateSoundControlIcon(playerState.getStatus());
                } else {
                    cell.updateSoundControlIcon(PlayerStatus.STOPPED);
                }
            }
        });
    }

    private void playSound(WidgetCommonBaseUIParameters params) {
        GBSoundPlayerManager.INSTANCE.playPlaylist(getObjectData().getParentWidgetSectionId(), params.mWidgetId, getObjectData().getPlaylist(), getObjectData().getId(), false);
    }

    @SuppressWarnings("unchecked")
    private static <T> void observeForCell(LiveData<T> liveData, View cell, Observer<T> observer) {
        // A previous observer is found only if the cell has one on record and its weak reference
        // is still set; a cleared reference leaves nothing to remove.
        WeakReference<Observer<?>> previousRef = CELL_OBSERVERS.get(cell);
        Observer<?> previous = (previousRef != null) ? previousRef.get() : null;
        if (previous != null) {
            // Removal uses the LiveData passed now, so it relies on every call passing the same
            // player-state LiveData, which also justifies the unchecked cast.
            liveData.removeObserver((Observer<T>) previous);
        }
        // The new observer is recorded before it is registered, so the next bind of this cell can
        // find and remove it.
        CELL_OBSERVERS.put(cell, new WeakReference<>(observer));
        // The cell's context is the lifecycle owner. LiveData drops the observer when that owner
        // is destroyed.
        liveData.observe((LifecycleOwner) cell.getContext(), observer);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Builds fresh parameters for this section and the item's widget id; refreshCell casts
        // them back to WidgetPodcastListVisualUIParams.
        return new WidgetPodcastListVisualUIParams()
                        .generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }
}
