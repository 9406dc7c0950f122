/*
 * Builds the classic list cell for a sound, with an ItemTitleView title, a subtitle line, a
 * thumbnail shaped by the section settings and a round badge for the sound that is playing. The
 * constructors inflate the layout into the base cell's cell_content container. initUI chooses the
 * left or right thumbnail slot from the thumb position and the text direction, shows or hides it,
 * and applies fonts and the play colour from SoundListClassicUIParameters. isSongCurrentlyPlayed
 * checks a sound against the shared GBSoundPlayerManager state for a section id that the caller
 * gives.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListClassicCell extends CommonCell2
{
    private static final int LAYOUT_ID = R.layout.sound_list_classic_cell;

    public ViewGroup mIconContainer;
    protected ItemTitleView mItemTitleView;

    protected GBTextView mSubtitle;
    private GBImageView mIcon;
    private ImageView mIsPlayingIcon;

    /**
     * With attachToRoot true the inflated views join cell_content, where initUI finds them; all
     * three constructors do this.
     */
    public SoundListClassicCell(Context context)
    {
        super(context);
        ViewGroup cellcontent = findViewById(R.id.cell_content);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LAYOUT_ID, cellcontent, true);
    }

    public SoundListClassicCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        ViewGroup cellcontent = findViewById(R.id.cell_content);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LAYOUT_ID, cellcontent, true);
    }

    public SoundListClassicCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ViewGroup cellcontent = findViewById(R.id.cell_content);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(LAYOUT_ID, cellcontent, true);
    }

    public void initUI(SoundListClassicUIParameters uiParameters)
    {

        super.initUI(uiParameters);

        mItemTitleView = findViewById(R.id.sound_title);
        mSubtitle = findViewById(R.id.sound_infos);

        // The title view is set up for the section here, and its inner title view gets the title
        // font at the end of this method.
        mItemTitleView.initUI(uiParameters.mSectionId);

        if (uiParameters.mIsRtl)
        {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // The left slot is used when the setting is LEFT in a left-to-right section or RIGHT in a
        // right-to-left one, so the setting is mirrored for right-to-left. RIGHT with RTL picks
        // sound_icon_left, while LEFT with RTL and RIGHT without RTL both pick sound_icon_right.
        int iconId = (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT
                && !uiParameters.mIsRtl)
                || (uiParameters.mIsRtl
                && uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.RIGHT)
                ? R.id.sound_icon_left
                : R.id.sound_icon_right;

        mIcon = findViewById(iconId);

        // Uses the same condition as the icon id, so the icon and the container always come from
        // the same side.
        int iconContainerId = (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT
                && !uiParameters.mIsRtl)
                || (uiParameters.mIsRtl
                && uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.RIGHT)
                ? R.id.sound_icon_left_container
                : R.id.sound_icon_right_container;

        mIconContainer = findViewById(iconContainerId);
        mIcon.setGBSettingsShape(Settings.getGbsettingsSectionsShape(uiParameters.mSectionId));
        mIcon.setVisibility(View.VISIBLE);

        mIsPlayingIcon = findViewById(R.id.sound_is_playing_icon);

        // The badge is an oval in the section's play colour. When that colour is exactly white,
        // the icon is tinted gray with SRC_IN so it stays visible on the white background.
        GradientDrawable shape = UiUtils.createOvalBackground(uiParameters.mPlayColor);
        mIsPlayingIcon.setBackground(shape);

        Drawable isPlayingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.is_playing);

        if (uiParameters.mPlayColor == Color.WHITE) {
            isPlayingDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }

        mIsPlayingIcon.setImageDrawable(isPlayingDrawable);

        // When thumbnails are hidden the container is removed from layout with GONE. The content
        // then gets a minimum height from sound_classic_minimum_height and is aligned to the top.
        if (uiParameters.mShowThumb)
        {
            mIconContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            mIconContainer.setVisibility(View.GONE);
            this.mContent.setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.sound_classic_minimum_height));
            alignContentTop();
        }

        mItemTitleView.getTitleView().setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
    }

    public ItemTitleView getItemTitleView()
    {
        return mItemTitleView;
    }

    public GBTextView getTitle()
    {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitle()
    {
        return mSubtitle;
    }

    public GBImageView getIcon()
    {
        return mIcon;
    }

    public ImageView getIsPlayingIcon()
    {
        return mIsPlayingIcon;
    }

    /**
     * Unlike the SoundCloud track cell, this method takes the section id as an argument instead of
     * storing it. It returns true only if that section owns the current playlist and the player
     * state is non-null, names a sound id, is PLAYING, and that id equals the sound's id by
     * content. The checks short-circuit, so the null tests guard the later calls.
     */
    public boolean isSongCurrentlyPlayed(GBSound sound, String sectionId) {
        GBSoundPlayerManager manager = GBSoundPlayerManager.INSTANCE;
        PlayerState state = manager.getPlayerStateLiveData().getValue();

        return manager.isSectionCurrentPlaylist(sectionId)
                && (state != null)
                && (state.getPlayingSoundId() != null)
                && (state.getStatus() == PlayerStatus.PLAYING)
                && sound.getId().contentEquals(state.getPlayingSoundId());
    }

    public static class SoundListClassicUIParameters extends CommonListCellBaseUIParameters {

        /**
         * Read from the section's play colour setting in generateParameters and used by initUI for
         * the playing badge.
         */
        int mPlayColor;

        @Override
        public SoundListClassicUIParameters generateParameters(String sectionId) {

            super.generateParameters(sectionId);

            mPlayColor = Settings.getGbsettingsSectionsPlaycolor(sectionId);

            return this;
        }
    }
}
