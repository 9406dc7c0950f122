/*
 * Builds a list cell for one SoundCloud track with a title, play and like counts with icons, a
 * duration, an age text with separators, a thumbnail and a round badge for the track that is
 * playing. The constructors inflate the layout into the base cell's cell_content container. initUI
 * keeps the section id, picks the thumbnail view for the configured side, and applies colours,
 * fonts and icon bitmaps from a SoundCloudClassicCell2UIParameters object. isSongCurrentlyPlayed
 * compares a track with the shared GBSoundPlayerManager state using that stored section id, so
 * initUI must run first.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.PlayerStatus;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundCloudListClassicCell2 extends CommonCell2 {

    private final static int ID = R.layout.sound_cloud_list_cell2;
    /**
     * Taken from the UI parameters in initUI, and passed by isSongCurrentlyPlayed to the playlist
     * check.
     */
    private String mSectionId;

    private ImageView mIsPlayingIcon;
    private LinearLayout mInfosContainer;
    private GBTextView mTitle;
    private GBTextView mPlayCount;
    private GBTextView mLikeCount;
    private GBTextView mDuration;
    private GBTextView mAgo;
    private GBTextView mSeparator1;
    private GBTextView mSeparator2;
    private GBTextView mSeparator3;
    private ImageView mIcon;
    private ImageView mPlayIcon;
    private ImageView mLikeIcon;

    /**
     * Inflating with attachToRoot true puts the layout's views under cell_content, where initUI
     * later finds them; the other constructors do the same.
     */
    public SoundCloudListClassicCell2(Context context) {
        super(context);
        ViewGroup cellcontent = findViewById(R.id.cell_content);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, cellcontent, true);
    }

    public SoundCloudListClassicCell2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup cellcontent = findViewById(R.id.cell_content);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, cellcontent, true);
    }

    public SoundCloudListClassicCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup cellcontent = findViewById(R.id.cell_content);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, cellcontent, true);
    }

    public void initUI(SoundCloudClassicCell2UIParameters uiParameters) {

        super.initUI(uiParameters);

        mSectionId = uiParameters.mSectionId;

        mTitle = findViewById(R.id.soundcloud_title);
        mInfosContainer = findViewById(R.id.soundcloud_infos);
        mPlayCount = findViewById(R.id.soundcloud_play_count);
        mSeparator1 = findViewById(R.id.soundcloud_separator1);
        mLikeCount = findViewById(R.id.soundcloud_like_count);
        mSeparator2 = findViewById(R.id.soundcloud_separator2);
        mDuration = findViewById(R.id.soundcloud_duration);
        mSeparator3 = findViewById(R.id.soundcloud_separator3);
        mAgo = findViewById(R.id.soundcloud_ago);
        mIsPlayingIcon = findViewById(R.id.sound_is_playing_icon);

        // Only the LEFT setting selects the left view, and every other position uses the right
        // one. The side is not mirrored for right-to-left sections. Only the chosen view is made
        // visible; the other keeps the visibility set in the layout.
        if (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) {
            mIcon = findViewById(R.id.soundcloud_icon_left);
        } else {
            mIcon = findViewById(R.id.soundcloud_icon_right);
        }
        mIcon.setVisibility(View.VISIBLE);

        mPlayIcon = findViewById(R.id.soundcloud_play_icon);
        mLikeIcon = findViewById(R.id.soundcloud_like_icon);

        // The badge background is an oval filled with the section's play colour.
        GradientDrawable shape = UiUtils.createOvalBackground(uiParameters.mPlayColor);
        mIsPlayingIcon.setBackground(shape);

        Drawable isPlayingDrawable = getResources().getDrawable(R.drawable.is_playing);

        // When the play colour is exactly white, the icon is recoloured gray with SRC_IN, which
        // keeps its shape but replaces its colours, so it stands out from the white oval. A
        // near-white colour such as 0xFFFEFEFE is left as it is.
        if (uiParameters.mPlayColor == Color.WHITE) {
            isPlayingDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }

        mIsPlayingIcon.setImageDrawable(isPlayingDrawable);

        setBackgroundColor(uiParameters.mCellBackgroundColor);

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);

        mSeparator1.setGBSettingsFont(uiParameters.mSubtitleFont);
        mSeparator2.setGBSettingsFont(uiParameters.mSubtitleFont);
        mSeparator3.setGBSettingsFont(uiParameters.mSubtitleFont);

        mPlayCount.setGBSettingsFont(uiParameters.mSubtitleFont);
        mLikeCount.setGBSettingsFont(uiParameters.mSubtitleFont);
        mDuration.setGBSettingsFont(uiParameters.mSubtitleFont);
        mAgo.setGBSettingsFont(uiParameters.mSubtitleFont);

        mPlayIcon.setImageBitmap(uiParameters.nbPlaybacksDrawable);
        mLikeIcon.setImageBitmap(uiParameters.nbLikesDrawable);

        // In right-to-left sections the info row is right-aligned and stays vertically centred,
        // and the title is right-aligned; in other sections the layout gravity stays.
        if (uiParameters.mIsRtl) {
            mInfosContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            mTitle.setGravity(Gravity.RIGHT);
        }
    }

    public ImageView getIsPlayingIcon() {
        return mIsPlayingIcon;
    }

    public LinearLayout getInfosContainer() {
        return mInfosContainer;
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public GBTextView getPlayCount() {
        return mPlayCount;
    }

    public GBTextView getLikeCount() {
        return mLikeCount;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public GBTextView getAgo() {
        return mAgo;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    /**
     * Returns true only when this cell's section owns the current playlist, a player state exists,
     * the state names a playing sound id, its status is PLAYING, and that id matches the track's
     * id by content. The checks short-circuit from left to right, so the null tests guard the
     * later calls and the track's id is read last. A paused or stopped player gives false even for
     * the matching track.
     */
    public boolean isSongCurrentlyPlayed(GBSoundCloud sound) {
        GBSoundPlayerManager manager = GBSoundPlayerManager.INSTANCE;
        PlayerState state = manager.getPlayerStateLiveData().getValue();

        return manager.isSectionCurrentPlaylist(mSectionId)
                && (state != null)
                && (state.getPlayingSoundId() != null)
                && (state.getStatus() == PlayerStatus.PLAYING)
                && sound.getId().contentEquals(state.getPlayingSoundId());
    }

    public static class SoundCloudClassicCell2UIParameters extends CommonListCellBaseUIParameters {

        public int mPlayColor;

        public Bitmap nbLikesDrawable;
        public Bitmap nbPlaybacksDrawable;

        /**
         * Runs the inherited section setup, then reads the play colour for the same section and
         * builds two icon bitmaps tinted with the subtitle font colour. It returns this object for
         * chaining.
         */
        @Override
        public SoundCloudClassicCell2UIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            int subtitleColor = mSubtitleFont.getColor();

            mPlayColor = Settings.getGbsettingsSectionsPlaycolor(sectionId);

            // Each icon is rasterised from its vector resource and then replaced by the coloured
            // result, so the count icons take the subtitle colour.
            nbLikesDrawable = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_favbutton));
            nbLikesDrawable = UiUtils.createColoredBitmap(nbLikesDrawable, subtitleColor);

            nbPlaybacksDrawable = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.soundcloud_playdetail));
            nbPlaybacksDrawable = UiUtils.createColoredBitmap(nbPlaybacksDrawable, subtitleColor);

            return this;
        }
    }
}
