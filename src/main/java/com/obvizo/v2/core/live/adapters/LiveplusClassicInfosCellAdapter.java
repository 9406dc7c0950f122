/*
 * Feeds a ViewPager with LivePlusClassicCell pages built from the stream's song metadata. refresh
 * copies either the whole history or only its last entry into the adapter's own MetadataList. The
 * last page is the song on air and the only one whose play button is shown and wired to the
 * fragment's onPlayClicked. The playing and connecting states are remembered, so
 * refreshCurrentSongCellUI updates the on-air cell now and any on-air cell built later starts in
 * the same state.
 */
package com.obvizo.v2.core.live.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obvizo.v2.core.common.music.utils.IceCastMetadata;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.live.fragments.LivePlusRadioClassicFragment;
import com.obvizo.v2.core.live.views.LivePlusClassicCell;

/**
 * Pages of the live plus screen: one cell per song of the live history (the last one on air, with the
 * play button); without history, only the song on air.
 */
public class LiveplusClassicInfosCellAdapter extends PagerAdapter {

    private final LivePlusRadioClassicFragment mFragment;
    private final String mSectionId;
    private final int mPlayerColor;
    private final int mTextSize;
    private final Typeface mTextFont;
    private final boolean mHistoryEnabled;
    private final String mDefaultThumb;
    private final MetadataList mItems;
    private LivePlusClassicCell mCurrentSongCell;
    private boolean mPlaying;
    private boolean mConnecting;

    public LiveplusClassicInfosCellAdapter(LivePlusRadioClassicFragment fragment, String sectionId, int playerColor, int textSize, Typeface textFont, boolean historyEnabled, String defaultThumb, int maxItems) {
        mFragment = fragment;
        mSectionId = sectionId;
        mPlayerColor = playerColor;
        mTextSize = textSize;
        mTextFont = textFont;
        mHistoryEnabled = historyEnabled;
        mDefaultThumb = defaultThumb;
        mItems = new MetadataList(maxItems);
    }

    /**
     * Replaces the content. Null or empty metadata leaves the list empty, which still shows one
     * page.
     */
    public void refresh(MetadataList items) {
        mItems.clear();
        if (items != null && !items.isEmpty()) {
            if (mHistoryEnabled) {
                mItems.addAll(items);
            } else {
                // With history off, only the newest entry is kept: for 4 songs, the one at index
                // 3.
                mItems.add(items.get(items.size() - 1));
            }
        }
    }

    /** The play button and ring of the song on air. */
    public void refreshCurrentSongCellUI(boolean isPlaying, boolean isConnecting) {
        // Stored even when no on-air cell exists yet, so instantiateItem can apply the state to
        // the cell it creates.
        mPlaying = isPlaying;
        mConnecting = isConnecting;
        if (mCurrentSongCell != null) {
            mCurrentSongCell.refreshUI(isPlaying, isConnecting);
        }
    }

    @Override
    public int getCount() {
        // Always at least one page: with no metadata, a single cell is built with null metadata.
        return Math.max(1, mItems.size());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LivePlusClassicCell cell = new LivePlusClassicCell(container.getContext());
        // When the list is not empty, getCount equals its size, so position is always a valid
        // index.
        IceCastMetadata metadata = mItems.isEmpty() ? null : mItems.get(position);
        cell.initUI(mSectionId, Color.TRANSPARENT, mPlayerColor, mPlayerColor, mTextSize, mTextFont, metadata, this, mDefaultThumb);
        // The last page is the song on air. With history on it is the newest entry, and with an
        // empty list it is the only page.
        if (position == getCount() - 1) {
            mCurrentSongCell = cell;
            cell.getPlayButton().setOnClickListener(v -> mFragment.onPlayClicked());
            cell.refreshUI(mPlaying, mConnecting);
        } else {
            // Earlier songs hide their play button but keep its space in the layout.
            cell.getPlayButton().setVisibility(View.INVISIBLE);
        }
        container.addView(cell);
        return cell;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Dropping the reference keeps refreshCurrentSongCellUI from updating a cell that has left
        // the pager.
        if (object == mCurrentSongCell) {
            mCurrentSongCell = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged. The refreshed metadata is then shown, and the on-air cell is
        // recreated with the stored play state.
        return POSITION_NONE;
    }
}
